/*
 * Binds a feed post layout that embeds an included discussion header with its own binding. The
 * constructor resolves 14 slots, registers the header binding as a child through
 * setContainedBinding, and clears the tags of the author view and post container. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to that child, so the
 * header is invalidated, checked, given a lifecycle owner and rebound together with the post. The
 * post's own bindings only set a selector background on the author view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PostBinding extends PostBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        // The 14 matches the slot count passed to mapBindings. setIncludes on slot 1 declares that
        // the view in that slot contains one include, tagged include_internal_discussion_header.
        // The include's binding is placed in slot 4 and built from the
        // include_internal_discussion_header layout.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        String[] include_internal_discussion_header1 = {"include_internal_discussion_header"};
        int[] include_layouts1 = {com.uipath.hq.garlevio.R.layout.include_internal_discussion_header};
        includedLayouts.setIncludes(1, include_internal_discussion_header1, new int[]{4}, include_layouts1);

        viewIdMap = new android.util.SparseIntArray();
        // Slots 3 and 5 to 13 come from ids. Slots 0, 1 and 2 are not listed here, and slot 4 is
        // filled by the include.
        viewIdMap.put(com.uipath.hq.garlevio.R.id.post_author_view, 3);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.post_upper_view_container, 5);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.post_content_view_container, 6);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.post_title, 7);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.social_reactions_view, 8);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.post_quick_poll, 9);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.post_categories, 10);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.post_bottom_view_container, 11);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.post_lock, 12);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.post_publish_date, 13);
    }
    // views
    @Nullable private final com.garlevio.android.voicestorm.databinding.DiscussionHeaderBinding discussionHeaderBinding;
    private long mDirtyFlags = -1L;

    public PostBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewIdMap));
    }

    private PostBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor order, not slot order. For example, the root
        // FrameLayout from slot 0 comes first and the PostView from slot 1 comes twelfth. Each
        // cast must match the layout's view type.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[0]
                , (android.view.View) bindings[3]
                , (android.widget.LinearLayout) bindings[11]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[10]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.ImageButton) bindings[12]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[13]
                , (com.garlevio.android.voicestorm.feed.QuickPollView) bindings[9]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[7]
                , (android.widget.FrameLayout) bindings[5]
                , (com.garlevio.android.voicestorm.customviews.PostView) bindings[1]
                , (com.garlevio.android.voicestorm.customviews.SocialReactionsView) bindings[8]
        );
        this.rootView.setTag(null);
        this.discussionHeaderBinding = (com.garlevio.android.voicestorm.databinding.DiscussionHeaderBinding) bindings[4];
        // Registering the header as a contained binding ties it to this binding's lifecycle and
        // rebind scheduling. The overrides below also forward to it explicitly.
        setContainedBinding(this.discussionHeaderBinding);
        this.postAuthorView.setTag(null);
        this.postContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidates the child as well, so a full rebind of the post also redraws the header.
        discussionHeaderBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The post counts as pending if the header has unapplied changes, even when the post's own
        // flags are zero.
        if (discussionHeaderBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the same owner to the header keeps its lifecycle-aware updates in step with the
        // post.
        discussionHeaderBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Runs only on the first bind or after invalidateAll. Each pass creates a fresh
            // drawable from ViewUtils.createSelectorDrawable rather than reusing one.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.postAuthorView, com.garlevio.android.voicestorm.util.ViewUtils.createSelectorDrawable());
        }
        // Runs whether or not the post's own flags were set, so pending header changes are applied
        // in the same pass after the post's bindings.
        executeBindingsOn(discussionHeaderBinding);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
