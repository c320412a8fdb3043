/*
 * Binds a broadcast report recipient row with one variable, the user. setUser stores the user,
 * marks bit 0x1 and requests a rebind. executeBindings then passes the user's profile picture
 * images and id to ViewBindings for the avatar. The name view is handed to RecipientItemBinding
 * but is not set by this class.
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

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.uipath.hq.garlevio.R;

/**
 * Binds a recipient row: the avatar follows the user's pictures.
 */
public class ItemManagerBroadcastReportRecipientBinding extends RecipientItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recipient_avatar, 1);
        sViewsWithIds.put(R.id.recipient_name, 2);
    }

    /**
     * Bit 0x1 means the user changed and 0x2 asks for a full rebind. The value is -1 only until
     * the constructor runs.
     */
    private long mDirtyFlags = -1L;

    public ItemManagerBroadcastReportRecipientBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root layout, the avatar and the name, matching the indexes put in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemManagerBroadcastReportRecipientBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            , (DsTextView) bindings[2]);
        // Clears the layout tag before setRootTag marks the root with this binding.
        this.userLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // 86 is the id setUser reports through notifyPropertyChanged. Every other id is refused
        // with false.
        if (86 == variableId) {
            setUser((DsApiUser) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUser(@Nullable DsApiUser user) {
        this.user = user;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(86);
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
            // The flags are copied and cleared in one locked step, so a setUser call made during
            // the pass leaves its bit for the next one.
            mDirtyFlags = 0;
        }
        // 0x3 covers the user bit and the full-rebind bit.
        if ((dirtyFlags & 0x3L) != 0) {
            DsApiUser user = this.user;
            // With a null user, the image map falls back to null and the id to 0, so the avatar
            // call still runs for a row that has no user.
            ViewBindings.setImageInfoUrl(this.userAvatar, user != null ? user.profilePictureImages : null,
                    "drawable/ic_user", null, user != null ? user.userId : 0L, false, "circle");
        }
    }
}
