/*
 * Binds the creator view: name, avatar and date views plus two bindable values, a user overview
 * and a join date, each set through its own abstract setter. Inflation goes through the
 * three-argument inflate, which adds the default component and forwards to the four-argument form
 * for the creator_view layout. The two values are separate fields, so either can be set, or left
 * null, without the other.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.util.Date;

public abstract class CreatorViewBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final DsTextView dateText;

  @Bindable
  protected DsApiUserOverview userOverview;

  /**
   * java.util.Date is mutable, and changing it in place after setJoinDate does not by itself
   * notify the binding; pass a new value through the setter instead.
   */
  @Bindable
  protected Date joinDate;

  protected CreatorViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView nameText, ImageView avatarImage, DsTextView dateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.avatarImage = avatarImage;
    this.dateText = dateText;
  }

  public abstract void setUserOverview(@Nullable DsApiUserOverview userOverview);

  public abstract void setJoinDate(@Nullable Date joinDate);

  @NonNull
  public static CreatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes along DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CreatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CreatorViewBinding>inflateInternal(inflater, R.layout.creator_view, root, attachToRoot, component);
  }
}
