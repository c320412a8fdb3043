/*
 * Holds the name and value text views of one profile row in public final fields, for a concrete
 * subclass to construct and bind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for one name and value row of a profile. It has no variables.
 */
public abstract class ItemProfileFieldBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView profileFieldName;

  @NonNull
  public final DsTextView profileFieldValue;

  /**
   * The subclass passes both views after mapping the layout; _localFieldCount is forwarded to
   * ViewDataBinding unchanged.
   */
  protected ItemProfileFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView profileFieldName,
      DsTextView profileFieldValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileFieldName = profileFieldName;
    this.profileFieldValue = profileFieldValue;
  }
}
