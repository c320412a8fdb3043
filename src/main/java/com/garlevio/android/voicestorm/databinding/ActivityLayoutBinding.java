/*
 * Connects an activity layout's views to the fields inherited from ActivityBinding and paints one
 * nullable color into three of them. The public constructor has mapBindings fill an eleven-slot
 * array from the root view. The private constructor casts each slot into the superclass, clears
 * the view tags and schedules a first pass with invalidateAll. setPrimaryColor stores the color,
 * sets bit 0x1 and requests a rebind. executeBindings takes and clears the flags under the lock,
 * applies the color when either bit is set, then runs the drawer stub's binding if the stub has
 * been inflated.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.uipath.hq.garlevio.R;

/**
 * Binds the color variable to the collapsing toolbar scrim and to the header and toolbar
 * backgrounds. Indices 0 to 3 are tagged views and 4 to 10 come from viewIdMap.
 */
public class ActivityLayoutBinding extends ActivityBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(R.id.activity_appbar, 4);
		viewIdMap.put(R.id.activity_header_name, 5);
		viewIdMap.put(R.id.activity_tabs, 6);
		viewIdMap.put(R.id.container, 7);
		viewIdMap.put(R.id.action_bar_drop_shadow, 8);
		viewIdMap.put(R.id.profile_community_option_list, 9);
		viewIdMap.put(R.id.full_screen_container, 10);
	}

	// 0x1: color changed, 0x2: everything needs rebinding
	private long dirtyFlags = -1L;

	public ActivityLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Eleven slots: the highest index used, 10 for the full screen container, plus one.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIdMap));
	}

	private ActivityLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the superclass constructor's order, not slot order; for example slot 8
		// (the drop shadow) comes first. The 0 means no observable local fields are tracked, which
		// is why onFieldChange always returns false. The drawer slot is wrapped in a ViewStubProxy
		// so a binding can be made for it once it inflates.
		super(bindingComponent, root, 0, (View)bindings[8], (AppBarLayout)bindings[4], (MyCollapsingToolbarLayout)bindings[1], (FrameLayout)bindings[2], (DsTextView)bindings[5], (TabLayout)bindings[6], (Toolbar)bindings[3], (FrameLayout)bindings[7], (DrawerLayout)bindings[0], new ViewStubProxy((ViewStub)bindings[9]), (FrameLayout)bindings[10]);
		// These views carried tags only so mapBindings could find them; clearing the tags leaves
		// them free for other uses.
		collapsingToolbar.setTag(null);
		headerLayout.setTag(null);
		toolbar.setTag(null);
		drawerLayout.setTag(null);
		// Links the stub's future binding to this one so that it belongs to this binding.
		drawerStub.setContainingBinding(this);

		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {

		long dirtyFlags = 0;
		// The flags are copied and zeroed in one locked step, so a setPrimaryColor call during the
		// pass sets bits that survive for the next pass.
		synchronized(this) {

			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;

		}

		Integer color = this.color;

		// 0x3 combines the color bit 0x1 with the full-rebind bit 0x2, so either one triggers all
		// three color updates.
		if ((dirtyFlags & 0x3L) != 0) {
			this.collapsingToolbar.setContentScrim(Converters.convertColorToDrawable(color));
			ViewBindingAdapter.setBackground(this.headerLayout, Converters.convertColorToDrawable(color));
			ViewBindingAdapter.setBackground(this.toolbar, Converters.convertColorToDrawable(color));
		}
		// getBinding stays null until the stub inflates, so the drawer is skipped until then.
		if (drawerStub.getBinding() != null) {
			executeBindingsOn(drawerStub.getBinding());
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
			// Assigns instead of ORing; the 0x2 bit alone makes executeBindings redo everything.
			dirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// 12 must match the id passed to notifyPropertyChanged in setPrimaryColor.
		if (12 == variableId) {
			setPrimaryColor((Integer) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void setPrimaryColor(@Nullable Integer color) {

		// Only the flag update is locked; the field itself is written outside the lock.
		this.color = color;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(12);
		// This schedules executeBindings rather than running it here, so several setter calls
		// collapse into one pass.
		super.requestRebind();

	}

}
