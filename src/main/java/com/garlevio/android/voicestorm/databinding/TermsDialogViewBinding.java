/*
 * Concrete binding for terms_dialog_view holding a title TextView, a CustomWebView and a dismiss
 * Button, with no bindable variables. It can be built from an already inflated root through the
 * public constructor, or by inflate, which loads the layout through inflateInternal. On either
 * path, mapBindings fills a four-slot array whose slots 1 to 3 come from the ids below. The
 * private constructor keeps those views, tags the root and schedules a first, empty binding pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the terms of use dialog: a title, the terms text in a web view and a dismiss button.
 */
public class TermsDialogViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers here index the array that mapBindings returns. Slot 0 is the root, hence
        // the array size of 4 in the public constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.terms_dialog_title, 1);
        sViewsWithIds.put(R.id.terms_dialog_web_view, 2);
        sViewsWithIds.put(R.id.terms_dialog_dismiss_button, 3);
    }

    @NonNull
    public final TextView termsDialogTitle;

    @NonNull
    public final CustomWebView webView;

    @NonNull
    public final Button dismissButton;

    private long mDirtyFlags = -1L;

    public TermsDialogViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TermsDialogViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are bound, matching
        // onFieldChange, which returns false for any field.
        super(bindingComponent, root, 0);
        this.termsDialogTitle = (TextView) bindings[1];
        this.webView = (CustomWebView) bindings[2];
        this.dismissButton = (Button) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Since nothing is bound, running the pass only resets the dirty flags. The web view's content
     * and the button's handler must be set by the caller.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TermsDialogViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TermsDialogViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TermsDialogViewBinding>inflateInternal(inflater, R.layout.terms_dialog_view, root, attachToRoot, component);
    }
}
