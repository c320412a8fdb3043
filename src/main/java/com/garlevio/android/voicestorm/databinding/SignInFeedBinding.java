/*
 * Binds a public feed screen with a sign-in button and a loading bar, and sets the feed list's
 * adapter from the feedItem variable. setFeedItem stores the adapter, sets bit 0x1 and requests a
 * rebind. executeBindings takes and clears the bits under the lock and, when bit 0x1 or the
 * full-refresh bit 0x2 is set, assigns the adapter to the list.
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

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.feed.FeedAdapter;
import com.uipath.hq.garlevio.R;

public class SignInFeedBinding extends PublicNewsFeedFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Index 0, the root, and index 1, the feed list, are not listed here but come from the same
    // array of 4.
    sViewsWithIds.put(R.id.sign_in_button, 2);
    sViewsWithIds.put(R.id.lower_feed_loading, 3);
  }

  // views
  @NonNull
  private final FrameLayout root;

  private long mDirtyFlags = -1L;

  public SignInFeedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SignInFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ProgressBar) bindings[3]
        , (RecyclerView) bindings[1]
        , (DsButton) bindings[2]
    );
    this.root = (FrameLayout) bindings[0];
    this.root.setTag(null);
    // The feed list's tag is cleared like the root's, since it is taken from the array by index.
    this.feedList.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 lies inside the 0x3 mask, so the first pass after construction assigns whatever
      // feedItem holds.
      mDirtyFlags = 0x2L;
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
    // Only id 69 is recognised; any other id returns false and stores nothing.
    if (69 == variableId) {
      setFeedItem((FeedAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFeedItem(@Nullable FeedAdapter FeedItem) {
    this.feedItem = FeedItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(69);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FeedAdapter feedItem = this.feedItem;

    // Mask 0x3 combines the adapter bit and the full-refresh bit; a pass with neither bit set
    // leaves the list's adapter untouched.
    if ((dirtyFlags & 0x3L) != 0) {
      this.feedList.setAdapter(feedItem);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
