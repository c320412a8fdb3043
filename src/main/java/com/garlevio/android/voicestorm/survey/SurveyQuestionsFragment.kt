/*
 * Shows one survey as pages in a ViewPager, one question per page, with a row of index buttons
 * above and Next, Prev and Submit controls below. A boolean array of required questions still
 * lacking answers decides how far the user may move, whether Next or Submit responds, and how far
 * the index row marks progress. Leaving a page by button, index tap or swipe first reads that
 * page's answers from its bound view through the adapter, refreshes its flag and may ask the view
 * model to save. View-model LiveData then feeds submit errors, reloaded surveys and per-question
 * answer updates back into the pages. Instance state keeps the flags and the current page's
 * unsaved answers, which displaySurvey restores.
 */
package com.garlevio.android.voicestorm.survey

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.BaseFragment
import com.garlevio.android.voicestorm.activity.MessageDialogFragment
import com.garlevio.android.voicestorm.databinding.FragmentSurveyQuestionsBinding
import com.garlevio.android.voicestorm.databinding.SurveyQuestionBinding
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.uipath.hq.garlevio.R

internal class SurveyQuestionsFragment : BaseFragment(), ViewPager.OnPageChangeListener, QuestionViewCallback {

    private lateinit var binding: FragmentSurveyQuestionsBinding

    private var surveyId: Long = 0
    private var savedState: Bundle? = null

    /**
     * One flag per question position, set from the view model; true means the question is required
     * and still lacks an answer. Null until displaySurvey runs or a saved state restores it. Most
     * readers unwrap it with !!.
     */
    private var requiredQuestionsWithoutAnswers: BooleanArray? = null

    /**
     * Measured width of the horizontal index scroller. Stays 0 until the first layout pass, and is
     * never measured again after that.
     */
    internal var scrollWidth = 0
    /**
     * Set by createIndexButtons. Each Next or Prev scroll moves the index row by this width plus
     * 20.
     */
    private var indexButtonWidth = 0

    private lateinit var viewModel: SurveyQuestionsViewModel
    /**
     * Page that was showing when a drag began. A settling swipe saves this page, not the page it
     * lands on.
     */
    private var viewPagerPosition = 0
    private var previousScrollState = ViewPager.SCROLL_STATE_IDLE

    /**
     * Removes the click listeners as well as changing the colors, so taps do nothing until
     * enableNextButton runs.
     */
    private fun disableNextButton() {
        binding.surveyArrowRight.setImageResource(R.drawable.ic_arrow_right_disabled)
        binding.surveyArrowRight.setOnClickListener(null)
        binding.surveyButtonNext.setTextColor(Color.parseColor("#9C9B9C"))
        binding.surveyButtonNext.setOnClickListener(null)
    }

    /**
     * Only changes the label. On the last page the arrow is already hidden by removeNextButton.
     */
    private fun disableSubmitButton() {
        binding.surveyButtonNext.setTextColor(Color.parseColor("#9C9B9C"))
        binding.surveyButtonNext.setOnClickListener(null)
    }

    private fun enableNextButton() {
        binding.surveyArrowRight.setImageResource(R.drawable.ic_arrow_right_enabled)
        DrawableCompat.setTint(binding.surveyArrowRight.drawable, VoiceStormApp.getAccentColor()!!)
        binding.surveyArrowRight.setOnClickListener { onClickNext() }
        binding.surveyButtonNext.setTextColor(VoiceStormApp.getAccentColor()!!)
        binding.surveyButtonNext.setOnClickListener { onClickNext() }
    }

    /**
     * Same label as Next, but its click now submits instead of moving forward.
     */
    private fun enableSubmitButton() {
        binding.surveyButtonNext.setTextColor(VoiceStormApp.getAccentColor()!!)
        binding.surveyButtonNext.setOnClickListener { onClickSubmit() }
    }

    // Button for the "Next" arrow control.
    // Hide the arrow and show the submit button text.
    private fun removeNextButton() {
        binding.surveyArrowRight.visibility = View.INVISIBLE
        binding.surveyButtonNext.text = resources.getString(R.string.survey_button_submit)
    }

    // Button for the "Next" arrow control : default state.
    private fun removeSubmitButton() {
        binding.surveyArrowRight.visibility = View.VISIBLE
        binding.surveyButtonNext.text = resources.getString(R.string.survey_button_next)
    }

    private fun setupLiveData() {
        // Every submit error goes to handleErrors with the default submit message.
        viewModel.submitErrors.observe(this, Observer { error: DsApiError? ->
            handleErrors(true, getString(R.string.survey_submit_error_default), null, error)
        })
        // Ignores results for other survey ids. A Finished status closes the host activity with
        // RESULT_OK. Enum valueOf throws on a status string it does not know.
        viewModel.surveyResult.observe(this, Observer { result: DsApiSurveyWithAnswers ->
            if (result.id == surveyId) {
                displaySurvey(result)
                val status = DsApiEnums.SurveyStatusEnum.valueOf(result.status)
                if (status == DsApiEnums.SurveyStatusEnum.Finished) {
                    activity!!.setResult(Activity.RESULT_OK, Intent())
                    activity!!.finish()
                }
            }
        })
        viewModel.answerUpdates().observe(this, Observer { response: DsApiAnswers ->
            val survey = binding.survey ?: return@Observer
            // The answers come back after Next has moved on: each question takes its own answers.
            for (questionWithOptions in survey.questions) {
                // Keeps only this question's answers. A question with none keeps its current page
                // state.
                val answers = response.answers.filter { it.questionId == questionWithOptions.id }
                val refresh = {
                    if (answers.isNotEmpty()) {
                        updateQuestionAnswers(questionWithOptions, answers, survey.questions.indexOf(questionWithOptions))
                    }
                }
                refresh()
            }
        })
    }

    /**
     * Rebuilds the whole index row. Example: scrollWidth 1100 gives (1100 - 100) / 5 = 200 per
     * button.
     */
    private fun createIndexButtons(currentPosition: Int) {
        // five index buttons share the scroll width
        indexButtonWidth = (scrollWidth - 100) / 5
        val survey = binding.survey
        val numQuestions = survey?.questionCount!!
        // If less than five questions, center the list of indices
        if (numQuestions in 2..4) {
            (binding.surveyQuestionList.layoutParams as FrameLayout.LayoutParams).marginStart =
                    (5 - numQuestions) * (indexButtonWidth + 20) / 2
            // Setting the same params object again makes the view pick up the changed margin.
            binding.surveyQuestionList.layoutParams = binding.surveyQuestionList.layoutParams
        }
        binding.surveyQuestionList.removeAllViews()
        var completionPosition = SurveyUtils.first(requiredQuestionsWithoutAnswers)
        // Maps the first unanswered required index to the one before it. For flags
        // [false, false, true, false], first is 2, so this gives 1. With none missing (-1) and
        // size 4 it gives 3. A first index of 0 gives -1.
        completionPosition = (if (completionPosition == -1) requiredQuestionsWithoutAnswers!!.size else completionPosition) - 1
        for (index in 0 until numQuestions) {
            // The button gets both the current position and the last position before the first
            // missing required answer, so it can draw itself from them.
            val button = QuestionIndexButton(context!!, index, currentPosition, completionPosition, indexButtonWidth, 10)
            binding.surveyQuestionList.addView(button)
            // A tap goes through gotoQuestion, which ignores positions past the first unanswered
            // required question.
            button.setOnClickListener {
                gotoQuestion(index)
            }
        }
    }

    private fun displayIndices(currentPosition: Int) {
        // The button widths depend on the scroller's width, so building waits for the first global
        // layout when that width is still 0.
        if (scrollWidth == 0) {
            val vto = binding.surveyScrollHorizontal.viewTreeObserver
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // removeGlobalOnLayoutListener is the older name before API 16. Removing the
                    // listener inside the callback makes it run only once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        binding.surveyScrollHorizontal.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    } else {
                        binding.surveyScrollHorizontal.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    if (scrollWidth == 0) {
                        scrollWidth = binding.surveyScrollHorizontal.measuredWidth
                        createIndexButtons(currentPosition)
                    }
                }
            })
        } else {
            createIndexButtons(currentPosition)
        }

    }

    private fun displayNavigationButtons(position: Int) {
        // Tints the left arrow with the accent color each time the buttons are laid out.
        DrawableCompat.setTint(binding.surveyArrowLeft.drawable, VoiceStormApp.getAccentColor()!!)
        val answerType = binding.survey?.questions?.get(position)?.type

        fun shouldDisable(): Boolean {
            // Ranking questions never block the user, even when flagged. Example: a required,
            // unanswered Ranking question still gets an enabled Next button.
            return requiredQuestionsWithoutAnswers!![position] and (answerType != DsApiEnums.SurveyQuestionTypeEnum.Ranking)
        }
        // Example: with 4 questions, positions 0 to 2 show Next and position 3 shows Submit.
        if (position + 1 < requiredQuestionsWithoutAnswers!!.size) {
            removeSubmitButton()
            if (shouldDisable())
                disableNextButton()
            else
                enableNextButton()
        } else {
            removeNextButton()
            if (shouldDisable())
                disableSubmitButton()
            else
                enableSubmitButton()
        }
    }

    /**
     * Moves only when nothing required is missing or the target is at or before the first gap.
     * Example: flags [false, true, false] give first 1, so a jump to 2 is ignored.
     */
    private fun gotoQuestion(position: Int) {
        val firstEmptyAnswer = SurveyUtils.first(requiredQuestionsWithoutAnswers!!)
        if (firstEmptyAnswer == -1 || position <= firstEmptyAnswer) {
            showHideKeyboard(position)
            displayIndices(position)
            displayNavigationButtons(position)
            // Runs last. setCurrentItem fires onPageSelected, which reads the state set up just
            // above.
            binding.surveyViewPager.setCurrentItem(position)
        }
    }

    /**
     * Returns true only when a save request was sent. Along the way it recomputes this position's
     * flag from what the page's view currently holds.
     */
    private fun saveCurrentQuestionAnswers(position: Int = binding.surveyViewPager.currentItem): Boolean {
        binding.survey?.let { survey: DsApiSurveyWithAnswers ->
            if (position >= 0 && position < survey.questions.size) {
                val questionWithOptions = survey.questions[position]
                val answers = getQuestionAnswers(questionWithOptions)
                requiredQuestionsWithoutAnswers?.let {
                    requiredQuestionsWithoutAnswers!![position] = viewModel.isRequiredWithoutAnswer(questionWithOptions, answers)
                }
                if (!requiredQuestionsWithoutAnswers!![position]) {
                    val savedAnswers = viewModel.getAnswersFor(questionWithOptions.id, survey.answers)
                    // Sends answers only when the view model accepts them against the stored
                    // answers for this question. Otherwise the method returns false with no save.
                    if (viewModel.isValidAnswer(questionWithOptions.type, answers, savedAnswers)) {
                        viewModel.saveAnswer(surveyId, questionWithOptions.id, position, answers!!)
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun setSoftInputMode(position: Int) {
        // Free-form questions resize the window and show the keyboard. Every other question hides
        // it.
        val softInputMode = if (shouldShowKeyboard(position)) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE else WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        hostActivity!!.window.setSoftInputMode(softInputMode)
    }

    /**
     * True only for a FreeForm question at a position inside the list. Returns false when no
     * survey is bound.
     */
    private fun shouldShowKeyboard(position: Int): Boolean {
        binding.survey?.let { survey: DsApiSurveyWithAnswers ->
            if (survey.questions != null && position < survey.questions.size) {
                val questionWithOptions = survey.questions[position]
                if (questionWithOptions?.let { it.type == DsApiEnums.SurveyQuestionTypeEnum.FreeForm } == true) {
                    return true
                }
            }
        }
        return false
    }

    private fun showErrorMessage(numIncomplete: Int) {
        // The count picks the plural form and is also passed in as the format argument.
        val messageString = resources.getQuantityString(R.plurals.survey_error_required_questions_without_answers, numIncomplete, numIncomplete)
        val messageDialogFragment = MessageDialogFragment()
        messageDialogFragment.setMessage(messageString)
        messageDialogFragment.setPositiveText(resources.getString(R.string.ok))
        // The callback is named by a string that matches onErrorMessage below, so renaming one
        // means renaming the other.
        messageDialogFragment.setCallback(createCallback("onErrorMessage"))
        messageDialogFragment.show(fragmentManager!!, MessageDialogFragment.FRAGMENT_TAG)
    }

    private fun showHideKeyboard(position: Int) {
        if (shouldShowKeyboard(position)) {
            hostActivity!!.showKeyboard(null)
        } else {
            hostActivity!!.hideKeyboard(null)
        }
    }

    @CallbackKeep
    private fun onErrorMessage(args: Bundle) {
        Log.w("SurveyQuestionsFragment", "onErrorMessage: args: $args")
        // After the dialog, jumps to the first required question that lacks an answer. The submit
        // path opens the dialog only when at least one is missing.
        val firstPosition = SurveyUtils.first(requiredQuestionsWithoutAnswers!!)
        gotoQuestion(firstPosition)
    }

    /**
     * Saves before moving, so the current page's flag is up to date when gotoQuestion checks how
     * far the user may go.
     */
    fun onClickNext() {
        binding.survey?.let { survey ->
            val nextPosition = binding.surveyViewPager.currentItem + 1
            if (nextPosition < survey.questions.size) {
                viewModel.setSubmitting(false)
                saveCurrentQuestionAnswers()
                gotoQuestion(nextPosition)
                // Scrolls the index row by one button plus its spacing, so the current index stays
                // in view.
                binding.surveyScrollHorizontal.smoothScrollBy(indexButtonWidth + 20, 0)
            }
        }
    }

    /**
     * Saves the current page even when going back. On the first page it closes the activity with
     * RESULT_CANCELED instead.
     */
    fun onClickPrev() {
        viewModel.setSubmitting(false)
        saveCurrentQuestionAnswers()
        val currentPosition = binding.surveyViewPager.currentItem
        when {
            currentPosition > 0 -> {
                gotoQuestion(currentPosition - 1)
                binding.surveyScrollHorizontal.smoothScrollBy(-indexButtonWidth - 20, 0)
            }
            currentPosition == 0 -> {
                activity!!.setResult(Activity.RESULT_CANCELED, Intent())
                activity!!.finish()
            }
        }
    }

    fun onClickSubmit() {
        binding.survey?.let { survey ->
            viewModel.setSubmitting(true)
            val saved = saveCurrentQuestionAnswers()
            val numRequiredQuestionsWithoutAnswers = SurveyUtils.count(requiredQuestionsWithoutAnswers!!)
            if (numRequiredQuestionsWithoutAnswers > 0) {
                showErrorMessage(numRequiredQuestionsWithoutAnswers)
            } else {
                // submitSurvey is called here only when the save above did not send a request.
                if (!saved)
                    viewModel.submitSurvey(survey.id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id gives 0, and onCreateView then returns no view.
        surveyId = fragmentArgs.getLong("com.garlevio.android.voicestorm.SurveyId", 0L)
        if (savedInstanceState != null) {
            requiredQuestionsWithoutAnswers = savedInstanceState.getBooleanArray(BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS)
            savedState = savedInstanceState.getBundle(BUNDLE_SAVED_STATE)
        }
        viewModel = ViewModelProviders.of(this).get(SurveyQuestionsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no view created, binding stays uninitialized, and onSaveInstanceState checks for
        // that.
        if (surveyId <= 0L) {
            return null
        }
        binding = FragmentSurveyQuestionsBinding.inflate(inflater, container, false)
        binding.handler = this
        // A null result means nothing is shown yet. The survey then arrives through the
        // surveyResult observer, registered just below.
        val survey = viewModel.loadSurvey(surveyId)
        survey?.let {
            displaySurvey(survey)
        }
        setupLiveData()
        return binding.root
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            // Records the page at rest and at the start of a drag, so the settle step knows which
            // page was left.
            ViewPager.SCROLL_STATE_IDLE, ViewPager.SCROLL_STATE_DRAGGING -> viewPagerPosition = binding.surveyViewPager.currentItem
            ViewPager.SCROLL_STATE_SETTLING -> {
                // Only a drag followed by settling counts as a user swipe. setCurrentItem from
                // gotoQuestion settles straight from idle, so button moves are not saved twice.
                if (previousScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    viewModel.setSubmitting(false)
                    saveCurrentQuestionAnswers(viewPagerPosition)
                    gotoQuestion(binding.surveyViewPager.currentItem)
                }
            }
        }
        previousScrollState = state

    }

    override fun onPageSelected(position: Int) {

        // Keeps the binding's position in step with the pager. onSaveInstanceState reads it back.
        binding.position = position
        val firstEmptyAnswer = SurveyUtils.first(requiredQuestionsWithoutAnswers)
        // Pulls a swipe back to the first gap. Example: flags [false, true, false, false] and a
        // swipe to 2 return the pager to 1.
        if (firstEmptyAnswer != -1 && position > firstEmptyAnswer) {
            binding.surveyViewPager.currentItem = firstEmptyAnswer
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies the keyboard mode for the page that is currently showing.
        setSoftInputMode(binding.surveyViewPager.currentItem)
        // Replays the saved position, or 0, through onPageSelected so the binding position and the
        // gap limit are applied again.
        val position = savedState?.getInt(BUNDLE_QUESTION_CURRENT, 0) ?: 0
        onPageSelected(position)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Flags are saved on their own, so they survive even when no view was created.
        requiredQuestionsWithoutAnswers?.let { outState.putBooleanArray(BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS, it) }
        if (::binding.isInitialized) {
            val survey = binding.survey
            val position = binding.position
            val programmaticState = Bundle()
            programmaticState.putInt(BUNDLE_QUESTION_CURRENT, position)
            // Only the current page's answers are kept, as parallel arrays of option ids and
            // texts, each at the same index.
            val questionWithOptions = survey?.questions?.get(position)
            val answers = questionWithOptions?.let { getQuestionAnswers(it) }
            if (answers != null && !answers.isEmpty()) {
                programmaticState.putLongArray(BUNDLE_ANSWERS_OPTION_IDS, viewModel.getOptionIds(answers))
                programmaticState.putStringArray(BUNDLE_ANSWERS_TEXTS, viewModel.getAnswerTexts(answers))
            }
            outState.putBundle(BUNDLE_SAVED_STATE, programmaticState)
        }
    }

    override fun onQuestionUnanswered() {
        val position = binding.surveyViewPager.currentItem
        // On the last page this disables Submit. On any other page, or before the flags exist, it
        // disables Next.
        if (requiredQuestionsWithoutAnswers != null && position + 1 == requiredQuestionsWithoutAnswers!!.size) {
            disableSubmitButton()
        } else {
            disableNextButton()
        }
        displayIndices(position)
    }

    override fun onQuestionAnswered() {
        val position = binding.surveyViewPager.currentItem
        if (requiredQuestionsWithoutAnswers != null && position + 1 == requiredQuestionsWithoutAnswers!!.size) {
            enableSubmitButton()
        } else {
            enableNextButton()
        }
        displayIndices(position)
    }

    /**
     * Called at first load and again for every matching survey result. Each call replaces the
     * adapter and recomputes all flags.
     */
    private fun displaySurvey(survey: DsApiSurveyWithAnswers) {
        binding.survey = survey
        hostActivity!!.setTitle(null)

        val answers = viewModel.groupAnswersByQuestion(survey.answers)

        var position = 0
        // Saved answers for the restored page replace the stored answers for that question before
        // the flags are computed.
        savedState?.let {
            position = it.getInt(BUNDLE_QUESTION_CURRENT, 0)
            if (position >= 0) {
                val questionWithOptions = survey.questions[position]
                val optionIdsArray = it.getLongArray(BUNDLE_ANSWERS_OPTION_IDS)
                val textsArray = it.getStringArray(BUNDLE_ANSWERS_TEXTS)
                optionIdsArray?.let {
                    textsArray?.let {
                        // Rebuilds one answer per saved index. displayOrder is the index, and
                        // isFreeForm is set whenever that entry's text is non-null.
                        answers.put(questionWithOptions.id, ArrayList<DsApiAnswer>(optionIdsArray.size).let { answerList ->
                            for (index in optionIdsArray.indices) {
                                answerList.add(DsApiAnswer().apply {
                                    questionId = questionWithOptions.id
                                    displayOrder = index
                                    optionId = optionIdsArray[index]
                                    text = textsArray[index]
                                    isFreeForm = text != null
                                })
                            }
                            answerList
                        })
                    }
                }
            }
        }
        val questions = survey.questions
        // Flags come from the merged answers, so a restored unsaved answer counts as an answer.
        requiredQuestionsWithoutAnswers = viewModel.getRequiredQuestions(questions, answers)
        // Keeps every page alive, so getPageViewBinding can find any question's view by its tag.
        binding.surveyViewPager.offscreenPageLimit = survey.questions.size
        binding.surveyViewPager.addOnPageChangeListener(this)
        val adapter = QuestionViewPagerAdapter(context!!, questions, answers)
        adapter.setQuestionCallback(this)
        adapter.setHelperActivity(hostActivity!!)
        binding.surveyViewPager.adapter = adapter
        // A survey with exactly one question hides the index row and navigation. The flags and
        // pages are still set up.
        if (survey.questions.size != 1) {
            binding.surveyScrollContainer.visibility = View.VISIBLE
            displayIndices(position)
            displayNavigationButtons(position)
        } else {
            binding.surveyScrollContainer.visibility = View.GONE
        }
    }

    /**
     * The local binding below is the page's binding and hides the fragment's field. If the page
     * view is not found, nothing happens.
     */
    private fun updateQuestionAnswers(questionWithOptions: DsApiQuestionWithOptions, answers: List<DsApiAnswer>, position: Int = binding.surveyViewPager.currentItem) {
        val adapter = binding.surveyViewPager.adapter as QuestionViewPagerAdapter?
        val binding = getPageViewBinding(questionWithOptions.id)
        binding?.let {
            adapter!!.setQuestionAnswers(binding, questionWithOptions, answers, position)
        }
    }

    private fun getPageViewBinding(questionId: Long): SurveyQuestionBinding? {
        // Pages are tagged with their question id, so the lookup uses that Long as the tag.
        val pageView = binding.surveyViewPager.findViewWithTag<View>(questionId)
        return pageView?.let { DataBindingUtil.getBinding<SurveyQuestionBinding>(pageView) }
    }

    /**
     * Returns null when the question's page view cannot be found.
     */
    private fun getQuestionAnswers(questionWithOptions: DsApiQuestionWithOptions): List<DsApiSubmittedAnswer>? {
        val adapter = binding.surveyViewPager.adapter as QuestionViewPagerAdapter?
        var answers: List<DsApiSubmittedAnswer>? = null
        val binding = getPageViewBinding(questionWithOptions.id)
        binding?.let {
            answers = adapter!!.getQuestionAnswers(binding, questionWithOptions)
        }
        return answers
    }

    /**
     * Answers on pages other than the one showing do not change the buttons.
     */
    override fun onOptionAnswered(position: Int) {
        if (position == binding.surveyViewPager.currentItem)
            onQuestionAnswered()
    }

    companion object {

        // bundle keys
        private const val BUNDLE_QUESTION_CURRENT = "BUNDLE_QUESTION_CURRENT"
        private const val BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS = "BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS"
        private const val BUNDLE_ANSWERS_OPTION_IDS = "BUNDLE_ANSWERS_OPTION_IDS"
        private const val BUNDLE_ANSWERS_TEXTS = "BUNDLE_ANSWERS_TEXTS"
        private const val BUNDLE_SAVED_STATE = "BUNDLE_SAVED_STATE"
        /**
         * Public tag built from the class name, unlike the private bundle keys above.
         */
        val fragmentTag = SurveyQuestionsFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
