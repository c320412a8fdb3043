/*
 * Binds a LinearLayout-rooted recipient picker that holds text for selected divisions and
 * recipients, a search box, a select-all control and a list of searched groups, and it declares no
 * variables. The constructor maps the views, passes them to the superclass, marks the binding
 * dirty and requests a rebind. executeBindings only clears the flag, so this class never writes to
 * the views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public class RecipientSelectionBinding extends BroadcastSelectRecipientsFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Indices 1 to 5, plus the root at 0, make up the array of 6 from mapBindings.
    sViewsWithIds.put(R.id.selected_divisions, 1);
    sViewsWithIds.put(R.id.selected_recipients, 2);
    sViewsWithIds.put(R.id.search_recipients_groups, 3);
    sViewsWithIds.put(R.id.select_all_members, 4);
    sViewsWithIds.put(R.id.select_searched_recipients_groups, 5);
  }

  // views
  @NonNull
  private final LinearLayout root;

  private long mDirtyFlags = -1L;

  public RecipientSelectionBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private RecipientSelectionBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the superclass parameter order: search box, select-all, list, then the two
    // selected-item text views.
    super(bindingComponent, root, 0
        , (EditText) bindings[3]
        , (DsTextView) bindings[4]
        , (RecyclerView) bindings[5]
        , (DsTextView) bindings[1]
        , (DsTextView) bindings[2]
    );
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    // Here root is the View parameter, not the LinearLayout field it shadows.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This single bit keeps hasPendingBindings true until executeBindings runs.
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
  protected void executeBindings() {
    // Clearing under the lock makes hasPendingBindings return false once a pass has run.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
