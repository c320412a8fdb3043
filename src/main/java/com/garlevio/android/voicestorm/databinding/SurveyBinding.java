/*
 * Binds the survey question layout to a SurveyQuestionsFragment handler and routes the left-arrow
 * click back to it. The constructor maps eight slots, creates one click listener with source id 1
 * and invalidates. The first executeBindings then attaches that listener, and later clicks arrive
 * through _internalCallbackOnClick, which reads the handler at click time. setSurvey and
 * setPosition only store their values, while setHandler also marks the binding dirty and notifies
 * observers.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.generated.callback.BindingClickListener;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.survey.NoSwipingViewPager;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.uipath.hq.garlevio.R;

/**
 * Binds the survey layout and attaches a click listener to the back arrow. Dirty bits: 0x2 is
 * viewModel, 0x8 is a full invalidate.
 */
public class SurveyBinding extends FragmentSurveyQuestionsBinding implements BindingClickListener.Callback2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray idIndexMap;
    static {
        includedLayouts = null;
        idIndexMap = new SparseIntArray();
        // Id-mapped views fill slots 2 to 7; slots 0 and 1 come from binding tags, giving the 8
        // slots passed to mapBindings.
        idIndexMap.put(R.id.survey_scroll_container, 2);
        idIndexMap.put(R.id.survey_scroll_horizontal, 3);
        idIndexMap.put(R.id.survey_question_list, 4);
        idIndexMap.put(R.id.survey_arrow_right, 5);
        idIndexMap.put(R.id.survey_view_pager, 6);
        idIndexMap.put(R.id.survey_button_next, 7);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener prevClickListener;

    public SurveyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, idIndexMap));
    }
    private SurveyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout; argument order follows the superclass
        // constructor, not the slot numbers.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (DsButton) bindings[7]
            , (LinearLayout) bindings[4]
            , (RelativeLayout) bindings[2]
            , (HorizontalScrollView) bindings[3]
            , (NoSwipingViewPager) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.surveyButtonNext.setTag(null);
        setRootTag(root);
        // listeners
        this.prevClickListener = new BindingClickListener(this, 1);
        // Setting 0x8 makes the first executeBindings attach prevClickListener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Ids 46, 81 and 62 select survey, handler and position; any other id returns false. The
        // position value is unboxed, so a null there throws NullPointerException.
        if (46 == variableId) {
            setSurvey((DsApiSurveyWithAnswers) variable);
        }
        else if (81 == variableId) {
            setHandler((SurveyQuestionsFragment) variable);
        }
        else if (62 == variableId) {
            setPosition((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSurvey(@Nullable DsApiSurveyWithAnswers SurveyData) {
        // Only stores the survey: no dirty bit is set and no rebind is requested, so setting it
        // alone starts no binding pass.
        this.survey = SurveyData;
    }

    @Override
    public void setHandler(@Nullable SurveyQuestionsFragment ViewModel) {
        this.handler = ViewModel;
        synchronized(this) {
            // executeBindings acts only on 0x8, so this pass changes no view; the new handler
            // takes effect because the click callback reads the field directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setPosition(int CurrentPage) {
        this.position = CurrentPage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is attached once, on a full invalidate; it needs no rebind when the handler
        // changes, since it looks the handler up on each click.
        if ((dirtyFlags & 0x8L) != 0) {

            this.surveyArrowLeft.setOnClickListener(prevClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // viewModel
        SurveyQuestionsFragment viewModel = this.handler;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // The handler is read when clicked, so a click before setHandler, or after it is set to
        // null, does nothing. sourceId is not checked; the only listener created here uses id 1.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickPrev();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
