/*
 * Binds the live stream screen layout, which has no data variables. The constructor maps eleven
 * view slots, passes ten to the parent binding and keeps the root frame. A single dirty bit drives
 * one job in executeBindings: setting the dot count on the overlay view. setVariable stores
 * nothing and onFieldChange reports nothing, so after the first pass only invalidateAll marks the
 * binding dirty again.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DotAnimatedTextView;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.red5pro.streaming.view.R5VideoView;
import com.uipath.hq.garlevio.R;

public class LiveStreamBinding extends LiveStreamBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Maps ids to slots 2 to 10; slots 0 and 1 are not listed here.
   */
  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  @NonNull
  private final FrameLayout rootFrame;

  /**
   * Starts at -1, so a rebind is pending from construction; only bit 0x1 is ever tested.
   */
  private long pendingFlags = -1L;

  static {
    viewIds.put(R.id.live_stream_video, 2);
    viewIds.put(R.id.live_stream_text, 3);
    viewIds.put(R.id.live_stream_progress, 4);
    viewIds.put(R.id.live_stream_text_1, 5);
    viewIds.put(R.id.live_stream_text_2, 6);
    viewIds.put(R.id.live_stream_banner, 7);
    viewIds.put(R.id.live_stream_banner_text, 8);
    viewIds.put(R.id.live_stream_banner_dismiss, 9);
    viewIds.put(R.id.cross_button, 10);
  }

  public LiveStreamBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the slot count, for indices 0 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIds));
  }

  private LiveStreamBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[10]
        , (DotAnimatedTextView) bindings[1]
        , (RelativeLayout) bindings[7]
        , (DsTextView) bindings[9]
        , (DsTextView) bindings[8]
        , (ProgressBar) bindings[4]
        , (LinearLayout) bindings[3]
        , (DsTextView) bindings[5]
        , (DsTextView) bindings[6]
        , (R5VideoView) bindings[2]
        );
    // Tags are cleared only on the overlay and the root frame, the two views this binding touches
    // directly.
    this.overlay.setTag(null);
    this.rootFrame = (FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets bit 0x1, the only bit executeBindings checks.
        pendingFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (pendingFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id and stores nothing; this class has no variable field to set.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields are registered, so this always returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;

    synchronized(this) {
      // Flags are taken and cleared under the lock, so an invalidateAll that arrives during the
      // pass sets the bit again and is not lost.
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    // batch finished
    if ((dirtyFlags & 0x1L) != 0) {
      // Runs on every pass with bit 0x1 set: the one started by the constructor and any after
      // invalidateAll.
      this.overlay.setNoOfDots(4);
    }
  }
}
