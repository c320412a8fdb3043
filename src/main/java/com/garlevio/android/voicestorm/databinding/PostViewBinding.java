/*
 * Binds the post card layout: 41 slots, two of which hold included child bindings rather than
 * views, all passed to the superclass by slot. Invalidation, pending checks, the lifecycle owner
 * and execution are all forwarded to the children postFooter and shareViewBinding, so the parent
 * and its children stay in step. A change reported by either child sets its own dirty bit, 0x1 or
 * 0x2, while 0x4 marks a full invalidate. executeBindings acts only on 0x4, widening the touch
 * areas of the menu button and frame container, then runs both children.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.uipath.hq.garlevio.R;

public class PostViewBinding extends AbstractPostViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray idIndexMap;
    static {
        // The array holds 41 slots, indices 0..40, which matches the count passed to mapBindings.
        includedLayouts = new ViewDataBinding.IncludedLayouts(41);
        // Slot 3, cast to LinearLayout below, hosts both includes: the discussion header binding
        // goes into slot 7 and the share view binding into slot 8.
        includedLayouts.setIncludes(3,
            new String[] {"include_internal_discussion_header", "include_share_view"},
            new int[] {7, 8},
            new int[] { R.layout.include_internal_discussion_header,
                        R.layout.include_share_view});
        // Id lookups fill slots 6 and 9..40; slots 0..5 are found by binding tag.
        idIndexMap = new SparseIntArray();
        idIndexMap.put(R.id.note_view, 6);
        idIndexMap.put(R.id.post_view, 9);
        idIndexMap.put(R.id.post_creator_view, 10);
        idIndexMap.put(R.id.post_stream_banner, 11);
        idIndexMap.put(R.id.post_quick_poll, 12);
        idIndexMap.put(R.id.post_title_alt, 13);
        idIndexMap.put(R.id.post_media_banner_container, 14);
        idIndexMap.put(R.id.post_media_container, 15);
        idIndexMap.put(R.id.live_stream_badge, 16);
        idIndexMap.put(R.id.post_points_banner, 17);
        idIndexMap.put(R.id.post_details, 18);
        idIndexMap.put(R.id.livestream_scheduled_date, 19);
        idIndexMap.put(R.id.livestream_scheduled_month, 20);
        idIndexMap.put(R.id.livestream_scheduled_day, 21);
        idIndexMap.put(R.id.post_title, 22);
        idIndexMap.put(R.id.post_subtitle, 23);
        idIndexMap.put(R.id.post_author, 24);
        idIndexMap.put(R.id.post_body, 25);
        idIndexMap.put(R.id.post_view_watch_live_button, 26);
        idIndexMap.put(R.id.social_reactions_view, 27);
        idIndexMap.put(R.id.post_lower_view_container, 28);
        idIndexMap.put(R.id.documents_view, 29);
        idIndexMap.put(R.id.post_permalink_view_count_container, 30);
        idIndexMap.put(R.id.post_permalink, 31);
        idIndexMap.put(R.id.post_view_translate_button, 32);
        idIndexMap.put(R.id.post_categories, 33);
        idIndexMap.put(R.id.post_lock, 34);
        idIndexMap.put(R.id.post_publish_date, 35);
        idIndexMap.put(R.id.post_view_count, 36);
        idIndexMap.put(R.id.post_pinned, 37);
        idIndexMap.put(R.id.menu_layout, 38);
        idIndexMap.put(R.id.header_click_area, 39);
        idIndexMap.put(R.id.content_click_area, 40);
    }

    public PostViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, includedLayouts, idIndexMap));
    }
    private PostViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, the two included bindings, whose ids 0 and
        // 1 come back through onFieldChange. Each cast must match the view type in the layout or
        // construction throws ClassCastException; argument order follows the superclass
        // constructor, not the slots.
        super(bindingComponent, root, 2
            , (ImageButton) bindings[4]
            , (DocumentsView) bindings[29]
            , (FrameLayout) bindings[0]
            , (DsTextView) bindings[16]
            , (LinearLayout) bindings[19]
            , (DsTextView) bindings[21]
            , (DsTextView) bindings[20]
            , (LinearLayout) bindings[38]
            , (ImageButton) bindings[5]
            , (android.view.View) bindings[6]
            , (DsTextView) bindings[24]
            , (DsTextView) bindings[25]
            , (LinearLayout) bindings[3]
            , (DsTextView) bindings[33]
            , (CreatorView) bindings[10]
            , (LinearLayout) bindings[18]
            , (DiscussionHeaderBinding) bindings[7]
            , (LinearLayout) bindings[2]
            , (ImageButton) bindings[34]
            , (LinearLayout) bindings[28]
            , (RelativeLayout) bindings[14]
            , (MediaView) bindings[15]
            , (LinkButton) bindings[31]
            , (LinearLayout) bindings[30]
            , (ImageView) bindings[37]
            , (DsTextView) bindings[17]
            , (DsTextView) bindings[35]
            , (QuickPollView) bindings[12]
            , (ShareDialogBinding) bindings[8]
            , (DsTextView) bindings[11]
            , (DsTextView) bindings[23]
            , (DsTextView) bindings[22]
            , (DsTextView) bindings[13]
            , (LinearLayout) bindings[1]
            , (PostView) bindings[9]
            , (DsTextView) bindings[36]
            , (TranslateView) bindings[32]
            , (DsButton) bindings[26]
            , (SocialReactionsView) bindings[27]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[40]
        );
        // Resets the tags on the views this binding addresses, so no binding tags stay on them
        // after mapping.
        this.menuButton.setTag(null);
        this.documentsView.setTag(null);
        this.frameContainer.setTag(null);
        this.titleContainer.setTag(null);
        this.metaContainer.setTag(null);
        this.menuLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full bit 0x4 is set; the child bits stay clear because the children are
                // invalidated directly on the next lines.
                mDirtyFlags = 0x4L;
        }
        // Children are invalidated before requestRebind, so the scheduled pass finds them dirty as
        // well.
        postFooter.invalidateAll();
        shareViewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work makes the whole binding pending, even when this mask is zero.
        if (postFooter.hasPendingBindings()) {
            return true;
        }
        if (shareViewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passing the owner down makes the included layouts observe under the same lifecycle as
        // the parent.
        super.setLifecycleOwner(lifecycleOwner);
        postFooter.setLifecycleOwner(lifecycleOwner);
        shareViewBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the discussion header and 1 the share view; any other id returns
            // false and asks for no rebind.
            case 0 :
                return onDiscussionHeaderChanged((DiscussionHeaderBinding) object, fieldId);
            case 1 :
                return onShareViewChanged((ShareDialogBinding) object, fieldId);
        }
        return false;
    }
    private boolean onDiscussionHeaderChanged(DiscussionHeaderBinding ViewDiscussionHeader, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the catch-all change for the whole child; setting 0x1 records it, and
            // returning true requests a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onShareViewChanged(ShareDialogBinding ViewShareView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The touch padding depends on no variable, so only the full bit applies it. Example: a
        // share-view change leaves the mask at 0x2, and 0x2 & 0x4 is 0, so this block is skipped.
        if ((dirtyFlags & 0x4L) != 0) {
            ViewBindings.setTouchDelegatePadding(this.menuButton, 20f);
            ViewBindings.setTouchDelegatePadding(this.frameContainer, 20f);
        }
        // Children run on every pass whatever this mask holds; each acts on its own dirty flags.
        executeBindingsOn(postFooter);
        executeBindingsOn(shareViewBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
