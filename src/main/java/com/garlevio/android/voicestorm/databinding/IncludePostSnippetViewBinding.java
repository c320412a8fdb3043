/*
 * Maps a post-snippet layout's title, image, description and PostSnippetView root to
 * PostSnippetBase fields. The layout has no binding expressions. The dirty flags only record that
 * a pass is pending from construction or invalidateAll until executeBindings clears them, and
 * setVariable accepts any id without storing anything.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.uipath.hq.garlevio.R;

public class IncludePostSnippetViewBinding extends PostSnippetBase  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(R.id.post_snippet_title, 1);
		viewIdMap.put(R.id.post_snippet_image, 2);
		viewIdMap.put(R.id.post_snippet_description, 3);
	}

	private long dirtyFlags = -1L;

	public IncludePostSnippetViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Four slots: 0 is the tagged PostSnippetView root and 1 to 3 come from viewIdMap.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
	}

	private IncludePostSnippetViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The superclass order is description, image, title, root, which is the reverse of slot
		// order.
		super(bindingComponent, root, 0, (DsTextView)bindings[3], (ImageView)bindings[2], (DsTextView)bindings[1], (PostSnippetView)bindings[0]);
		// Only the root was tagged, so it is the only tag to clear.
		snippetView.setTag(null);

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
