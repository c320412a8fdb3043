/*
 * Declares the binding for a recipient row. It holds a nested MentionItemBinding for the avatar
 * part and a selection check box, has no bindable variables of its own, and is inflated from
 * item_recipient.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public abstract class RecipientItemBinding2 extends ViewDataBinding {
  @NonNull
  public final MentionItemBinding avatarBinding;

  @NonNull
  public final CheckBox selectCheckBox;

  protected RecipientItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      MentionItemBinding avatarBinding, CheckBox selectCheckBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarBinding = avatarBinding;
    // Registers this binding as the container of the nested one, so the nested binding's rebinds
    // are driven through this binding.
    setContainedBinding(this.avatarBinding);
    this.selectCheckBox = selectCheckBox;
  }

  @NonNull
  public static RecipientItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecipientItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; the three-argument overload is the one to call.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_recipient, root, attachToRoot, component);
  }
}
