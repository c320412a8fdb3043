/*
 * Abstract base for the item_user layout, holding avatar, name and subtitle views and four
 * protected @Bindable values: userId, displayName, profileImages and subtitle. Subclasses
 * implement the four abstract setters, and ItemUserBinding in this package is one such subclass.
 * The static inflate methods build a binding from item_user.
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
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.uipath.hq.garlevio.R;

import java.util.Map;

/**
 * Binding for one user row: avatar, display name and an optional subtitle. userId picks the
 * placeholder color when the user has no picture.
 */
public abstract class MentionItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final DsTextView subtitleText;

  /**
   * A primitive long, so it defaults to 0 until setUserId is called and can never be null.
   */
  @Bindable
  protected long userId;

  @Bindable
  protected String displayName;

  /**
   * Keyed by String; setProfileImages also accepts a null map.
   */
  @Bindable
  protected Map<String, DsApiImageInfo> profileImages;

  @Bindable
  protected String subtitle;

  protected MentionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage,
      DsTextView nameText,
      DsTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }

  public abstract void setUserId(long userId);

  public abstract void setDisplayName(@Nullable String displayName);

  public abstract void setProfileImages(@Nullable Map<String, DsApiImageInfo> profileImages);

  public abstract void setSubtitle(@Nullable String subtitle);

  @NonNull
  public static MentionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MentionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates item_user against root, adding the view only when attachToRoot is true.
    return ViewDataBinding.<MentionItemBinding>inflateInternal(inflater, R.layout.item_user, root, attachToRoot, component);
  }
}
