/*
 * Base binding for fragment_manager_broadcast_report, the report screen for a broadcast. It holds
 * final references to the author, time, recipients, priority, stats, documents and attachment
 * views, plus four @Bindable variables: the broadcast details, the BroadcastDetailFragment, the
 * user overview and the report date. The variable setters are abstract, so a subclass supplies
 * them; this class only fixes the set of views and creates instances through inflate. The
 * attachment preview is held as a nested binding rather than as a plain view.
 */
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
    public final DsTextView viewStatsButton;
    /**
     * Binding of the included attachment preview layout rather than a View; its own fields give
     * access to that layout's views.
     */
    @NonNull
    public final BroadcastAttachmentPreviewBinding attachmentPreview;
    @NonNull
    public final LinearLayout authorContainer;
    @NonNull
    public final DsTextView timeText;
    @NonNull
    public final ImageView authorAvatar;
    @NonNull
    public final DsTextView nameText;
    @NonNull
    public final LinearLayout documentsPlaceholder;
    @NonNull
    public final DsTextView recipientsText;
    @NonNull
    public final ImageView priorityIcon;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final DocumentsView documentsView;
    @NonNull
    public final LinearLayout statsContainer;
    @NonNull
    public final LinearLayout attachmentLayout;

    /**
     * Each view is stored in its same-named field in the order given; the NestedScrollView
     * argument has no field here.
     */
    protected ManagerBroadcastReportBinding(Object _bindingComponent, View _root,
            int _localFieldCount, DsTextView viewStatsButton,
            BroadcastAttachmentPreviewBinding attachmentPreview, LinearLayout authorContainer,
            DsTextView timeText, ImageView authorAvatar, DsTextView nameText,
            LinearLayout documentsPlaceholder, DsTextView recipientsText, ImageView priorityIcon,
            SwipeRefreshLayout swipeRefresh, NestedScrollView scroll, LinearLayout statsContainer,
            DocumentsView documentsView, LinearLayout attachmentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewStatsButton = viewStatsButton;
        this.attachmentPreview = attachmentPreview;
        // Links the included binding to this one, so executing this binding's pending bindings
        // also executes the attachment preview's, and both refresh in one pass.
        setContainedBinding(this.attachmentPreview);
        this.authorContainer = authorContainer;
        this.timeText = timeText;
        this.authorAvatar = authorAvatar;
        this.nameText = nameText;
        this.documentsPlaceholder = documentsPlaceholder;
        this.recipientsText = recipientsText;
        this.priorityIcon = priorityIcon;
        this.swipeRefresh = swipeRefresh;
        this.statsContainer = statsContainer;
        this.documentsView = documentsView;
        this.attachmentLayout = attachmentLayout;
    }

    public abstract void setBroadcastDetails(@Nullable DsApiBroadcastDetails broadcastDetails);

    public abstract void setBroadcast(@Nullable BroadcastDetailFragment broadcast);

    public abstract void setUserOverview(@Nullable DsApiUserOverview userOverview);

    public abstract void setReportDate(@Nullable Date reportDate);

    @NonNull
    public static ManagerBroadcastReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the returned object is the library-chosen
        // subclass, typed as this base class.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ManagerBroadcastReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_manager_broadcast_report and casts the library's generic
        // result to this base type.
        return (ManagerBroadcastReportBinding)ViewDataBinding.<ManagerBroadcastReportBinding>inflateInternal(inflater, R.layout.fragment_manager_broadcast_report, root, attachToRoot, component);
    }

}
