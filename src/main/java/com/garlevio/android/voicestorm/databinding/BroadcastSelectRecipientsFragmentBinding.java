/*
 * Typed handle for the recipient-selection fragment layout, exposing its search box, select-all
 * views, recipient RecyclerView and done text as final fields. It has no bindable variables, so
 * callers inflate it and then wire listeners and adapters on the fields directly.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class BroadcastSelectRecipientsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final DsTextView selectAllMembers;

  @NonNull
  public final RecyclerView recipientList;

  @NonNull
  public final DsTextView selectAllText;

  @NonNull
  public final DsTextView doneText;

  protected BroadcastSelectRecipientsFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText searchInput, DsTextView selectAllMembers, RecyclerView recipientList,
      DsTextView selectAllText, DsTextView doneText) {
    // Fields are final and filled once here from views already located in the inflated hierarchy.
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.selectAllMembers = selectAllMembers;
    this.recipientList = recipientList;
    this.selectAllText = selectAllText;
    this.doneText = doneText;
  }

  @NonNull
  public static BroadcastSelectRecipientsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Shorthand that uses DataBindingUtil's default component; root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return BroadcastSelectRecipientsFragmentBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BroadcastSelectRecipientsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_broadcast_select_recipients and returns the binding
    // created for it, cast to this type.
    return ViewDataBinding.<BroadcastSelectRecipientsFragmentBinding>inflateInternal(inflater, R.layout.fragment_broadcast_select_recipients, root, attachToRoot, component);
  }
}
