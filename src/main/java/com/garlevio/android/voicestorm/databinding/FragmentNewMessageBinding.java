/*
 * Abstract data-binding holder for the new-message screen. It exposes the attach button, the
 * title, the rich message editor, the toolbar container, the recipient list and an included
 * RecipientItemBinding2 for the toolbar. The constructor links that included binding to this one,
 * so both rebind together. The static inflate methods create the concrete binding for
 * R.layout.fragment_new_message.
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
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.uipath.hq.garlevio.R;

public abstract class FragmentNewMessageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView attachButton;

    @NonNull
    public final DsTextView titleView;

    @NonNull
    public final RichUserEditorView messageEditor;

    @NonNull
    public final LinearLayout toolbarContainer;

    @NonNull
    public final RecipientItemBinding2 toolbarInclude;

    @NonNull
    public final RecyclerView recipientList;

    /**
     * The views arrive in layout order and are stored in the matching typed fields. The included
     * toolbar layout arrives as its own binding object, not as a view.
     */
    protected FragmentNewMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, FrameLayout frameLayout, DsTextView dsTextView, RichUserEditorView richUserEditorView, LinearLayout linearLayout, RecipientItemBinding2 recipientItemBinding2, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attachButton = imageView;
        this.titleView = dsTextView;
        this.messageEditor = richUserEditorView;
        this.toolbarContainer = linearLayout;
        this.toolbarInclude = recipientItemBinding2;
        // Registers the included binding as a child of this binding. Rebind requests from the
        // child are then routed through this binding's pending-bindings pass instead of being
        // scheduled separately. The call must follow the field assignment so that it receives the
        // stored instance.
        setContainedBinding(this.toolbarInclude);
        this.recipientList = recyclerView;
    }

    @NonNull
    public static FragmentNewMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentNewMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.fragment_new_message and casts the resulting binding to this abstract
        // type.
        return (FragmentNewMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_message, root, attachToRoot, bindingComponent);
    }
}
