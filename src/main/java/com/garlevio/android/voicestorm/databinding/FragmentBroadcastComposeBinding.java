/*
 * Holds typed references to the broadcast compose screen's views and one bindable fragment
 * variable, with inflate methods that build the layout through the data binding runtime. A
 * concrete subclass receives the views from the layout mapping, supplies setBroadcast and applies
 * the bindings; callers inflate it and read the view fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class FragmentBroadcastComposeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView attachmentPreview;

  @NonNull
  public final LinearLayout attachmentContainer;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final RelativeLayout toolbarContainer;

  @NonNull
  public final ImageButton emojiButton;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final EditText bodyInput;

  @NonNull
  public final DsTextView titleCounter;

  @NonNull
  public final DsTextView bodyCounter;

  @NonNull
  public final SwitchCompat scheduleSwitch;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ImageButton galleryButton;

  @NonNull
  public final ImageButton sendButton;

  @Bindable
  protected BroadcastComposeFragment broadcast;

  /**
   * Each view argument is assigned once to its final field; _localFieldCount is the number of
   * observables the subclass may register, and it passes straight through to ViewDataBinding.
   */
  protected FragmentBroadcastComposeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView attachmentPreview, LinearLayout attachmentContainer, ImageView attachmentIcon,
      RelativeLayout toolbarContainer, ImageButton emojiButton, EditText titleInput, EditText bodyInput,
      DsTextView titleCounter, DsTextView bodyCounter, SwitchCompat scheduleSwitch,
      LinearLayout optionsContainer, ImageButton cameraButton, ImageButton galleryButton,
      ImageButton sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachmentPreview = attachmentPreview;
    this.attachmentContainer = attachmentContainer;
    this.attachmentIcon = attachmentIcon;
    this.toolbarContainer = toolbarContainer;
    this.emojiButton = emojiButton;
    this.titleInput = titleInput;
    this.bodyInput = bodyInput;
    this.titleCounter = titleCounter;
    this.bodyCounter = bodyCounter;
    this.scheduleSwitch = scheduleSwitch;
    this.optionsContainer = optionsContainer;
    this.cameraButton = cameraButton;
    this.galleryButton = galleryButton;
    this.sendButton = sendButton;
  }

  /**
   * The concrete subclass decides how the value reaches the views; null is allowed.
   */
  public abstract void setBroadcast(@Nullable BroadcastComposeFragment broadcast);

  @NonNull
  public static FragmentBroadcastComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so binding adapters are resolved through whatever
    // DataBindingUtil holds as its default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBroadcastComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding mapped to it, and the
    // cast holds because that layout maps to a subclass of this type. With attachToRoot true the
    // inflated view is added to root.
    return (FragmentBroadcastComposeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_compose, root, attachToRoot, component);
  }
}
