/*
 * Binds one survey question. It holds the question text, an options RecyclerView, a free-form
 * EditText, and a rating seek bar with low, mid and high label views, plus a bindable
 * DsApiQuestionWithOptions. All of these views come from one layout, so every instance holds every
 * view, whatever kind of question is set. The three-argument inflate adds the default binding
 * component and forwards to the four-argument form.
 */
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

public abstract class SurveyQuestionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView surveyOptionsList;

  @NonNull
  public final EditText surveyQuestionFreeFormEdit;

  @NonNull
  public final DsTextView surveyQuestionText;

  /**
   * The three rating labels are declared high, low, mid, not in scale order. The constructor takes
   * them in that same order, so a swap moves label text without a type error.
   */
  @NonNull
  public final DsTextView surveyRatingOptionHigh;

  @NonNull
  public final DsTextView surveyRatingOptionLow;

  @NonNull
  public final DsTextView surveyRatingOptionMid;

  @NonNull
  public final NoInitialValueSeekBar surveyRatingSeekBar;

  /**
   * Replaced through setQuestion, which accepts null.
   */
  @Bindable
  protected DsApiQuestionWithOptions question;

  /**
   * options_list and comment_input arrive in snake case and are stored as surveyOptionsList and
   * surveyQuestionFreeFormEdit. Renaming a parameter does not change the field name.
   */
  protected SurveyQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView options_list, EditText comment_input, DsTextView surveyQuestionText, DsTextView surveyRatingOptionHigh,
      DsTextView surveyRatingOptionLow, DsTextView surveyRatingOptionMid, NoInitialValueSeekBar surveyRatingSeekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyOptionsList = options_list;
    this.surveyQuestionFreeFormEdit = comment_input;
    this.surveyQuestionText = surveyQuestionText;
    this.surveyRatingOptionHigh = surveyRatingOptionHigh;
    this.surveyRatingOptionLow = surveyRatingOptionLow;
    this.surveyRatingOptionMid = surveyRatingOptionMid;
    this.surveyRatingSeekBar = surveyRatingSeekBar;
  }

  public abstract void setQuestion(@Nullable DsApiQuestionWithOptions question);

  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R is fully qualified because this file has no R import; the layout inflated is
    // survey_question_layout.
    return ViewDataBinding.<SurveyQuestionBinding>inflateInternal(inflater, com.uipath.hq.garlevio.R.layout.survey_question_layout, root, attachToRoot, component);
  }
}
