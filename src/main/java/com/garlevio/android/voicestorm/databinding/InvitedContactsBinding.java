/*
 * Binds the invited-contacts layout and keeps a reference only to its contacts RecyclerView, which
 * needs an adapter and a layout manager before it shows anything. Inflation goes from the
 * three-argument inflate, which adds the default component, to the four-argument form for
 * fragment_invited_contacts.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class InvitedContactsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView contactsList;

  protected InvitedContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView headerText, RecyclerView contactsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactsList = contactsList;
  }

  @NonNull
  public static InvitedContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InvitedContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // For a fragment's onCreateView, the usual call passes the container with attachToRoot false,
    // since the fragment manager attaches the view itself.
    return ViewDataBinding.<InvitedContactsBinding>inflateInternal(inflater, R.layout.fragment_invited_contacts, root, attachToRoot, component);
  }
}
