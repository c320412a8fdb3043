/*
 * Wraps one content view in a FrameLayout together with an inflated progress overlay: a spinner or
 * horizontal bar and an optional message. show() hides the soft keyboard, brings the overlay to
 * the front and disables the content view and all its descendants; hide() hides the overlay and
 * enables them again. The chosen mode and message are written into SavedState and applied again on
 * restore.
 */
package com.garlevio.android.voicestorm.customlayouts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uipath.hq.garlevio.R;

import java.util.ArrayDeque;
import java.util.Queue;

public class ProgressLayout extends FrameLayout {
    private View targetView;
    private View progressBlockView;
    private TextView progressText;
    private ProgressBar progressBar;
    private ProgressBar horizontalProgressBar;
    private ViewGroup progressTextContainer;
    private CharSequence message;
    // 0 = horizontal bar, 1 = spinner
    private int progressMode = 1;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // The overlay is added in the constructor, before any XML children, so it comes first in
        // child order; show() brings it to the front.
        initViews();
    }

    private void initViews() {
        progressBlockView = FrameLayout.inflate(getContext(), R.layout.layout_progress_block_view, null);
        progressText = progressBlockView.findViewById(R.id.progress_text);
        progressBar = progressBlockView.findViewById(R.id.progress_bar);
        horizontalProgressBar = progressBlockView.findViewById(R.id.progress_bar_horizontal);
        progressTextContainer = progressBlockView.findViewById(R.id.progress_bar_text_container);

        // The overlay starts hidden, as do the horizontal bar and the text views; the spinner
        // keeps its layout default, matching mode 1.
        progressText.setVisibility(GONE);
        progressBlockView.setVisibility(GONE);
        horizontalProgressBar.setVisibility(GONE);
        progressTextContainer.setVisibility(GONE);

        this.addView(progressBlockView);

        super.setSaveEnabled(true);
    }

    /**
     * Returns this so calls can be chained with setMessage.
     */
    public ProgressLayout setMode(int mode) {
        progressMode = mode;
        switch (progressMode) {
            case 0:
                horizontalProgressBar.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                horizontalProgressBar.setVisibility(View.GONE);
                break;
            default:

        }
        return this;
    }

    public ProgressLayout setMessage(CharSequence message) {
        this.message = message;
        // Null and empty messages are treated alike: the text is cleared and hidden, but the given
        // value is still stored for saving.
        if (!TextUtils.isEmpty(message)) {
            progressText.setText(message);
            progressText.setVisibility(View.VISIBLE);
        } else {
            progressText.setText(null);
            progressText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Sets the target view. A target view is disabled while the progress is displaying.
     */
    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        // The last child other than the overlay added through this overload becomes the target,
        // replacing any earlier one.
        if (!child.equals(progressBlockView)) {
            targetView = child;
        }
        super.addView(child, params);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that isn't ours goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Both setters run so that the views' visibility matches the restored values, not just the
        // fields.
        setMessage(ss.message);
        setMode(ss.mode);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.mode = this.progressMode;
        ss.message = this.message;
        return ss;
    }

    static class SavedState extends BaseSavedState {
        int mode;
        CharSequence message;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(mode);
            if (message == null) {
                out.writeInt(0);
            } else {
                out.writeInt(1);
                TextUtils.writeToParcel(message, out, flags);
            }
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            mode = in.readInt();
            if (in.readInt() != 0)
                message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }

    public boolean isProgressShowing() {
        // "Showing" means only that the overlay is visible, whatever the mode.
        return progressBlockView.getVisibility() == VISIBLE;
    }

    public void show() {
        // hide soft keyboard
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so it has effect only while the view is attached.
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

        progressBlockView.setVisibility(View.VISIBLE);
        progressBlockView.requestFocus();
        progressBlockView.bringToFront();
        // The text container is shown only if one of its direct children is visible, e.g. the
        // message after a non-empty setMessage.
        progressTextContainer.setVisibility(hasVisibleChild(progressTextContainer) ? VISIBLE : GONE);
        setTargetViewEnabled(false);
    }

    public void hide() {
        progressBlockView.setVisibility(GONE);
        // Every descendant of the target is enabled, including any that were disabled before
        // show().
        setTargetViewEnabled(true);
    }

    public void setTargetViewEnabled(boolean enabled) {
        if (targetView != null) {
            targetView.setEnabled(enabled);
            if (targetView instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) targetView, enabled);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Breadth-first with a queue rather than recursion, so each descendant at any depth is
     * reached. Only children are set here; the caller sets the root itself.
     */
    private void setChildrenEnabled(ViewGroup parent, boolean enable) {
        Queue<ViewGroup> q = new ArrayDeque<>();
        q.add(parent);
        while (q.peek() != null) {
            parent = q.remove();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setEnabled(enable);
                if (parent.getChildAt(i) instanceof ViewGroup)
                    q.add((ViewGroup) parent.getChildAt(i));
            }
        }
    }

    /**
     * Checks direct children only, not deeper descendants.
     */
    private boolean hasVisibleChild(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getVisibility() == VISIBLE)
                return true;
        }
        return false;
    }
}
