/*
 * Binds a points badge card: setBroadcastItem supplies a DsApiCurrentUser whose avatar, display
 * name and point balance fill the avatar image and two text views, and setSelectedPageIndex
 * supplies an int that becomes the badge's background color. Each setter sets one dirty bit, 0x1
 * for the color and 0x2 for the user, and 0x4 marks a full invalidation. executeBindings uses mask
 * 0x5 for the badge and 0x6 for the user views, so changing one variable leaves the other group
 * untouched. All five views are found through binding tags, since no id map is given.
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
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.uipath.hq.garlevio.R;

public class UserPointsBinding extends OnboardingPageBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final FrameLayout mRootLayout;
    @NonNull
    private final LinearLayout pointsBadge;

    // bits of the bindings that still need to be re-evaluated
    private long mDirtyFlags = -1L;

    public UserPointsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the badge row, and the avatar, name and points views, matching the
        // casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private UserPointsBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (DsTextView) bindings[3]
                , (DsTextView) bindings[4]
        );
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.pointsBadge = (LinearLayout) bindings[1];
        this.pointsBadge.setTag(null);
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.pointsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls under both masks, 0x5 and 0x6, so one full pass refreshes the badge and
            // the user views.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 35 selectedPageIndex, 42 broadcastItem
        if (35 == variableId) {
            setSelectedPageIndex((Integer) variable);
        }
        else if (42 == variableId) {
            setBroadcastItem((DsApiCurrentUser) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSelectedPageIndex(@Nullable Integer selectedPageIndex) {
        // executeBindings reads the stored Integer as the badge's color.
        this.selectedPageIndex = selectedPageIndex;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setBroadcastItem(@Nullable DsApiCurrentUser broadcastItem) {
        this.broadcastItem = broadcastItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer selectedPageIndex = this.selectedPageIndex;
        DsApiCurrentUser broadcastItem = this.broadcastItem;
        int pointsBadgeColor = 0;
        boolean selectedPageIndexNull = false;

        if ((dirtyFlags & 0x5L) != 0) {

                selectedPageIndexNull = (selectedPageIndex) == (null);
            // Bit 0x10 records a null value and 0x8 a present one, and they are set only on the
            // local copy of the flags.
            if((dirtyFlags & 0x5L) != 0) {
                if(selectedPageIndexNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        DsApiUser broadcastItemUser = null;
        String pointsString = null;
        String broadcastItemDisplayName = null;
        String broadcastItemImageUrl = null;
        long broadcastItemImageVersion = 0L;
        // Example: setBroadcastItem alone leaves the flags at 0x2; 0x2 & 0x6 = 2 runs this block,
        // while 0x2 & 0x5 = 0 skips the badge.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null user object, the name and image URL stay null and the image version
                // stays 0.
                if (broadcastItem != null) {
                    broadcastItemUser = broadcastItem.getUser();
                    broadcastItemImageUrl = broadcastItem.getImageUrl();
                    broadcastItemImageVersion = broadcastItem.getImageVersion();
                    broadcastItemDisplayName = broadcastItem.getDisplayName(getRoot().getContext());
                }
                // no user means a balance of zero points
                long broadcastItemUserPointBalance = broadcastItemUser != null ? broadcastItemUser.pointBalance : 0L;
                // The balance is formatted into the R.string.user_points resource through the
                // points text view's resources.
                pointsString = this.pointsText.getResources().getString(R.string.user_points, Long.valueOf(broadcastItemUserPointBalance));
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // without a given color the badge uses the primary color
                pointsBadgeColor = ((selectedPageIndexNull) ? (ViewDataBinding.getColorFromResource(pointsBadge, R.color.primary)) : (selectedPageIndex.intValue()));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Converters.convertColorToDrawable wraps the color int in a ColorDrawable that
            // becomes the background.
            ViewBindingAdapter.setBackground(this.pointsBadge, Converters.convertColorToDrawable(pointsBadgeColor));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The avatar is set from the URL and its version together with fixed arguments, and
            // both texts are replaced, so a null value clears them.
            ViewBindings.setImageUrl(this.avatarImage, broadcastItemImageUrl, "drawable/ic_user", null, broadcastItemImageVersion, false, "circle");
            TextViewBindingAdapter.setText(this.nameText, broadcastItemDisplayName);
            TextViewBindingAdapter.setText(this.pointsText, pointsString);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
