/*
 * Abstract data-binding base for the fragment_bookmark layout, holding its container, list and
 * content views as final public fields. Callers get an instance through inflate: the
 * three-argument form passes the default binding component to the four-argument form, which hands
 * the layout id, parent and attach flag to ViewDataBinding.inflateInternal and casts what it
 * returns.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class BookmarkFragmentBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public static BookmarkFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static BookmarkFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on inflateInternal building the binding class registered for
        // R.layout.fragment_bookmark; a layout mapped to another binding class would fail here
        // with ClassCastException.
        return (BookmarkFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bookmark, root, attachToRoot, component);
    }

    protected BookmarkFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , FrameLayout container
            , RecyclerView recyclerView
            , LinearLayout contentLayout
            , DsTextView titleText
            , ImageView icon
            , DsTextView subtitleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
    }
}
