/*
 * Holds the views of the profile and leaderboard screen as final fields, set once by a subclass
 * constructor. It also declares four bindable inputs whose setters the subclass implements. After
 * construction, callers push state through these setters, and the subclass turns that state into
 * view updates in its binding pass. Only two of the inputs, the selected user and points
 * visibility, have fields in this class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.profile.ProfileViewFragment;
import com.garlevio.android.voicestorm.profile.model.SelectedUser;

/**
 * Binding for the profile screen with its statistics and leaderboard points. profileViewModel fills
 * the counts; pointsVisible shows the points container.
 */
public abstract class AbstractProfileLeaderboardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout profileLeaderboard;

  @NonNull
  public final DsTextView pointBalanceView;

  @NonNull
  public final LinearLayout activePointsContainer;

  @NonNull
  public final DsTextView redeemablePointsView;

  @NonNull
  public final LinearLayout allTimePointsContainer;

  /**
   * Both dividers are plain Views, so without a cast only View methods such as visibility are
   * available on them.
   */
  @NonNull
  public final View leaderboardDivider1;

  @NonNull
  public final View leaderboardDivider2;

  /**
   * leaderboardsTable and profileFieldsView are TableLayouts. Their rows are children added to
   * them, not fields of this binding.
   */
  @NonNull
  public final TableLayout leaderboardsTable;

  @NonNull
  public final FrameLayout leaderboardPointsContainer;

  @NonNull
  public final LinearLayout leaderboardSummaryContainer;

  @NonNull
  public final LinearLayout threePointsContainer;

  @NonNull
  public final DsButton viewLeaderboardsButton;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final DsButton profileEditButton;

  @NonNull
  public final ImageButton emailButton;

  @NonNull
  public final LinearLayout emailButtonContainer;

  @NonNull
  public final TableLayout profileFieldsView;

  @NonNull
  public final ImageButton messageButton;

  @NonNull
  public final LinearLayout messageButtonContainer;

  @NonNull
  public final ImageButton phoneButton;

  @NonNull
  public final LinearLayout phoneButtonContainer;

  @NonNull
  public final DsTextView profileSummaryText;

  @NonNull
  public final NestedScrollView profileScroll;

  /**
   * The four count text views carry the statistics that the class comment says profileViewModel
   * fills.
   */
  @NonNull
  public final DsTextView clickCountView;

  @NonNull
  public final DsTextView impressionCountView;

  @NonNull
  public final DsTextView reactionCountView;

  @NonNull
  public final DsTextView shareCountView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Set through setProfileViewModel. It may be null, so any code that reads it must handle having
   * no user.
   */
  @Bindable
  protected SelectedUser profileViewModel;

  /**
   * A Java boolean field starts false, so the points container counts as hidden until
   * setPointsVisible is called.
   */
  @Bindable
  protected boolean pointsVisible;

  protected AbstractProfileLeaderboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout profileLeaderboard,
      DsTextView pointBalanceView,
      LinearLayout activePointsContainer,
      DsTextView redeemablePointsView,
      LinearLayout allTimePointsContainer,
      View leaderboardDivider1,
      View leaderboardDivider2,
      TableLayout leaderboardsTable,
      FrameLayout leaderboardPointsContainer,
      LinearLayout leaderboardSummaryContainer,
      LinearLayout threePointsContainer,
      DsButton viewLeaderboardsButton,
      LinearLayout buttonsContainer,
      DsButton profileEditButton,
      ImageButton emailButton,
      LinearLayout emailButtonContainer,
      TableLayout profileFieldsView,
      ImageButton messageButton,
      LinearLayout messageButtonContainer,
      ImageButton phoneButton,
      LinearLayout phoneButtonContainer,
      DsTextView profileSummaryText,
      NestedScrollView profileScroll,
      DsTextView clickCountView,
      DsTextView impressionCountView,
      DsTextView reactionCountView,
      DsTextView shareCountView,
      SwipeRefreshLayout swipeRefresh) {
    // _localFieldCount sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.profileLeaderboard = profileLeaderboard;
    this.pointBalanceView = pointBalanceView;
    this.activePointsContainer = activePointsContainer;
    this.redeemablePointsView = redeemablePointsView;
    this.allTimePointsContainer = allTimePointsContainer;
    this.leaderboardDivider1 = leaderboardDivider1;
    this.leaderboardDivider2 = leaderboardDivider2;
    this.leaderboardsTable = leaderboardsTable;
    this.leaderboardPointsContainer = leaderboardPointsContainer;
    this.leaderboardSummaryContainer = leaderboardSummaryContainer;
    this.threePointsContainer = threePointsContainer;
    this.viewLeaderboardsButton = viewLeaderboardsButton;
    this.buttonsContainer = buttonsContainer;
    this.profileEditButton = profileEditButton;
    this.emailButton = emailButton;
    this.emailButtonContainer = emailButtonContainer;
    this.profileFieldsView = profileFieldsView;
    this.messageButton = messageButton;
    this.messageButtonContainer = messageButtonContainer;
    this.phoneButton = phoneButton;
    this.phoneButtonContainer = phoneButtonContainer;
    this.profileSummaryText = profileSummaryText;
    this.profileScroll = profileScroll;
    this.clickCountView = clickCountView;
    this.impressionCountView = impressionCountView;
    this.reactionCountView = reactionCountView;
    this.shareCountView = shareCountView;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * Accepts null. How a missing user is shown is left to the implementing subclass.
   */
  public abstract void setProfileViewModel(@Nullable SelectedUser profileViewModel);

  /**
   * No field in this class holds the fragment; storing it is left to the implementing subclass.
   */
  public abstract void setFragment(@Nullable ProfileViewFragment fragment);

  /**
   * Like the fragment, the editable flag has no field in this class.
   */
  public abstract void setEditable(boolean editable);

  /**
   * The matching field is pointsVisible above.
   */
  public abstract void setPointsVisible(boolean pointsVisible);
}
