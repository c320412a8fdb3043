/*
 * Binds a DsApiCategory to a category title row: setCategory stores the category and marks it
 * dirty, and executeBindings later copies category.name into nameView. A long of dirty bits
 * records what must be redone, with 0x1 for a new category and 0x8 for a full invalidation, so
 * either bit in mask 0x9 triggers the text update. The other views are located by id and handed to
 * CategoryBindingBase without being bound here.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.uipath.hq.garlevio.R;

public class CategoryTitleBinding extends CategoryBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.parent_category_layout, 2);
        sViewsWithIds.put(R.id.parent_category_description, 3);
        sViewsWithIds.put(R.id.subscription_state_parent, 4);
        sViewsWithIds.put(R.id.sub_category_layout, 5);
    }

    // views
    @NonNull
    private final FrameLayout mRootLayout;

    // bits of the bindings that still need to be re-evaluated
    private long mDirtyFlags = -1L;

    public CategoryTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, nameView and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CategoryTitleBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (DsTextView) bindings[3]
                , (LinearLayout) bindings[2]
                , (DsTextView) bindings[1]
                , (LinearLayout) bindings[5]
                , (SubscriptionButton) bindings[4]
        );
        this.mRootLayout = (FrameLayout) bindings[0];
        // The tags mapBindings used to locate these views are cleared once the views are held in
        // fields.
        this.mRootLayout.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes the name even before any category is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 alone stands for a full rebind and already covers the
            // category text.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 85 category, 35 color, 14 subscribed
        if (85 == variableId) {
            setCategory((DsApiCategory) variable);
        }
        else if (35 == variableId) {
            // Color and subscribed are reported as set even though their setters store nothing.
            setColor((Integer) variable);
        }
        else if (14 == variableId) {
            setSubscribed((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCategory(@Nullable DsApiCategory category) {
        this.category = category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 85 is the category id from setVariable; observers of this binding hear of the change
        // before the rebind is scheduled.
        notifyPropertyChanged(85);
        super.requestRebind();
    }
    public void setColor(@Nullable Integer color) {
        // not bound by this layout
    }
    @Override
    public void setSubscribed(boolean subscribed) {
        // not bound by this layout
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset under the lock, so a setter that runs during this pass
            // sets fresh bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DsApiCategory category = this.category;
        String categoryName = null;

        if ((dirtyFlags & 0x9L) != 0) {

                // A null category leaves categoryName null, which clears the text. Example: flags
                // 0x1 give 0x1 & 0x9 = 1, so the name is read and set.
                if (category != null) {
                    // read category.name
                    categoryName = category.name;
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.nameView, categoryName);
        }
    }
}
