/*
 * Binds a share list. It holds a nested header binding, add and remove buttons, a select-all check
 * box, a footer with date and count text, the recipients RecyclerView, and a bindable ShareModel.
 * It declares no inflate helpers, so instances are obtained outside this class. The constructor
 * links the header binding to this one before it stores the remaining views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.shares.ShareModel;

public abstract class ShareListBinding extends ViewDataBinding {
  @NonNull
  public final ShareHeaderBinding shareHeader;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final DsApiCheckBox selectAllCheckBox;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final DsTextView dateText;

  @NonNull
  public final DsTextView countText;

  @NonNull
  public final RecyclerView recipientsList;

  /**
   * Set only through the abstract setShareModel, which accepts null.
   */
  @Bindable
  protected ShareModel shareModel;

  protected ShareListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShareHeaderBinding shareHeader, LinearLayout listContainer, ImageButton addButton,
      ImageButton removeButton, DsApiCheckBox selectAllCheckBox, LinearLayout footer,
      DsTextView dateText, DsTextView countText, RecyclerView recipientsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareHeader = shareHeader;
    // Registers shareHeader as contained in this binding, so its pending updates run together with
    // this binding's. It must follow the assignment above, since it reads the field just set.
    setContainedBinding(this.shareHeader);
    this.listContainer = listContainer;
    this.addButton = addButton;
    this.removeButton = removeButton;
    this.selectAllCheckBox = selectAllCheckBox;
    this.footer = footer;
    this.dateText = dateText;
    this.countText = countText;
    this.recipientsList = recipientsList;
  }

  public abstract void setShareModel(@Nullable ShareModel shareModel);
}
