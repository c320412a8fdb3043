package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.survey.NoInitialValueSeekBar;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;

/**
 * Binding for one survey question. question is the only bindable variable.
 */
public abstract class SurveyQuestionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView optionsList;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final DsTextView minLabel;

  @NonNull
  public final DsTextView maxLabel;

  @NonNull
  public final DsTextView valueText;

  @NonNull
  public final DsTextView selectedText;

  @NonNull
  public final NoInitialValueSeekBar ratingSeekBar;

  @Bindable
  protected DsApiQuestionWithOptions question;

  /**
   * options_list and comment_input arrive in snake case and are stored as optionsList and
   * commentInput. Renaming a parameter does not change the field name.
   */
  protected SurveyQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView options_list, EditText comment_input, DsTextView minLabel, DsTextView maxLabel,
      DsTextView valueText, DsTextView selectedText, NoInitialValueSeekBar ratingSeekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionsList = options_list;
    this.commentInput = comment_input;
    this.minLabel = minLabel;
    this.maxLabel = maxLabel;
    this.valueText = valueText;
    this.selectedText = selectedText;
    this.ratingSeekBar = ratingSeekBar;
  }

  /**
   * Null is accepted.
   */
  public abstract void setQuestion(@Nullable DsApiQuestionWithOptions question);

  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R is not imported in this file, so the layout is named through its full package.
    return ViewDataBinding.<SurveyQuestionBinding>inflateInternal(inflater, com.uipath.hq.garlevio.R.layout.survey_question_layout, root, attachToRoot, component);
  }
}
