/*
 * Abstract data-binding holder for the bottom text suggestions layout. It keeps typed references
 * to the layout's linear container and its suggestions frame. Its static inflate methods build the
 * concrete binding for that layout through ViewDataBinding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class FragmentBottomTextSuggestionsBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout suggestionsFrame;

    /**
     * The base class receives the binding component, the root view and the number of observed
     * local fields. The remaining arguments are the views found in the inflated layout, which are
     * copied into the public final fields.
     */
    protected FragmentBottomTextSuggestionsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout, FrameLayout frameLayout, DsTextView dsTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = linearLayout;
        this.suggestionsFrame = frameLayout;
    }

    @NonNull
    public static FragmentBottomTextSuggestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the process-wide default binding component, so callers need not pass one, and
        // delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBottomTextSuggestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.fragment_bottom_text_suggestions and returns the
        // binding registered for that layout. The cast throws ClassCastException if that binding
        // is not a subclass of this class.
        return (FragmentBottomTextSuggestionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bottom_text_suggestions, root, attachToRoot, bindingComponent);
    }
}
