package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.CustomViewStyleables;
import com.garlevio.android.voicestorm.customviews.DsStateButton;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

/**
 * A state button with an active and an inactive state, each of which can be toggled between two looks.
 */
public class QuickPollButton extends DsStateButton {

  /**
   * These are static, so they are shared by every button. They are built only once, by the first
   * button constructed, and the accent color read at that time applies to all later buttons.
   */
  private static LayerDrawable inactiveUnselectedDrawable;
  private static LayerDrawable activeSelectedDrawable;
  private static LayerDrawable activeUnselectedDrawable;
  private static LayerDrawable inactiveSelectedDrawable;
  private static LayerDrawable[] stateDrawables;
  private static Integer[] stateColors;
  /**
   * State ids index the arrays below: 0 is inactive selected, 1 inactive unselected, 2 active
   * selected and 3 active unselected.
   */
  private static final int[] stateIds = {0, 1, 2, 3};

  public QuickPollButton(Context context) {
    super(context);
    initStates(context, null, 0);
  }

  public QuickPollButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initStates(context, attrs, 0);
  }

  public QuickPollButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initStates(context, attrs, defStyleAttr);
  }

  protected void initStates(Context context, AttributeSet attrs, int defStyleAttr) {
    // Static initialization tests
    if (inactiveUnselectedDrawable == null || activeSelectedDrawable == null || activeUnselectedDrawable == null
        || inactiveSelectedDrawable == null) {
      // Set activeUnselectedDrawable stroke
      LayerDrawable accentLayer = (LayerDrawable) Utilities.getDrawable2(getContext(), R.drawable.quick_poll_active_unselected);
      GradientDrawable gradient = (GradientDrawable) accentLayer.findDrawableByLayerId(R.id.layer);
      gradient.setStroke(Utilities.dpToPx(getContext(), 1.0F), ViewUtils.getAccentColorOrDefault(this));
      // Set drawables
      inactiveUnselectedDrawable = (LayerDrawable) Utilities.getDrawable2(getContext(), R.drawable.quick_poll_inactive_unselected);
      activeSelectedDrawable = (LayerDrawable) Utilities.getDrawable2(getContext(), R.drawable.quick_poll_active_selected);
      activeUnselectedDrawable = (LayerDrawable) Utilities.getDrawable2(getContext(), R.drawable.quick_poll_active_unselected);
      inactiveSelectedDrawable = (LayerDrawable) Utilities.getDrawable2(getContext(), R.drawable.quick_poll_inactive_selected);
      // Set tints
      activeSelectedDrawable.setTint(ViewUtils.getAccentColorOrDefault(this));
      inactiveSelectedDrawable.setTint(getResources().getColor(R.color.primary_gray));
      // Group them
      stateDrawables = new LayerDrawable[] {inactiveSelectedDrawable, inactiveUnselectedDrawable, activeSelectedDrawable,
          activeUnselectedDrawable};

      // Colors for each state
      stateColors = new Integer[] {ContextCompat.getColor(getContext(), R.color.white),
          ContextCompat.getColor(getContext(), R.color.disabled), ContextCompat.getColor(getContext(), R.color.white),
          ViewUtils.getAccentColorOrDefault(this)};
    }

    // Apply states
    setStates(stateIds);
    // The drawable and color arrays must stay in the same order as stateIds.
    setDrawableForStates(stateDrawables);
    setColorForStates(stateColors);

    // Apply attribute styles: index 0 is the active state flag, index 1 the inactive state flag
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, CustomViewStyleables.QuickPollButton, defStyleAttr, 0);
    // Index 0 maps to state 3 and index 1 to state 1. If both flags are set, the inactive one wins
    // because it is applied last.
    if (a.getBoolean(0, false)) {
      setActiveState(true);
    }
    if (a.getBoolean(1, false)) {
      setInactiveState(true);
    }
    a.recycle();
  }

  /**
   * Toggle between the two looks of the current state: 0 and 1 swap, 2 and 3 swap. Any other state becomes 0.
   */
  public void toggleState() {
    // This swaps within a pair, e.g. 3 becomes 2.
    int newState;
    switch (getCurrentState()) {
      case 0:
        newState = 1;
        break;
      case 1:
        newState = 0;
        break;
      case 2:
        newState = 3;
        break;
      case 3:
        newState = 2;
        break;
      default:
        newState = 0;
        break;
    }
    setCurrentState(newState);
  }

  /**
   * Toggle active states on or off.
   *
   * @param active Turn the active state on or off.
   */
  public void setActiveState(boolean active) {
    // true gives state 3 (active unselected) and false gives state 2 (active selected).
    int current = active ? 3 : 2;
    setCurrentState(current);
  }

  /**
   * Toggle inactive states on or off.
   *
   * @param inactive Turn the inactive state on or off.
   */
  public void setInactiveState(boolean inactive) {
    // true gives state 1 (inactive unselected) and false gives state 0 (inactive selected).
    int current = inactive ? 1 : 0;
    setCurrentState(current);
  }
}
