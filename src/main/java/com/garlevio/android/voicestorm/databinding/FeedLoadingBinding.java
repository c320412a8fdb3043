/*
 * Binds a feed list with a see-all header and a loading bar, and sets the list's adapter from the
 * feedItem variable. setFeedItem stores the adapter, sets bit 0x2 and requests a rebind.
 * executeBindings then clears the bits under the lock and, when bit 0x2 or the full-refresh bit
 * 0x4 is set, gives the adapter to the RecyclerView. setVariable accepts the presenter variable,
 * but its setter keeps nothing.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.feed.FeedAdapter;
import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.uipath.hq.garlevio.R;

public class FeedLoadingBinding extends FeedFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Index 1, the feed list, is not listed here; the constructor takes it from the same array of
    // 4 and clears its tag.
    sViewsWithIds.put(R.id.see_all_header, 2);
    sViewsWithIds.put(R.id.lower_feed_loading, 3);
  }

  // views
  @NonNull
  private final FrameLayout root;

  private long mDirtyFlags = -1L;

  public FeedLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FeedLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        , (ProgressBar) bindings[3]
        , (FrameLayout) bindings[2]
    );
    this.feedList.setTag(null);
    this.root = (FrameLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x4 falls inside the 0x6 mask, so the first pass after construction sets the adapter
      // from whatever feedItem holds, even before setFeedItem is called.
      mDirtyFlags = 0x4L;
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
    // Id 81 goes to the presenter setter and id 69 to the adapter setter; any other id returns
    // false.
    if (81 == variableId) {
      setFeedPresenter((FeedFragment) variable);
    }
    else if (69 == variableId) {
      setFeedItem((FeedAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores nothing, sets no dirty bit and requests no rebind, so a presenter passed in leaves the
   * views unchanged.
   */
  @Override
  public void setFeedPresenter(@Nullable FeedFragment FeedPresenter) {
  }

  @Override
  public void setFeedItem(@Nullable FeedAdapter FeedItem) {
    this.feedItem = FeedItem;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(69);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the bits together under the lock means bits set during the pass wait for
    // the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FeedAdapter feedItem = this.feedItem;

    // Example: after only setFeedItem, dirtyFlags is 0x2, and 0x2 & 0x6 is non-zero, so the
    // adapter is assigned; a pass with no bits set skips this step.
    if ((dirtyFlags & 0x6L) != 0) {
      this.feedList.setAdapter(feedItem);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
