/*
 * Declares the views of one manager broadcast row and five bindable inputs: the owning fragment,
 * an extras flag, the sent date, the broadcast record and its sender. Each input has an abstract
 * setter, so a concrete subclass evaluates the layout's expressions when an input changes. inflate
 * builds the row from item_manager_broadcast with no parent, which leaves attachment to the
 * caller.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.util.Date;

/**
 * Binding for one row of the manager's broadcast list. The avatar and priority icon are set by the
 * adapter; the rest comes from the bound broadcast, sender and sent date.
 */
public abstract class BroadcastBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout creatorContainer;

  @NonNull
  public final DsTextView dateTextView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final DsTextView headlineText;

  @NonNull
  public final ImageView priorityIcon;

  @NonNull
  public final DsTextView displayNameText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DsTextView attachedTagText;

  @Bindable
  protected ManagerBroadcastFragment fragment;

  /**
   * A primitive boolean, so it starts false, while the other bindable inputs start null.
   */
  @Bindable
  protected boolean hasExtras;

  @Bindable
  protected Date sentDate;

  @Bindable
  protected DsApiBroadcastInfo broadcast;

  @Bindable
  protected DsApiUserOverview sender;

  /**
   * Stores the eight view handles in final fields, so a binding keeps the same views for its whole
   * lifetime.
   */
  protected BroadcastBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout creatorContainer,
      DsTextView dateTextView,
      ImageView avatar,
      DsTextView headlineText,
      ImageView priorityIcon,
      DsTextView displayNameText,
      LinearLayout container,
      DsTextView attachedTagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.creatorContainer = creatorContainer;
    this.dateTextView = dateTextView;
    this.avatar = avatar;
    this.headlineText = headlineText;
    this.priorityIcon = priorityIcon;
    this.displayNameText = displayNameText;
    this.container = container;
    this.attachedTagText = attachedTagText;
  }

  public abstract void setFragment(@Nullable ManagerBroadcastFragment fragment);

  public abstract void setHasExtras(boolean hasExtras);

  /**
   * Accepts null, as do the other object setters, so a row can be bound before its date, broadcast
   * or sender is known.
   */
  public abstract void setSentDate(@Nullable Date sentDate);

  public abstract void setBroadcast(@Nullable DsApiBroadcastInfo broadcast);

  public abstract void setSender(@Nullable DsApiUserOverview sender);

  /**
   * Inflates with no parent and attachToRoot false; the caller adds the returned root view to the
   * list itself.
   */
  @NonNull
  public static BroadcastBindingBase inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BroadcastBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BroadcastBindingBase>inflateInternal(inflater, R.layout.item_manager_broadcast, null, false, component);
  }
}
