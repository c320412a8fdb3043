/*
 * A stateful button with four subscription states whose icons, colors and labels come from static
 * arrays built once by the first instance and shared by every later one. Each constructor calls
 * init, which wires those arrays into the base class and starts in the initial state. It then
 * applies the subscribed and assigned XML attributes, assigned last so it wins. The public setters
 * and toggle move between states, and updateState disables the button only while it is assigned.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.CustomViewStyleables;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

public class SubscriptionButton extends DsStateButton
  {
  private static int STATE_INITIAL = 0;

  private static int STATE_SUBSCRIBED = 1;

  private static int STATE_UNSUBSCRIBED = 2;

  private static int STATE_ASSIGNED = 3;

  /**
   * Positions line up with stateIcons, stateColors and stateLabels.
   */
  private static final int[] stateIndices = new int[] { STATE_INITIAL, STATE_SUBSCRIBED, STATE_UNSUBSCRIBED, STATE_ASSIGNED };

  private static Integer[] stateColors;

  private static LayerDrawable subscribeIcon;

  private static LayerDrawable subscribedIcon;

  private static LayerDrawable assignedIcon;

  private static LayerDrawable[] stateIcons;

  private static String[] stateLabels;

  public SubscriptionButton(Context context)
    {
    super(context);
    init(context, null, 0);
    }

  protected void init(Context context, AttributeSet attrs, int defStyle)
    {
    // Static resources are created only once, so the accent color and context of the first
    // instance are reused by all later buttons.
    if (assignedIcon == null || subscribeIcon == null || subscribedIcon == null)
      {
      LayerDrawable layerDrawable = (LayerDrawable) Utilities.getDrawable2(getContext(), R.drawable.ic_subscribed);
      GradientDrawable subscribedDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.subscribed);
      // Gives the subscribed layer a 2 dp accent-colored stroke.
      subscribedDrawable.setStroke(
          Utilities.dpToPx(getContext(), 2f),
          ViewUtils.getAccentColorOrDefault(SubscriptionButton.this).intValue());

      assignedIcon = (LayerDrawable) Utilities.getDrawable2(getContext(), R.drawable.ic_assigned);
      subscribeIcon = (LayerDrawable) Utilities.getDrawable2(getContext(), R.drawable.ic_subscribe);
      subscribedIcon = (LayerDrawable) Utilities.getDrawable2(getContext(), R.drawable.ic_subscribed);
      subscribeIcon.setTint(ViewUtils.getAccentColorOrDefault(SubscriptionButton.this));
      // Initial and unsubscribed share the tinted subscribe icon and white color; subscribed uses
      // the accent color and assigned the disabled color.
      stateIcons = new LayerDrawable[] { subscribeIcon, subscribedIcon, subscribeIcon, assignedIcon };
      stateColors = new Integer[] {
          ContextCompat.getColor(getContext(), R.color.white),
          ViewUtils.getAccentColorOrDefault(SubscriptionButton.this),
          ContextCompat.getColor(getContext(), R.color.white),
          ContextCompat.getColor(getContext(), R.color.disabled) };

      stateLabels = getResources().getStringArray(R.array.subscription_state);
      }

    setStates(stateIndices);
    setDrawableForStates(stateIcons);
    setColorForStates(stateColors);
    setTextForStates(stateLabels);
    setCurrentState(STATE_INITIAL);

    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, CustomViewStyleables.SubscriptionButton, defStyle, 0);
    // Styleable index 1 is read as subscribed and index 0 as assigned.
    boolean subscribed = ta.getBoolean(1, false);
    if (subscribed)
      setIsSubscribed(true);

    boolean assigned = ta.getBoolean(0, false);
    if (assigned)
      setIsAssigned(true);
    ta.recycle();
    }

  @Override
  protected void updateState()
    {
    super.updateState();

    // Only the assigned state disables the button; every other state re-enables it.
    if (getCurrentState() == STATE_ASSIGNED)
      {
      setEnabled(false);
      }
    else
      {
      setEnabled(true);
      }
    }

  public boolean isSubscribed()
    {
    return getCurrentState() == STATE_SUBSCRIBED;
    }

  public void toggleSubscribed()
    {
    int newState = STATE_SUBSCRIBED;
    // Assigned never changes here; subscribed goes to unsubscribed, and initial or unsubscribed go
    // to subscribed.
    if (getCurrentState() == STATE_ASSIGNED)
      newState = STATE_ASSIGNED;
    else if (getCurrentState() == STATE_SUBSCRIBED)
      newState = STATE_UNSUBSCRIBED;

    setCurrentState(newState);
    }

  public void setIsAssigned(boolean isAssigned)
    {
    // Passing false keeps the current state, so this cannot clear an assigned state.
    int newState = (isAssigned ? STATE_ASSIGNED : getCurrentState());

    setCurrentState(newState);
    }

  public void setIsSubscribed(boolean isSubscribed)
    {
    // False leads to unsubscribed, not back to the initial state.
    int newState = (isSubscribed ? STATE_SUBSCRIBED : STATE_UNSUBSCRIBED);

    setCurrentState(newState);
    }

  public SubscriptionButton(Context context, AttributeSet attrs)
    {
    super(context, attrs);
    init(context, attrs, 0);
    }

  public SubscriptionButton(Context context, AttributeSet attrs, int defStyle)
    {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
    }
  }
