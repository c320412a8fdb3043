/*
 * Binds a notifications screen: a SwipeRefreshLayout root wrapping a RecyclerView, two progress
 * bars and a text view. Its one variable, a NotificationAdapter, arrives through setVariable with
 * id 32 or through setNotificationState, which raises dirty bit 0x1 and asks for a rebind, while
 * invalidateAll raises 0x2. executeBindings takes and clears the bits under the lock, puts the
 * adapter on the list when either bit is set, and adds dividers only after a full invalidate.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.notification.NotificationFragment.NotificationAdapter;
import com.uipath.hq.garlevio.R;

public class FragmentNotificationBinding2 extends FragmentNotificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
       // Slots 2 to 4 are found by id; the root fills slot 0 and the list slot 1, and the
       // constructor passes all five to the base class.
       sViewsWithIds.put(R.id.notification_progress, 2);
       sViewsWithIds.put(R.id.notifications_text_msg, 3);
       sViewsWithIds.put(R.id.notification_loading_more, 4);

    }

    public FragmentNotificationBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentNotificationBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[4]
            , (ProgressBar) bindings[2]
            , (RecyclerView) bindings[1]
            , (DsTextView) bindings[3]
            , (SwipeRefreshLayout) bindings[0]
        );
        this.notificationList.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind; 0x1 stays clear, but the mask 0x3 in executeBindings
                // still covers it, so the adapter is set as well.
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
        // Any other id returns false, telling the caller this binding has no such variable.
        if (32 == variableId) {
            setNotificationState((NotificationAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNotificationState(@Nullable NotificationAdapter NotificationState) {
        this.notificationState = NotificationState;
        synchronized(this) {
            // Example: setting a new adapter after the first bind leaves the flags at 0x1, so
            // executeBindings swaps the adapter but skips the divider step under 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and zeroing in one lock means a bit raised by another thread after the copy
            // is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationAdapter notificationState = this.notificationState;

        if ((dirtyFlags & 0x3L) != 0) {
            this.notificationList.setAdapter(notificationState);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindings.setAddDividers(this.notificationList, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
