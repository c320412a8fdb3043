/*
 * Binds one broadcast list row. Each setter stores its value on a base field, sets its own dirty
 * bit and requests a rebind. executeBindings then takes and clears those bits and writes only the
 * values they cover into the views. The fragment formats the date text and the broadcast supplies
 * the headline and the survey ids that choose the attached-tag label. The sender supplies the
 * display name, and the extras flag shows or hides that tag. The dirty mask is shared by every
 * setter and the binding pass, and is read or written only under the object's lock.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.broadcast.BroadcastDetailFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.util.ArrayList;
import java.util.Date;

/**
 * Binds one broadcast row. Dirty bits are 0x1 fragment, 0x2 hasExtras, 0x4 sentDate, 0x8
 * broadcast, 0x10 sender and 0x20 full rebind. Bits 0x40 to 0x200 are set only on the local
 * copy inside executeBindings and are never stored back.
 */
public class BroadcastItemBinding extends BroadcastBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of the three views that have no binding expression to slots 5 to 7 of the
     * eight-slot array that mapBindings builds; slots 0 to 4 are the views the constructor clears
     * tags on.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.broadcast_creator_image, 5);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.broadcast_creator_container, 6);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.broadcast_priority_icon, 7);
    }

    private long mDirtyFlags = -1L;

    public BroadcastItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /**
     * Hands each mapped slot to the base class in that constructor's parameter order, not slot
     * order, so every index here must match the slot table; invalidateAll then schedules the first
     * full pass.
     */
    private BroadcastItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[6]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[1]
                , (android.widget.ImageView) bindings[7]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2]
                , (android.widget.LinearLayout) bindings[0]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4]
        );
        this.dateTextView.setTag(null);
        this.displayNameText.setTag(null);
        this.headlineText.setTag(null);
        this.container.setTag(null);
        this.attachedTagText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask instead of ORing into it, because the full-rebind bit 0x20 is part
            // of every test in executeBindings; one bit therefore redoes every view, including the
            // background, which no other bit reaches.
            mDirtyFlags = 0x20L;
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

    /**
     * Dispatches a value to its typed setter by id and returns false for an unknown id; the value
     * must fit the setter's type, and for hasExtras it must be a non-null Boolean because the cast
     * unboxes it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (81 == variableId) {
            setFragment((com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment) variable);
        } else if (2 == variableId) {
            setHasExtras((boolean) variable);
        } else if (1 == variableId) {
            setSentDate((java.util.Date) variable);
        } else if (53 == variableId) {
            setBroadcast((com.garlevio.dsapi.v1.type.DsApiBroadcastInfo) variable);
        } else if (43 == variableId) {
            setSender((com.garlevio.dsapi.v1.type.DsApiUserOverview) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Every setter keeps the same order: store the value, set its bit under the lock, announce the
     * change under the id setVariable dispatches on, then request a rebind; bits from several
     * calls accumulate until the next pass reads them.
     */
    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment broadcast) {
        this.fragment = broadcast;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setHasExtras(boolean highlighted) {
        this.hasExtras = highlighted;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setSentDate(@Nullable java.util.Date date) {
        this.sentDate = date;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setBroadcast(@Nullable com.garlevio.dsapi.v1.type.DsApiBroadcastInfo broadcastInfo) {
        this.broadcast = broadcastInfo;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setSender(@Nullable com.garlevio.dsapi.v1.type.DsApiUserOverview overview) {
        this.sender = overview;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the mask in one locked step, so a setter that runs during this pass
        // sets a fresh bit that the following pass picks up.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ManagerBroadcastFragment broadcast = this.fragment;
        boolean highlighted = this.hasExtras;
        Date date = this.sentDate;
        DsApiBroadcastInfo broadcastInfo = this.broadcast;
        DsApiUserOverview overview = this.sender;
        boolean broadcastInfoSurveyIdsSizeGt0 = true;
        String broadcastContainerAttachedTagHeadlineStringValue = null;
        boolean dateTextViewVisibilityDateNull;
        CharSequence broadcastDateTextViewAndroidTextFormatDate;
        // Date text depends on the fragment and the date: after setFragment alone the mask is 0x1,
        // so the text is reformatted through the new fragment and visibility stays as it was; with
        // no fragment the text is null.
        if ((dirtyFlags & 0x25L) != 0) {
            // The date view is visible only when a date is set; this is computed under the same
            // 0x24 test that later applies it.
            dateTextViewVisibilityDateNull = (dirtyFlags & 0x24L) != 0 && date != null;
            broadcastDateTextViewAndroidTextFormatDate = broadcast != null ? broadcast.formatDate(date) : null;
        } else {
            broadcastDateTextViewAndroidTextFormatDate = null;
            dateTextViewVisibilityDateNull = false;
        }

        String broadcastInfoHeadline;
        ArrayList<Long> broadcastInfoSurveyIds;
        boolean broadcastInfoSurveyIdsNotNull;
        // A null broadcast leaves the headline and the survey ids null, which selects the
        // newsletter label below.
        if ((dirtyFlags & 0x28L) != 0) {
            if (broadcastInfo != null) {
                broadcastInfoHeadline = broadcastInfo.headline;
                broadcastInfoSurveyIds = broadcastInfo.surveyIds;
            } else {
                broadcastInfoSurveyIds = null;
                broadcastInfoHeadline = null;
            }
            broadcastInfoSurveyIdsNotNull = broadcastInfoSurveyIds != null;
            // 0x80 marks that the survey count has to be checked
            if (broadcastInfoSurveyIdsNotNull) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
        } else {
            broadcastInfoSurveyIds = null;
            broadcastInfoHeadline = null;
            broadcastInfoSurveyIdsNotNull = false;
        }

        String overviewDisplayName;
        if ((dirtyFlags & 0x30L) != 0 && overview != null) {
            overviewDisplayName = overview.displayName;
        } else {
            overviewDisplayName = null;
        }

        // The survey flag starts true and survives only when the list is non-null and non-empty:
        // survey ids [7, 9] have size 2 and keep it true, while an empty list gives size 0 and
        // clears it.
        if ((dirtyFlags & 0x80L) == 0 || (broadcastInfoSurveyIds != null ? broadcastInfoSurveyIds.size() : 0) <= 0) {
            broadcastInfoSurveyIdsSizeGt0 = false;
        }
        if ((dirtyFlags & 0x28L) != 0) {
            if (!broadcastInfoSurveyIdsNotNull) {
                broadcastInfoSurveyIdsSizeGt0 = false;
            }
            dirtyFlags |= broadcastInfoSurveyIdsSizeGt0 ? 0x200L : 0x100L;
            // The flag chooses the label: true gives the survey tag string and false the
            // newsletter tag string, both read from the tag view's own resources.
            broadcastContainerAttachedTagHeadlineStringValue = this.attachedTagText.getResources()
                    .getString(broadcastInfoSurveyIdsSizeGt0 ? com.uipath.hq.garlevio.R.string.survey_attached_tag
                    : com.uipath.hq.garlevio.R.string.newsletter_attached_tag);
        }

        // Each view update repeats the test its value was computed under, so values left null or
        // false because their bits were clear never reach a view.
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.dateTextView, broadcastDateTextViewAndroidTextFormatDate);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            ViewBindings.setVisible(this.dateTextView, dateTextViewVisibilityDateNull);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.displayNameText, overviewDisplayName);
            ViewBindings.setTextVisible(this.displayNameText, overviewDisplayName);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            ViewBindings.setTextVisible(this.headlineText, broadcastInfoHeadline);
            BroadcastDetailFragment.setHtml(this.headlineText, broadcastInfoHeadline);
            TextViewBindingAdapter.setText(this.attachedTagText, broadcastContainerAttachedTagHeadlineStringValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Only the full-rebind bit sets the background, so the drawable from
            // createSelectorDrawable is installed on each invalidateAll and left alone by ordinary
            // setter changes.
            ViewBindingAdapter.setBackground(this.container, ViewUtils.createSelectorDrawable());
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The tag view's visibility follows hasExtras alone, whichever label the broadcast
            // chose.
            ViewBindings.setVisible(this.attachedTagText, highlighted);
        }
    }
}
