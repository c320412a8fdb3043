/*
 * Binds a layout whose root is a ScrollView holding one referenced detail view, and it declares no
 * variables, so a binding pass only clears its dirty state. The constructor maps the views into an
 * array, passes the detail view to the superclass, marks everything dirty and requests a rebind.
 * executeBindings then resets the flag, and after that hasPendingBindings reports false.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class BroadcastDetailBinding extends FragmentViewBroadcastDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The detail view sits at index 1 of the array built by mapBindings; the array size of 2 in
    // the constructor covers index 0, the root, and index 1.
    sViewsWithIds.put(R.id.broadcast_detail_view, 1);
  }

  // views
  @NonNull
  private final ScrollView root;

  /**
   * Starts with every bit set; the invalidateAll call in the constructor replaces this with 0x1.
   */
  private long mDirtyFlags = -1L;

  public BroadcastDetailBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private BroadcastDetailBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[1]
    );
    this.root = (ScrollView) bindings[0];
    this.root.setTag(null);
    // Here root is the constructor's View parameter, which shadows the field of the same name.
    setRootTag(root);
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
    // With no variables declared, every id is reported as set and nothing is stored.
    boolean variableSet = true;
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
