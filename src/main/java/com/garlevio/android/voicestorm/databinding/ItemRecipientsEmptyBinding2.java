/*
 * Abstract binding for an empty-recipients list item that exposes one DsTextView, emptyText, set
 * once in the constructor. Subclasses supply the actual bindings, and the static inflate methods
 * build an instance from R.layout.item_recipients_empty.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class ItemRecipientsEmptyBinding2 extends ViewDataBinding {

    @NonNull
    public final DsTextView emptyText;

    protected ItemRecipientsEmptyBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                          DsTextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyText = emptyText;
    }

    @NonNull
    public static ItemRecipientsEmptyBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, passing the default DataBindingComponent from
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemRecipientsEmptyBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns a ViewDataBinding; the cast holds only if this layout yields an
        // ItemRecipientsEmptyBinding2 subclass.
        return (ItemRecipientsEmptyBinding2) inflateInternal(inflater, R.layout.item_recipients_empty, root, attachToRoot, component);
    }
}
