/*
 * Wires a post list item and gives its header a selector background. The constructor maps
 * seventeen slots from the view tree and passes sixteen of them to the base class as typed views.
 * It keeps the outer frame privately, clears the layout tags on the three tag-mapped containers
 * and tags the root with this binding. Each rebind reads and clears the dirty flag under the
 * instance lock. When bit 0x1 is set, it gives the header a selector background from ViewUtils.
 * There are no variables and no observed fields, so invalidateAll is the only trigger.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

public class PostItemBinding extends PostContentBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout rootContainer;

    static {
        sIncludes = null;
        // Ids fill slots 3 to 16. Slots 1 and 2 have no id entry, so mapBindings fills them from
        // binding tags. That is why those views, with the root in slot 0, have their tags cleared
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.note_view, 3);
        sViewsWithIds.put(R.id.post_view, 4);
        sViewsWithIds.put(R.id.post_media_container, 5);
        sViewsWithIds.put(R.id.post_title, 6);
        sViewsWithIds.put(R.id.post_body, 7);
        sViewsWithIds.put(R.id.share_count_container, 8);
        sViewsWithIds.put(R.id.post_view_now, 9);
        sViewsWithIds.put(R.id.post_user_share_count, 10);
        sViewsWithIds.put(R.id.line_separator, 11);
        sViewsWithIds.put(R.id.post_stats, 12);
        sViewsWithIds.put(R.id.post_stats_shares, 13);
        sViewsWithIds.put(R.id.post_stats_clicks, 14);
        sViewsWithIds.put(R.id.post_stats_reactions, 15);
        sViewsWithIds.put(R.id.post_stats_impressions, 16);
    }

    /**
     * All bits set until the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public PostItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // Seventeen slots: 0 for the root, 1 and 2 from tags, and 3 to 16 from ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private PostItemBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {

        // Arguments follow the base constructor's parameter order, so slots appear out of
        // sequence, for example 2 before 1. Reordering them would fail a cast or assign the wrong
        // view.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (View) bindings[11]
                , (View) bindings[3]
                , (DsTextView) bindings[7]
                , (RelativeLayout) bindings[1]
                , (MediaView) bindings[5]
                , (LinearLayout) bindings[12]
                , (DsTextView) bindings[14]
                , (DsTextView) bindings[16]
                , (DsTextView) bindings[15]
                , (DsTextView) bindings[13]
                , (DsTextView) bindings[6]
                , (DsTextView) bindings[10]
                , (PostView) bindings[4]
                , (DsTextView) bindings[9]
                , (LinearLayout) bindings[8]
        );
        // container and header are inherited fields set by the call above, so their tags can only
        // be cleared after it returns.
        this.container.setTag(null);
        // The outer frame in slot 0 is not given to the base and is held here.
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.header.setTag(null);
        setRootTag(root);

        // Guarantees the header background is applied on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock lets a concurrent invalidateAll set the bit
        // again and schedule another pass, rather than being cleared by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // Runs once per invalidation. With only one flag bit, there is no finer check for
            // which part changed.
            ViewBindingAdapter.setBackground(this.header,
                    ViewUtils.createSelectorDrawable());
        }

    }
}
