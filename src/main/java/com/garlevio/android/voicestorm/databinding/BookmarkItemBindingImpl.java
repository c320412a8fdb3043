/*
 * Binds one bookmark row: the bookmark's post title goes into bookmarkTitle, the accent colour
 * becomes the text colour of postLink, and the container gets a selector background. Each setter
 * stores its value, sets a dirty bit and requests a rebind; executeBindings later takes and clears
 * the bits and updates only the views whose bits are set. Bit 0x1 stands for the bookmark, 0x2 for
 * the colour and 0x4 for a full refresh, so masks 0x5 and 0x6 fire on their own change or on a
 * full refresh.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

public class BookmarkItemBindingImpl extends BookmarkItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views reached only by id go in slots 3 and 4; slots 0 to 2 hold the bound container,
        // title and link, so mapBindings is given 5 slots.
        sViewsWithIds.put(R.id.post_bookmark_image, 3);
        sViewsWithIds.put(R.id.arrow_indicator, 4);
    }
    private long mDirtyFlags = -1L;

    public BookmarkItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BookmarkItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[1]
                , (com.garlevio.android.voicestorm.customviews.LinkButton) bindings[2]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[3]
                );
        this.bookmarkTitle.setTag(null);
        this.postLink.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a setter that runs during
            // this pass leaves new bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiUserBookmark bookmark = this.bookmark;
        java.lang.Integer textColor = this.textColor;
        com.garlevio.dsapi.v1.type.DsApiUserPostBookmark bookmarkPost = null;
        int textColorInt = 0;
        java.lang.String bookmarkPostTitle = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null bookmark or a bookmark without a post leaves the title null instead of
                // throwing.
                if (bookmark != null) {
                    // read bookmark.post
                    bookmarkPost = bookmark.post;
                }

                if (bookmarkPost != null) {
                    // read bookmark.post.title
                    bookmarkPostTitle = bookmarkPost.title;
                }
        }
        // safeUnbox turns a null accent colour into 0, so clearing the colour writes 0 rather than
        // throwing on unboxing.
        if ((dirtyFlags & 0x6L) != 0) {

                // read textColor
                textColorInt = androidx.databinding.ViewDataBinding.safeUnbox(textColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookmarkTitle, bookmarkPostTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.postLink.setTextColor(textColorInt);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the full-refresh bit reaches this, as after construction, so a new selector
            // drawable is made per invalidateAll and not per bookmark change.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.container, ViewUtils.createSelectorDrawable());
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces any pending bookmark or colour bits, which loses nothing
                // because 0x4 lies in both the 0x5 and 0x6 masks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 40 and 35 are the ids the setters pass to notifyPropertyChanged; any other id returns
        // false and changes nothing.
        if (40 == variableId) {
            setBookmark((com.garlevio.dsapi.v1.type.DsApiUserBookmark) variable);
        }
        else if (35 == variableId) {
            setAccentColor((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBookmark(@Nullable com.garlevio.dsapi.v1.type.DsApiUserBookmark bookmark) {
        this.bookmark = bookmark;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setAccentColor(@Nullable java.lang.Integer textColor) {
        this.textColor = textColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
