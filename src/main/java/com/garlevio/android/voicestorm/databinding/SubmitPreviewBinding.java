/*
 * Declares the binding for the post-submit preview screen. The constructor receives the layout's
 * views, including those of the previewed post, and keeps fourteen of them as public final fields
 * for callers to reach directly. A bindable PostSubmitViewModel is set through the abstract
 * setModel. Inflation uses fragment_submit_preview with the default or a given component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.uipath.hq.garlevio.R;

public abstract class SubmitPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout attachmentContainer;

  /**
   * One of two DsApiCheckBox fields, the other being sendCheckBox; do not confuse them when wiring
   * handlers.
   */
  @NonNull
  public final DsApiCheckBox priorityCheckBox;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView headlineText;

  @NonNull
  public final DsTextView headerText;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final ImageButton menuButton;

  /**
   * The post preview view, typed as PostView rather than a layout container.
   */
  @NonNull
  public final PostView previewPost;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final DsApiCheckBox sendCheckBox;

  @NonNull
  public final ConstraintLayout footerLayout;

  @Bindable
  protected PostSubmitViewModel model;

  /**
   * The parameter order must match the order in which a subclass passes views. Each field below is
   * assigned from the parameter of the same name, so reordering either side silently swaps views
   * of the same type.
   */
  protected SubmitPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, DocumentsView documentContainer, LinearLayout headerLayout,
      ImageButton menuButton, DsTextView postHeaderText, DsTextView refPostHeaderText,
      CreatorView creatorView, LinearLayout reportLayout, LinearLayout attachmentContainer,
      LinearLayout containerImageLayout, RelativeLayout fileLinkLayout,
      MediaView mediaContainer, LinkButton noActionButton, LinearLayout reactionContainer,
      DsTextView readByCount, DsTextView readStatus, DsTextView readProgress, DsTextView readTime,
      LinearLayout displayWrapperLayout, DsApiCheckBox priorityCheckBox,
      ConstraintLayout rootLayout, TextView headlineText, DsTextView headerText, View divider,
      LinearLayout itemContainer, PostView previewPost, TextView titleText, TextView subtitleText,
      DsApiCheckBox sendCheckBox, ConstraintLayout footerLayout) {
    // The parent constructor runs first, as Java requires, before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.attachmentContainer = attachmentContainer;
    this.priorityCheckBox = priorityCheckBox;
    this.rootLayout = rootLayout;
    this.headlineText = headlineText;
    this.headerText = headerText;
    this.divider = divider;
    this.itemContainer = itemContainer;
    this.menuButton = menuButton;
    this.previewPost = previewPost;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.sendCheckBox = sendCheckBox;
    this.footerLayout = footerLayout;
  }

  public abstract void setModel(@Nullable PostSubmitViewModel model);

  @NonNull
  public static SubmitPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; the three-argument overload is the one to call.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_preview, root, attachToRoot, component);
  }
}
