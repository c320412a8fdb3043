/*
 * Abstract data-binding holder for the community login email screen. It exposes the email input,
 * an overlay view and a progress layout. It also declares two bindable values: a loading flag and
 * the LoginEmailFragment used as the view model. Inflation goes through ViewDataBinding for
 * R.layout.fragment_login_email_community, and the setters are left to the concrete binding.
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

import com.garlevio.android.voicestorm.customlayouts.ProgressLayout;
import com.garlevio.android.voicestorm.login.LoginEmailFragment;
import com.uipath.hq.garlevio.R;

public abstract class FragmentLoginEmailCommunityBinding extends ViewDataBinding {

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final View overlay;

    @NonNull
    public final ProgressLayout progressLayout;

    /**
     * Bindable loading flag available to the layout's binding expressions. Its default is false
     * until setLoading is called.
     */
    @Bindable
    protected boolean mLoading;

    /**
     * Bindable reference whose declared type is the fragment class itself, not a separate
     * view-model type. Its default is null until setViewModel is called.
     */
    @Bindable
    protected LoginEmailFragment mViewModel;

    /**
     * Views are assigned in the order the arguments are given: edit text, overlay, progress
     * layout. A subclass must pass them in that order.
     */
    protected FragmentLoginEmailCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText editText, View view, ProgressLayout progressLayout2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailInput = editText;
        this.overlay = view;
        this.progressLayout = progressLayout2;
    }

    /**
     * Abstract, so only a concrete subclass can store the flag into mLoading and schedule the
     * views to be updated.
     */
    public abstract void setLoading(boolean loading);

    /**
     * Accepts null, as the annotation states. Whatever a null value does to the views is decided
     * by the concrete binding.
     */
    public abstract void setViewModel(@Nullable LoginEmailFragment loginEmailFragment);

    @NonNull
    public static FragmentLoginEmailCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginEmailCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.fragment_login_email_community and casts the registered binding to
        // this type.
        return (FragmentLoginEmailCommunityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_email_community, root, attachToRoot, bindingComponent);
    }
}
