/*
 * Binds a dialog layout whose root is a LinearLayout and whose title, container and message views
 * are found by id, with no data variables and nothing to compute. The constructor maps the view
 * tree into a four-slot array, passes the id'd views to the superclass and schedules a first
 * rebind. executeBindings then only clears the dirty flags.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class BranchBindingImpl extends BranchDialogBinding {

  /**
   * Null because the layout includes no other binding layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the array built by mapBindings; slot 0 is kept for the
    // root, which is why four slots are requested.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.branch_title, 1);
    sViewsWithIds.put(R.id.branch_container, 2);
    sViewsWithIds.put(R.id.branch_message, 3);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public BranchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private BranchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass takes container, message and title in that order, so slots 2, 3 and 1 are
    // passed; the zero means no observed fields.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[2]
        , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
        , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs last so every view field is assigned before a rebind is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
