/*
 * Holds typed references to the four id-bearing views of fragment_language_setting and offers
 * inflate helpers. It declares no variables, so every rebind only clears the dirty flag. The
 * public constructor walks the root once through mapBindings, which fills a five-slot array: slot
 * 0 is the root and slots 1 to 4 follow the id map in the static block. The private constructor
 * casts those slots into the final fields, clears the root's tag, registers the root and schedules
 * the first rebind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

// fragment_language_setting: root LinearLayout; each *_container row holds its language text.
/**
 * Binding for the language settings: the display language row and the content language row.
 */
public class FragmentLanguageSettingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. mapBindings uses this map to place
        // the views it finds, so each slot number here must match the index the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.display_language_container, 1);
        sViewsWithIds.put(R.id.display_language, 2);
        sViewsWithIds.put(R.id.content_language_container, 3);
        sViewsWithIds.put(R.id.content_language, 4);
    }

    @NonNull
    public final LinearLayout displayLanguageContainer;

    @NonNull
    public final DsTextView displayLanguage;

    @NonNull
    public final LinearLayout contentLanguageContainer;

    @NonNull
    public final DsTextView contentLanguage;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentLanguageSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 is the array size: the root at 0 plus the four mapped views. Using a slot
        // above 4 without raising this count would overflow the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentLanguageSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.displayLanguageContainer = (LinearLayout) bindings[1];
        this.displayLanguage = (DsTextView) bindings[2];
        this.contentLanguageContainer = (LinearLayout) bindings[3];
        this.contentLanguage = (DsTextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the single dirty bit so the first frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding uses. Any nonzero value means a rebind is pending.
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
        // This layout has no variables, so every id is refused and the caller gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to push into the views. Clearing the flag is what makes
            // hasPendingBindings report false afterwards.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent. The deprecated overload below lets a
        // caller pass its own component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLanguageSettingBinding>inflateInternal(inflater, R.layout.fragment_language_setting, root, attachToRoot, component);
    }
}
