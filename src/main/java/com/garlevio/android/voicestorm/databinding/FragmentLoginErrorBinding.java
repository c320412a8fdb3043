/*
 * Declares the variables of the login error layout: the fragment, user settings, an error title,
 * an error message and an error code. Each is set through an abstract setter that a concrete
 * subclass provides, and inflation goes through the data binding runtime with the layout resource.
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

import com.garlevio.android.voicestorm.login.LoginErrorFragment;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.uipath.hq.garlevio.R;

public abstract class FragmentLoginErrorBinding extends ViewDataBinding {
  @Bindable
  protected LoginErrorFragment loginState;

  @Bindable
  protected DsApiSettings user;

  /**
   * Read back through getErrorMessage; the title and user have no getters here.
   */
  @Bindable
  protected String errorMessage;

  @Bindable
  protected String errorTitle;

  protected FragmentLoginErrorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLoginState(@Nullable LoginErrorFragment loginState);

  public abstract void setUser(@Nullable DsApiSettings user);

  /**
   * There is no matching field in this class, so the error code cannot be read back from here.
   */
  public abstract void setErrorCode(@Nullable Integer errorCode);

  public abstract void setErrorMessage(@Nullable String errorMessage);

  public abstract void setErrorTitle(@Nullable String errorTitle);

  @Nullable
  public String getErrorMessage() {
    return errorMessage;
  }

  @NonNull
  public static FragmentLoginErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the deprecated overload below takes an explicit one and casts
    // the result of inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentLoginErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_error, root, attachToRoot, component);
  }
}
