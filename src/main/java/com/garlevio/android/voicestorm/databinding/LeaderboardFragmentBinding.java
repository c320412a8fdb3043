/*
 * Abstract data-binding base for the fragment_leaderboard layout, exposing its root layout, two
 * rank text views, list and swipe-refresh layout as final fields plus one bindable variable of
 * type LeaderBoardRankFragment.Adapter. Subclasses implement setViewModel, while getViewModel only
 * returns mViewModel; instances come from inflate, which passes the default component and the
 * layout id to ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class LeaderboardFragmentBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final DsTextView leaderboardMyRankLastUpdate;
    @NonNull
    public final DsTextView leaderboardMyRankName;
    @NonNull
    public final RecyclerView leaderboardList;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    // variables
    @Bindable
    protected com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment.Adapter mViewModel;

    public abstract void setViewModel(@Nullable com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment.Adapter ViewModel);

    @Nullable
    public com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment.Adapter getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static LeaderboardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LeaderboardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if fragment_leaderboard is registered to this binding class;
        // otherwise it throws ClassCastException.
        return (LeaderboardFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_leaderboard, root, attachToRoot, component);
    }

    protected LeaderboardFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout
            , DsTextView leaderboardMyRankLastUpdate
            , DsTextView leaderboardMyRankName
            , RecyclerView leaderboardList
            , SwipeRefreshLayout swipeRefresh
        ) {
        // The base constructor runs before the fields are set; localFieldCount comes from the
        // subclass and sizes how many observable fields it can register.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.leaderboardMyRankLastUpdate = leaderboardMyRankLastUpdate;
        this.leaderboardMyRankName = leaderboardMyRankName;
        this.leaderboardList = leaderboardList;
        this.swipeRefresh = swipeRefresh;
    }
}
