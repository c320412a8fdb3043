/*
 * Binds the profile edit screen to two variables: a ProfileEditFragment and a query String. Each
 * setter stores its value, sets its own dirty bit (profile 0x1, query 0x2), notifies observers and
 * requests a rebind. invalidateAll sets 0x4, which counts as a change to both. executeBindings
 * uses the bits to decide what to redo: a profile change rebuilds the click listener on the image
 * container, and a query change reloads the profile image. The listener is a reusable inner class
 * that forwards clicks to the fragment's onImageClick.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment;

public class ProfileEditBinding2 extends ProfileEditBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(com.uipath.hq.garlevio.R.id.profile_edit_camera, 3);
        // Only the camera view (slot 3) and field list (slot 4) are keyed by id. Slots 0 to 2 are
        // not listed here.
        viewIdMap.put(com.uipath.hq.garlevio.R.id.profile_field_recycler_view, 4);
    }
    // views
    @NonNull private final androidx.core.widget.NestedScrollView rootView;
    /**
     * Created on the first bind that sees a non-null profile, then reused and rebound to whichever
     * fragment is current.
     */
    private ImageClickListener imageClickListener;
    private long mDirtyFlags = -1L;

    public ProfileEditBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private ProfileEditBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.FrameLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
        this.rootView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootView.setTag(null);
        this.profileImage.setTag(null);
        this.profileEditImageContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 stands for invalidate-all. Masks 0x5 and 0x6 in executeBindings both include
            // it, so one call redoes the listener and the image.
            mDirtyFlags = 0x4L;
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
        // Id 81 routes to setProfile and id 29 to setQuery, matching the ids those setters pass to
        // notifyPropertyChanged. A value of the wrong type fails the cast with ClassCastException,
        // and any other id returns false.
        if (81 == variableId) {
            setProfile((com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment) variable);
        } else if (29 == variableId) {
            setQuery((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProfile(@Nullable ProfileEditFragment Profile) {
        // The field is assigned before the flag is set, so the next executeBindings pass that sees
        // bit 0 also reads the new fragment.
        this.profile = Profile;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setQuery(@Nullable String Query) {
        this.query = Query;
        synchronized (this) {
            // Setting only this bit limits the next pass to the image. For example, flags of 0x2
            // give 0x2 & 0x5 = 0, which skips the listener, and 0x2 & 0x6 = 0x2, which reloads the
            // image.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together means bits set by a setter after this point stay
            // pending for the next pass.
            mDirtyFlags = 0;
        }
        com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment profileJavaLangObjectNull = profile;
        java.lang.String queryJavaLangStringNull = query;
        ImageClickListener profileFragment3Int = null;

        // True when profile changed (0x1) or everything was invalidated (0x4). If profile is null,
        // the listener stays null, and the call at the end clears the container's click listener.
        if ((dirtyFlags & 0x5L) != 0) {

                if (profileJavaLangObjectNull != null) {
                    // read profileFragment3Int = (profileJavaLangObjectNull::onImageClick)
                    profileFragment3Int = (imageClickListener == null) ? (imageClickListener = new ImageClickListener()) : imageClickListener;
                    // bind returns the cached listener itself here, because the value passed in
                    // was checked to be non-null.
                    profileFragment3Int = profileFragment3Int.bind(profileJavaLangObjectNull);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The image address comes from query, not from the profile. The other arguments are
            // fixed on every call.
            com.garlevio.android.voicestorm.ViewBindings.setImageUrl(this.profileImage, queryJavaLangStringNull, "drawable/ic_user", null, 0L, false, "circle");
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Uses the same 0x5 mask as the block above, so the listener is only replaced when it
            // was just recomputed.
            this.profileEditImageContainer.setOnClickListener(profileFragment3Int);
        }
    }
    // Listener Stub Implementations
    public static class ImageClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the fragment from the latest bind, and onClick calls that fragment's onImageClick.
         */
        private ProfileEditFragment value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onImageClick(arg0);
        }
        public ImageClickListener bind(ProfileEditFragment value) {
            this.value = value ;
            // Returns null for a null fragment, so setOnClickListener gets null and no click
            // reaches a missing fragment.
            return value == null ? null : this;
        }
    }
    /* flag mapping
        flag 0 (0x1L): profile
        flag 1 (0x2L): query
        flag 2 (0x4L): null
    flag mapping end*/
}
