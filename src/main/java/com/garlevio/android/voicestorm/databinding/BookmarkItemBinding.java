/*
 * Declares the views of a bookmark row and two bindable values, a bookmark and a color, and
 * inflates item_user_bookmark without a parent. Both setters are abstract, so a concrete subclass
 * decides how these values reach the views.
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

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.uipath.hq.garlevio.R;

/**
 * Binding for one bookmarked post row. bookmark fills the title; the accent color tints the link.
 */
public abstract class BookmarkItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowIndicator;

  @NonNull
  public final DsTextView bookmarkTitle;

  @NonNull
  public final LinkButton postLink;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView image;

  @Bindable
  protected DsApiUserBookmark bookmark;

  @Bindable
  protected Integer textColor;

  protected BookmarkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowIndicator,
      DsTextView bookmarkTitle,
      LinkButton postLink,
      LinearLayout container,
      ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowIndicator = arrowIndicator;
    this.bookmarkTitle = bookmarkTitle;
    this.postLink = postLink;
    this.container = container;
    this.image = image;
  }

  public abstract void setBookmark(@Nullable DsApiUserBookmark bookmark);

  /**
   * Takes a nullable Integer, so null can be passed when no color is set; how null is shown is
   * left to the subclass.
   */
  public abstract void setAccentColor(@Nullable Integer accentColor);

  /**
   * LayoutInflater with a null parent generates no layout parameters for the root view, so the
   * caller must add the returned root to a container itself.
   */
  @NonNull
  public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BookmarkItemBinding>inflateInternal(inflater, R.layout.item_user_bookmark, null, false, component);
  }
}
