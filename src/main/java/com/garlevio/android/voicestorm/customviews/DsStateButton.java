package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

/**
 * A button with a fixed set of states. Each state has its own background, text color and label,
 * given as arrays in the same order as the states.
 */
public class DsStateButton extends DsButton {

    private int[] states;
    private LayerDrawable[] stateDrawables;
    private Integer[] stateColors;
    private String[] stateTexts;
    private int currentState;

    public DsStateButton(Context context) {
        super(context);
    }

    public DsStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStates(int[] states) {
        this.states = states;
    }

    public void setDrawableForStates(LayerDrawable[] drawables) {
        this.stateDrawables = drawables;
    }

    public void setColorForStates(Integer[] colors) {
        this.stateColors = colors;
    }

    public void setTextForStates(String[] texts) {
        this.stateTexts = texts;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int state) {
        currentState = state;
        updateState();
    }

    /**
     * Applies the background, text color and label of the current state. An array that was not
     * given leaves that part of the look unchanged.
     */
    protected void updateState() {
        int index = indexOfState(currentState);
        if (index < 0) {
            return;
        }
        if (stateDrawables != null && index < stateDrawables.length) {
            setBackground(stateDrawables[index]);
        }
        if (stateColors != null && index < stateColors.length && stateColors[index] != null) {
            setTextColor(stateColors[index]);
        }
        if (stateTexts != null && index < stateTexts.length) {
            setText(stateTexts[index]);
        }
    }

    private int indexOfState(int state) {
        if (states == null) {
            return -1;
        }
        for (int i = 0; i < states.length; i++) {
            if (states[i] == state) {
                return i;
            }
        }
        return -1;
    }
}
