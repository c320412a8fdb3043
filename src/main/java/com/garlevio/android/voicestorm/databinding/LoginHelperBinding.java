/*
 * Declares the binding type for the login title helper layout. It exposes the layout's FrameLayout
 * and leaves setTitle and setAccentColor for a concrete subclass. Both inflate overloads end in
 * inflateInternal with that layout; the three-argument form passes the default binding component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public abstract class LoginHelperBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout appLoginTitleHelper;

	public abstract void setTitle(@Nullable String title);

	public abstract void setAccentColor(@Nullable Integer accentColor);

	/**
	 * localFieldCount is passed straight to ViewDataBinding; the subclass chooses how many
	 * observable fields it tracks.
	 */
	protected LoginHelperBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout appLoginTitleHelper) {
		super(bindingComponent, root, localFieldCount);
		this.appLoginTitleHelper = appLoginTitleHelper;
	}

	@NonNull
	public static LoginHelperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static LoginHelperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// The type argument makes inflateInternal return the binding already typed as
		// LoginHelperBinding for the login_title_helper layout.
		return ViewDataBinding.<LoginHelperBinding>inflateInternal(inflater, R.layout.login_title_helper, root, attachToRoot, component);
	}
}
