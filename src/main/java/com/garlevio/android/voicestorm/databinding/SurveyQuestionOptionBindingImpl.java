/*
 * Binds one survey answer option row, showing the control that fits the question type and an
 * image-related icon when the option has images. Two variables feed it: setSurveyQuestionType sets
 * dirty bit 0x1, setOption sets bit 0x2, and invalidateAll sets bit 0x4 for a full pass. Each
 * setter stores its value, raises a property change with its variable id and requests a rebind.
 * executeBindings then takes a snapshot of the flags and updates only the view groups whose mask
 * overlaps them. All flag access happens under the object lock.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

public class SurveyQuestionOptionBindingImpl extends ItemSurveyOptionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6 to 10 are looked up by id; slots 1 to 5 are the bound views, found by their
        // binding tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.survey_question_option_container, 6);
        sViewsWithIds.put(R.id.survey_question_option_text, 7);
        sViewsWithIds.put(R.id.survey_question_option_prefix, 8);
        sViewsWithIds.put(R.id.survey_question_option_edit_container, 9);
        sViewsWithIds.put(R.id.survey_question_option_edit, 10);
    }
    // views
    @NonNull
    private final com.garlevio.android.voicestorm.survey.TouchEventInterceptableRelativeLayout mboundView0;

    public SurveyQuestionOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, indices 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SurveyQuestionOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order sets the slot order, so slot 5, the check box, comes first.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.Spinner) bindings[3]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[7]
            );
        this.mboundView0 = (com.garlevio.android.voicestorm.survey.TouchEventInterceptableRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags on every view found by tag: the root and slots 1 to 5.
        this.checkBox.setTag(null);
        this.surveyQuestionOptionDrag.setTag(null);
        this.removeIcon.setTag(null);
        this.selectRadio.setTag(null);
        this.surveyQuestionOptionRankSpinner.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x4, which is in both masks, 0x5 and 0x6, so the next pass refreshes every
                // view group.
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
        // Id 87 goes to the question-type setter and 52 to the option setter; any other id returns
        // false, and the value is ignored.
        if (87 == variableId) {
            setSurveyQuestionType((com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum) variable);
        }
        else if (52 == variableId) {
            setOption((com.garlevio.dsapi.v1.type.DsApiOption) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSurveyQuestionType(@Nullable com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum SurveyQuestionType) {
        this.surveyQuestionType = SurveyQuestionType;
        synchronized(this) {
            // ORs rather than assigns, so pending bits from setOption survive until the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Reports the change under the same id setVariable uses for this variable.
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Override
    public void setOption(@Nullable com.garlevio.dsapi.v1.type.DsApiOption Option) {
        this.option = Option;
        synchronized(this) {
            // Bit 0x2 touches only the views that depend on the option.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear inside the lock, so a setter that runs during the view updates leaves
            // its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
                boolean surveyQuestionTypeRanking = false;
                boolean surveyQuestionTypeMultipleChoice = false;
                boolean surveyQuestionTypeMultiSelect = false;
                // Values are read from the fields once, so the whole pass uses one consistent
                // snapshot.
                com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum surveyQuestionType = this.surveyQuestionType;
                com.garlevio.dsapi.v1.type.DsApiOption option = this.option;
                java.util.HashMap<java.lang.String,com.garlevio.dsapi.v1.type.DsApiImageInfo> optionImages = null;
                boolean optionImages1 = false;

        // 0x5 is bit 0x1 or 0x4: a changed question type or a full rebind.
        if ((dirtyFlags & 0x5L) != 0) {
                // Plain reference comparisons, so a null type makes all three flags false and
                // hides every type-specific control.
                surveyQuestionTypeRanking = surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.Ranking;
                surveyQuestionTypeMultipleChoice = surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice;
                surveyQuestionTypeMultiSelect = surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect;
        }
        // 0x6 is bit 0x2 or 0x4. For example, after setOption alone the flags are 0x2: this block
        // runs, but 0x2 & 0x5 is 0, so the type-driven views stay as they were.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null option leaves optionImages null, so the icon below is treated as having
                // no images.
                if (option != null) {
                    // read option.images
                    optionImages = option.images;
                }

                // read option.images != null
                optionImages1 = (optionImages) != (null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // For example, a Ranking type sets the drag handle and the rank spinner visible, while
            // the check box and the radio button get false.
            com.garlevio.android.voicestorm.ViewBindings.setVisible(this.checkBox, surveyQuestionTypeMultiSelect);
            com.garlevio.android.voicestorm.ViewBindings.setVisible(this.surveyQuestionOptionDrag, surveyQuestionTypeRanking);
            com.garlevio.android.voicestorm.ViewBindings.setVisible(this.selectRadio, surveyQuestionTypeMultipleChoice);
            com.garlevio.android.voicestorm.ViewBindings.setVisible(this.surveyQuestionOptionRankSpinner, surveyQuestionTypeRanking);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Visibility follows whether the option carries an images map, not whether that map
            // has any entries.
            com.garlevio.android.voicestorm.ViewBindings.setVisible(this.removeIcon, optionImages1);
            // Hands the images map, which may be null, to setImageInfoUrl along with fixed null,
            // 0L and false arguments.
            com.garlevio.android.voicestorm.ViewBindings.setImageInfoUrl(this.removeIcon, optionImages, null, null, 0L, false, null);
        }
    }
    // dirty flag: 0x1 surveyQuestionType, 0x2 option, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
