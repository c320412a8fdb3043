/*
 * Concrete binding for a recipient row that nests an included item_user layout, exposed as
 * avatarBinding, beside a checkbox inside a container. The constructor maps the view tree into
 * four slots, hands the included binding and the checkbox to RecipientItemBinding2, clears view
 * tags and marks everything dirty. It watches one local field, the included binding. A change
 * there sets dirty bit 0x1, and invalidateAll sets 0x2. executeBindings clears the flags and
 * forwards the rebind to the included binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.uipath.hq.garlevio.R;

public class ItemRecipientBinding extends RecipientItemBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Four binding slots in total. setIncludes records that the view in slot 1 holds an item_user
    // include whose binding goes into slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(
        1, new String[] {"item_user"}, new int[] {2}, new int[] {R.layout.item_user});
    sViewsWithIds = new SparseIntArray();
    // The checkbox has an id but no binding expression, so mapBindings finds it by id and puts it
    // in slot 3.
    sViewsWithIds.put(R.id.item_recipient_check_box, 3);
  }

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final FrameLayout checkboxContainer;

  /**
   * Starts with all bits set. The constructor's invalidateAll then replaces this with 0x2.
   */
  private long dirtyFlags = -1L;

  public ItemRecipientBinding(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root_) {
    this(
        bindingComponent,
        root_,
        ViewDataBinding.mapBindings(
            bindingComponent, root_, 4, sIncludes, sViewsWithIds));
  }

  private ItemRecipientBinding(
      DataBindingComponent bindingComponent,
      View root_,
      Object[] bindings) {
    // One local field: the included MentionItemBinding, observed as local field 0. Slots 2 and 3
    // are filled according to the static include and id tables.
    super(
        bindingComponent,
        root_,
        1,
        (MentionItemBinding) bindings[2],
        (CheckBox) bindings[3]);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag that mapBindings used to locate this view. The same is done for the container
    // below.
    this.rootLayout.setTag(null);
    this.checkboxContainer = (FrameLayout) bindings[1];
    this.checkboxContainer.setTag(null);
    this.setRootTag(root_);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 2L;
    }
    // Also invalidates the included binding, so its views are rewritten on the next pass along
    // with this row.
    this.avatarBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work inside the included binding counts as pending for the whole row.
    if (this.avatarBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {

    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Local field 0 is the included binding. Any other id reports no change.
        return onRecipientChanged((MentionItemBinding) object, fieldId);
    }
    return false;
  }

  private boolean onRecipientChanged(MentionItemBinding RecipientChanged, int fieldId) {
    switch (fieldId) {
      // Only field id 0 sets dirty bit 0x1 and returns true. Other ids return false, so no rebind
      // follows.
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flags are cleared under the lock before the work runs. A change that arrives during
      // the rebind sets fresh bits and leads to another pass instead of being lost.
      this.dirtyFlags = 0;
    }
    // Runs the included binding's pending bindings right now, so its views update in the same pass
    // as this row.
    ViewDataBinding.executeBindingsOn(avatarBinding);
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Gives the included binding the same lifecycle owner, so any lifecycle-aware observation
    // inside it follows this row.
    this.avatarBinding.setLifecycleOwner(lifecycleOwner);
  }
}
