/*
 * Maps a carousel post item's container, image and title to ItemCarouselPostBinding fields. The
 * layout has no binding expressions. The dirty flags only record a pending pass, which
 * executeBindings clears without changing any view, and setVariable returns true for every id.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public class ItemCarouselPostBinding2 extends ItemCarouselPostBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(R.id.carousel_post_image, 1);
		viewIdMap.put(R.id.carousel_post_title, 2);
	}

	private long dirtyFlags = -1L;

	public ItemCarouselPostBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Three slots: 0 is the tagged LinearLayout root, 1 the image and 2 the title from
		// viewIdMap.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
	}

	private ItemCarouselPostBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (LinearLayout)bindings[0], (ImageView)bindings[1], (DsTextView)bindings[2]);
		// The container is the only tagged view, so only its tag is cleared.
		container.setTag(null);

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
