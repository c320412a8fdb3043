/*
 * Binds a reporting selection layout whose root LinearLayout holds a reporting manager text, a
 * selected organizations text and a ListView of selection options, all found by id. There are no
 * variables, so the only state is a dirty flag that invalidateAll sets before requesting a rebind
 * and executeBindings clears.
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

public class ReportingSelectionBindingImpl extends BroadcastSelectOrganizationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers for mapBindings; slot 0 is the root, giving four slots in total.
    sViewsWithIds.put(R.id.reporting_manager, 1);
    sViewsWithIds.put(R.id.selected_organizations, 2);
    sViewsWithIds.put(R.id.selection_options, 3);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ReportingSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ReportingSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Here the superclass order matches the slot order 1, 2, 3, and the zero means no observed
    // fields.
    super(bindingComponent, root, 0
        , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[1]
        , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2]
        , (android.widget.ListView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Last step, so a rebind is scheduled only after every field is assigned.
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
    // Returns true for any id and stores nothing, as no variables are declared.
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
