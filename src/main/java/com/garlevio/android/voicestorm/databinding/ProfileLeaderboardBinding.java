/*
 * Binds the profile leaderboard layout to a SelectedUser and a points-visibility flag, writing the
 * user's point totals and post statistics into text views. Setters store the value, set a dirty
 * bit (0x2 for the view model, 0x8 for pointsVisible), notify observers and request a rebind; 0x10
 * marks a full invalidate. executeBindings snapshots and clears the mask, then updates only the
 * view groups whose inputs changed. setVariable sends each numeric variable id to its setter.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.profile.ProfileViewFragment;
import com.garlevio.android.voicestorm.profile.model.SelectedUser;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.uipath.hq.garlevio.R;

public class ProfileLeaderboardBinding extends AbstractProfileLeaderboardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray idIndexMap;
    static {
        includedLayouts = null;
        idIndexMap = new SparseIntArray();
        // Id-mapped views fill slots 13 to 29, and slots 0 to 12 come from binding tags, giving
        // the 30 slots passed to mapBindings.
        idIndexMap.put(R.id.profile_scroll, 13);
        idIndexMap.put(R.id.profile_profile_fields, 14);
        idIndexMap.put(R.id.profile_profile_edit_profile, 15);
        idIndexMap.put(R.id.profile_profile_buttons_container, 16);
        idIndexMap.put(R.id.profile_profile_message_button_container, 17);
        idIndexMap.put(R.id.profile_profile_email_button_container, 18);
        idIndexMap.put(R.id.profile_profile_phone_button_container, 19);
        idIndexMap.put(R.id.profile_leaderboard, 20);
        idIndexMap.put(R.id.profile_leaderboard_points_container, 21);
        idIndexMap.put(R.id.profile_leaderboard_three_points_container, 22);
        idIndexMap.put(R.id.profile_leaderboard_active_points_container, 23);
        idIndexMap.put(R.id.profile_leaderboard_all_time_points_container, 24);
        idIndexMap.put(R.id.profile_leaderboard_summary_container, 25);
        idIndexMap.put(R.id.profile_leaderboard_divider_1, 26);
        idIndexMap.put(R.id.profile_leaderboard_leaderboards, 27);
        idIndexMap.put(R.id.profile_leaderboard_divider_2, 28);
        idIndexMap.put(R.id.profile_leaderboard_view_leaderboards, 29);
    }
    // views
    @NonNull
    private final DsTextView unredeemedPointsView;
    @NonNull
    private final LinearLayout pointsContainer;

    public ProfileLeaderboardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, includedLayouts, idIndexMap));
    }
    private ProfileLeaderboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 7 and 8 are not passed up; they become this class's own fields below, so only this
        // class can reach them.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[20]
            , (DsTextView) bindings[5]
            , (LinearLayout) bindings[23]
            , (DsTextView) bindings[6]
            , (LinearLayout) bindings[24]
            , (View) bindings[26]
            , (View) bindings[28]
            , (TableLayout) bindings[27]
            , (FrameLayout) bindings[21]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[22]
            , (DsButton) bindings[29]
            , (LinearLayout) bindings[16]
            , (DsButton) bindings[15]
            , (ImageButton) bindings[3]
            , (LinearLayout) bindings[18]
            , (TableLayout) bindings[14]
            , (ImageButton) bindings[2]
            , (LinearLayout) bindings[17]
            , (ImageButton) bindings[4]
            , (LinearLayout) bindings[19]
            , (DsTextView) bindings[1]
            , (NestedScrollView) bindings[13]
            , (DsTextView) bindings[10]
            , (DsTextView) bindings[12]
            , (DsTextView) bindings[11]
            , (DsTextView) bindings[9]
            , (SwipeRefreshLayout) bindings[0]
        );
        this.unredeemedPointsView = (DsTextView) bindings[7];
        this.unredeemedPointsView.setTag(null);
        this.pointsContainer = (LinearLayout) bindings[8];
        this.pointsContainer.setTag(null);
        this.redeemablePointsView.setTag(null);
        this.pointBalanceView.setTag(null);
        this.messageButton.setTag(null);
        this.emailButton.setTag(null);
        this.phoneButton.setTag(null);
        this.profileEditButton.setTag(null);
        this.clickCountView.setTag(null);
        this.impressionCountView.setTag(null);
        this.reactionCountView.setTag(null);
        this.shareCountView.setTag(null);
        this.profileFieldsView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidate bit and is part of both the 0x12 and 0x18 masks, so
                // a full pass also refreshes every text view and the points visibility.
                mDirtyFlags = 0x10L;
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
        // Ids 81, 86, 11 and 76 select fragment, view model, editable and pointsVisible; any other
        // id returns false. The values for 11 and 76 are unboxed, so a null there throws
        // NullPointerException.
        if (81 == variableId) {
            setFragment((ProfileViewFragment) variable);
        }
        else if (86 == variableId) {
            setProfileViewModel((SelectedUser) variable);
        }
        else if (11 == variableId) {
            setEditable((Boolean) variable);
        }
        else if (76 == variableId) {
            setPointsVisible((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfileViewModel(@Nullable SelectedUser ProfileViewModel) {
        this.profileViewModel = ProfileViewModel;
        synchronized(this) {
            // Bit 0x2 ties the view model to the text views; the requestRebind call below
            // schedules the pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable ProfileViewFragment Fragment) {
    }

    @Override
    public void setEditable(boolean Editable) {
    }

    @Override
    public void setPointsVisible(boolean pointsVisible) {
        this.pointsVisible = pointsVisible;
        synchronized(this) {
            // Bit 0x8 feeds only the visibility of pointsContainer.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied into locals once, so the whole pass works from one snapshot even if a
        // setter runs meanwhile.
        SelectedUser profileViewModel = this.profileViewModel;
        boolean pointsVisible = this.pointsVisible;
        String javaLangStringUnredeemedPoints = null;
        String profileViewModelUserUnredeemedPointsJavaLangString = null;
        String profileViewModelUserPointBalanceJavaLangString = null;
        // Counts start at 0, so a null view model, user or statistics object still writes "0" into
        // the views instead of leaving the old text.
        long profileViewModelUserUnredeemedPoints = 0;
        DsApiPostStatistics profileViewModelUserStatistics = null;
        long profileViewModelUserPointBalance = 0;
        DsApiUser profileViewModelUser = null;
        String profileViewModelUserStatisticsClickCountJavaLangString = null;
        String profileViewModelUserStatisticsReactionCountJavaLangString = null;
        String profileViewModelUserStatisticsImpressionCountJavaLangString = null;
        String profileViewModelUserStatisticsShareCountJavaLangString = null;
        long profileViewModelUserStatisticsClickCount = 0;
        long profileViewModelUserStatisticsReactionCount = 0;
        long profileViewModelUserStatisticsImpressionCount = 0;
        long profileViewModelUserStatisticsShareCount = 0;

        // 0x12 is the view model bit 0x2 plus the full bit 0x10; a pass caused only by
        // setPointsVisible (mask 0x8) skips this block.
        if ((dirtyFlags & 0x12L) != 0) {
                if (profileViewModel != null) {
                    // read profileViewModel.user
                    profileViewModelUser = profileViewModel.getUser();
                }

                // Each level is null-checked on its own: with a user but null statistics, the
                // point values are read while the four counts stay 0 and show as "0".
                if (profileViewModelUser != null) {
                    // read profileViewModel.user.unredeemedPoints
                    profileViewModelUserUnredeemedPoints = profileViewModelUser.unredeemedPoints;
                    // read profileViewModel.user.statistics
                    profileViewModelUserStatistics = profileViewModelUser.statistics;
                    // read profileViewModel.user.pointBalance
                    profileViewModelUserPointBalance = profileViewModelUser.pointBalance;
                }
                if (profileViewModelUserStatistics != null) {
                    // read profileViewModel.user.statistics.clickCount
                    profileViewModelUserStatisticsClickCount = profileViewModelUserStatistics.clickCount;
                    // read profileViewModel.user.statistics.reactionCount
                    profileViewModelUserStatisticsReactionCount = profileViewModelUserStatistics.reactionCount;
                    // read profileViewModel.user.statistics.impressionCount
                    profileViewModelUserStatisticsImpressionCount = profileViewModelUserStatistics.impressionCount;
                    // read profileViewModel.user.statistics.shareCount
                    profileViewModelUserStatisticsShareCount = profileViewModelUserStatistics.shareCount;
                }

                // read String.valueOf(profileViewModel.user.unredeemedPoints)
                javaLangStringUnredeemedPoints = String.valueOf(profileViewModelUserUnredeemedPoints);
                // read String.valueOf(profileViewModel.user.pointBalance)
                profileViewModelUserPointBalanceJavaLangString = String.valueOf(profileViewModelUserPointBalance);
                // read String.valueOf(profileViewModel.user.statistics.clickCount)
                profileViewModelUserStatisticsClickCountJavaLangString = String.valueOf(profileViewModelUserStatisticsClickCount);
                // read String.valueOf(profileViewModel.user.statistics.reactionCount)
                profileViewModelUserStatisticsReactionCountJavaLangString = String.valueOf(profileViewModelUserStatisticsReactionCount);
                // read String.valueOf(profileViewModel.user.statistics.impressionCount)
                profileViewModelUserStatisticsImpressionCountJavaLangString = String.valueOf(profileViewModelUserStatisticsImpressionCount);
                // read String.valueOf(profileViewModel.user.statistics.shareCount)
                profileViewModelUserStatisticsShareCountJavaLangString = String.valueOf(profileViewModelUserStatisticsShareCount);
        }
        // Uses the same mask as the block above, so these strings are always computed before being
        // written. The unredeemed points string goes into two views, unredeemedPointsView and
        // redeemablePointsView.
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.unredeemedPointsView, javaLangStringUnredeemedPoints);

            TextViewBindingAdapter.setText(this.redeemablePointsView, javaLangStringUnredeemedPoints);
            TextViewBindingAdapter.setText(this.pointBalanceView, profileViewModelUserPointBalanceJavaLangString);
            TextViewBindingAdapter.setText(this.clickCountView, profileViewModelUserStatisticsClickCountJavaLangString);
            TextViewBindingAdapter.setText(this.impressionCountView, profileViewModelUserStatisticsImpressionCountJavaLangString);
            TextViewBindingAdapter.setText(this.reactionCountView, profileViewModelUserStatisticsReactionCountJavaLangString);
            TextViewBindingAdapter.setText(this.shareCountView, profileViewModelUserStatisticsShareCountJavaLangString);
        }
        // 0x18 is the pointsVisible bit 0x8 plus the full bit. Example: after
        // setPointsVisible(false) the mask is 0x8, 0x8 & 0x18 is nonzero and 0x8 & 0x12 is 0, so
        // only the container changes and the text views are left alone.
        if ((dirtyFlags & 0x18L) != 0) {

            ViewBindings.setVisible(this.pointsContainer, pointsVisible);
        }
        // These settings depend on no variable, so they run only on a full invalidate: 40f of
        // touch padding on the three contact buttons, and the edit button made invisible.
        if ((dirtyFlags & 0x10L) != 0) {
            ViewBindings.setTouchDelegatePadding(this.messageButton, 40f);
            ViewBindings.setTouchDelegatePadding(this.emailButton, 40f);
            ViewBindings.setTouchDelegatePadding(this.phoneButton, 40f);
            ViewBindings.setInvisible(this.profileEditButton, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
