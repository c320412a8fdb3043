/*
 * Binds the custom page card item. Inflating item_custom_page_card_view gives an instance exposing
 * the page title, the card's content container and an error text as typed public fields. The
 * static inflate overloads are the entry points. The shorter one forwards to the component-taking
 * one with the default component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class CustomPageCardBinding extends ViewDataBinding {
    @NonNull
    public final DsTextView pageTitle;
    @NonNull
    public final FrameLayout cardContainer;
    @NonNull
    public final DsTextView errorText;

    protected CustomPageCardBinding(Object _bindingComponent, View _root, int _localFieldCount, DsTextView pageTitle, FrameLayout cardContainer, DsTextView errorText) {
        // The three references are assigned after the base call and are final, so they stay fixed
        // for the binding's life.
        super(_bindingComponent, _root, _localFieldCount);
        this.pageTitle = pageTitle;
        this.cardContainer = cardContainer;
        this.errorText = errorText;
    }

    @NonNull
    public static CustomPageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomPageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the caller must add
        // the returned binding's root view itself.
        return ViewDataBinding.<CustomPageCardBinding>inflateInternal(inflater, R.layout.item_custom_page_card_view, root,
                attachToRoot, component);
    }
}
