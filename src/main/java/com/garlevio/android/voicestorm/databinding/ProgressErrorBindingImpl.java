/*
 * Colours a multi-root progress and error layout: the progress text, translate button and progress
 * bar all take one accent colour, or a colour from resources when none is set. setAccentColor
 * stores the colour, sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2;
 * executeBindings applies the colours when either bit, mask 0x3, is set.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;

import com.uipath.hq.garlevio.R;

public class ProgressErrorBindingImpl extends TranslateViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the error label and close button are found by id, as slots 5 and 6; the five views
        // bound in the layout take slots 0 to 4, so mapBindings gets 7 slots.
        sViewsWithIds.put(R.id.error_label, 5);
        sViewsWithIds.put(R.id.error_close_button, 6);
    }
    private long mDirtyFlags = -1L;

    public ProgressErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The layout has several top-level views, so the roots array is searched as a whole, and
        // only roots[0] is passed to the base as its root.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private ProgressErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
                , (android.widget.ImageButton) bindings[6]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ProgressBar) bindings[2]
                , (android.widget.Button) bindings[0]
                );
        this.errorContainer.setTag(null);
        this.loadingContainer.setTag(null);
        this.progressText.setTag(null);
        this.progressBar.setTag(null);
        this.translateButton.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer color = this.color;
        boolean colorNull = false;
        int colorInt = 0;
        int colorInt3 = 0;
        int colorInt6 = 0;

        if ((dirtyFlags & 0x3L) != 0) {

            // colorNull picks between the resource colour and the accent for all three views.
            colorNull = (color) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if(colorNull) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // without a color, fall back to the default text color
            colorInt = colorNull ? androidx.databinding.ViewDataBinding.getColorFromResource(this.progressText, R.color.primary_text_light) : color.intValue();
            // Example: with the accent set to 0xFF2196F3 all three ints equal that value; with it
            // null each reads primary_text_light through its own view's context.
            colorInt3 = colorNull ? androidx.databinding.ViewDataBinding.getColorFromResource(this.translateButton, R.color.primary_text_light) : color.intValue();
            colorInt6 = colorNull ? androidx.databinding.ViewDataBinding.getColorFromResource(this.progressBar, R.color.primary_text_light) : color.intValue();
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.progressText.setTextColor(colorInt);
            this.translateButton.setTextColor(colorInt3);
            // setIndeterminateTintList exists from API 21, so on older devices the bar keeps its
            // own tint while both text colours still change.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {
                this.progressBar.setIndeterminateTintList(Converters.convertColorToColorStateList(colorInt6));
            }
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit and falls inside mask 0x3, so the first pass
                // colours the views even before any accent is set.
                mDirtyFlags = 0x2L;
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
        // 35 matches notifyPropertyChanged in setAccentColor. Any other id returns false.
        if (35 == variableId) {
            setAccentColor((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAccentColor(@Nullable java.lang.Integer color) {
        // There is no equality check, so setting the same colour again still schedules a rebind.
        this.color = color;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount 0), so there are never field
        // changes to react to.
        return false;
    }
}
