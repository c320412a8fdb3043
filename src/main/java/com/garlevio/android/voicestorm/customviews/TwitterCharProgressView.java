package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts the characters left for a Twitter share while the user types into the input view. The
 * count turns red once the text is over the limit.
 */
public class TwitterCharProgressView extends AppCompatTextView {

    /**
     * Told when the text goes over the limit or back within it, with the part of the limit used,
     * in percent.
     */
    public interface OnTextValidityChangedListener {
        void onTextValidityChanged(float countPercentage);
    }

    private static final int DEFAULT_CHAR_LIMIT = 280;

    private int twitterCharLimit = DEFAULT_CHAR_LIMIT;
    private EditText inputView;
    private int normalColor;
    private OnTextValidityChangedListener validityListener;
    private boolean valid = true;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCount();
        }
    };

    public TwitterCharProgressView(Context context) {
        super(context);
        normalColor = getCurrentTextColor();
    }

    public TwitterCharProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = getCurrentTextColor();
    }

    public TwitterCharProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColor = getCurrentTextColor();
    }

    /**
     * A limit of 0 or less keeps the default of 280.
     */
    public void setTwitterCharLimit(int limit) {
        twitterCharLimit = limit > 0 ? limit : DEFAULT_CHAR_LIMIT;
        updateCount();
    }

    /**
     * Counts the text of this view from now on; the previous input view is no longer watched.
     */
    public void setInputView(EditText inputView) {
        if (this.inputView != null) {
            this.inputView.removeTextChangedListener(watcher);
        }
        this.inputView = inputView;
        if (inputView != null) {
            inputView.addTextChangedListener(watcher);
        }
        updateCount();
    }

    public void setOnTextValidityChangedListener(OnTextValidityChangedListener listener) {
        validityListener = listener;
    }

    /**
     * The part of the limit the text uses, in percent; over 100 means too long.
     */
    public float getTwitterCharPercentage() {
        return getLength() * 100f / twitterCharLimit;
    }

    private int getLength() {
        return (inputView != null && inputView.getText() != null) ? inputView.getText().length() : 0;
    }

    private void updateCount() {
        int remaining = twitterCharLimit - getLength();
        setText(String.valueOf(remaining));
        setTextColor(remaining < 0 ? Color.RED : normalColor);
        boolean nowValid = remaining >= 0;
        if (nowValid != valid) {
            valid = nowValid;
            if (validityListener != null) {
                validityListener.onTextValidityChanged(getTwitterCharPercentage());
            }
        }
    }
}
