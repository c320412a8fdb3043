/*
 * Binds a two-button agreement screen to an AgreeFragment presenter. setFragment stores the
 * presenter and marks bit 0x1, and invalidateAll marks the full bit 0x2. executeBindings wires the
 * agree and decline buttons to listener objects that forward clicks to the presenter's
 * onAgreeClick and onDeclineClick. Each binding creates a listener at most once and points it at
 * the current presenter on every pass that has one.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;

public class MucBinding extends AgreeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root LinearLayout from slot 0 is kept here because the base constructor takes only the
     * buttons, the web view and the title.
     */
    @NonNull
    private final LinearLayout mRootLayout;
    /**
     * Cached across passes, so a presenter change reuses the same listener objects instead of
     * allocating new ones.
     */
    private CloseClickListener mCloseListener;
    private ConfirmClickListener mConfirmListener;
    private long mDirtyFlags = -1L;

    public MucBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MucBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (DsButton) bindings[2]
                , (WebView) bindings[4]
                , (DsButton) bindings[1]
                , (DsTextView) bindings[3]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.buttonAgree.setTag(null);
        this.buttonDecline.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (81 == variableId) {
            setFragment((MUCActivity.AgreeFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable MUCActivity.AgreeFragment presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MUCActivity.AgreeFragment presenter = this.presenter;
        CloseClickListener closeButtonAndroidOnClickPresenterOnAgreeClickAndroidViewViewOnClickListener = null;
        ConfirmClickListener confirmButtonAndroidOnClickPresenterOnDeclineClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null presenter both listener variables stay null, so the buttons below get
            // null click listeners.
            if (presenter != null) {
                if (mConfirmListener == null) {
                    mConfirmListener = new ConfirmClickListener();
                }
                confirmButtonAndroidOnClickPresenterOnDeclineClickAndroidViewViewOnClickListener = mConfirmListener.setPresenter(presenter);
                if (mCloseListener == null) {
                    mCloseListener = new CloseClickListener();
                }
                closeButtonAndroidOnClickPresenterOnAgreeClickAndroidViewViewOnClickListener = mCloseListener.setPresenter(presenter);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The agree button gets the listener that calls onAgreeClick and the decline button
            // the one that calls onDeclineClick; the listener class names do not follow the button
            // names.
            this.buttonAgree.setOnClickListener(closeButtonAndroidOnClickPresenterOnAgreeClickAndroidViewViewOnClickListener);
            this.buttonDecline.setOnClickListener(confirmButtonAndroidOnClickPresenterOnDeclineClickAndroidViewViewOnClickListener);
        }
    }

    // Listener Stub Implementations
    public static class CloseClickListener implements View.OnClickListener {
        private MUCActivity.AgreeFragment mPresenter;

        /**
         * Returns itself for a non-null presenter and null otherwise, so the result can go
         * straight to setOnClickListener.
         */
        public CloseClickListener setPresenter(MUCActivity.AgreeFragment value) {
            mPresenter = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            mPresenter.onAgreeClick(arg0);
        }
    }

    public static class ConfirmClickListener implements View.OnClickListener {
        private MUCActivity.AgreeFragment mPresenter;

        public ConfirmClickListener setPresenter(MUCActivity.AgreeFragment value) {
            mPresenter = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            mPresenter.onDeclineClick(arg0);
        }
    }

    static {
        // This block runs during class initialization, before any constructor, so mapBindings sees
        // these tables even though they are declared last; the title and body have no binding
        // expressions and take slots 3 and 4.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.muc_title, 3);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.muc_body, 4);
    }
}
