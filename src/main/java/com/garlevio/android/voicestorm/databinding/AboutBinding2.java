/*
 * Binds an about screen layout to one nullable Integer, count, which sets the background color of
 * a frame view. The constructor maps the inflated view tree into a six-slot array, passes four
 * slots to the parent class and keeps the root and the frame itself. setCount or setVariable
 * raises bit 0x1 and asks for a rebind, and invalidateAll replaces the bits with 0x2.
 * executeBindings later takes and clears those bits under the object lock, then repaints the frame
 * when either bit is set.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public class AboutBinding2 extends AboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots 2 to 5 of the binding array; slots 0 and 1, the root and the
        // frame, have no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.about_community_logo_image, 2);
        sViewsWithIds.put(R.id.about_community_name, 3);
        sViewsWithIds.put(R.id.about_page, 4);
        sViewsWithIds.put(R.id.about_app, 5);
    }

    // views
    @NonNull
    private final LinearLayout aboutCommunityRoot;
    @NonNull
    private final FrameLayout aboutAppFrame;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 0x2.
     */
    private long dirtyFlags = -1;

    public AboutBinding2(@Nullable DataBindingComponent bindingComponent,
                         @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AboutBinding2(DataBindingComponent bindingComponent,
                          View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (DsTextView) bindings[5], (ImageView) bindings[2], (DsTextView) bindings[3], (DsTextView) bindings[4]
        );
        this.aboutCommunityRoot = (LinearLayout) bindings[0];
        // Clears each kept view's tag once the view has been mapped to its slot.
        this.aboutCommunityRoot.setTag(null);
        this.aboutAppFrame = (FrameLayout) bindings[1];
        this.aboutAppFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier bits give way to the full-refresh bit 0x2.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (35 == variableId) {
            // A value that is not an Integer fails this cast with ClassCastException; any id other
            // than 35 is left alone and reported as false.
            setCount((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCount(@Nullable Integer Count) {
        this.count = Count;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and resetting happen together under the lock, so a setCount running at the
            // same time either lands in this pass or leaves a fresh bit for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer count = this.count;

        boolean countNull = false;
        int aboutAppFrameBackgroundAndroidColor = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            countNull = (count) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (countNull) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // A null count falls back to the primary color resource, read through the frame's
            // context; otherwise the Integer is used as an ARGB color, so 0xFFFF0000 gives an
            // opaque red background.
            aboutAppFrameBackgroundAndroidColor = countNull ? ViewDataBinding.getColorFromResource(aboutAppFrame, R.color.primary) : count;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapter.setBackground(this.aboutAppFrame, Converters.convertColorToDrawable(aboutAppFrameBackgroundAndroidColor));
        }
    }
}
