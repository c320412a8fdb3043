/*
 * Binds a creator row from two variables, a join date and a user overview. Each setter stores its
 * value, sets its own dirty bit and requests a rebind. executeBindings later writes the values
 * into a date text, an avatar image and a name text. Bit 0x1 marks the date, 0x2 the user and 0x4
 * a full refresh, and these bits decide which views are rewritten, so a date change never touches
 * the avatar or the name. Every read and write of the flags happens under a lock on the binding.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uipath.hq.garlevio.R;

public class CreatorBinding extends com.garlevio.android.voicestorm.databinding.CreatorViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4, a full
     * refresh.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mRootView;

    public CreatorBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View[] roots) {
        // mapBindings fills four slots from the given roots: 0 avatar image, 1 root LinearLayout,
        // 2 name text and 3 date text, matching the cast order in the private constructor.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private CreatorBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
            , (android.widget.ImageView) bindings[0]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate each bound view, now that the views are
        // held in fields.
        this.dateText.setTag(null);
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.mRootView = (android.widget.LinearLayout) bindings[1];
        this.mRootView.setTag(null);
        setRootTag(roots);
        // Schedules the first bind, so every view gets its default state before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x4 matches both the 0x5 and the 0x6 masks in
                // executeBindings, so every view is rewritten.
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
        // Ids 1 and 43 are the ids the two setters pass to notifyPropertyChanged; any other id
        // returns false, telling the caller this binding has no such variable.
        if (1 == variableId) {
            setJoinDate((java.util.Date) variable);
        }
        else if (43 == variableId) {
            setUserOverview((com.garlevio.dsapi.v1.type.DsApiUserOverview) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJoinDate(@Nullable java.util.Date JoinDate) {
        this.joinDate = JoinDate;
        synchronized(this) {
            // Bit 0x1 selects only the date branches (mask 0x5) in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setUserOverview(@Nullable com.garlevio.dsapi.v1.type.DsApiUserOverview UserOverview) {
        this.userOverview = UserOverview;
        synchronized(this) {
            // Bit 0x2 selects only the avatar and name branches (mask 0x6).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setter that runs during this
            // bind sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.Date joinDate = this.joinDate;
        com.garlevio.dsapi.v1.type.DsApiUserOverview userOverview = this.userOverview;
        java.lang.String joinDateAndroidStringPostViewPostedDateJavaLangStringJoinDate = null;
        boolean usePostDate = false;
        long userOverviewUserId = 0;
        java.lang.String userOverviewDisplayName = null;
        boolean userOverviewProfilePictureImages = false;
        boolean showAvatar = false;
        java.lang.CharSequence formatDateJoinDate = null;
        java.util.HashMap<java.lang.String, com.garlevio.dsapi.v1.type.DsApiImageInfo> userOverviewProfilePictureImages1 = null;

        // Runs for a date change or a full refresh; formatDate and the string lookup run even when
        // joinDate is null, and the null check only decides visibility.
        if ((dirtyFlags & 0x5L) != 0) {
                // read CreatorView.formatDate(joinDate)
                formatDateJoinDate = com.garlevio.android.voicestorm.customviews.CreatorView.formatDate(joinDate);
                // read joinDate != null
                usePostDate = (joinDate) != (null);
                // read @string/post_view_posted_date(joinDate)
                joinDateAndroidStringPostViewPostedDateJavaLangStringJoinDate = dateText.getResources().getString(R.string.post_view_posted_date, formatDateJoinDate);
        }
        // With a null overview the user id stays 0 and the images map stays null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (userOverview != null) {
                    // read userOverview.userId
                    userOverviewUserId = userOverview.userId;
                    // read userOverview.displayName
                    userOverviewDisplayName = userOverview.displayName;
                    // read userOverview.profilePictureImages
                    userOverviewProfilePictureImages1 = userOverview.profilePictureImages;
                }

                // read userOverview.profilePictureImages != null
                userOverviewProfilePictureImages = (userOverviewProfilePictureImages1) != (null);
            // Records the images null check as local bits, 0x10 when pictures exist and 0x8 when
            // they don't; these bits live only in this pass's copy and never reach mDirtyFlags.
            if((dirtyFlags & 0x6L) != 0) {
                if(userOverviewProfilePictureImages) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // Worked case: no pictures and a userId of 42 set 0x8 and give true; a null overview gives
        // id 0, no pictures and false.
        if ((dirtyFlags & 0x6L) != 0) {
            // the avatar shows when there are profile pictures, otherwise only for a known user id
            showAvatar = userOverviewProfilePictureImages || ((dirtyFlags & 0x8L) != 0 && userOverviewUserId != 0);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, joinDateAndroidStringPostViewPostedDateJavaLangStringJoinDate);
            com.garlevio.android.voicestorm.ViewBindings.setVisible(this.dateText, usePostDate);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            com.garlevio.android.voicestorm.ViewBindings.setVisible(this.avatarImage, showAvatar);
            // Receives the images map and user id read above, which are null and 0 when the
            // overview is null.
            com.garlevio.android.voicestorm.ViewBindings.setImageInfoUrl(this.avatarImage, userOverviewProfilePictureImages1, "drawable/ic_user", null, userOverviewUserId, false, "circle");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, userOverviewDisplayName);
            com.garlevio.android.voicestorm.ViewBindings.setTextVisible(this.nameText, userOverviewDisplayName);
        }
    }
}
