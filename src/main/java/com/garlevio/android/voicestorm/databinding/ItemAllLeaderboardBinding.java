/*
 * Declares the views and three bindable variables of a leaderboard list row, with getters for the
 * variables and inflate helpers for the item_all_leaderboard layout. The setters are abstract;
 * ItemAllLeaderboardBinding2 implements them by storing the value and requesting a rebind. Each
 * getter returns whatever was last set, or null before any set.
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

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;
import com.uipath.hq.garlevio.R;

/**
 * Binding for one leaderboard of the list: its title and the user's rank and points. A click
 * opens the leaderboard through clickListener.
 */
public abstract class ItemAllLeaderboardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout leaderboardRow;

  @NonNull
  public final DsTextView leaderboardTitle;

  @NonNull
  public final DsTextView leaderboardRank;

  @NonNull
  public final DsTextView leaderboardPoints;

  @Bindable
  protected DsApiUserLeaderboardMember userMember;

  @Bindable
  protected DsApiLeaderboard leaderboard;

  @Bindable
  protected LeaderBoardListFragment clickListener;

  /**
   * Stores the row and its three text views as passed by the subclass; these four views fill the
   * four slots that subclass maps.
   */
  protected ItemAllLeaderboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout leaderboardRow,
      DsTextView leaderboardTitle,
      DsTextView leaderboardRank,
      DsTextView leaderboardPoints) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leaderboardRow = leaderboardRow;
    this.leaderboardTitle = leaderboardTitle;
    this.leaderboardRank = leaderboardRank;
    this.leaderboardPoints = leaderboardPoints;
  }

  public abstract void setUserMember(@Nullable DsApiUserLeaderboardMember userMember);

  public abstract void setLeaderboard(@Nullable DsApiLeaderboard leaderboard);

  public abstract void setClickListener(@Nullable LeaderBoardListFragment clickListener);

  /**
   * Returns the last value given to setUserMember, or null if none was given.
   */
  @Nullable
  public DsApiUserLeaderboardMember getUserMember() {
    return userMember;
  }

  @Nullable
  public DsApiLeaderboard getLeaderboard() {
    return leaderboard;
  }

  @Nullable
  public LeaderBoardListFragment getClickListener() {
    return clickListener;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * parameters and the caller must add the returned view itself.
   */
  @NonNull
  public static ItemAllLeaderboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAllLeaderboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates item_all_leaderboard and returns the binding the framework creates for that layout,
    // typed as this class.
    return ViewDataBinding.<ItemAllLeaderboardBinding>inflateInternal(inflater, R.layout.item_all_leaderboard, root, attachToRoot, component);
  }
}
