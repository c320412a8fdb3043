/*
 * Declares the typed base for a leaderboard row. It holds the five views found in item_leaderboard
 * and two bindable variables, and leaves the setters to a concrete subclass. The static inflate
 * methods build the layout's binding through inflateInternal, and the shorter overload only
 * supplies the default component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardViewModel;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.uipath.hq.garlevio.R;

/**
 * Binding for one user row of a leaderboard. leaderboardUser and viewModel give the avatar; the
 * fragment sets the name, points and background.
 */
public abstract class ItemLeaderboardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout leaderboardContainer;

  @NonNull
  public final DsTextView leaderboardRank;

  @NonNull
  public final ImageView leaderboardAvatar;

  @NonNull
  public final DsTextView leaderboardUsername;

  @NonNull
  public final DsTextView leaderboardPoints;

  /**
   * Protected so the subclass can read it in its binding pass. Writing the field directly skips
   * the dirty bit that the setter marks, so the views would not refresh.
   */
  @Bindable
  protected DsApiLeaderboardUser leaderboardUser;

  @Bindable
  protected LeaderBoardViewModel viewModel;

  protected ItemLeaderboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout leaderboardContainer,
      DsTextView leaderboardRank,
      ImageView leaderboardAvatar,
      DsTextView leaderboardUsername,
      DsTextView leaderboardPoints) {
    // The subclass passes the views it mapped from the inflated layout. They are stored once and
    // never replaced.
    super(_bindingComponent, _root, _localFieldCount);
    this.leaderboardContainer = leaderboardContainer;
    this.leaderboardRank = leaderboardRank;
    this.leaderboardAvatar = leaderboardAvatar;
    this.leaderboardUsername = leaderboardUsername;
    this.leaderboardPoints = leaderboardPoints;
  }

  public abstract void setLeaderboardUser(@Nullable DsApiLeaderboardUser leaderboardUser);

  public abstract void setViewModel(@Nullable LeaderBoardViewModel viewModel);

  @NonNull
  public static ItemLeaderboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default component, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLeaderboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new row is added to root. With false, root only supplies the
    // layout parameters.
    return ViewDataBinding.<ItemLeaderboardBinding>inflateInternal(inflater, R.layout.item_leaderboard, root, attachToRoot, component);
  }
}
