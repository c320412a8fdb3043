/*
 * Binds the web login layout to WebPageTitleBinding: slot 0, the root, is passed as a
 * ProgressLayout, slot 1 as the WebView and slot 2 as the horizontal ProgressBar. A single
 * bindable Integer, progress, is set through setProgress or setVariable, which mark bit 0x1 and
 * request a rebind. executeBindings then applies it as the bar's tint. invalidateAll uses bit 0x2,
 * so both paths pass the 0x3 mask.
 */
package com.garlevio.android.voicestorm.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customlayouts.ProgressLayout;
import com.uipath.hq.garlevio.R;

/**
 * Binds the web login page. progress is the color of the horizontal loading bar.
 */
public class LoginWebBinding extends WebPageTitleBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web_view, 1);
        sViewsWithIds.put(R.id.progress_bar_horizontal, 2);
    }

    /**
     * The same ProgressBar as slot 2 handed to the base, kept here under its own name for
     * executeBindings.
     */
    @NonNull
    private final ProgressBar webViewProgressbar;
    @Nullable
    private Integer progress;

    private long mDirtyFlags = -1L;

    public LoginWebBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LoginWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ProgressLayout) bindings[0]
            , (WebView) bindings[1]
            , (ProgressBar) bindings[2]);
        // The root is the ProgressLayout, so this clears the root's plain view tag before
        // setRootTag attaches the binding.
        this.progressLayout.setTag(null);
        this.webViewProgressbar = (ProgressBar) bindings[2];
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
        if (21 == variableId) {
            // A value that is not an Integer throws ClassCastException here; null is accepted and
            // later skipped.
            setProgress((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProgress(@Nullable Integer progress) {
        this.progress = progress;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // progress is the color of the loading bar; null keeps the theme's color.
        if ((dirtyFlags & 0x3L) != 0 && this.progress != null) {
            // ColorStateList.valueOf gives one color for every state, so the bar keeps the same
            // tint in all states. For example, setProgress with a color int c sets flags 0x1, and
            // 0x1 & 0x3 is non-zero, so the bar is tinted c.
            this.webViewProgressbar.setProgressTintList(ColorStateList.valueOf(this.progress));
        }
    }
}
