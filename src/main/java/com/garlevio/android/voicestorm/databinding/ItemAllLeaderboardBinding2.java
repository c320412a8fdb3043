/*
 * Implements the leaderboard row binding: each setter stores its variable, raises one dirty bit
 * and requests a rebind, and executeBindings later pushes only the parts whose bits are set into
 * the views. The member feeds rank and points, the leaderboard feeds the title and the row's tag,
 * and the click listener is wired to the row. mDirtyFlags is shared by the setters and
 * executeBindings and is read and cleared under the binding's lock.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;
import com.uipath.hq.garlevio.R;

/**
 * Binds a leaderboard row. The row carries the leaderboard id as its tag, which the click handler
 * reads.
 */
public class ItemAllLeaderboardBinding2 extends ItemAllLeaderboardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 hold the title, rank and points looked up by id; slot 0 is the row root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leaderboard_title, 1);
        sViewsWithIds.put(R.id.leaderboard_rank, 2);
        sViewsWithIds.put(R.id.leaderboard_points, 3);
    }

    /**
     * Bits: 0x1 user member, 0x2 leaderboard, 0x4 click listener, 0x8 rebind everything.
     */
    private long mDirtyFlags = -1L;

    public ItemAllLeaderboardBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemAllLeaderboardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (DsTextView) bindings[1]
            , (DsTextView) bindings[2]
            , (DsTextView) bindings[3]);
        this.leaderboardRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each branch matches the property id its setter also passes to notifyPropertyChanged; an
        // unknown id returns false and changes nothing.
        if (64 == variableId) {
            setUserMember((DsApiUserLeaderboardMember) variable);
        }
        else if (41 == variableId) {
            setLeaderboard((DsApiLeaderboard) variable);
        }
        else if (36 == variableId) {
            setClickListener((LeaderBoardListFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserMember(@Nullable DsApiUserLeaderboardMember userMember) {
        this.userMember = userMember;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    public void setLeaderboard(@Nullable DsApiLeaderboard leaderboard) {
        this.leaderboard = leaderboard;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable LeaderBoardListFragment clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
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
            // Clearing before binding means a setter called during the binding sets a fresh bit
            // and gets its own rebind.
            mDirtyFlags = 0;
        }
        // 0x9 is member or everything: for example, after only setLeaderboard the flags are 0x2,
        // 0x2 & 0x9 is 0, so this block is skipped and rank and points keep their text.
        if ((dirtyFlags & 0x9L) != 0) {
            DsApiUserLeaderboardMember userMember = this.userMember;
            // With no member, both texts are set to null, which leaves the rank and points empty.
            TextViewBindingAdapter.setText(this.leaderboardRank, userMember != null ? String.valueOf(userMember.rank) : null);
            TextViewBindingAdapter.setText(this.leaderboardPoints, userMember != null ? String.valueOf(userMember.points) : null);
        }
        // 0xa is leaderboard or everything, so the row tag and the title always change together;
        // with no leaderboard both become null.
        if ((dirtyFlags & 0xaL) != 0) {
            DsApiLeaderboard leaderboard = this.leaderboard;
            this.leaderboardRow.setTag(leaderboard != null ? Long.valueOf(leaderboard.leaderboardId) : null);
            TextViewBindingAdapter.setText(this.leaderboardTitle, leaderboard != null ? leaderboard.title : null);
        }
        // 0xc is listener or everything; a null listener removes the row's click handler,
        // otherwise the lambda calls onLeaderboardClick with the clicked view.
        if ((dirtyFlags & 0xcL) != 0) {
            final LeaderBoardListFragment clickListener = this.clickListener;
            this.leaderboardRow.setOnClickListener(clickListener != null ? v -> clickListener.onLeaderboardClick(v) : null);
        }
    }
}
