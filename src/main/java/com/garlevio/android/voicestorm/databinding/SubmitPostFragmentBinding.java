/*
 * Typed entry point to the fragment_manager_submit_post layout used to compose a post: title and
 * body inputs, formatting and attachment buttons, a media pager, previews, counters, an error text
 * and a share check box. The inflate methods build the tree through the data binding library and
 * return a concrete subclass. That subclass passes every view to the protected constructor, which
 * stores them in final fields and registers the included author toolbar as a contained binding.
 * Two bindable variables, a PostSubmitViewModel and the SubmitPostFragment, are set through
 * abstract setters, and expressions in the subclass read them on each rebind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.uipath.hq.garlevio.R;

public abstract class SubmitPostFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DocumentsView documentsView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Binding of the included author toolbar layout; its own views are reached through this object.
   */
  @NonNull
  public final IncludedPostAuthorBinding toolbar;

  @NonNull
  public final AppCompatEditText titleInput;

  @NonNull
  public final AppCompatEditText bodyInput;

  @NonNull
  public final AppCompatImageButton boldButton;

  @NonNull
  public final AppCompatImageButton addMediaButton;

  @NonNull
  public final AppCompatImageButton cancelButton;

  @NonNull
  public final AppCompatImageButton addDocumentButton;

  @NonNull
  public final AppCompatImageButton italicButton;

  @NonNull
  public final AppCompatImageButton underlineButton;

  @NonNull
  public final AppCompatImageButton draftButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ConstraintLayout previewContainer;

  @NonNull
  public final DsTextView titleText;

  /**
   * Pages through the media attached to the post.
   */
  @NonNull
  public final ViewPager mediaPager;

  /**
   * A ConstraintLayout Group, so visibility set on it applies to every view it references.
   */
  @NonNull
  public final Group mediaGroup;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final DsTextView attachmentText;

  @NonNull
  public final FrameLayout gifContainer;

  @NonNull
  public final ImageView gifIcon;

  @NonNull
  public final DsTextView characterCount;

  @NonNull
  public final DsTextView errorText;

  @NonNull
  public final DsApiCheckBox shareCheckBox;

  /**
   * Model the concrete subclass reads when it rebinds; null until setSubmitState is called.
   */
  @Bindable
  protected PostSubmitViewModel submitState;

  /**
   * Fragment handle the concrete subclass reads when it rebinds; null until setSubmitPost is
   * called.
   */
  @Bindable
  protected SubmitPostFragment submitPost;

  /**
   * Parameters follow the slot order the concrete subclass uses; each view reaches this class only
   * through this call.
   */
  protected SubmitPostFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, DocumentsView documentsView, ConstraintLayout contentLayout,
      IncludedPostAuthorBinding toolbar, AppCompatEditText titleInput, AppCompatEditText bodyInput,
      AppCompatImageButton boldButton, AppCompatImageButton addMediaButton,
      AppCompatImageButton cancelButton, AppCompatImageButton addDocumentButton,
      AppCompatImageButton italicButton, AppCompatImageButton underlineButton,
      AppCompatImageButton draftButton, ImageView coverImage, ConstraintLayout previewContainer,
      DsTextView titleText, ViewPager mediaPager, Group mediaGroup,
      FrameLayout progressContainer, ImageView attachmentIcon, DsTextView attachmentText,
      FrameLayout gifContainer, ImageView gifIcon, DsTextView characterCount,
      DsTextView errorText, ConstraintLayout extraLayout, DsApiCheckBox shareCheckBox) {
    // The base class stores the root, the binding component and the count of observed local fields
    // before the view fields are filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.documentsView = documentsView;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    // Registers the toolbar binding as contained, so its pending bindings run whenever this
    // binding executes and it is not left stale.
    setContainedBinding(this.toolbar);
    this.titleInput = titleInput;
    this.bodyInput = bodyInput;
    this.boldButton = boldButton;
    this.addMediaButton = addMediaButton;
    this.cancelButton = cancelButton;
    this.addDocumentButton = addDocumentButton;
    this.italicButton = italicButton;
    this.underlineButton = underlineButton;
    this.draftButton = draftButton;
    this.coverImage = coverImage;
    this.previewContainer = previewContainer;
    this.titleText = titleText;
    this.mediaPager = mediaPager;
    this.mediaGroup = mediaGroup;
    this.progressContainer = progressContainer;
    this.attachmentIcon = attachmentIcon;
    this.attachmentText = attachmentText;
    this.gifContainer = gifContainer;
    this.gifIcon = gifIcon;
    this.characterCount = characterCount;
    this.errorText = errorText;
    // Each stored view is final and marked NonNull, so it must exist in every layout variant the
    // subclass inflates.
    this.shareCheckBox = shareCheckBox;
  }

  /**
   * Abstract; the concrete subclass decides how the new model, or null, triggers a rebind.
   */
  public abstract void setSubmitState(@Nullable PostSubmitViewModel submitState);

  /**
   * Abstract like setSubmitState; the two variables are set independently and in any order.
   */
  public abstract void setSubmitPost(@Nullable SubmitPostFragment submitPost);

  @NonNull
  public static SubmitPostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers pass only the inflater, parent and
    // attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitPostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_manager_submit_post; with attachToRoot true the tree joins root at once,
    // otherwise root only supplies layout params.
    return ViewDataBinding.<SubmitPostFragmentBinding>inflateInternal(inflater, R.layout.fragment_manager_submit_post, root, attachToRoot, component);
  }
}
