/*
 * Binds the onboarding screen to an OnboardingActivity. Three page indicator images show an on or
 * off drawable depending on the activity's currentPage, and a click on the skip view calls the
 * activity's onSkip. currentPage is an ObservableInt registered as local field 0, so a page change
 * reaches onFieldChange, sets dirty bit 1 and triggers a rebind without any setter call. Bit 2
 * marks a new activity and bit 4 a full rebind, and executeBindings recomputes the indicators when
 * any of the three is set.
 */
package com.garlevio.android.voicestorm.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.generated.callback.BindingClickListener;
import com.garlevio.android.voicestorm.onboarding.OnboardingActivity;
import com.uipath.hq.garlevio.R;

import it.gilvegliach.android.transparenttexttextview.TransparentTextTextView;

public class OnboardingActivityBinding extends ActivityOnboardingBinding implements BindingClickListener.Callback2 {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    private long mDirtyFlags;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Indicator for page 0; mboundView2 and mboundView3 are the indicators for pages 1 and 2.
     */
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @Nullable
    private final View.OnClickListener mCallback0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.onboarding_view_pager, 5);
    }

    public OnboardingActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root FrameLayout, 1 to 3 the indicator images, 4 the skip text view,
        // and 5 the view pager through sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private OnboardingActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the observed currentPage.
        super(bindingComponent, root, 1, (TransparentTextTextView) bindings[4], (ViewPager) bindings[5]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.skipView.setTag(null);
        setRootTag(root);
        this.mCallback0 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the registered currentPage, is observed; any other id is not handled
        // here.
        if (localFieldId != 0) {
            return false;
        }
        return onActivityIndexChange((ObservableInt) object, fieldId);
    }

    private boolean onActivityIndexChange(ObservableInt ObservableInt, int fieldId) {
        // ObservableInt reports a new value with field id 0, the whole-object id, so other ids
        // leave the flags unchanged.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Returning true tells the base class to schedule a rebind, which rereads the page.
        return true;
    }

    @Override
    public void setActivity(@Nullable OnboardingActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 2 is inside mask 7, so a new activity has its currentPage reread and registered.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnboardingActivity activity1 = this.activity;
        ObservableInt observableIntActivityCurrentPage = null;
        Drawable drawableFromResource = null;
        Drawable drawableFromResource2;
        Drawable drawableFromResource3;
        // Mask 7 covers a page change (1), a new activity (2) and a full rebind (4).
        if ((j & 7) != 0) {
            if (activity1 != null) {
                observableIntActivityCurrentPage = activity1.currentPage;
            }
            // Registering null removes the observer from a previous activity's currentPage;
            // registering a new one makes its changes call onFieldChange.
            updateRegistration(0, observableIntActivityCurrentPage);
            int currentPage;
            if (observableIntActivityCurrentPage != null) {
                currentPage = observableIntActivityCurrentPage.get();
            } else {
                // With no activity or no observable, the page counts as 0, so the first indicator
                // is on.
                currentPage = 0;
            }
            // For page 1 only secondPage is true, giving image 1 off, image 2 on and image 3 off;
            // a page outside 0 to 2, such as 3, leaves all three off.
            boolean firstPage = currentPage == 0;
            boolean secondPage = 1 == currentPage;
            boolean thirdPage = 2 == currentPage;
            if ((j & 7) != 0) {
                if (firstPage) {
                    j |= 16;
                } else {
                    j |= 8;
                }
            }
            if ((j & 7) != 0) {
                if (secondPage) {
                    j |= 256;
                } else {
                    j |= 128;
                }
            }
            if ((j & 7) != 0) {
                if (thirdPage) {
                    j |= 64;
                } else {
                    j |= 32;
                }
            }
            // Only the indicator of the page being shown is switched on
            if (firstPage) {
                drawableFromResource = getDrawableFromResource(this.mboundView1, R.drawable.ic_onboarding_indicator_on);
            } else {
                drawableFromResource = getDrawableFromResource(this.mboundView1, R.drawable.ic_onboarding_indicator_off);
            }
            if (secondPage) {
                drawableFromResource2 = getDrawableFromResource(this.mboundView2, R.drawable.ic_onboarding_indicator_on);
            } else {
                drawableFromResource2 = getDrawableFromResource(this.mboundView2, R.drawable.ic_onboarding_indicator_off);
            }
            if (thirdPage) {
                drawableFromResource3 = getDrawableFromResource(this.mboundView3, R.drawable.ic_onboarding_indicator_on);
            } else {
                drawableFromResource3 = getDrawableFromResource(this.mboundView3, R.drawable.ic_onboarding_indicator_off);
            }
        } else {
            // These values are never applied, because the images are set only under the same mask
            // 7 test below.
            drawableFromResource3 = null;
            drawableFromResource2 = null;
        }
        if ((j & 7) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, drawableFromResource);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, drawableFromResource2);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, drawableFromResource3);
        }
        if ((j & 4) != 0) {
            // Set only on a full rebind; the callback reads activity at click time, so a new
            // activity needs no new listener.
            this.skipView.setOnClickListener(this.mCallback0);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        OnboardingActivity activity1 = this.activity;
        // A click before setActivity, or after the activity is set to null, does nothing.
        boolean javaLangObjectNull = activity1 != null;
        if (javaLangObjectNull) {
            activity1.onSkip();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 55, the id setActivity reports, is accepted; any other id returns false.
        if (55 != variableId) {
            return false;
        }
        setActivity((OnboardingActivity) variable);
        return true;
    }
}
