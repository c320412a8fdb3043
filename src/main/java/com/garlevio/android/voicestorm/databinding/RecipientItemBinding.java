/*
 * Inflates a broadcast report recipient row and carries the user it shows. There are four static
 * inflate overloads. Two keep a parent for layout parameters and optional attachment, and two
 * inflate detached. In each pair the short form fills in the default component, and setUser is
 * implemented by a concrete subclass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.uipath.hq.garlevio.R;

/**
 * Binding for one recipient row of a broadcast report. user supplies the avatar; the fragment sets
 * the name and the click on userLayout.
 */
public abstract class RecipientItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout userLayout;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final DsTextView userName;

  @Bindable
  protected DsApiUser user;

  protected RecipientItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout userLayout,
      ImageView userAvatar,
      DsTextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userLayout = userLayout;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  public abstract void setUser(@Nullable DsApiUser user);

  @NonNull
  public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With the list as root and attachToRoot false, the row gets its layout parameters from the
    // parent and is left for the caller to attach.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecipientItemBinding>inflateInternal(inflater, R.layout.item_manager_broadcast_report_recipient, root, attachToRoot, component);
  }

  @NonNull
  public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflating with no parent drops the layout's root parameters, so this form suits rows added
    // later to a container that supplies its own.
    return ViewDataBinding.<RecipientItemBinding>inflateInternal(inflater, R.layout.item_manager_broadcast_report_recipient, null, false, component);
  }
}
