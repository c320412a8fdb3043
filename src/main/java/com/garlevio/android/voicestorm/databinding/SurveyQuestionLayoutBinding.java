/*
 * Binds one survey question to its answer widgets, showing only the input that fits the question
 * type. Setting the question raises bit 0x1 and a full invalidation sets 0x2. executeBindings then
 * reads the type once and sets branch bits from 0x4 to 0x80, so each later type comparison runs
 * only when an earlier one failed. The results choose which of three views is visible: the answer
 * layout for rating-style types, the options list for choice and ranking types, and the edit field
 * for free-form answers. The root view is also tagged with the question id.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

public class SurveyQuestionLayoutBinding extends SurveyQuestionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 4 to 8 come from ids; slots 0 to 3 are the root, the edit field, the answer layout
        // and the options list.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.survey_question_text, 4);
        sViewsWithIds.put(R.id.survey_rating_seek_bar, 5);
        sViewsWithIds.put(R.id.survey_rating_option_low, 6);
        sViewsWithIds.put(R.id.survey_rating_option_mid, 7);
        sViewsWithIds.put(R.id.survey_rating_option_high, 8);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout answerLayout;

    private long dirtyFlags = -1;

    public SurveyQuestionLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                       @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SurveyQuestionLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent,
                                        View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[3], (android.widget.EditText) bindings[1], (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[8], (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[6], (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[7]
                , (com.garlevio.android.voicestorm.survey.NoInitialValueSeekBar) bindings[5]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.answerLayout = (android.widget.LinearLayout) bindings[2];
        this.answerLayout.setTag(null);
        this.surveyOptionsList.setTag(null);
        this.surveyQuestionFreeFormEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions question = this.question;
        boolean questionTypeMultipleChoice = false;
        DsApiEnums.SurveyQuestionTypeEnum questionTypeGetType = null;
        boolean questionTypeMultiSelect = false;
        boolean questionTypeRanking = false;
        long questionId = 0;
        boolean answerFreeFormQuestion = false;
        boolean questionTypeRating = false;
        boolean questionTypeNetPromoterScore = false;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null question leaves the type null and the id 0, so every comparison below is
            // false, all three answer views are hidden and the root is tagged 0.
            if (question != null) {
                // read question.type
                questionTypeGetType = question.getType();
                // read question.id
                questionId = question.id;
            }

            // read question.type == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice
            questionTypeMultipleChoice = (questionTypeGetType) == (DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice);
            // read question.type == DsApiEnums.SurveyQuestionTypeEnum.FreeForm
            answerFreeFormQuestion = (questionTypeGetType) == (DsApiEnums.SurveyQuestionTypeEnum.FreeForm);
            // read question.type == DsApiEnums.SurveyQuestionTypeEnum.Rating
            questionTypeRating = (questionTypeGetType) == (DsApiEnums.SurveyQuestionTypeEnum.Rating);
            if ((dirtyFlags & 0x3L) != 0) {
                // Bit 0x4 means the type is not MultipleChoice and turns on the MultiSelect check;
                // bit 0x8 means it is MultipleChoice.
                if (questionTypeMultipleChoice) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Bit 0x10 means the type is not Rating and turns on the NetPromoterScore check;
                // bit 0x20 means it is Rating.
                if (questionTypeRating) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }

        if ((dirtyFlags & 0x4L) != 0) {

            // read question.type == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect
            questionTypeMultiSelect = (questionTypeGetType) == (DsApiEnums.SurveyQuestionTypeEnum.MultiSelect);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // read question.type == DsApiEnums.SurveyQuestionTypeEnum.NetPromoterScore
            questionTypeNetPromoterScore = (questionTypeGetType) == (DsApiEnums.SurveyQuestionTypeEnum.NetPromoterScore);
        }
        boolean answerMultipleChoiceQuestion = false;
        boolean answeringNetPromoterScoreQuestion = false;
        if ((dirtyFlags & 0x3L) != 0) {
            // read question.type == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice
            answerMultipleChoiceQuestion = questionTypeMultipleChoice ? true : questionTypeMultiSelect;
            // read question.type == DsApiEnums.SurveyQuestionTypeEnum.Rating
            answeringNetPromoterScoreQuestion = questionTypeRating ? true : questionTypeNetPromoterScore;
            if ((dirtyFlags & 0x3L) != 0) {
                // Bit 0x40 is set when the type is neither MultipleChoice nor MultiSelect, and it
                // turns on the Ranking check below.
                if (answerMultipleChoiceQuestion) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // read question.type == DsApiEnums.SurveyQuestionTypeEnum.Ranking
            questionTypeRanking = (questionTypeGetType) == (DsApiEnums.SurveyQuestionTypeEnum.Ranking);
        }

        boolean answeringRankingQuestion = false;
        if ((dirtyFlags & 0x3L) != 0) {
            // Example for a Ranking question: MultipleChoice fails, so 0x4 is set and MultiSelect
            // is false; the choice result is false, so 0x40 is set; Ranking is then true, and only
            // the options list becomes visible.
            answeringRankingQuestion = answerMultipleChoiceQuestion ? true : questionTypeRanking;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Stores the id, boxed as a Long, as the root's plain view tag.
            this.rootLayout.setTag(questionId);
            com.garlevio.android.voicestorm.ViewBindings.setVisible(this.answerLayout, answeringNetPromoterScoreQuestion);
            com.garlevio.android.voicestorm.ViewBindings.setVisible(this.surveyOptionsList, answeringRankingQuestion);
            com.garlevio.android.voicestorm.ViewBindings.setVisible(this.surveyQuestionFreeFormEdit, answerFreeFormQuestion);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        if (71 == variableId) {
            // A value of another type fails the cast; other ids return false.
            setQuestion((com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setQuestion(@Nullable com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions Question) {
        this.question = Question;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
