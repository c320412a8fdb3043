/*
 * Binds an email settings layout whose root LinearLayout holds ten views found by id: an outer
 * container, success and failure banners with their texts, the email field with a clear button,
 * and a verification area with a PIN entry and a resend button. No variables or expressions are
 * bound, so executeBindings only clears the dirty flag that invalidateAll set before requesting a
 * rebind.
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

public class EmailAlertBindingImpl extends EmailSettingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 10 follow these ids; slot 0 is the root, which is why mapBindings is given eleven
    // slots.
    sViewsWithIds.put(R.id.email_alert_container, 1);
    sViewsWithIds.put(R.id.email_alert_success_container, 2);
    sViewsWithIds.put(R.id.email_alert_success_text, 3);
    sViewsWithIds.put(R.id.email_alert_failure_container, 4);
    sViewsWithIds.put(R.id.email_alert_failure_text, 5);
    sViewsWithIds.put(R.id.email_edit, 6);
    sViewsWithIds.put(R.id.email_clear, 7);
    sViewsWithIds.put(R.id.email_verification_container, 8);
    sViewsWithIds.put(R.id.email_pin, 9);
    sViewsWithIds.put(R.id.email_resend_verification, 10);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public EmailAlertBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private EmailAlertBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass order differs from the slot order: failure container 4 and text 5 come before
    // success container 2 and text 3, the clear button 7 precedes the edit field 6, and the
    // verification container 8 comes last.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[5]
        , (android.widget.LinearLayout) bindings[2]
        , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
        , (android.widget.Button) bindings[7]
        , (android.widget.EditText) bindings[6]
        , (com.garlevio.android.voicestorm.settings.PinEntryView) bindings[9]
        , (android.widget.Button) bindings[10]
        , (android.widget.LinearLayout) bindings[8]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Called after every field is set, so the scheduled rebind sees a complete binding.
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
    // Accepts any id without storing it, as the layout declares no variables.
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
