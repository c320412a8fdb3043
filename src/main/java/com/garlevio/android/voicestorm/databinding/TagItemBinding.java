/*
 * Abstract binding for a post-tag row whose concrete subclasses implement setTag and setTagGroup;
 * the static inflate methods create one from R.layout.item_submit_tags_list.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.uipath.hq.garlevio.R;

/**
 * Row binding for a post tag, with a checkbox, tagView and divider; the tag and its selection group
 * are bindable.
 */
public abstract class TagItemBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final AppCompatTextView tagView;

    @NonNull
    public final View divider;

    /**
     * The base class only declares these bindable values; assigning them and refreshing the views
     * is left to the abstract setters.
     */
    @Bindable
    protected DsApiPostTag tag;

    @Bindable
    protected com.garlevio.android.voicestorm.submit.category.TagSelection tagGroup;

    protected TagItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             CheckBox checkbox, AppCompatTextView tagView, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
        this.tagView = tagView;
        this.divider = divider;
    }

    /**
     * Takes a DsApiPostTag and is separate from View.setTag, since this class is a binding and not
     * a view.
     */
    public abstract void setTag(@Nullable DsApiPostTag tag);

    public abstract void setTagGroup(@Nullable com.garlevio.android.voicestorm.submit.category.TagSelection tagGroup);

    @NonNull
    public static TagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is whatever component the app
        // registered, possibly null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                         boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns a ViewDataBinding; the cast holds only if item_submit_tags_list
        // yields a TagItemBinding subclass.
        return (TagItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_submit_tags_list,
                root, attachToRoot, component);
    }
}
