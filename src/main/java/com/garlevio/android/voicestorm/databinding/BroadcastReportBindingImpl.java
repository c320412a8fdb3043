/*
 * Binds the broadcast report screen: a broadcast's headline, message, priority icon, recipients,
 * report date and creator name, plus a refresh listener and two click listeners that call into a
 * BroadcastDetailFragment. Each of the four setters stores its value, sets one dirty bit and
 * requests a rebind. executeBindings later takes and clears the bits under the lock and refreshes
 * only the views whose mask overlaps them; bit 0x20 forces all of them. The included attachment
 * preview binding is invalidated, checked, given the lifecycle owner and executed together with
 * this one, and its changes set bit 0x1.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.broadcast.BroadcastDetailFragment;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.generated.callback.BindingClickListener;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipients;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Date;

public class BroadcastReportBindingImpl extends ManagerBroadcastReportBinding implements BindingClickListener.Callback2 {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Seventeen binding slots; slot 1, the LinearLayout kept as mboundView1, hosts the
    // broadcast_attachment_preview include, whose binding lands in slot 10.
    sIncludes = new IncludedLayouts(17);
    sIncludes.setIncludes(1, 
        new String[] {"broadcast_attachment_preview"},
        new int[] {10},
        new int[] {R.layout.broadcast_attachment_preview});
    sViewsWithIds = new SparseIntArray();
    // Views with ids but no bound expressions; slots 11 to 16 only hand references to the
    // superclass.
    sViewsWithIds.put(R.id.broadcast_report_scroll, 11);
    sViewsWithIds.put(R.id.broadcast_creator_container, 12);
    sViewsWithIds.put(R.id.broadcast_creator_image, 13);
    sViewsWithIds.put(R.id.documents_view, 14);
    sViewsWithIds.put(R.id.broadcast_stats, 15);
    sViewsWithIds.put(R.id.stats_navigator, 16);
  }

  // views
  @NonNull
  private final LinearLayout mboundView1;
  @NonNull
  private final DsTextView mboundView5;
  @NonNull
  private final DsTextView mboundView6;
  // click listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback15;
  @Nullable
  private final android.view.View.OnClickListener mCallback14;

  public BroadcastReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private BroadcastReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed local fields: the included attachment preview, handled as
    // local field 0 in onFieldChange.
    super(bindingComponent, root, 1
        , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[8]
        , (com.garlevio.android.voicestorm.databinding.BroadcastAttachmentPreviewBinding) bindings[10]
        , (android.widget.LinearLayout) bindings[12]
        , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[7]
        , (android.widget.ImageView) bindings[13]
        , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
        , (android.widget.LinearLayout) bindings[9]
        , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        , (androidx.core.widget.NestedScrollView) bindings[11]
        , (android.widget.LinearLayout) bindings[15]
        , (com.garlevio.android.voicestorm.customviews.DocumentsView) bindings[14]
        , (android.widget.LinearLayout) bindings[16]
        );
    // Clears the tags on the views that carry bound expressions once mapBindings has placed them
    // in their slots; the views in slots 11 to 16 are left as they are.
    this.documentsPlaceholder.setTag(null);
    this.timeText.setTag(null);
    this.nameText.setTag(null);
    this.viewStatsButton.setTag(null);
    this.recipientsText.setTag(null);
    this.priorityIcon.setTag(null);
    this.swipeRefresh.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView5 = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[6];
    this.mboundView6.setTag(null);
    setRootTag(root);
    // Source ids 1 and 2 are dispatched in _internalCallbackOnClick. Id 1 belongs to
    // documentsPlaceholder, id 2 to viewStatsButton.
    mCallback15 = new BindingClickListener(this, 2);
    mCallback14 = new BindingClickListener(this, 1);
    // Sets bit 0x20 so the first executeBindings fills every view and attaches the click
    // listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, since bit 0x20 alone makes every mask in executeBindings match.
        mDirtyFlags = 0x20L;
    }
    // The include keeps its own dirty flags, so a full refresh has to invalidate it separately.
    attachmentPreview.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included preview also counts, because executeBindings runs it too.
    if (attachmentPreview.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Each id matches the one its setter passes to notifyPropertyChanged; an unknown id leaves
    // every field unchanged and returns false.
    if (23 == variableId) {
      setBroadcastDetails((com.garlevio.dsapi.v1.type.DsApiBroadcastDetails) variable);
    }
    else if (81 == variableId) {
      setBroadcast((com.garlevio.android.voicestorm.broadcast.BroadcastDetailFragment) variable);
    }
    else if (1 == variableId) {
      setReportDate((java.util.Date) variable);
    }
    else if (43 == variableId) {
      setUserOverview((com.garlevio.dsapi.v1.type.DsApiUserOverview) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setBroadcastDetails(@Nullable com.garlevio.dsapi.v1.type.DsApiBroadcastDetails broadcastDetails) {
    // The field is assigned before the dirty bit is set, so any pass that picks up bit 0x2 reads
    // this value or a later one; the other three setters follow the same order.
    this.broadcastDetails = broadcastDetails;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }
  @Override
  public void setBroadcast(@Nullable com.garlevio.android.voicestorm.broadcast.BroadcastDetailFragment broadcast) {
    this.broadcast = broadcast;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(81);
    super.requestRebind();
  }
  @Override
  public void setReportDate(@Nullable java.util.Date reportDate) {
    this.reportDate = reportDate;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setUserOverview(@Nullable com.garlevio.dsapi.v1.type.DsApiUserOverview userOverview) {
    this.userOverview = userOverview;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(43);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Forwards the owner to the included preview as well, keeping both bindings on the same
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    attachmentPreview.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the included attachment preview, the only observed field; any other id is
    // ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeAttachmentPreview((com.garlevio.android.voicestorm.databinding.BroadcastAttachmentPreviewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAttachmentPreview(BroadcastAttachmentPreviewBinding AttachmentPreview, int fieldId) {
    // Only fieldId 0 marks bit 0x1 and reports the change as relevant by returning true; other ids
    // return false.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the flags under the lock, so a setter that runs mid-pass sets fresh bits
    // for the next pass instead of losing them.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each field is read once into a local, so one pass uses a single consistent set of values.
    DsApiBroadcastDetails broadcastDetails = this.broadcastDetails;
    BroadcastDetailFragment broadcast = this.broadcast;
    Date reportDate = this.reportDate;
    DsApiUserOverview userOverview = this.userOverview;
    boolean hasDivisions = false;
    DsApiUserOverview orgHierarchyManager = null;
    String recipientText = null;
    DsApiEnums.UserNotificationPriorityEnum priority = null;
    String customMessageText = null;
    String headlineText = null;

    // Mask 0x26 covers details, fragment and full rebind; a change to the fragment alone still
    // reruns buildRecipientText but skips the 0x22 parts, so hasDivisions stays false and
    // recipient visibility is left untouched.
    if ((dirtyFlags & 0x26L) != 0) {
        ArrayList<DsApiDivision> divisions = null;
        DsApiBroadcastRecipients recipients = null;
        if (broadcastDetails != null) {
            divisions = broadcastDetails.divisions;
            recipients = broadcastDetails.recipients;
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Records the branch as bit 0x80 when divisions exist and 0x40 otherwise, above the
            // bits the setters use; for example, details with null divisions after
            // setBroadcastDetails turn 0x2 into 0x42.
            hasDivisions = divisions != null;
            if (hasDivisions) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        DsApiEnums.OrganizationalSearchTypeEnum orgHierarchyType = null;
        if (recipients != null) {
            orgHierarchyManager = recipients.orgHierarchyManager;
            orgHierarchyType = recipients.getOrgHierarchyType();
        }
        String managerName = orgHierarchyManager != null ? orgHierarchyManager.displayName : null;
        // Without a fragment the recipient text is null; with one, the fragment builds it from the
        // divisions, the manager's display name and the hierarchy type, any of which may be null.
        recipientText = broadcast != null ? broadcast.buildRecipientText(divisions, managerName, orgHierarchyType) : null;
        if ((dirtyFlags & 0x22L) != 0) {
            String customMessage = null;
            String headline = null;
            if (broadcastDetails != null) {
                customMessage = broadcastDetails.customMessage;
                headline = broadcastDetails.headline;
                priority = broadcastDetails.getPriority();
            }
            // Called even when details is null, so unescapeText receives null.
            customMessageText = BroadcastDetailFragment.unescapeText(customMessage);
            headlineText = BroadcastDetailFragment.unescapeText(headline);
        }
    }
    CharSequence reportDateText = null;
    boolean hasReportDate = false;
    // Mask 0x28 is report date or full rebind; timeText is shown only for a non-null date, while
    // formatDate is called with whatever value is set, null included.
    if ((dirtyFlags & 0x28L) != 0) {
        hasReportDate = reportDate != null;
        reportDateText = BroadcastDetailFragment.formatDate(reportDate);
    }
    String userOverviewDisplayName = null;
    // Without a user overview the name stays null, and setTextVisible receives null for nameText.
    if ((dirtyFlags & 0x30L) != 0 && userOverview != null) {
        userOverviewDisplayName = userOverview.displayName;
    }
    // recipients are shown when divisions are set, otherwise when a reporting manager is set
    boolean showRecipients = false;
    if ((dirtyFlags & 0x22L) != 0) {
        // Bit 0x40 is set here exactly when divisions are null, so this reduces to divisions
        // present or manager present; details with null divisions and a manager give true, and
        // null details give false.
        showRecipients = hasDivisions || ((dirtyFlags & 0x40L) != 0 && orgHierarchyManager != null);
    }
    // Listeners are attached only on a full rebind, since they read the current fragment and
    // details at click time rather than capturing them.
    if ((dirtyFlags & 0x20L) != 0) {
        this.documentsPlaceholder.setOnClickListener(mCallback14);
        this.viewStatsButton.setOnClickListener(mCallback15);
    }
    if ((dirtyFlags & 0x28L) != 0) {
        TextViewBindingAdapter.setText(this.timeText, reportDateText);
        ViewBindings.setVisible(this.timeText, hasReportDate);
    }
    if ((dirtyFlags & 0x30L) != 0) {
        TextViewBindingAdapter.setText(this.nameText, userOverviewDisplayName);
        ViewBindings.setTextVisible(this.nameText, userOverviewDisplayName);
    }
    // Mask 0x22 is details or full rebind; after setBroadcastDetails alone the flags are 0x2,
    // which matches 0x26 and 0x22 but not 0x28, 0x30, 0x20 or 0x24, so only the detail-driven
    // views change.
    if ((dirtyFlags & 0x22L) != 0) {
        ViewBindings.setVisible(this.recipientsText, showRecipients);
        BroadcastDetailFragment.setPriorityIcon(this.priorityIcon, priority);
        BroadcastDetailFragment.setHtml(this.mboundView5, headlineText);
        ViewBindings.setTextVisible(this.mboundView5, headlineText);
        BroadcastDetailFragment.setHtml(this.mboundView6, customMessageText);
        ViewBindings.setTextVisible(this.mboundView6, customMessageText);
    }
    if ((dirtyFlags & 0x26L) != 0) {
        TextViewBindingAdapter.setText(this.recipientsText, recipientText);
    }
    // Mask 0x24 is fragment or full rebind, so a new fragment also becomes the refresh listener,
    // and a null fragment is passed through as the listener.
    if ((dirtyFlags & 0x24L) != 0) {
        this.swipeRefresh.setOnRefreshListener(broadcast);
    }
    // Runs the included preview's pending bindings in every pass, whatever bits were set here.
    executeBindingsOn(attachmentPreview);
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    if (sourceId == 1) {
        DsApiBroadcastDetails broadcastDetails = this.broadcastDetails;
        BroadcastDetailFragment broadcast = this.broadcast;
        if (broadcast != null) {
            broadcast.updateDocuments(broadcastDetails);
        }
    }
    else if (sourceId == 2) {
        BroadcastDetailFragment broadcast = this.broadcast;
        if (broadcast != null) {
            broadcast.openReportStats();
        }
    }
  }
  // dirty flag: bit 0 attachmentPreview, bits 1-4 broadcastDetails, broadcast, reportDate, userOverview, bit 5 full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
