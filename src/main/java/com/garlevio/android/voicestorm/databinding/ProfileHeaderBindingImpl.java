/*
 * Concrete binding for the profile header that loads the user's avatar from two inputs, the
 * profile fragment and the selected user summary. Each setter stores its value, sets a dirty bit
 * and requests a rebind. executeBindings later takes and clears the bits under the lock, derives
 * the image URL, user id and load callback, and hands them to ViewBindings.setImageUrl. The
 * fragment is reached through a reused ProfileImageCallback, so the image loader can report its
 * result back to it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class ProfileHeaderBindingImpl extends ProfileViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views without expressions are found by id and stored at these slots of the bindings
        // array; slot 0 holds the root and slot 1 the avatar image.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profile_header_title, 2);
        sViewsWithIds.put(R.id.profile_header_edit, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout profileHeaderRoot;
    /**
     * Created on the first rebind that has a fragment and reused afterwards, so the loader
     * receives the same callback object each time.
     */
    private ProfileImageCallback imageCallback;

    public ProfileHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ProfileHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2]
            );
        this.profileHeaderRoot = (android.widget.FrameLayout) bindings[0];
        // The mapped views' tags are cleared, and setRootTag then marks the root with this binding
        // so a later lookup on that view finds it.
        this.profileHeaderRoot.setTag(null);
        this.avatarImage.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to apply the avatar even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        if (81 == variableId) {
            setProfileFragment((com.garlevio.android.voicestorm.profile.ProfileViewFragment) variable);
        }
        else if (75 == variableId) {
            setProfileSummary((com.garlevio.android.voicestorm.profile.model.SelectedUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfileFragment(@Nullable com.garlevio.android.voicestorm.profile.ProfileViewFragment ProfileFragment) {
        this.profileFragment = ProfileFragment;
        synchronized(this) {
            // Bit 0x1 records a fragment change and 0x2 a summary change; OR keeps any bits set
            // since the last pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    @Override
    public void setProfileSummary(@Nullable com.garlevio.android.voicestorm.profile.model.SelectedUser ProfileSummary) {
        this.profileSummary = ProfileSummary;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot-and-clear under the lock: a setter that runs after this point sets a fresh
            // bit and gets its own pass.
            mDirtyFlags = 0;
        }
        com.garlevio.android.voicestorm.profile.ProfileViewFragment profileFragment = this.profileFragment;
        java.lang.String profileSummaryProfileImageUrl = null;
        com.garlevio.dsapi.v1.type.DsApiUser profileSummaryUser = null;
        long profileSummaryUserId = 0;
        ProfileImageCallback profileFragmentOnProfileImage = null;
        com.garlevio.android.voicestorm.profile.model.SelectedUser profileSummary = this.profileSummary;

        // Mask 0x7 covers both inputs and the full-refresh bit 0x4, so any change reissues the
        // image request.
        if ((dirtyFlags & 0x7L) != 0) {
            if (profileFragment != null) {
                ProfileImageCallback callback = this.imageCallback;
                if (callback == null) {
                    callback = new ProfileImageCallback();
                    this.imageCallback = callback;
                }
                profileFragmentOnProfileImage = callback.bindFragment(profileFragment);
            }
            if (profileSummary != null) {
                profileSummaryProfileImageUrl = profileSummary.getProfileImageUrl();
                profileSummaryUser = profileSummary.getUser();
            }
            // With no summary or user, the id stays 0 and the URL null; these are still passed to
            // setImageUrl.
            if (profileSummaryUser != null) {
                profileSummaryUserId = profileSummaryUser.id;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // Passes the URL, a drawable resource name string, the callback (null when there is no
            // fragment), the user id, false and the string "square".
            com.garlevio.android.voicestorm.ViewBindings.setImageUrl(this.avatarImage, profileSummaryProfileImageUrl, "drawable/ic_user", profileFragmentOnProfileImage, profileSummaryUserId, false, "square");
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Adapter between the image loader's result callback and the fragment's onProfileImage method.
     */
    public static class ProfileImageCallback implements com.garlevio.android.voicestorm.ViewBindings.ImageLoadCallback {
        private com.garlevio.android.voicestorm.profile.ProfileViewFragment fragment;
        public ProfileImageCallback bindFragment(com.garlevio.android.voicestorm.profile.ProfileViewFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onResult(boolean success) {
            // fragment.onProfileImage
            fragment.onProfileImage(success);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
