/*
 * Maps a custom-page layout's container, back button and toolbar, and widens the back button's
 * touch area during a full rebind. The class has no variables, so only invalidateAll sets the 0x1
 * bit. The padding is therefore applied on the first pass and again after any later invalidateAll.
 * executeBindings takes and clears the flags under the lock before checking them.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ViewBindings;
import com.uipath.hq.garlevio.R;

public class FragmentCustomPageBinding2 extends FragmentCustomPageBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(R.id.custom_sheet_toolbar, 2);
	}

	private long dirtyFlags = -1L;

	public FragmentCustomPageBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Three slots: 0 is the container root, 1 the tagged back button and 2 the toolbar from
		// viewIdMap.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
	}

	private FragmentCustomPageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The superclass wants the back button first, so slot 1 comes before slot 0.
		super(bindingComponent, root, 0, (ImageButton)bindings[1], (LinearLayout)bindings[0], (Toolbar)bindings[2]);
		backButton.setTag(null);
		container.setTag(null);

		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {

		long dirtyFlags = 0;
		synchronized(this) {

			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;

		}

		// Only invalidateAll sets this bit, so the padding is reapplied only on full rebinds.
		if ((dirtyFlags & 0x1L) != 0) {
			ViewBindings.setTouchDelegatePadding(this.backButton, 40.0f);
		}
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {

			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		// Returns true for any id without storing the value.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

}
