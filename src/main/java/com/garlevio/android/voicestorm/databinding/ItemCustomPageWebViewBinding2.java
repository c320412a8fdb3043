/*
 * Maps a custom-page item made of a FrameLayout root and a WebView. The WebView goes to the
 * superclass, and the root is held here because the superclass has no field for it. The layout has
 * no binding expressions, so the dirty flags only record a pending pass until executeBindings
 * clears them.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class ItemCustomPageWebViewBinding2 extends ItemCustomPageWebViewBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(R.id.section_web_view, 1);
	}

	private long dirtyFlags = -1L;
	@NonNull
	private final FrameLayout rootLayout;

	public ItemCustomPageWebViewBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Two slots: 0 is the root and 1 is the WebView from viewIdMap.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdMap));
	}

	private ItemCustomPageWebViewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (WebView)bindings[1]);
		rootLayout = (FrameLayout) bindings[0];
		// The root was tagged for mapping; its tag is cleared once the view has been captured.
		rootLayout.setTag(null);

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
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

}
