/*
 * Concrete binding for one onboarding page. It writes the root background, the icon image and its
 * content description, and two texts from stored values, and routes clicks on the title view to
 * the activity. Each setter stores its value, sets its own dirty bit from 0x1 to 0x40, notifies
 * property observers with the same id that setVariable dispatches on, and requests a rebind.
 * invalidateAll sets 0x80. executeBindings snapshots and clears the flags, then updates each view
 * only when one of its input bits or 0x80 is set. Clicks come in through BindingClickListener and
 * reach _internalCallbackOnClick.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.generated.callback.BindingClickListener;
import com.garlevio.android.voicestorm.onboarding.OnboardingActivity;

public class OnboardingItemBinding extends OnboardingPageBinding implements BindingClickListener.Callback2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts and no id-only views, so mapBindings finds all five views through
        // their binding tags alone.
        sIncludes = null;

        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final DsTextView titleView;

    @NonNull
    private final ImageView iconView;

    @NonNull
    private final DsTextView subtitleView;

    @NonNull
    private final DsTextView footerView;

    /**
     * Created once in the constructor and attached to the title view only on a full refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x80.
     */
    private long mDirtyFlags = -1L;

    public OnboardingItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root_) {
        this(bindingComponent, root_, ViewDataBinding.mapBindings(bindingComponent, root_, 5, sIncludes, sViewsWithIds));
    }

    private OnboardingItemBinding(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        // Zero local fields: nothing observable is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root_, 0
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (DsTextView) bindings[1];
        this.titleView.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.subtitleView = (DsTextView) bindings[3];
        this.subtitleView.setTag(null);
        this.footerView = (DsTextView) bindings[4];
        this.footerView.setTag(null);
        setRootTag(root_);
        // listeners
        this.mCallback1 = new BindingClickListener(this, 1);
        // Schedules the first rebind, which writes every view and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit. Every mask in executeBindings includes it, so the
                // next pass rewrites every view.
                mDirtyFlags = 0x80L;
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
        // Returns false for an id this layout does not know, so the caller can tell the variable
        // was not applied.
        boolean variableSet = true;
        if (58 == variableId) {
            setButtonText((java.lang.CharSequence) variable);
        }
        else if (81 == variableId) {
            setActivity((OnboardingActivity) variable);
        }
        else if (48 == variableId) {
            setStep((java.lang.Integer) variable);
        }
        else if (21 == variableId) {
            setProgress((int) variable);
        }
        else if (3 == variableId) {
            setTotal((int) variable);
        }
        else if (57 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (77 == variableId) {
            setSubtitle((java.lang.CharSequence) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setButtonText(@Nullable java.lang.CharSequence ButtonText) {
        this.buttonText = ButtonText;
        synchronized(this) {
            // Bit 0x1 appears only in mask 0x81, which rewrites the subtitle view's text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable OnboardingActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Bit 0x2 is in no mask in executeBindings. The activity is read only at click time,
            // so setting it changes no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    @Override
    public void setStep(int Step) {
        this.progress = Step;
        synchronized(this) {
            // Bit 0x4 is in no mask either. The value stored here is read only when the title is
            // clicked.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setProgress(int Progress) {
        this.total = Progress;
        synchronized(this) {
            // Bit 0x8 combines with 0x80 as mask 0x88, which resets the root background.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setTotal(int Total) {
        this.step = Total;
        synchronized(this) {
            // Bit 0x10 forms mask 0x90 with the full-refresh bit, which sets the icon image.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            // Bit 0x20 drives mask 0xa0, the icon's content description.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable java.lang.CharSequence Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            // Bit 0x40 drives mask 0xc0, the footer text.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock means a setter that runs during this pass sets
        // new bits for the following pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every view in this pass uses one consistent set
        // of values.
        java.lang.CharSequence ButtonText = buttonText;
        int Total = total;
        int Step = step;
        java.lang.String Title = title;
        java.lang.CharSequence Subtitle = subtitle;

        // Worked example: if only the 0x8 setter ran, flags are 0x8. Then 0x8 & 0x88 is nonzero,
        // so the background is reset, while 0x8 & 0x90 is zero, so the icon stays as it was.
        if ((dirtyFlags & 0x88L) != 0) {
            // The stored int is used directly as a drawable resource id.
            this.rootLayout.setBackgroundResource(Total);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // The listener never changes, so it is attached only on a full refresh.
            this.titleView.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.iconView.setImageResource(Step);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // Skips the content description when the build SDK level is below 4.
            if (getBuildSdkInt() >= 4) {
                this.iconView.setContentDescription(Title);
            }
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // text, which avoids needless text updates.
            TextViewBindingAdapter.setText(this.subtitleView, ButtonText);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            TextViewBindingAdapter.setText(this.footerView, Subtitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        int Progress = progress;
        OnboardingActivity Activity = activity;

        // With no activity set, the click is ignored.
        if (Activity != null) {
            Activity.goToNextPage(Progress);
        }
    }
}
