/*
 * Declares the views and variables of the survey screen's binding and leaves variable handling to
 * a subclass. The seven view fields are set once in the constructor from views found in the
 * inflated layout. survey, handler and position are written by the abstract setters and read back
 * by the plain getters. Callers get an instance through inflate, which inflates
 * fragment_survey_questions and returns the binding attached to it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.survey.NoSwipingViewPager;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the survey screen. survey and position drive the question index buttons; handler
 * receives the next clicks.
 */
public abstract class FragmentSurveyQuestionsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView surveyArrowLeft;

  @NonNull
  public final ImageView surveyArrowRight;

  @NonNull
  public final DsButton surveyButtonNext;

  @NonNull
  public final LinearLayout surveyQuestionList;

  @NonNull
  public final RelativeLayout surveyScrollContainer;

  @NonNull
  public final HorizontalScrollView surveyScrollHorizontal;

  @NonNull
  public final NoSwipingViewPager surveyViewPager;

  /**
   * Null until a setter stores a survey; getSurvey returns whatever was last stored.
   */
  @Bindable
  protected DsApiSurveyWithAnswers survey;

  @Bindable
  protected SurveyQuestionsFragment handler;

  /**
   * Defaults to 0 until setPosition is called, so getPosition gives 0 on a fresh binding.
   */
  @Bindable
  protected int position;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the views must already be found by the
   * caller, since this class never looks them up.
   */
  protected FragmentSurveyQuestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView surveyArrowLeft,
      ImageView surveyArrowRight,
      DsButton surveyButtonNext,
      LinearLayout surveyQuestionList,
      RelativeLayout surveyScrollContainer,
      HorizontalScrollView surveyScrollHorizontal,
      NoSwipingViewPager surveyViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyArrowLeft = surveyArrowLeft;
    this.surveyArrowRight = surveyArrowRight;
    this.surveyButtonNext = surveyButtonNext;
    this.surveyQuestionList = surveyQuestionList;
    this.surveyScrollContainer = surveyScrollContainer;
    this.surveyScrollHorizontal = surveyScrollHorizontal;
    this.surveyViewPager = surveyViewPager;
  }

  public abstract void setSurvey(@Nullable DsApiSurveyWithAnswers survey);

  public abstract void setHandler(@Nullable SurveyQuestionsFragment handler);

  public abstract void setPosition(int position);

  @Nullable
  public DsApiSurveyWithAnswers getSurvey() {
    return survey;
  }

  @Nullable
  public SurveyQuestionsFragment getHandler() {
    return handler;
  }

  public int getPosition() {
    return position;
  }

  @NonNull
  public static FragmentSurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, for callers that have no
    // component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding cast to this type.
    return ViewDataBinding.<FragmentSurveyQuestionsBinding>inflateInternal(inflater, R.layout.fragment_survey_questions, root, attachToRoot, component);
  }
}
