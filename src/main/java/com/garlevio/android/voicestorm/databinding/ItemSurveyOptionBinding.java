/*
 * Declares the binding of one survey answer option row: ten views, such as the check box, radio
 * button, rank spinner, drag handle, option text input and remove icon, held in public final
 * fields. Two bindable variables, the question type and the option, are stored in protected fields
 * with getters, while their setters are abstract and supplied by the concrete binding. The static
 * inflate methods build a row from item_survey_option through the data binding library, which
 * returns that concrete binding typed as this class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.uipath.hq.garlevio.R;

/**
 * Binding for one answer option of a survey question. surveyQuestionType picks which of the check
 * box, radio button and rank spinner shows; option supplies the image.
 */
public abstract class ItemSurveyOptionBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout surveyQuestionOptionContainer;

  @NonNull
  public final ImageView surveyQuestionOptionDrag;

  @NonNull
  public final EditText optionText;

  @NonNull
  public final LinearLayout surveyQuestionOptionEditContainer;

  @NonNull
  public final ImageView removeIcon;

  @NonNull
  public final FrameLayout surveyQuestionOptionPrefix;

  @NonNull
  public final RadioButton selectRadio;

  @NonNull
  public final Spinner surveyQuestionOptionRankSpinner;

  @NonNull
  public final DsTextView surveyQuestionOptionText;

  @Bindable
  protected DsApiEnums.SurveyQuestionTypeEnum surveyQuestionType;

  @Bindable
  protected DsApiOption option;

  /**
   * The subclass hands over all ten views after mapping the layout; this constructor only stores
   * them and forwards the field count.
   */
  protected ItemSurveyOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox,
      LinearLayout surveyQuestionOptionContainer,
      ImageView surveyQuestionOptionDrag,
      EditText optionText,
      LinearLayout surveyQuestionOptionEditContainer,
      ImageView removeIcon,
      FrameLayout surveyQuestionOptionPrefix,
      RadioButton selectRadio,
      Spinner surveyQuestionOptionRankSpinner,
      DsTextView surveyQuestionOptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.surveyQuestionOptionContainer = surveyQuestionOptionContainer;
    this.surveyQuestionOptionDrag = surveyQuestionOptionDrag;
    this.optionText = optionText;
    this.surveyQuestionOptionEditContainer = surveyQuestionOptionEditContainer;
    this.removeIcon = removeIcon;
    this.surveyQuestionOptionPrefix = surveyQuestionOptionPrefix;
    this.selectRadio = selectRadio;
    this.surveyQuestionOptionRankSpinner = surveyQuestionOptionRankSpinner;
    this.surveyQuestionOptionText = surveyQuestionOptionText;
  }

  /**
   * Implemented by the concrete binding, which stores the type and schedules a rebind of the row.
   */
  public abstract void setSurveyQuestionType(@Nullable DsApiEnums.SurveyQuestionTypeEnum surveyQuestionType);

  public abstract void setOption(@Nullable DsApiOption option);

  @Nullable
  public DsApiEnums.SurveyQuestionTypeEnum getSurveyQuestionType() {
    return surveyQuestionType;
  }

  @Nullable
  public DsApiOption getOption() {
    return option;
  }

  @NonNull
  public static ItemSurveyOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSurveyOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_survey_option and returns the binding created for it; with
    // attachToRoot false the row is not added to root, which only supplies layout parameters.
    return ViewDataBinding.<ItemSurveyOptionBinding>inflateInternal(inflater, R.layout.item_survey_option, root, attachToRoot, component);
  }
}
