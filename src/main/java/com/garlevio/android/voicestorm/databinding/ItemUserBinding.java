/*
 * Fills a user row from four bindable values held in MentionItemBinding: userId, displayName,
 * profileImages and subtitle. Each setter stores its value, sets its own dirty bit under the lock,
 * announces the change and asks for a rebind, and setVariable routes the generic form to the same
 * setters. executeBindings then takes and clears the bits in one step and updates only the views
 * whose mask is hit, so the avatar depends on two values while each text depends on one.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.uipath.hq.garlevio.R;

import java.util.Map;

// item_user: root LinearLayout (tag layout/item_user_0) holding the avatar and a column with name and subtitle.
/**
 * Binds a user row. The avatar follows profileImages and userId, the name and subtitle their texts;
 * an empty subtitle is hidden.
 */
public class ItemUserBinding extends MentionItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_avatar, 1);
        sViewsWithIds.put(R.id.user_name, 2);
        sViewsWithIds.put(R.id.user_subtitle, 3);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x10 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public ItemUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (DsTextView) bindings[2]
            , (DsTextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the all-views bit: it is part of every mask in executeBindings, so a full
            // invalidation rebinds name, avatar and subtitle together.
            mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (78 == variableId) {
            // The boxed Long is unboxed for setUserId, so a null value for this id throws a
            // NullPointerException, and a value of the wrong type throws a ClassCastException.
            setUserId((Long) variable);
        }
        else if (95 == variableId) {
            setDisplayName((String) variable);
        }
        else if (31 == variableId) {
            setProfileImages((Map<String, DsApiImageInfo>) variable);
        }
        else if (77 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            // Unknown ids are reported back with false rather than thrown.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserId(long userId) {
        this.userId = userId;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setDisplayName(@Nullable String displayName) {
        this.displayName = displayName;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }

    @Override
    public void setProfileImages(@Nullable Map<String, DsApiImageInfo> profileImages) {
        this.profileImages = profileImages;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the flags in one locked step means a setter that runs during
            // the bind sets a fresh bit and gets its own rebind instead of being lost.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, this.displayName);
        }
        // 0x15 combines the all bit with userId (0x1) and profileImages (0x4). For example, after
        // setUserId alone the flags are 0x1, and 0x1 & 0x15 is non-zero, so the avatar is
        // reloaded. Meanwhile 0x1 & 0x12 and 0x1 & 0x18 are zero, so both texts stay as they were.
        if ((dirtyFlags & 0x15L) != 0) {
            ViewBindings.setImageInfoUrl(this.avatarImage, this.profileImages, "drawable/ic_user", null, this.userId, false, "circle");
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, this.subtitle);
            ViewBindings.setTextVisible(this.subtitleText, this.subtitle);
        }
    }
}
