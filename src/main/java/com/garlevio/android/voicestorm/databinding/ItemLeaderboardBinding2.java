/*
 * Fills a leaderboard row from two variables, the leaderboard user and the view model. Each setter
 * stores its value, marks a bit and requests a rebind. executeBindings then writes the rank text
 * and asks ViewBindings to load the avatar from the image map the view model returns for that
 * user. Both values feed the same avatar call, so a change to either one, or a full invalidation,
 * reruns the whole block.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardViewModel;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.uipath.hq.garlevio.R;

import java.util.Map;

/**
 * Binds a leaderboard row: the rank and the avatar from the view model's images of the user.
 */
public class ItemLeaderboardBinding2 extends ItemLeaderboardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leaderboard_rank, 1);
        sViewsWithIds.put(R.id.leaderboard_avatar, 2);
        sViewsWithIds.put(R.id.leaderboard_username, 3);
        sViewsWithIds.put(R.id.leaderboard_points, 4);
    }

    /**
     * Bits: 0x1 user, 0x2 view model, 0x4 full rebind. The value is -1 until the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemLeaderboardBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the container root at 0, and rank, avatar, username and points at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemLeaderboardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (DsTextView) bindings[1]
            , (ImageView) bindings[2]
            , (DsTextView) bindings[3]
            , (DsTextView) bindings[4]);
        // leaderboardContainer receives bindings[0], the root. Its layout tag is cleared before
        // the binding takes the root tag.
        this.leaderboardContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // 34 and 45 are the ids the two setters pass to notifyPropertyChanged. Any other id
        // returns false.
        if (34 == variableId) {
            setLeaderboardUser((DsApiLeaderboardUser) variable);
        }
        else if (45 == variableId) {
            setViewModel((LeaderBoardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLeaderboardUser(@Nullable DsApiLeaderboardUser leaderboardUser) {
        this.leaderboardUser = leaderboardUser;
        synchronized (this) {
            // Set under the lock shared with the pass, so the bit is not lost while
            // executeBindings swaps the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LeaderBoardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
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
            mDirtyFlags = 0;
        }
        // 0x7 covers both variables and the full-rebind bit, so any pending change runs this
        // block. The username and points views are not touched here.
        if ((dirtyFlags & 0x7L) != 0) {
            DsApiLeaderboardUser leaderboardUser = this.leaderboardUser;
            LeaderBoardViewModel viewModel = this.viewModel;
            // These are the fallbacks when data is missing: no image map and user id 0.
            Map<String, DsApiImageInfo> images = null;
            long userId = 0L;
            // Example: a set user with a null view model gives null images and the real user id. A
            // null user gives null images, id 0 and a null rank text.
            if (leaderboardUser != null) {
                if (viewModel != null) {
                    images = viewModel.getImageMap(leaderboardUser);
                }
                if (leaderboardUser.user != null) {
                    userId = leaderboardUser.user.id;
                }
            }
            // The rank is converted with String.valueOf; a null user clears the text.
            TextViewBindingAdapter.setText(this.leaderboardRank,
                    leaderboardUser != null ? String.valueOf(leaderboardUser.rank) : null);
            // The user id picks the placeholder's color while no picture is loaded.
            ViewBindings.setImageInfoUrl(this.leaderboardAvatar, images, "drawable/ic_user", null, userId, false, "circle");
        }
    }
}
