/*
 * Binds a post-submit preview screen to a PostSubmitViewModel. setModel, or setVariable with id
 * 45, stores the model and raises bit 0x40. The six observables the model exposes raise bits 0x1
 * to 0x20 through onFieldChange, and invalidateAll raises 0x80. executeBindings reads only the
 * values whose bits are set and registers on those observables again. It records branch choices in
 * higher bits of a local copy of the flags, then pushes checked states and visibilities onto the
 * views. A change on the send check box goes through the listener to the model's onPublishToggled.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.generated.callback.CheckedChangeListener;
import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.uipath.hq.garlevio.R;

public class FragmentSubmitPreviewBinding extends SubmitPreviewBinding implements CheckedChangeListener.CheckedChangeCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
       // Slots 13 to 30 are found by id; the lower slots, 0 to 12, hold the root and the views
       // whose tags the constructor resets.
       sViewsWithIds.put(R.id.submit_preview_post_view, 13);
       sViewsWithIds.put(R.id.post_upper_view_container, 14);
       sViewsWithIds.put(R.id.post_creator_view, 15);
       sViewsWithIds.put(R.id.post_title_alt, 16);
       sViewsWithIds.put(R.id.post_media_banner_container, 17);
       sViewsWithIds.put(R.id.post_media_container, 18);
       sViewsWithIds.put(R.id.post_points_banner, 19);
       sViewsWithIds.put(R.id.post_details, 20);
       sViewsWithIds.put(R.id.post_title, 21);
       sViewsWithIds.put(R.id.post_subtitle, 22);
       sViewsWithIds.put(R.id.post_author, 23);
       sViewsWithIds.put(R.id.post_body, 24);
       sViewsWithIds.put(R.id.post_lower_view_container, 25);
       sViewsWithIds.put(R.id.documents_view, 26);
       sViewsWithIds.put(R.id.post_permalink_view_count_container, 27);
       sViewsWithIds.put(R.id.post_permalink, 28);
       sViewsWithIds.put(R.id.menu_layout, 29);
       sViewsWithIds.put(R.id.submit_preview_layer, 30);

    }
    // views
    @NonNull
    private final FrameLayout frameLayout;
    // listeners
    @Nullable
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public FragmentSubmitPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the slot count, covering indices 0 to 30 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentSubmitPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable local fields, matching cases 0 to 5 in onFieldChange and
        // the ids passed to updateRegistration.
        super(bindingComponent, root, 6
            , (ImageButton) bindings[5]
            , (DocumentsView) bindings[26]
            , (LinearLayout) bindings[29]
            , (ImageButton) bindings[6]
            , (DsTextView) bindings[23]
            , (DsTextView) bindings[24]
            , (CreatorView) bindings[15]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[25]
            , (RelativeLayout) bindings[17]
            , (MediaView) bindings[18]
            , (LinkButton) bindings[28]
            , (LinearLayout) bindings[27]
            , (DsTextView) bindings[19]
            , (DsTextView) bindings[22]
            , (DsTextView) bindings[21]
            , (DsTextView) bindings[16]
            , (LinearLayout) bindings[14]
            , (DsApiCheckBox) bindings[12]
            , (ConstraintLayout) bindings[11]
            , (TextView) bindings[1]
            , (DsTextView) bindings[7]
            , (View) bindings[30]
            , (LinearLayout) bindings[8]
            , (PostView) bindings[13]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (DsApiCheckBox) bindings[10]
            , (ConstraintLayout) bindings[9]
        );
        this.backButton.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.menuButton.setTag(null);
        this.attachmentContainer.setTag(null);
        this.priorityCheckBox.setTag(null);
        this.rootLayout.setTag(null);
        this.itemContainer.setTag(null);
        this.headerText.setTag(null);
        this.footerLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.sendCheckBox.setTag(null);
        this.headlineText.setTag(null);
        setRootTag(root);
        // listeners
        this.checkedChangeListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x80 is set; every mask in executeBindings includes 0x80, so this pass
                // refreshes every view and also runs the one-time setup that nothing else
                // triggers.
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
        boolean variableSet = true;
        if (45 == variableId) {
            setModel((PostSubmitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable PostSubmitViewModel Model) {
        this.model = Model;
        synchronized(this) {
            // 0x40 is inside every mask except the 0x80-only setup, so a new model refreshes all
            // bound views but does not reattach the listener.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration: 0 display mode, 1 publish, 2 step
        // index, 3 comments, 4 sharing, 5 has-targets. A true return makes the base class request
        // a rebind, and any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelDisplayMode((ObservableInt) object, fieldId);
            case 1 :
                return onChangeModelPublishEnabled((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelStepIndex((ObservableInt) object, fieldId);
            case 3 :
                return onChangeModelCommentsEnabled((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelSharingEnabled((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelHasTargets((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelDisplayMode(ObservableInt ModelDisplayMode, int fieldId) {
        // fieldId 0 is what an ObservableInt or ObservableBoolean reports when its value is set;
        // any other id leaves the flags alone and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPublishEnabled(ObservableBoolean ModelPublishEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStepIndex(ObservableInt ModelStepIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCommentsEnabled(ObservableBoolean ModelCommentsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSharingEnabled(ObservableBoolean ModelSharingEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelHasTargets(ObservableBoolean ModelHasTargets, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PostSubmitViewModel model = this.model;
        boolean modelDisplayModeNot2;
        boolean modelPublishEnabledGet;
        boolean modelStepIndexNot3;
        boolean modelCommentsEnabledGet;
        int modelPreviewVisibility;
        boolean modelHasTargetsGet;
        boolean modelHasNoTargets;
        boolean modelPostingAllowed;

        // 0xff covers all eight input bits; when none is set, every derived value keeps its
        // default from the else branch.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xd1L) != 0) {
                // A null model or null observable reads as 0, so display mode counts as not 2 and
                // bit 0x200 is chosen.
                ObservableInt modelDisplayMode = (model != null) ? model.getDisplayMode() : null;
                // Ties this observable to local id 0, so its later changes return through
                // onFieldChange case 0; when the model is replaced, the registration moves to the
                // new observable.
                updateRegistration(0, modelDisplayMode);
                modelDisplayModeNot2 = ((modelDisplayMode != null) ? modelDisplayMode.get() : 0) != 2;
                if ((dirtyFlags & 0xd1L) != 0) {
                    if (modelDisplayModeNot2) {
                        // 0x200 lets the sharing step below read getSharingEnabled; 0x100 skips
                        // that read and leaves sharing false.
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
            }
            else {
                modelDisplayModeNot2 = false;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableBoolean modelPublishEnabled = (model != null) ? model.getPublishEnabled() : null;
                updateRegistration(1, modelPublishEnabled);
                modelPublishEnabledGet = (modelPublishEnabled != null) ? modelPublishEnabled.get() : false;
            }
            else {
                modelPublishEnabledGet = false;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableInt modelStepIndex = (model != null) ? model.getStepIndex() : null;
                updateRegistration(2, modelStepIndex);
                // The header shows for any step index except 3, including the 0 read from a null
                // model or observable.
                modelStepIndexNot3 = ((modelStepIndex != null) ? modelStepIndex.get() : 0) != 3;
            }
            else {
                modelStepIndexNot3 = false;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableBoolean modelCommentsEnabled = (model != null) ? model.getCommentsEnabled() : null;
                updateRegistration(3, modelCommentsEnabled);
                modelCommentsEnabledGet = (modelCommentsEnabled != null) ? modelCommentsEnabled.get() : false;
            }
            else {
                modelCommentsEnabledGet = false;
            }
            if ((dirtyFlags & 0xc0L) != 0) {
                boolean modelPreviewVisible;
                if (model != null) {
                    // getPostingAllowed is a plain getter with no registration, so it is read only
                    // when 0x40 or 0x80 is set, or later when sharing comes out false.
                    modelPreviewVisible = model.getPostingAllowed();
                    modelPostingAllowed = model.getPostingAllowed();
                }
                else {
                    modelPreviewVisible = false;
                    modelPostingAllowed = false;
                }
                if ((dirtyFlags & 0xc0L) != 0) {
                    dirtyFlags |= modelPreviewVisible ? 0x20000L : 0x10000L;
                }
                // GONE rather than INVISIBLE, so a hidden preview takes no layout space.
                modelPreviewVisibility = modelPreviewVisible ? View.VISIBLE : View.GONE;
            }
            else {
                modelPreviewVisibility = 0;
                modelPostingAllowed = false;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                ObservableBoolean modelHasTargets = (model != null) ? model.getHasTargets() : null;
                updateRegistration(5, modelHasTargets);
                modelHasTargetsGet = (modelHasTargets != null) ? modelHasTargets.get() : false;
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (modelHasTargetsGet) {
                        // 0x2000 makes canUseTags be read for the title; 0x1000 skips it.
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                modelHasNoTargets = !modelHasTargetsGet;
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (modelHasNoTargets) {
                        // 0x8000 makes canUseTargets be read for the subtitle; 0x4000 skips it.
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }
            }
            else {
                modelHasTargetsGet = false;
                modelHasNoTargets = false;
            }
        }
        else {
            modelDisplayModeNot2 = false;
            modelPublishEnabledGet = false;
            modelCommentsEnabledGet = false;
            modelHasTargetsGet = false;
            modelStepIndexNot3 = false;
            modelPreviewVisibility = 0;
            modelHasNoTargets = false;
            modelPostingAllowed = false;
        }
        boolean modelSubtitleVisible;
        // Together with the check further down, the subtitle shows only when the model has no
        // targets and canUseTargets is true.
        if ((dirtyFlags & 0x8000L) != 0 && model != null) {
            modelSubtitleVisible = model.canUseTargets();
        }
        else {
            modelSubtitleVisible = false;
        }
        boolean modelTitleVisible;
        // The title shows only when hasTargets is true and canUseTags is true; for example,
        // hasTargets true with canUseTags false leaves both title and subtitle GONE.
        if ((dirtyFlags & 0x2000L) != 0 && model != null) {
            modelTitleVisible = model.canUseTags();
        }
        else {
            modelTitleVisible = false;
        }
        boolean modelSharingEnabledGet;
        // Sharing is fetched, and registered at local id 4, only on the branch where display mode
        // was not 2.
        if ((dirtyFlags & 0x200L) != 0) {
            ObservableBoolean modelSharingEnabled = (model != null) ? model.getSharingEnabled() : null;
            updateRegistration(4, modelSharingEnabled);
            modelSharingEnabledGet = (modelSharingEnabled != null) ? modelSharingEnabled.get() : false;
        }
        else {
            modelSharingEnabledGet = false;
        }
        // Example: a sharing change alone raises 0x10, which lies inside 0xd1, so display mode was
        // re-read above; with mode 1 sharing is read, and with mode 2 it is forced false.
        if ((dirtyFlags & 0xd1L) != 0) {
            // sharing only counts while the display mode is not 2
            if (!modelDisplayModeNot2) {
                modelSharingEnabledGet = false;
            }
            if ((dirtyFlags & 0xd1L) != 0) {
                // 0x100000 records that sharing came out false, which triggers the fresh
                // getPostingAllowed read below.
                dirtyFlags |= modelSharingEnabledGet ? 0x200000L : 0x100000L;
            }
        }
        else {
            modelSharingEnabledGet = false;
        }
        int modelTitleVisibility;
        int modelSubtitleVisibility;
        if ((dirtyFlags & 0xe0L) != 0) {
            if (!modelHasTargetsGet) {
                modelTitleVisible = false;
            }
            if (!modelHasNoTargets) {
                modelSubtitleVisible = false;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                dirtyFlags |= modelTitleVisible ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                dirtyFlags |= modelSubtitleVisible ? 0x80000L : 0x40000L;
            }
            modelTitleVisibility = modelTitleVisible ? View.VISIBLE : View.GONE;
            modelSubtitleVisibility = modelSubtitleVisible ? View.VISIBLE : View.GONE;
        }
        else {
            modelSubtitleVisibility = 0;
            modelTitleVisibility = 0;
        }
        // When only display mode or sharing changed, the 0xc0 block did not run and
        // modelPostingAllowed is still false; this read gives the footer the real value.
        if ((dirtyFlags & 0x100000L) != 0 && model != null) {
            modelPostingAllowed = model.getPostingAllowed();
        }
        long sharingDirtyFlags = dirtyFlags & 0xd1L;
        // The footer shows when sharing counts or posting is allowed. Example: mode 2 with posting
        // allowed leaves sharing false, sets 0x100000, re-reads posting as true, so the footer
        // shows and the headline hides.
        boolean tabletFrameVisible = (sharingDirtyFlags != 0) ? (modelSharingEnabledGet ? true : modelPostingAllowed) : false;
        // One-time setup, run on full invalidate only: it widens the touch areas of the back and
        // menu buttons by 20 and attaches the send box listener.
        if ((dirtyFlags & 0x80L) != 0) {
            ViewBindings.setTouchDelegatePadding((View) this.backButton, 20.0F);
            ViewBindings.setTouchDelegatePadding((View) this.menuButton, 20.0F);
            CompoundButtonBindingAdapter.setListeners(this.sendCheckBox, this.checkedChangeListener, null);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // The priority check box mirrors commentsEnabled, and a null model leaves it
            // unchecked.
            CompoundButtonBindingAdapter.setChecked(this.priorityCheckBox, modelCommentsEnabledGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // Root layout visibility and preview container visibility both follow the same
            // posting-allowed value.
            ViewBindings.setVisible(this.rootLayout, modelPostingAllowed);
            this.itemContainer.setVisibility(modelPreviewVisibility);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ViewBindings.setVisible(this.headerText, modelStepIndexNot3);
        }
        if (sharingDirtyFlags != 0) {
            ViewBindings.setVisible(this.footerLayout, tabletFrameVisible);
            ViewBindings.setVisible(this.headlineText, modelSharingEnabledGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.titleText.setVisibility(modelTitleVisibility);
            this.subtitleText.setVisibility(modelSubtitleVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The send check box mirrors publishEnabled, and a null model leaves it unchecked.
            CompoundButtonBindingAdapter.setChecked(this.sendCheckBox, modelPublishEnabledGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , CompoundButton callbackArg_0, boolean callbackArg_1) {
        // The field is copied once, so the null check and the call use the same model; with no
        // model the toggle is dropped.
        PostSubmitViewModel model = this.model;
        boolean modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
            model.onPublishToggled(callbackArg_0, callbackArg_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
