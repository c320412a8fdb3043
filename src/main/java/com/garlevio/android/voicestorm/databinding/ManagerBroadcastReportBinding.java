package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.broadcast.BroadcastDetailFragment;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.util.Date;

public abstract class ManagerBroadcastReportBinding extends ViewDataBinding {
    @Bindable
    protected DsApiBroadcastDetails broadcastDetails;
    @Bindable
    protected BroadcastDetailFragment broadcast;
    @Bindable
    protected DsApiUserOverview userOverview;
    @Bindable
    protected Date reportDate;
    @NonNull
    public final DsTextView titleText;
    /**
     * The attachment preview is a nested binding for an included layout, not a plain view.
     */
    @NonNull
    public final BroadcastAttachmentPreviewBinding attachmentPreview;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final DsTextView dateText;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final DsTextView nameText;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final DsTextView subtitleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final DocumentsView documentsView;
    @NonNull
    public final LinearLayout attachmentLayout;

    /**
     * Argument order must match the generated subclass. Several views share a type, so a swap
     * still compiles.
     */
    protected ManagerBroadcastReportBinding(Object _bindingComponent, View _root,
            int _localFieldCount, DsTextView titleText,
            BroadcastAttachmentPreviewBinding attachmentPreview, LinearLayout headerLayout,
            DsTextView dateText, ImageView avatarImage, DsTextView nameText,
            LinearLayout footerLayout, DsTextView subtitleText, ImageView iconImage,
            SwipeRefreshLayout refreshLayout, NestedScrollView scroll, LinearLayout layout,
            DocumentsView documentsView, LinearLayout attachmentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.attachmentPreview = attachmentPreview;
        // Registers the included binding as contained, so it is rebound as part of this binding's
        // pending bindings.
        setContainedBinding(this.attachmentPreview);
        this.headerLayout = headerLayout;
        this.dateText = dateText;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.footerLayout = footerLayout;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.refreshLayout = refreshLayout;
        this.documentsView = documentsView;
        this.attachmentLayout = attachmentLayout;
    }

    /**
     * Each setter accepts null. How the views react is decided by the subclass.
     */
    public abstract void setBroadcastDetails(@Nullable DsApiBroadcastDetails broadcastDetails);

    public abstract void setBroadcast(@Nullable BroadcastDetailFragment broadcast);

    public abstract void setUserOverview(@Nullable DsApiUserOverview userOverview);

    public abstract void setReportDate(@Nullable Date reportDate);

    @NonNull
    public static ManagerBroadcastReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ManagerBroadcastReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the layout being a data binding layout of this type.
        return (ManagerBroadcastReportBinding)ViewDataBinding.<ManagerBroadcastReportBinding>inflateInternal(inflater, R.layout.fragment_manager_broadcast_report, root, attachToRoot, component);
    }

}
