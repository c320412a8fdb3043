/*
 * Binds a FrameLayout-rooted report screen that holds a recipient total, a recipient list and a
 * loading bar, and it exposes no variables. The constructor maps the views, passes the three found
 * by id to the superclass, marks the binding dirty and requests a rebind. executeBindings only
 * clears the flag, so a binding pass writes nothing to the views.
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

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public class BroadcastReportRecipientsBinding extends ManagerBroadcastReportStatsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Indices 1 to 3 fill the array of 4 built by mapBindings; index 0 is the root.
    sViewsWithIds.put(R.id.recipients_total, 1);
    sViewsWithIds.put(R.id.broadcast_report_recipients_list, 2);
    sViewsWithIds.put(R.id.lower_stats_loading, 3);
  }

  // views
  @NonNull
  private final FrameLayout root;

  private long mDirtyFlags = -1L;

  public BroadcastReportRecipientsBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private BroadcastReportRecipientsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the order of the superclass constructor's parameters, not the index order:
    // list, loading bar, then total.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
        , (ProgressBar) bindings[3]
        , (DsTextView) bindings[1]
    );
    this.root = (FrameLayout) bindings[0];
    this.root.setTag(null);
    // Here root is the View parameter, which shadows the field of the same name.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Marking one bit is enough to make hasPendingBindings report true until the next pass.
      mDirtyFlags = 0x1L;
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
    // No variable ids exist, so every call reports success and nothing is stored.
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
