/*
 * Binds a live-stream waiting-room screen to a DsApiPost. The post's images drive the background
 * image and the cross button's visibility, and whether eventStartDate is set picks one of two
 * status strings. setPost and invalidateAll record dirty bits under the instance lock and request
 * a rebind. executeBindings later copies and clears those bits, and when bit 0x1 or 0x2 is set it
 * recomputes every view value from the current post. The private constructor runs after
 * ViewDataBinding.mapBindings has collected the views into an eight-slot array.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.util.HashMap;

public class ActivityLiveStreamWaitingRoomBinding extends PostBinding2 {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray idViewMap;
    @NonNull
    private final FrameLayout rootLayout;
    private long dirtyFlags;

    static {
        includedLayouts = null;
        // Maps layout ids to slots in the bindings array; slots 1 to 3 have no id entry here and
        // are reached through the tags their views carry in the inflated layout.
        idViewMap = new SparseIntArray();
        ActivityLiveStreamWaitingRoomBinding.idViewMap.put(R.id.cross_button, 4);
        ActivityLiveStreamWaitingRoomBinding.idViewMap.put(R.id.live_stream_waiting_info, 5);
        ActivityLiveStreamWaitingRoomBinding.idViewMap.put(R.id.live_stream_waiting_time, 6);
        ActivityLiveStreamWaitingRoomBinding.idViewMap.put(R.id.live_stream_waiting_date, 7);
    }

    public ActivityLiveStreamWaitingRoomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, ActivityLiveStreamWaitingRoomBinding.includedLayouts, ActivityLiveStreamWaitingRoomBinding.idViewMap));
    }

    @Override
    public void setPost(@Nullable final DsApiPost post) {
        // The post is stored before the lock is taken; only the dirty bit is guarded, and
        // notifyPropertyChanged(15) uses the same id that setVariable routes to this setter.
        this.post = post;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a setter running during this pass sets its bit
        // for the next pass instead of having it erased at the end.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final DsApiPost post = this.post;
        String statusTextStringString = null;
        HashMap<String, DsApiImageInfo> postImages;
        boolean crossButtonViewGone = false;
        boolean postImagesNull;

        // Bit 0x1 comes from setPost and bit 0x2 from invalidateAll, so either one forces a full
        // recompute.
        boolean readPostEventDate = (dirtyFlags & 0x3L) != 0x0L;
        if (readPostEventDate) {
            Object postEventDate = null;
            if (post != null) {
                postEventDate = post.eventStartDate;
                postImages = post.images;
            } else {
                postImages = null;
            }

            boolean hasEventDate = postEventDate != null;
            postImagesNull = postImages == null;

            // These higher bits only mark which branch was taken in the local copy; 0x4 (images
            // non-null) is the one that gates the isEmpty call below.
            if (readPostEventDate) {
                if (hasEventDate) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            if ((dirtyFlags & 0x3L) != 0x0L) {
                if (postImagesNull) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // A null post also yields the not-scheduled text, since postEventDate stays null in
            // that case.
            if (hasEventDate) {
                statusTextStringString = this.statusText.getResources().getString(R.string.live_stream_waiting_scheduled);
            } else {
                statusTextStringString = this.statusText.getResources().getString(R.string.live_stream_waiting_not_scheduled);
            }
        } else {
            // These defaults are never applied, because every view update below sits under the
            // same 0x3 test.
            postImages = null;
            postImagesNull = false;
        }

        // Emptiness is only evaluated when the images map is present
        boolean postImagesEmpty = false;
        if ((dirtyFlags & 0x4L) != 0x0L && postImages != null) {
            postImagesEmpty = postImages.isEmpty();
        }

        if ((dirtyFlags & 0x3L) != 0x0L) {
            // Worked cases: a null images map gives true, an empty map gives true, and a map with
            // one entry gives false; the value goes unchanged to ViewBindings.setVisible.
            crossButtonViewGone = postImagesNull ? true : postImagesEmpty;
        }

        if ((dirtyFlags & 0x3L) != 0x0L) {
            com.garlevio.android.voicestorm.ViewBindings.setVisible(this.crossButton, crossButtonViewGone);
            com.garlevio.android.voicestorm.ViewBindings.setVisibleWhenNotEmpty(this.backgroundImage, postImages);
            com.garlevio.android.voicestorm.ViewBindings.setImageInfoUrl(this.backgroundImage, postImages, null, null, 0L, false, null);
            TextViewBindingAdapter.setText(this.statusText, statusTextStringString);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has cleared the bits left by setPost or
            // invalidateAll.
            if (this.dirtyFlags != 0L) {
                return true;
            }

        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is replaced by 0x2, which still falls in
            // the 0x3 mask and yields the same full rebind.
            this.dirtyFlags = 2L;
        }
        super.requestRebind();
    }

    public boolean setVariable(final int variableId, @Nullable final Object value) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller the variable does not belong to this
        // layout.
        if (15 == variableId) {
            this.setPost((DsApiPost) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private ActivityLiveStreamWaitingRoomBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The casts fix which slot each view comes from, so a layout change that alters one of
        // these view types would throw ClassCastException here.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (TextView) bindings[7], (ImageView) bindings[3], (ImageView) bindings[1], (LinearLayout) bindings[5], (TextView) bindings[2], (TextView) bindings[6]);
        this.dirtyFlags = -1L;
        // Clears the tags these three views carried in the inflated layout, once they have been
        // located.
        this.crossButton.setTag(null);
        this.backgroundImage.setTag(null);
        this.statusText.setTag(null);
        final FrameLayout frameLayout = (FrameLayout) bindings[0];
        (this.rootLayout = frameLayout).setTag(null);
        this.setRootTag(root);
        // Replaces the -1 with bit 0x2, so the first executeBindings pass applies the values for
        // whatever post is set by then, or the null-post values if none.
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The binding registers no observable fields (local field count 0), so no field change can
        // need a rebind.
        return false;
    }
}
