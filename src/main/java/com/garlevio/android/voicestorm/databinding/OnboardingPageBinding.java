/*
 * Declares the binding for one onboarding page. It holds seven bindable values: the host
 * OnboardingActivity, the title, subtitle and button text, and three ints for step, total and
 * progress. Each value is written only through an abstract setter that a subclass supplies. No
 * views are exposed as fields, and inflation uses the onboarding_page layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.onboarding.OnboardingActivity;
import com.uipath.hq.garlevio.R;

public abstract class OnboardingPageBinding extends ViewDataBinding {
  /**
   * The int values default to 0, so step, total and progress are 0 until their setters run.
   */
  @Bindable
  protected int progress;

  @Bindable
  protected OnboardingActivity activity;

  /**
   * subtitle and buttonText take a CharSequence, so styled text can be passed, while title is a
   * plain String.
   */
  @Bindable
  protected CharSequence subtitle;

  @Bindable
  protected String title;

  @Bindable
  protected int total;

  @Bindable
  protected CharSequence buttonText;

  @Bindable
  protected int step;

  protected OnboardingPageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setProgress(int progress);

  public abstract void setActivity(@Nullable OnboardingActivity activity);

  public abstract void setSubtitle(@Nullable CharSequence subtitle);

  public abstract void setTitle(@Nullable String title);

  public abstract void setTotal(int total);

  public abstract void setButtonText(@Nullable CharSequence buttonText);

  public abstract void setStep(int step);

  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; the three-argument overload is the one to call.
    return ViewDataBinding.inflateInternal(inflater, R.layout.onboarding_page, root, attachToRoot, component);
  }
}
