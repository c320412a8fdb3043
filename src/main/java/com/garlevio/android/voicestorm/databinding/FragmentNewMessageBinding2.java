/*
 * Maps a new-message layout that embeds one item_recipient layout, whose binding becomes
 * toolbarInclude. The includes table tells mapBindings that the root (slot 0) holds that include
 * at slot 1, so the child binding is created there. This binding has no expressions of its own.
 * Its invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner each also call the
 * child, so both stay in step. Local field 0 watches the child, and onFieldChange sends its
 * changes to onRecipientChanged.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.messaging.NewMessageViewModel;
import com.uipath.hq.garlevio.R;

public class FragmentNewMessageBinding2 extends FragmentNewMessageBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes;
	@Nullable
	private static final SparseIntArray viewIdMap;
	static {
		// 8 is the total slot count and matches the count passed to mapBindings.
		includes = new ViewDataBinding.IncludedLayouts(8);
		// The three arrays give the include's tag, its slot index and its layout resource, one
		// entry for each include under slot 0.
		includes.setIncludes(0, 
			new String[] {"item_recipient"},
			new int[] {1},
			new int[] { R.layout.item_recipient});
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.rich_user_editor, 2);
		viewIdMap.put(R.id.remaining_recipients_count, 3);
		viewIdMap.put(R.id.select_community_manager, 4);
		viewIdMap.put(R.id.community_manager_image, 5);
		viewIdMap.put(R.id.select_searched_recipients, 6);
		viewIdMap.put(R.id.message_bar_container, 7);
	}

	private long dirtyFlags = -1L;
	@NonNull
	private final LinearLayout rootLayout;

	public FragmentNewMessageBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdMap));
	}

	private FragmentNewMessageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 1 reserves one local field id, 0, which onFieldChange maps to the included binding
		// at slot 1.
		super(bindingComponent, root, 1, (ImageView)bindings[5], (FrameLayout)bindings[7], (DsTextView)bindings[3], (RichUserEditorView)bindings[2], (LinearLayout)bindings[4], (RecipientItemBinding2)bindings[1], (RecyclerView)bindings[6]);
		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);

		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			dirtyFlags = 0;
		}
			// This binding's flags are cleared first and then the child runs its own pending
			// bindings in the same pass.
			executeBindingsOn(toolbarInclude);

	}
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {

			if (dirtyFlags != 0) {
				return true;
			}
		}
			// Pending work in the child counts as pending here, even when this binding's own flags
			// are clear.
			if (toolbarInclude.hasPendingBindings()) {
				return true;
			}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// 0x4 is the full-rebind bit, separate from the 0x1 set by recipient changes.
			dirtyFlags = 0x4L;
		}
			// The child is invalidated before the rebind request, so the next pass also redoes its
			// views.
			toolbarInclude.invalidateAll();
		requestRebind();
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		// The child gets the same owner, so its lifecycle-aware updates follow this binding's
		// lifecycle.
		toolbarInclude.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// 45 routes to setMessage; no other id is accepted.
		if (45 == variableId) {
			setMessage((NewMessageViewModel) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onRecipientChanged((RecipientItemBinding2) object, fieldId);
		}
		return false;
	}
	private boolean onRecipientChanged(RecipientItemBinding2 Recipient, int fieldId) {
		switch (fieldId) {
			// Only field id 0 marks this binding dirty; returning true reports that the change was
			// taken up.
			case 0: {
				synchronized(this) {
					dirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}

	public void setMessage(@Nullable NewMessageViewModel message) {
		// The layout reads nothing from this variable.
	}
}
