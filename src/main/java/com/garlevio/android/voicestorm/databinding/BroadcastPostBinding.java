/*
 * Binds a post attachment preview: a title, a subtitle, an attachment, a click listener and a
 * remove flag decide the text and visibility of the title, link, divider and spacer views. Each
 * setter stores its value, sets one dirty bit and requests a rebind. executeBindings takes and
 * clears the bits under the lock, then recomputes only the values whose inputs changed. Bits 0x1
 * to 0x10 mark the title, click listener, attachment, subtitle and remove flag, and 0x20 marks a
 * full refresh; higher bits are set during one pass to record which branch each condition took.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.uipath.hq.garlevio.R;

public class BroadcastPostBinding extends BroadcastAttachmentPreviewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Indices 6 to 14 are views found by id; the array of 15 from mapBindings also holds indices 0
    // to 5, which are the views whose tags the constructor clears.
    sViewsWithIds.put(R.id.author_view, 6);
    sViewsWithIds.put(R.id.broadcast_attachment_stream_status, 7);
    sViewsWithIds.put(R.id.broadcast_attachment_live_stream_badge, 8);
    sViewsWithIds.put(R.id.livestream_scheduled_date, 9);
    sViewsWithIds.put(R.id.livestream_scheduled_month, 10);
    sViewsWithIds.put(R.id.livestream_scheduled_day, 11);
    sViewsWithIds.put(R.id.broadcast_view_watch_live_button, 12);
    sViewsWithIds.put(R.id.post_publish_date, 13);
    sViewsWithIds.put(R.id.social_reactions_view, 14);
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll replaces this with 0x20 alone.
   */
  private long mDirtyFlags = -1L;

  public BroadcastPostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private BroadcastPostBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[6]
        , (DsTextView) bindings[2]
        , (View) bindings[1]
        , (View) bindings[5]
        , (DsTextView) bindings[8]
        , (MediaView) bindings[3]
        , (LinearLayout) bindings[0]
        , (DsTextView) bindings[7]
        , (DsTextView) bindings[4]
        , (DsButton) bindings[12]
        , (LinearLayout) bindings[9]
        , (DsTextView) bindings[11]
        , (DsTextView) bindings[10]
        , (DsTextView) bindings[13]
        , (SocialReactionsView) bindings[14]
    );
    this.titleText.setTag(null);
    this.divider.setTag(null);
    this.spacer.setTag(null);
    this.mediaView.setTag(null);
    this.attachmentContainer.setTag(null);
    this.linkText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x20 falls inside every mask that executeBindings tests (0x21, 0x22, 0x24, 0x28, 0x3c), so
      // the next pass recomputes and rewrites every bound view.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Each known id routes to its setter and returns true; any other id returns false and changes
    // nothing.
    if (51 == variableId) {
      setTitle((CharSequence) variable);
    }
    else if (36 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else if (49 == variableId) {
      setAttachment((MediaInfo) variable);
    }
    else if (58 == variableId) {
      setSubtitle((CharSequence) variable);
    }
    else if (54 == variableId) {
      // The cast unboxes, so the value for id 54 must be a non-null Boolean.
      setShowRemove((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTitle(@Nullable CharSequence Title) {
    this.title = Title;
    synchronized(this) {
      // Only bit 0x1 is ored in, so unless other bits are also pending, the next pass rewrites
      // just the title text and its visibility.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(51);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
      // Bit 0x2 selects only the step that sets the listener on the media view and the container.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(36);
    super.requestRebind();
  }

  @Override
  public void setAttachment(@Nullable MediaInfo Attachment) {
    this.attachment = Attachment;
    synchronized(this) {
      // Bit 0x4 drives both the media info update and the divider and spacer recomputation,
      // because those depend on the attachment.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(49);
    super.requestRebind();
  }

  @Override
  public void setSubtitle(@Nullable CharSequence Subtitle) {
    this.subtitle = Subtitle;
    synchronized(this) {
      // Bit 0x8 refreshes the link text and also the divider and spacer, because the spacer needs
      // a non-null subtitle.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(58);
    super.requestRebind();
  }

  @Override
  public void setShowRemove(boolean showRemove) {
    this.showRemove = showRemove;
    synchronized(this) {
      // Bit 0x10 affects only the divider and spacer decisions.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means bits that setters add during this pass are kept
      // for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Fields are read once into locals so the whole pass works from one consistent set of values.
    CharSequence title = this.title;
    View.OnClickListener clickListener = this.clickListener;
    MediaInfo attachment = this.attachment;
    CharSequence subtitle = this.subtitle;
    boolean showRemove = this.showRemove;
    int titleTextVisibility = 0;
    boolean attachmentIsNull = false;
    int linkTextVisibility = 0;
    boolean attachmentHidden = false;
    boolean attachmentHiddenWithoutRemove = false;
    boolean showSpacer = false;
    int spacerVisibility = 0;
    int hiddenDividerVisibility = 0;
    int dividerVisibility = 0;

    // Mask 0x21 is the title bit plus the full-refresh bit.
    if ((dirtyFlags & 0x21L) != 0) {
      // title == null ? GONE : VISIBLE
      boolean titleIsNull = title == null;
      if ((dirtyFlags & 0x21L) != 0) {
        if (titleIsNull) {
          dirtyFlags |= 0x200000L;
        }
        else {
          dirtyFlags |= 0x100000L;
        }
      }
      // A null title hides the view with GONE; any non-null title, even an empty one, shows it.
      titleTextVisibility = titleIsNull ? View.GONE : View.VISIBLE;
    }
    // Bit 0x4000 records a non-null attachment and 0x8000 a null one; the steps below read these
    // bits.
    if ((dirtyFlags & 0x3cL) != 0) {
      attachmentIsNull = attachment == null;
      if ((dirtyFlags & 0x3cL) != 0) {
        if (attachmentIsNull) {
          dirtyFlags |= 0x8000L;
        }
        else {
          dirtyFlags |= 0x4000L;
        }
      }
    }
    if ((dirtyFlags & 0x28L) != 0) {
      // subtitle == null ? GONE : VISIBLE
      boolean subtitleIsNull = subtitle == null;
      if ((dirtyFlags & 0x28L) != 0) {
        if (subtitleIsNull) {
          dirtyFlags |= 0x2000L;
        }
        else {
          dirtyFlags |= 0x1000L;
        }
      }
      linkTextVisibility = subtitleIsNull ? View.GONE : View.VISIBLE;
    }
    if ((dirtyFlags & 0x4000L) != 0) {
      // Runs only when bit 0x4000 marked a non-null attachment, so isVisible is only called on a
      // real object.
      attachmentHidden = !(attachment != null ? attachment.isVisible() : false);
    }
    // A null attachment forces attachmentHidden to true here; a non-null one keeps its isVisible
    // result. Bit 0x800 then marks the attachment as hidden and 0x400 as shown. Without any of the
    // 0x3c bits, the value is false.
    if ((dirtyFlags & 0x3cL) != 0) {
      // attachment == null || !attachment.isVisible()
      if (attachmentIsNull) {
        attachmentHidden = true;
      }
      if ((dirtyFlags & 0x3cL) != 0) {
        if (attachmentHidden) {
          dirtyFlags |= 0x800L;
        }
        else {
          dirtyFlags |= 0x400L;
        }
      }
    }
    else {
      attachmentHidden = false;
    }
    if ((dirtyFlags & 0x800L) != 0) {
      // Runs only for a hidden attachment; in that case, showRemove false gives true.
      attachmentHiddenWithoutRemove = !showRemove;
      if ((dirtyFlags & 0x40L) != 0) {
        if (attachmentHiddenWithoutRemove) {
          dirtyFlags |= 0x200L;
        }
        else {
          dirtyFlags |= 0x100L;
        }
      }
    }
    // A shown attachment forces this value to false, so bit 0x20000 is set only for an attachment
    // that is hidden while showRemove is false.
    if ((dirtyFlags & 0x3cL) != 0) {
      if (!attachmentHidden) {
        attachmentHiddenWithoutRemove = false;
      }
      if ((dirtyFlags & 0x3cL) != 0) {
        if (attachmentHiddenWithoutRemove) {
          dirtyFlags |= 0x20000L;
        }
        else {
          dirtyFlags |= 0x10000L;
        }
      }
    }
    else {
      attachmentHiddenWithoutRemove = false;
    }
    // Example: with the attachment hidden, showRemove false and subtitle "x", bit 0x20000 is set
    // and the subtitle is non-null, so showSpacer is true; a null subtitle leaves it false.
    showSpacer = (dirtyFlags & 0x20000L) != 0 && subtitle != null;
    if ((dirtyFlags & 0x3cL) != 0) {
      // the spacer shows only for a hidden attachment without remove and with a subtitle
      if (!attachmentHiddenWithoutRemove) {
        showSpacer = false;
      }
      if ((dirtyFlags & 0x3cL) != 0) {
        if (showSpacer) {
          // Bit 0x40 records that the spacer is hidden, and the divider step below depends on it.
          dirtyFlags |= 0x80L | 0x80000L;
        }
        else {
          dirtyFlags |= 0x40L | 0x40000L;
        }
      }
      spacerVisibility = showSpacer ? View.VISIBLE : View.GONE;
    }
    else {
      showSpacer = false;
    }
    // Runs only when the spacer is hidden. The divider is then INVISIBLE if showRemove is true and
    // GONE otherwise, so it keeps its space only while remove is shown.
    if ((dirtyFlags & 0x40L) != 0) {
      // showRemove ? INVISIBLE : GONE
      boolean removeHidden = !showRemove;
      if ((dirtyFlags & 0x40L) != 0) {
        if (removeHidden) {
          dirtyFlags |= 0x200L;
        }
        else {
          dirtyFlags |= 0x100L;
        }
      }
      hiddenDividerVisibility = removeHidden ? View.GONE : View.INVISIBLE;
    }
    if ((dirtyFlags & 0x3cL) != 0) {
      // Example: a shown spacer gives a VISIBLE divider; a visible attachment with showRemove true
      // gives INVISIBLE, and with showRemove false gives GONE.
      dividerVisibility = showSpacer ? View.VISIBLE : hiddenDividerVisibility;
    }

    if ((dirtyFlags & 0x21L) != 0) {
      // The text is set before the visibility; a null title clears the text and the view is GONE.
      TextViewBindingAdapter.setText(this.titleText, title);
      this.titleText.setVisibility(titleTextVisibility);
    }
    if ((dirtyFlags & 0x3cL) != 0) {
      this.divider.setVisibility(dividerVisibility);
      this.spacer.setVisibility(spacerVisibility);
    }
    if ((dirtyFlags & 0x22L) != 0) {
      // The same listener, which may be null, goes to both the media view and the container.
      this.mediaView.setOnClickListener(clickListener);
      this.attachmentContainer.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      // The attachment is passed as it is, including when it is null.
      this.mediaView.setMediaInfo(attachment);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      // Mask 0x28 is the subtitle bit plus the full-refresh bit, so the link text changes only
      // with the subtitle.
      TextViewBindingAdapter.setText(this.linkText, subtitle);
      this.linkText.setVisibility(linkTextVisibility);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so field changes never cause a rebind.
    return false;
  }
}
