/*
 * Binds a broadcast compose fragment to the form's views. The constructor maps the inflated view
 * tree into a slot array, passes the slots to the parent binding and schedules a first rebind.
 * setBroadcast stores the fragment and sets a dirty bit. executeBindings takes and clears the
 * pending bits under a lock; if either known bit is set, it points the click and check listeners
 * of eight views at the current fragment. Seven small listener classes are cached in fields and
 * reused across rebinds, and each forwards one view event to one fragment method.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Concrete binding for the compose form. It observes no fields, so the parent gets 0 local fields
 * and onFieldChange never reports a change.
 */
public class BroadcastFormBinding extends FragmentBroadcastComposeBinding {
  /**
   * There are no included layouts, so mapBindings has no nested bindings to resolve.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Maps layout view ids to slots 9 to 14 of the bindings array. Slot 0 is the root layout, and
   * slots 1 to 8 are filled by mapBindings without this table.
   */
  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  /**
   * The layout root from slot 0. It is kept here and not passed to the parent constructor.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Each listener field starts null, is created on the first rebind that has a non-null fragment,
   * and is then reused; later rebinds only re-point it at the current fragment.
   */
  private AckCheckChangeListener checkListener;

  private SendClickListener sendListener;

  private ScheduleClickListener scheduleListener;

  private RecipientsClickListener recipientsListener;

  private HeaderClickListener headerListener;

  private CancelClickListener cancelListener;

  private AttachClickListener attachListener;

  /**
   * Dirty bits: 0x1 means the broadcast variable changed and 0x2 is set by invalidateAll. Starting
   * at -1 marks every bit dirty, so hasPendingBindings is true even before the constructor calls
   * invalidateAll.
   */
  private long pendingFlags = -1L;

  static {
    // Each id maps to the slot its view takes in the bindings array; for example, R.id.headline
    // lands in slot 11 and reaches the parent cast to EditText.
    viewIds.put(R.id.priority, 9);
    viewIds.put(R.id.scrollable_content, 10);
    viewIds.put(R.id.headline, 11);
    viewIds.put(R.id.message, 12);
    viewIds.put(R.id.attachment_container, 13);
    viewIds.put(R.id.attach_item_container, 14);
  }

  public BroadcastFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 is the slot count, one for each index from 0 to 14 used by the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewIds));
  }

  private BroadcastFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot order must match the parent constructor's parameter order. Each cast throws
    // ClassCastException if the layout puts a different view type in that slot.
    super(bindingComponent, root, 0
        , (ImageView) bindings[7]
        , (LinearLayout) bindings[14]
        , (ImageView) bindings[8]
        , (RelativeLayout) bindings[13]
        , (ImageButton) bindings[5]
        , (EditText) bindings[11]
        , (EditText) bindings[12]
        , (DsTextView) bindings[9]
        , (DsTextView) bindings[1]
        , (SwitchCompat) bindings[6]
        , (LinearLayout) bindings[10]
        , (ImageButton) bindings[3]
        , (ImageButton) bindings[4]
        , (ImageButton) bindings[2]
        );
    // Tags on the nine driven views are reset to null after the slots are built. The root is then
    // tagged through setRootTag so the binding can be found from its view.
    this.attachmentPreview.setTag(null);
    this.attachmentIcon.setTag(null);
    this.emojiButton.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.bodyCounter.setTag(null);
    this.scheduleSwitch.setTag(null);
    this.cameraButton.setTag(null);
    this.sendButton.setTag(null);
    this.galleryButton.setTag(null);
    setRootTag(root);
    // Marks everything dirty and requests the first rebind, so listeners are applied even if
    // setBroadcast is never called; with a null fragment they are all set to null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Assigns 2 instead of OR-ing. Dropping a pending 0x1 loses nothing, because executeBindings
    // treats either bit the same way.
    synchronized(this) {
        pendingFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (pendingFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (81 == variableId) {
      setBroadcast((BroadcastComposeFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void setBroadcast(@Nullable BroadcastComposeFragment broadcast) {
    this.broadcast = broadcast;
    synchronized(this) {
      // Bit 0x1 marks the fragment as changed; OR keeps any bit already set by invalidateAll.
      pendingFlags |= 0x1L;
    }
    // Notifies observers of id 81, then asks for a rebind, which runs executeBindings later.
    notifyPropertyChanged(81);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;

    synchronized(this) {
      // Flags are read and cleared together under the lock, so a setBroadcast that lands during a
      // pass sets a fresh bit and triggers another pass instead of being lost. Example:
      // invalidateAll followed by setBroadcast leaves 3, 3 & 0x3 is non-zero, and the flags return
      // to 0.
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    AckCheckChangeListener broadcastRequireAckAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
    // A local copy, so the whole pass uses one fragment even if the field is reassigned meanwhile.
    BroadcastComposeFragment broadcast = this.broadcast;
    ScheduleClickListener broadcastOnRemoveAttachmentAndroidViewViewOnClickListener = null;
    AttachClickListener broadcastOnEmptyClickAndroidViewViewOnClickListener = null;
    SendClickListener broadcastOnAttachClickAndroidViewViewOnClickListener = null;
    RecipientsClickListener broadcastOnClickRecipientsAndroidViewViewOnClickListener = null;
    HeaderClickListener broadcastOnPriorityClickAndroidViewViewOnClickListener = null;
    CancelClickListener broadcastOnSenderClickAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {

        // With a null fragment every listener local stays null, and the block below then clears
        // the listeners on all eight views.
        if (broadcast != null) {
            // read broadcast::onCheckChangedRequireAck
            broadcastRequireAckAndroidWidgetCompoundButtonOnCheckedChangeListener = (checkListener == null) ? (checkListener = new AckCheckChangeListener()) : checkListener;
            // setValue returns the same cached listener, now pointing at the current fragment.
            broadcastRequireAckAndroidWidgetCompoundButtonOnCheckedChangeListener = broadcastRequireAckAndroidWidgetCompoundButtonOnCheckedChangeListener.setValue(broadcast);
            // read broadcast::onRemoveAttachment
            broadcastOnRemoveAttachmentAndroidViewViewOnClickListener = (scheduleListener == null) ? (scheduleListener = new ScheduleClickListener()) : scheduleListener;
            broadcastOnRemoveAttachmentAndroidViewViewOnClickListener = broadcastOnRemoveAttachmentAndroidViewViewOnClickListener.setValue(broadcast);
            // read broadcast::onEmptyClick
            broadcastOnEmptyClickAndroidViewViewOnClickListener = (attachListener == null) ? (attachListener = new AttachClickListener()) : attachListener;
            broadcastOnEmptyClickAndroidViewViewOnClickListener = broadcastOnEmptyClickAndroidViewViewOnClickListener.setValue(broadcast);
            // read broadcast::onAttachClick
            broadcastOnAttachClickAndroidViewViewOnClickListener = (sendListener == null) ? (sendListener = new SendClickListener()) : sendListener;
            broadcastOnAttachClickAndroidViewViewOnClickListener = broadcastOnAttachClickAndroidViewViewOnClickListener.setValue(broadcast);
            // read broadcast::onClickRecipients
            broadcastOnClickRecipientsAndroidViewViewOnClickListener = (recipientsListener == null) ? (recipientsListener = new RecipientsClickListener()) : recipientsListener;
            broadcastOnClickRecipientsAndroidViewViewOnClickListener = broadcastOnClickRecipientsAndroidViewViewOnClickListener.setValue(broadcast);
            // read broadcast::onPriorityClick
            broadcastOnPriorityClickAndroidViewViewOnClickListener = (headerListener == null) ? (headerListener = new HeaderClickListener()) : headerListener;
            broadcastOnPriorityClickAndroidViewViewOnClickListener = broadcastOnPriorityClickAndroidViewViewOnClickListener.setValue(broadcast);
            // read broadcast::onSenderClick
            broadcastOnSenderClickAndroidViewViewOnClickListener = (cancelListener == null) ? (cancelListener = new CancelClickListener()) : cancelListener;
            broadcastOnSenderClickAndroidViewViewOnClickListener = broadcastOnSenderClickAndroidViewViewOnClickListener.setValue(broadcast);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // attachmentPreview and attachmentIcon share one listener, so both end up in onAttachClick.
      this.attachmentPreview.setOnClickListener(broadcastOnAttachClickAndroidViewViewOnClickListener);
      this.attachmentIcon.setOnClickListener(broadcastOnAttachClickAndroidViewViewOnClickListener);
      // emojiButton goes to onRemoveAttachment, bodyCounter to onClickRecipients, cameraButton to
      // onPriorityClick, sendButton to onSenderClick and galleryButton to onEmptyClick.
      this.emojiButton.setOnClickListener(broadcastOnRemoveAttachmentAndroidViewViewOnClickListener);
      this.bodyCounter.setOnClickListener(broadcastOnClickRecipientsAndroidViewViewOnClickListener);
      // Only the checked-change listener is set; the null second argument means no
      // attribute-change listener is installed for two-way binding.
      CompoundButtonBindingAdapter.setListeners(this.scheduleSwitch, broadcastRequireAckAndroidWidgetCompoundButtonOnCheckedChangeListener, null);
      this.cameraButton.setOnClickListener(broadcastOnPriorityClickAndroidViewViewOnClickListener);
      this.sendButton.setOnClickListener(broadcastOnSenderClickAndroidViewViewOnClickListener);
      this.galleryButton.setOnClickListener(broadcastOnEmptyClickAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class SendClickListener implements View.OnClickListener{
    /**
     * The fragment to forward to, replaced on each rebind through setValue.
     */
    private BroadcastComposeFragment value;
    /**
     * Returns null for a null fragment, so the view gets no listener at all instead of this one.
     */
    public SendClickListener setValue(BroadcastComposeFragment value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
       this.value.onAttachClick(arg0);
    }
  }
  /**
   * Forwards clicks to the fragment's onRemoveAttachment; used for emojiButton.
   */
  public static class ScheduleClickListener implements View.OnClickListener{
    private BroadcastComposeFragment value;
    public ScheduleClickListener setValue(BroadcastComposeFragment value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
       this.value.onRemoveAttachment(arg0);
    }
  }
  /**
   * Forwards clicks to onClickRecipients; used for bodyCounter.
   */
  public static class RecipientsClickListener implements View.OnClickListener{
    private BroadcastComposeFragment value;
    public RecipientsClickListener setValue(BroadcastComposeFragment value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
       this.value.onClickRecipients(arg0);
    }
  }
  /**
   * Forwards clicks to onPriorityClick; used for cameraButton.
   */
  public static class HeaderClickListener implements View.OnClickListener{
    private BroadcastComposeFragment value;
    public HeaderClickListener setValue(BroadcastComposeFragment value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
       this.value.onPriorityClick(arg0);
    }
  }
  /**
   * Forwards clicks to onSenderClick; used for sendButton.
   */
  public static class CancelClickListener implements View.OnClickListener{
    private BroadcastComposeFragment value;
    public CancelClickListener setValue(BroadcastComposeFragment value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
       this.value.onSenderClick(arg0);
    }
  }
  /**
   * Forwards clicks to onEmptyClick; used for galleryButton.
   */
  public static class AttachClickListener implements View.OnClickListener{
    private BroadcastComposeFragment value;
    public AttachClickListener setValue(BroadcastComposeFragment value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
       this.value.onEmptyClick(arg0);
    }
  }
  /**
   * Forwards the switch and its new checked state to onCheckChangedRequireAck; used for
   * scheduleSwitch.
   */
  public static class AckCheckChangeListener implements CompoundButton.OnCheckedChangeListener{
    private BroadcastComposeFragment value;
    public AckCheckChangeListener setValue(BroadcastComposeFragment value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
       this.value.onCheckChangedRequireAck(arg0, arg1);
    }
  }
}
