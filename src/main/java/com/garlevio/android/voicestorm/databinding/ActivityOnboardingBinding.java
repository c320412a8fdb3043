/*
 * Declares the onboarding layout's two view handles and one bindable variable; a concrete subclass
 * implements setActivity and the bindings that use it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.onboarding.OnboardingActivity;
import it.gilvegliach.android.transparenttexttextview.TransparentTextTextView;

/**
 * Binding for the onboarding screen. activity supplies the current page for the indicators and
 * receives the skip clicks.
 */
public abstract class ActivityOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final TransparentTextTextView skipView;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected OnboardingActivity activity;

  /**
   * Passes the binding component, root and observable-field count to ViewDataBinding, then stores
   * the skip view and pager in final fields, so they stay fixed for the binding's lifetime.
   */
  protected ActivityOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TransparentTextTextView skipView,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.skipView = skipView;
    this.viewPager = viewPager;
  }

  public abstract void setActivity(@Nullable OnboardingActivity activity);
}
