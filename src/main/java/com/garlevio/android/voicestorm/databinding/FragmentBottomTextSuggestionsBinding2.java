/*
 * Maps the views of a bottom text-suggestions layout that has no binding expressions. mapBindings
 * fills four slots: slots 1 to 3 come from viewIdMap and go to superclass fields, and slot 0, the
 * root NestedScrollView, is kept here. The dirty flags only record whether a pass is pending.
 * executeBindings clears them without touching any view, so hasPendingBindings is true from
 * construction or invalidateAll until the next pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public class FragmentBottomTextSuggestionsBinding2 extends FragmentBottomTextSuggestionsBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(R.id.fragment_bottom_text_suggestions, 1);
		viewIdMap.put(R.id.fragment_bottom_text_suggestions_title, 2);
		viewIdMap.put(R.id.fragment_bottom_text_suggestions_close, 3);
	}

	/**
	 * Starting with every bit set makes hasPendingBindings true before the first pass.
	 */
	private long dirtyFlags = -1L;
	@NonNull
	private final NestedScrollView scrollView;

	public FragmentBottomTextSuggestionsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Four slots: the highest index, 3, plus one.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
	}

	private FragmentBottomTextSuggestionsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (LinearLayout)bindings[1], (FrameLayout)bindings[3], (DsTextView)bindings[2]);
		// Slot 0 is the root; the superclass has no field for it, so this class holds it.
		scrollView = (NestedScrollView) bindings[0];
		scrollView.setTag(null);

		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		// The layout has no binding expressions; only the dirty state is reset.
		synchronized(this) {
			dirtyFlags = 0;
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
			// 0x1 is the only bit this binding uses.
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
