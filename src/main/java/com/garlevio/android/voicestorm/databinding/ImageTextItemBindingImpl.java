/*
 * Binds one tab item to a container, an icon and a title view. The item's plain fields set the
 * icon drawable, the content description and the container tag, while two observable fields on it
 * drive the icon tint and the title text and visibility. Each observable is registered in its own
 * slot, so a change in one sets only its dirty bit and the next executeBindings re-applies only
 * the views that depend on it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.activity.NavigationTabActivity.TabItem;

public class ImageTextItemBindingImpl extends ItemActivityHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ImageTextItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views come back from mapBindings: index 0 is the container, 1 the icon view and 2
        // the title view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedLayouts, sViewsWithIds));
    }
    private ImageTextItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for iconColorDrawable and 1 for badgeText.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[0]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies within the 0xf, 0xd, 0xc and 0xe masks, so every block runs on the next
                // pass.
                mDirtyFlags = 0x8L;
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
        // Only id 73 is accepted; any other id returns false.
        boolean variableSet = true;
        // 73: item
        if (73 == variableId) {
            setItem((TabItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable TabItem Item) {
        this.item = Item;
        synchronized(this) {
            // Bit 0x4 falls in all three masks, so a new item refreshes the icon, tag,
            // description, tint and title.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemIconRes((androidx.databinding.ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeItemTitle((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemIconRes(androidx.databinding.ObservableField<Integer> ItemIconRes, int fieldId) {
        // ObservableField reports a new value with field id 0; returning true makes the base class
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets 0x1, which only the 0xd mask covers, so only the tint is re-applied.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTitle(androidx.databinding.ObservableField<String> ItemTitle, int fieldId) {
        // Sets 0x2, which only the 0xe mask covers, so a new badge text updates the title view
        // without touching the icon or tag.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; bits set by a change during binding survive for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        TabItem Item = this.item;
        // item.iconColorDrawable
        androidx.databinding.ObservableField<Integer> ItemIconRes = null;
        // item.badgeText
        androidx.databinding.ObservableField<String> ItemTitle = null;
        Integer ItemIconResGet = null;
        // item.iconRes
        android.graphics.drawable.Drawable ItemIconRes2 = null;
        // item.badgeText != null ? item.badgeText != "" : false
        boolean showTitle = false;
        String ItemTitleGet = null;
        // item.title
        java.lang.CharSequence ItemTitle2 = null;
        // item.badgeText != null
        boolean ItemTitleJavaLangStringNull = false;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                if (Item != null) {
                    // read item.iconColorDrawable
                    ItemIconRes = Item.iconColorDrawable;
                }
                // Registers the current observable in slot 0 in place of any earlier one; null
                // just unregisters and leaves the tint value null.
                updateRegistration(0, ItemIconRes);

                if (ItemIconRes != null) {
                    // read item.iconColorDrawable.get()
                    ItemIconResGet = ItemIconRes.get();
                }
            }

            if ((dirtyFlags & 0xcL) != 0) {

                if (Item != null) {
                    // read item.iconRes
                    ItemIconRes2 = Item.iconRes;
                    // read item.title
                    ItemTitle2 = Item.title;
                }
            }

            if ((dirtyFlags & 0xeL) != 0) {

                if (Item != null) {
                    // read item.badgeText
                    ItemTitle = Item.badgeText;
                }
                // Does the same for slot 1 with the badge field, so later badge changes reach
                // onChangeItemTitle.
                updateRegistration(1, ItemTitle);

                if (ItemTitle != null) {
                    // read item.badgeText.get()
                    ItemTitleGet = ItemTitle.get();
                }

                // read item.badgeText != null
                ItemTitleJavaLangStringNull = (ItemTitleGet) != (null);
                // Records which null branch was taken in bit 0x20 or 0x10 of the local copy; the
                // showTitle check below reads 0x20.
                if((dirtyFlags & 0xeL) != 0) {
                    if(ItemTitleJavaLangStringNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
        }

        // Example: a badge of "3" makes showTitle true; "" still sets the text but hides the view;
        // null sets null text and hides it.
        if ((dirtyFlags & 0xeL) != 0) {
            // read item.badgeText != null ? item.badgeText != "" : false
            showTitle = (ItemTitleJavaLangStringNull) ? ((dirtyFlags & 0x20L) != 0 && !("").equals(ItemTitleGet)) : (false);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // The container's tag becomes the item, or null when no item is set.
                this.container.setTag(Item);
                ImageViewBindingAdapter.setImageDrawable(this.iconView, ItemIconRes2);
                // The content description is applied only when the build SDK is 4 or higher.
                if (getBuildSdkInt() >= 4) {
                    this.iconView.setContentDescription(ItemTitle2);
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, ItemTitleGet);
            ViewBindings.setVisible(this.titleView, showTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The tint comes from iconColorDrawable. A null item or field passes null to
            // setTint.
            ViewBindings.setTint(this.iconView, ItemIconResGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.iconColorDrawable
        flag 1 (0x2L): item.badgeText
        flag 2 (0x4L): item
        flag 3 (0x8L): invalidateAll
        flag 4 (0x10L): item.badgeText == null
        flag 5 (0x20L): item.badgeText != null
    flag mapping end*/
}
