/*
 * Binds the divisions screen. It writes displayName into the title and passes the division list,
 * together with the user's divisions, to DivisionsView.bindDivisionsAndUserDivisions. Four setters
 * each store a value, set one bit in mDirtyFlags and request a rebind: 0x1 for editState, 0x2 for
 * divisions, 0x4 for user and 0x8 for displayName, with 0x10 set by invalidateAll. executeBindings
 * takes and clears the bits, then updates the divisions view and the title independently according
 * to which bits are set.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.uipath.hq.garlevio.R;

/**
 * Binds the divisions screen: the title shows displayName and the list shows the divisions with
 * the user's own selected.
 */
public class FragmentDivisionsBinding extends DivisionsFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The swipe refresh layout is the root in slot 0; the inner layout, the title and the
        // divisions view take slots 1 to 3.
        sViewsWithIds.put(R.id.divisions_layout, 1);
        sViewsWithIds.put(R.id.divisions_title, 2);
        sViewsWithIds.put(R.id.divisions_view, 3);
    }

    private long mDirtyFlags = -1L;

    public FragmentDivisionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentDivisionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (DsTextView) bindings[2]
            , (DivisionsView) bindings[3]
            , (SwipeRefreshLayout) bindings[0]);
        // swipeRefresh is the root here, so clearing its tag clears the root's layout tag.
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is above all four variable bits, so 0x10 alone means refresh everything without
            // marking any variable as changed.
            mDirtyFlags = 0x10L;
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
        // Ids 25, 6, 86 and 95 match the ids the setters pass to notifyPropertyChanged; unknown
        // ids return false.
        if (25 == variableId) {
            setEditState((DivisionsFragment) variable);
        }
        else if (6 == variableId) {
            setDivisions((DsApiDivisions) variable);
        }
        else if (86 == variableId) {
            setUser((DsApiUser) variable);
        }
        else if (95 == variableId) {
            setDisplayName((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEditState(@Nullable DivisionsFragment editState) {
        this.editState = editState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setDivisions(@Nullable DsApiDivisions divisions) {
        this.divisions = divisions;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable DsApiUser user) {
        this.user = user;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    public void setDisplayName(@Nullable String displayName) {
        this.displayName = displayName;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x16 is 0x10 | 0x4 | 0x2, meaning a full refresh, a new user or new divisions. For
        // example, setUser alone leaves 0x4, and 0x4 & 0x16 is 0x4, so the view is rebound.
        // setEditState alone leaves 0x1, and 0x1 & 0x16 is 0, so this block does not run.
        if ((dirtyFlags & 0x16L) != 0) {
            // A null user passes null as the user's divisions instead of reading the field.
            DivisionsView.bindDivisionsAndUserDivisions(this.divisionsView, this.divisions, this.user != null ? this.user.divisions : null);
        }
        // 0x18 is 0x10 | 0x8, so the title changes only on a full refresh or setDisplayName.
        // setUser's 0x4 gives 0x4 & 0x18 = 0, which leaves the title alone.
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, this.displayName);
        }
    }
}
