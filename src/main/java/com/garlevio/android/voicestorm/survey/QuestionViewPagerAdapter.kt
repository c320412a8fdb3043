/*
 * Builds one ViewPager page per survey question and turns each page's widgets back into submitted
 * answers. instantiateItem inflates a SurveyQuestionBinding, styles the question text and passes
 * the binding to setQuestionAnswers. That method picks a free-form field, an
 * OptionsListAdapter-backed list or a rating SeekBar by question type, and restores prior answers
 * from answerMap. Edits report progress through questionCallback, and free-form edits also write
 * into answerMap. getQuestionAnswers later reads the same binding back by type.
 * setQuestionCallback and setHelperActivity must be called before pages are built or touched,
 * because both fields are lateinit.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.garlevio.android.voicestorm.TextBuilder
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.BaseActivity
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity
import com.garlevio.android.voicestorm.databinding.ItemSurveyOptionBinding
import com.garlevio.android.voicestorm.databinding.SurveyQuestionBinding
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiOption
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.uipath.hq.garlevio.R
import kotlin.math.roundToInt

/**
 * answerMap is keyed by question id. It is read when a page is built and written only by the
 * free-form text watcher, so the caller's map holds the latest free-form text.
 */
class QuestionViewPagerAdapter(
    private val context: Context,
    private val questions: List<DsApiQuestionWithOptions>,
    private val answerMap: LongSparseArray<List<DsApiAnswer>>
) : PagerAdapter() {
    /**
     * Used by restore paths and every listener on the page, so it has to be set before
     * instantiateItem runs.
     */
    private lateinit var questionCallback: QuestionViewCallback
    /**
     * Used to show and hide the keyboard and as the launch context for PinchToZoomActivity.
     */
    private lateinit var mBaseActivity: BaseActivity
    fun setQuestionCallback(questionCallback: QuestionViewCallback) {
        this.questionCallback = questionCallback
    }

    fun setHelperActivity(helperActivity: BaseActivity) {
        this.mBaseActivity = helperActivity
    }

    /**
     * The page key returned by instantiateItem is the binding itself, so removal goes through its
     * root view.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val binding = item as SurveyQuestionBinding
        container.removeView(binding.root)
    }

    override fun getCount(): Int {
        return questions.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemBinding = SurveyQuestionBinding.inflate(
            LayoutInflater.from(context),
            container,
            false,
        )
        // An out-of-range position returns a binding that is neither filled nor added to the
        // container.
        if (position >= 0 && position < questions.size) {
            val question = questions[position]
            itemBinding.setQuestion(question)
            // Applies the question binding right away, so the bound values are in place before
            // views are set by hand below.
            itemBinding.executePendingBindings()
            val txtBldr = TextBuilder()
            txtBldr.append(question.text)
            // For required questions the localized suffix follows the question text. The three
            // spans are pushed just before the suffix and popped after it in reverse order.
            if (!question.isOptional) {
                txtBldr.pushSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_gray)))
                txtBldr.pushSpan(StyleSpan(Typeface.ITALIC))
                txtBldr.pushSpan(RelativeSizeSpan(0.75f))
                txtBldr.append(context.getString(R.string.survey_question_required_suffix))
                txtBldr.popSpan()
                txtBldr.popSpan()
                txtBldr.popSpan()
            }
            itemBinding.surveyQuestionText.text = txtBldr.build()
            // The map lookup gives null when the question has no stored answers, and each handler
            // treats null as nothing to restore.
            setQuestionAnswers(itemBinding, question, answerMap[question.id], position)
            container.addView(itemBinding.root)

        }
        return itemBinding
    }

    /**
     * Matches the page view against the root of the binding returned from instantiateItem.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean {
        val binding = item as SurveyQuestionBinding
        return view == binding.root
    }

    /**
     * Each call adds one more divider decoration to the list; instantiateItem calls it once per
     * newly inflated binding. Question types outside the listed ones get no answer widget.
     */
    fun setQuestionAnswers(itemBinding: SurveyQuestionBinding, question: DsApiQuestionWithOptions, answers: List<DsApiAnswer>?, position: Int) {
        when (question.type) {
            DsApiEnums.SurveyQuestionTypeEnum.FreeForm -> populateFreeFormAnswer(itemBinding, question, answers)
            DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice, DsApiEnums.SurveyQuestionTypeEnum.MultiSelect, DsApiEnums.SurveyQuestionTypeEnum.Ranking -> {
                val optionsAdapter = OptionsListAdapter(question, answers, position)
                itemBinding.surveyOptionsList.adapter = optionsAdapter
                itemBinding.surveyOptionsList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            }

            DsApiEnums.SurveyQuestionTypeEnum.NetPromoterScore, DsApiEnums.SurveyQuestionTypeEnum.Rating -> populateRatingQuestion(itemBinding, question, answers)
            else -> {}
        }
    }

    /**
     * Restores the first stored answer only when it is flagged free-form, then reports whether its
     * text is empty. With no such answer the field stays empty and no callback fires.
     */
    private fun populateFreeFormAnswer(itemBinding: SurveyQuestionBinding, question: DsApiQuestionWithOptions, answers: List<DsApiAnswer>?) {
        if (answers == null || answers.isEmpty() || !answers[0].isFreeForm) {
            
        } else {
            val answer = answers[0]
            itemBinding.surveyQuestionFreeFormEdit.setText(answer.text)
            if (TextUtils.isEmpty(answer.text)) {
                questionCallback.onQuestionUnanswered()
            } else {
                questionCallback.onQuestionAnswered()
            }
        }
        // The watcher is attached after setText, so restoring the stored text above doesn't run
        // it.
        itemBinding.surveyQuestionFreeFormEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val s = editable.toString()
                // When a required field is emptied, this reports unanswered and leaves the earlier
                // answerMap entry in place. In every other case, including empty text on an
                // optional question, the entry is replaced with a single free-form answer holding
                // the current text.
                if (TextUtils.isEmpty(s) && !question.isOptional) {
                    questionCallback.onQuestionUnanswered()
                } else {
                    val answers = mutableListOf<DsApiAnswer>()
                    val answer = DsApiAnswer()
                    answer.questionId = question.id
                    answer.text = s
                    answer.isFreeForm = true
                    answers.add(answer)
                    answerMap.put(question.id, answers)
                    questionCallback.onQuestionAnswered()
                }
            }
        })
    }

    // Draws the option labels and tick marks above the rating bar
    private fun drawSeekBarBackground(seekBar: SeekBar, question: DsApiQuestionWithOptions): Bitmap {
        // The progress drawable height places the row of labels just above the bar and sets how
        // far the first tick extends down through it.
        val progressDrawableHeight = seekBar.progressDrawable.intrinsicHeight
        val barColor = ContextCompat.getColor(context, R.color.surveys_ratings)
        val spacing = Utilities.dpToPx(seekBar.context, 8f)
        val textSize = Utilities.spToPx(seekBar.context, 12f)
        val bitmap = Bitmap.createBitmap(seekBar.width, seekBar.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        val paint = Paint().apply {
            this.color = barColor
            this.strokeWidth = 2f
            this.textSize = textSize.toFloat()
        }
        val fontMetrics = paint.fontMetrics
        // Ticks sit at equal steps across the padded track. With width 500, 20 px padding on each
        // side and max 4, drawWidth is 460, optionWidth is 115 and drawLeft is 19 (paddingLeft
        // minus half the 2 px stroke). That puts ticks at 19, 134, 249, 364 and 479.
        val drawWidth = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
        val drawHeight = seekBar.height - seekBar.paddingTop - seekBar.paddingBottom
        val drawLeft = seekBar.paddingLeft - (paint.strokeWidth / 2).roundToInt()
        // drawTop is the top edge of the progress drawable when it is centered vertically in the
        // padded area.
        val drawTop = seekBar.paddingTop + drawHeight / 2 - progressDrawableHeight / 2
        val optionWidth = drawWidth.toFloat() / seekBar.max
        for ((i, option) in question.options.withIndex()) {
            val drawX = i * optionWidth + drawLeft
            val drawString = option.text
            val labelWidth = paint.measureText(drawString)
            // Each label is centered on its tick, with its baseline lifted by the font's descent
            // so the lowest glyph parts end at drawTop minus spacing.
            canvas.drawText(drawString, drawX - labelWidth / 2, (drawTop - spacing) - fontMetrics.descent, paint)
            // Every tick runs from the label row down to the bar's top edge; only the first one
            // extends a further progressDrawableHeight.
            canvas.drawLine(drawX, (drawTop - spacing).toFloat(), drawX, (drawTop + if (i == 0) progressDrawableHeight else 0).toFloat(), paint)
        }
        return Bitmap.createBitmap(bitmap)
    }

    /**
     * Needs at least two options. With fewer, no labels are set and no listeners are attached, so
     * the bar keeps its inflated state.
     */
    private fun populateRatingQuestion(itemBinding: SurveyQuestionBinding, question: DsApiQuestionWithOptions, answers: List<DsApiAnswer>?) {
        val numOptions = question.options.size
        if (numOptions < 2) {
            
        } else {
            val lowestValue = question.options[0]
            itemBinding.surveyRatingOptionLow.text = lowestValue.description
            if (numOptions < 3) {
                
            } else {
                // The middle label takes the lower middle option: 5 options give index 2, 4 give
                // index 1 and 11 give index 5.
                val neutralValue = question.options[(numOptions - 1) / 2]
                itemBinding.surveyRatingOptionMid.text = neutralValue.description
            }
            val highestValue = question.options[numOptions - 1]
            itemBinding.surveyRatingOptionHigh.text = highestValue.description
            val seekBar = itemBinding.surveyRatingSeekBar
            // Progress runs from 0 to numOptions - 1, so a progress value is directly an index
            // into question.options.
            seekBar.max = numOptions - 1
            if (answers == null || answers.isEmpty()) {
                
            } else {
                // A stored answer whose option isn't found (negative index) leaves the bar in its
                // no-value state.
                val selectedOption = SurveyUtils.findOption(question.options, answers[0].optionId)
                if (selectedOption < 0) {
                    
                } else {
                    itemBinding.surveyRatingSeekBar.setHasNoValue(false)
                    itemBinding.surveyRatingSeekBar.progress = selectedOption
                }
            }
            // The background bitmap depends on the bar's measured size, so it is rebuilt on every
            // layout pass that gives positive width and height.
            itemBinding.surveyRatingSeekBar.addOnLayoutChangeListener { view: View, i: Int, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int ->
                val width = i2 - i
                val height = i3 - i1
                if (0 < width && 0 < height) {
                    view.background = BitmapDrawable(context.resources, drawSeekBarBackground(view as SeekBar, question))
                }
            }
            itemBinding.surveyRatingSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Only user-driven changes on this page's own bar clear the no-value state.
                override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                    if (itemBinding.surveyRatingSeekBar == seekBar && b) {
                        itemBinding.surveyRatingSeekBar.setHasNoValue(false)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    itemBinding.surveyRatingSeekBar.setHasNoValue(false)
                }

                // Answered is reported once, when the touch ends, not on each progress step.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    questionCallback.onQuestionAnswered()
                }
            })
        }
    }

    /**
     * Reads the live widget state rather than answerMap, so it needs the binding built for this
     * same question. An empty result means nothing has been entered.
     */
    fun getQuestionAnswers(itemBinding: SurveyQuestionBinding, question: DsApiQuestionWithOptions): List<DsApiSubmittedAnswer> {
        val answers = mutableListOf<DsApiSubmittedAnswer>()
        when (question.type) {
            DsApiEnums.SurveyQuestionTypeEnum.FreeForm -> {
                val answerText = itemBinding.surveyQuestionFreeFormEdit.text.toString()
                if (!TextUtils.isEmpty(answerText)) {
                    val answer = DsApiSubmittedAnswer()
                    // Free-form questions are expected to carry at least one option, because the
                    // text is submitted against the first option's id.
                    answer.optionId = question.options[0].optionId
                    answer.freeFormText = answerText
                    answers.add(answer)
                }
            }

            DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice, DsApiEnums.SurveyQuestionTypeEnum.MultiSelect, DsApiEnums.SurveyQuestionTypeEnum.Ranking -> {
                // The cast holds only if setQuestionAnswers attached an OptionsListAdapter to this
                // binding.
                val optionsAdapter = itemBinding.surveyOptionsList.adapter as OptionsListAdapter
                optionsAdapter.getQuestionAnswers(answers)
            }

            DsApiEnums.SurveyQuestionTypeEnum.NetPromoterScore, DsApiEnums.SurveyQuestionTypeEnum.Rating -> {
                // A bar still in its no-value state contributes nothing. Otherwise progress
                // indexes the options directly, since max was set to options.size - 1.
                if (itemBinding.surveyRatingSeekBar.hasNoValue()) {
                } else {
                    val selectedValue = itemBinding.surveyRatingSeekBar.progress
                    val selectedOption = question.options[selectedValue]
                    val answer = DsApiSubmittedAnswer()
                    answer.optionId = selectedOption.optionId
                    answers.add(answer)
                }
            }

            else -> {}
        }
        return answers
    }

    /**
     * Drives the option rows for MultipleChoice, MultiSelect and Ranking questions. displayOrder
     * maps a display position to an index in question.options. checkedState and textState are
     * indexed by display position.
     */
    private inner class OptionsListAdapter(
        private val question: DsApiQuestionWithOptions,
        answers: List<DsApiAnswer>?,
        private val viewPagerPosition: Int
    ) : RecyclerView.Adapter<OptionsListAdapter.OptionViewHolder>() {
        val OPTION_VIEW_TYPE = 0
        /**
         * Created in onAttachedToRecyclerView and null until the adapter is attached.
         */
        private var touchHelper: ItemTouchHelper? = null
        private lateinit var displayOrder: IntArray
        private lateinit var checkedState: BooleanArray
        private lateinit var textState: Array<String?>
        /**
         * Count of checked rows, used only by MultiSelect.
         */
        private var multiSelectCount = 0
        /**
         * For Ranking questions this supplies the rank labels 1..n to each row's spinner; it stays
         * null for other types.
         */
        private var spinnerAdapter: ArrayAdapter<*>? = null

        init {
            // Stable ids come from optionId through displayOrder, so an id follows its option when
            // rows move.
            setHasStableIds(true)
            initStateArrays(answers)
            if (question.type == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
                initRankingSpinnerAdapter()
            }
        }

        private fun getItem(position: Int): DsApiOption {
            val optionsIndex = displayOrder[position]
            return question.options[optionsIndex]
        }

        override fun getItemCount(): Int {
            return question.options.size
        }

        override fun getItemId(position: Int): Long {
            return getItem(position).optionId
        }
        override fun getItemViewType(position: Int): Int {
            return OPTION_VIEW_TYPE
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            // A pool size of zero discards holders that leave the screen instead of rebinding them
            // to another option. Each full bind attaches listeners to the holder. Dragging is
            // wired here, so touchHelper exists once rows are shown.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(OPTION_VIEW_TYPE, 0)
            recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
            touchHelper = ItemTouchHelper(createTouchCallback())
            touchHelper!!.attachToRecyclerView(recyclerView)
        }

        override fun onBindViewHolder(viewHolder: OptionViewHolder, i: Int, payloads: List<Any>) {
            // A Boolean payload comes from notifyItemChanged or notifyItemRangeChanged called with
            // false. Only the first payload is used, and an empty list means a full bind.
            val payload = if (payloads.isEmpty()) null else payloads[0] as? Boolean
            val option = getItem(i)
            viewHolder.bind(option, payload)
        }

        override fun onBindViewHolder(optionViewHolder: OptionViewHolder, i: Int) {
            // RecyclerView binds through the payload overload above, so this one is reached only
            // by a direct call.
            throw NullPointerException()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OptionViewHolder {
            val optionBinding = ItemSurveyOptionBinding.inflate(LayoutInflater.from(context), viewGroup, false)
            return OptionViewHolder(optionBinding)
        }

        /**
         * For Ranking, stored answers set the row order only when there is exactly one answer per
         * option, taken in answer order. Otherwise rows follow
         * SurveyUtils.sortOptionsByDisplayOrder, and for the choice types stored answers mark rows
         * as checked.
         */
        private fun initStateArrays(answers: List<DsApiAnswer>?) {
            displayOrder = IntArray(question.options.size)
            checkedState = BooleanArray(question.options.size)
            textState = arrayOfNulls(question.options.size)
            if (question.type == DsApiEnums.SurveyQuestionTypeEnum.Ranking && answers != null && answers.size == question.options.size) {
                for ((answerIndex, answer) in answers.withIndex()) {
                    val optionsIndex = SurveyUtils.findOption(question.options, answer.optionId)
                    displayOrder[answerIndex] = optionsIndex
                }
            } else {
                val options = ArrayList(question.options)
                SurveyUtils.sortOptionsByDisplayOrder(options)
                for (i in options.indices) {
                    val optionsIndex = SurveyUtils.findOption(question.options, options[i].optionId)
                    displayOrder[i] = optionsIndex
                }
                if (question.type == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
                    
                } else {
                    if (answers == null) {
                        
                    } else {
                        for (answer in answers) {
                            // The lookup runs against the sorted list, whose index equals the
                            // display position. That matches how checkedState and textState are
                            // indexed.
                            val optionsIndex = SurveyUtils.findOption(options, answer.optionId)
                            checkedState[optionsIndex] = true
                            if (!answer.isFreeForm) {
                                
                            } else {
                                if (TextUtils.isEmpty(answer.text)) {
                                    
                                } else {
                                    // Only free-form answers with non-empty text restore typed
                                    // text into the row.
                                    textState[optionsIndex] = answer.text
                                }
                            }
                        }
                        multiSelectCount = checkedState.count { it }
                    }
                }
            }
        }

        /**
         * Swaps only the option indices at two display positions; checkedState and textState stay
         * where they are.
         */
        private fun swapItems(index1: Int, index2: Int) {
            val temp = displayOrder[index1]
            displayOrder[index1] = displayOrder[index2]
            displayOrder[index2] = temp
        }

        private fun createTouchCallback(): ItemTouchHelper.Callback {
            return object : ItemTouchHelper.Callback() {
                /**
                 * Long-press dragging is off, so a drag starts only from onTouch on the drag
                 * handle.
                 */
                override fun isLongPressDragEnabled(): Boolean {
                    return false
                }

                override fun isItemViewSwipeEnabled(): Boolean {
                    return false
                }

                /**
                 * Rows move vertically only, and swiping is disabled.
                 */
                override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                    val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                    val swipeFlags = 0
                    return makeMovementFlags(dragFlags, swipeFlags)
                }

                /**
                 * Shades the row that was picked up; clearView resets it to white when the drag
                 * ends.
                 */
                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    if (viewHolder is OptionViewHolder) {
                        val selectedOptionHolder = viewHolder
                        selectedOptionHolder.dragging(true)
                    }
                    super.onSelectedChanged(viewHolder, actionState)
                }

                override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                    if (viewHolder is OptionViewHolder) {
                        val optionHolder = viewHolder
                        optionHolder.dragging(false)
                    }
                    super.clearView(recyclerView, viewHolder)
                }

                /**
                 * Each step of a drag reports a move from the holder's current position to the
                 * target's, and moveItems applies it to displayOrder.
                 */
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    val selectedPosition = viewHolder.adapterPosition
                    val swapPosition = target.adapterPosition
                    return moveItems(selectedPosition, swapPosition)
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            }
        }

        private fun initRankingSpinnerAdapter() {
            // Entry p reads p + 1 and the count follows the option count, so every spinner lists
            // every rank.
            spinnerAdapter = object : ArrayAdapter<String>(context, R.layout.survey_ranking_spinner_item) {
                override fun hasStableIds(): Boolean {
                    return true
                }

                override fun getItem(position: Int): String {
                    return (position + 1).toString()
                }

                override fun getCount(): Int {
                    return getItemCount()
                }
            }
            spinnerAdapter!!.setDropDownViewResource(R.layout.survey_ranking_spinner_dropdown_item)
        }

        /**
         * Shifts one row from start to end by adjacent swaps, moving the rows in between one place
         * toward start. For example, start 1 and end 3 turn [a, b, c, d] into [a, c, d, b]. The
         * whole range is first marked changed with a false payload, so the rank spinners in it
         * rebind.
         */
        private fun moveDisplayOrders(start: Int, end: Int) {
            if (start < end) {
                notifyItemRangeChanged(start, end + 1 - start, false)
                for (position in start until end) {
                    swapItems(position, position + 1)
                }
            } else if (end < start) {
                notifyItemRangeChanged(end, start + 1 - end, false)
                for (position in start downTo end + 1) {
                    swapItems(position, position - 1)
                }
            }
        }

        /**
         * A MultipleChoice click only checks a row and never clears it, while a MultiSelect click
         * toggles it. Ranking rows ignore clicks. The change reaches the adapter through
         * onCheckedChanged.
         */
        fun onClickOptionView(clickedOptionView: OptionViewHolder) {
            if (question.type == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice) {
                if (clickedOptionView.isAnswerChecked) {
                } else {
                    clickedOptionView.setAnswerChecked(true)
                }
            } else if (question.type == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect) {
                clickedOptionView.setAnswerChecked(!clickedOptionView.isAnswerChecked)
            }
        }

        /**
         * Does nothing when start equals end. That happens when bind sets a spinner to its own
         * position and onItemSelected fires.
         */
        private fun moveItems(start: Int, end: Int): Boolean {
            val moved = start != end
            if (moved) {
                moveDisplayOrders(start, end)
                notifyItemMoved(start, end)
                questionCallback.onQuestionAnswered()
            }
            return moved
        }

        /**
         * For MultipleChoice, checking a row first clears every other checked row in checkedState.
         * Each cleared row is rebound with a false payload, which unchecks its radio button.
         */
        private fun setChecked(position: Int, checked: Boolean) {
            if (question.type == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice) {
                if (checked) {
                    val itemCount = getItemCount()
                    for (i in 0 until itemCount) {
                        if (i == position) {
                            continue
                        }
                        if (checkedState[i]) {
                            checkedState[i] = false
                            notifyItemChanged(i, false)
                        }
                    }
                }
            }
            checkedState[position] = checked
        }

        /**
         * Ranking submits every option in displayed order. The other types submit only the checked
         * rows in displayed order, each with the text typed at that position; rows without typed
         * text send null.
         */
        fun getQuestionAnswers(questionAnswers: MutableList<DsApiSubmittedAnswer>) {
            if (question.type == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
                for (i in displayOrder.indices) {
                    val optionIndex = displayOrder[i]
                    val answer = DsApiSubmittedAnswer()
                    answer.optionId = question.options[optionIndex].optionId
                    questionAnswers.add(answer)
                }
            } else {
                for (i in displayOrder.indices) {
                    if (!checkedState[i]) {
                    } else {
                        val optionIndex = displayOrder[i]
                        val answer = DsApiSubmittedAnswer()
                        answer.optionId = question.options[optionIndex].optionId
                        answer.freeFormText = textState[i]
                        questionAnswers.add(answer)
                    }
                }
            }
        }

        /**
         * Binds one option row and handles its clicks, checks, typing, rank selection and
         * drag-handle touches on behalf of the enclosing adapter.
         */
        inner class OptionViewHolder(private val itemBinding: ItemSurveyOptionBinding) : RecyclerView.ViewHolder(
            itemBinding.root
        ), View.OnTouchListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher, TouchEventInterceptable.OnInterceptTouchEventListener, AdapterView.OnItemSelectedListener {
            private var compoundButton: CompoundButton? = null
            /**
             * Returns the option's text field only for free-form options in MultipleChoice or
             * MultiSelect; Ranking rows never have one.
             */
            private val editText: EditText?
                get() {
                    if (question.type == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice || question.type == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect) {
                        if (itemBinding.option!!.isFreeForm) {
                            return itemBinding.optionText
                        }
                    }
                    return null
                }
            /**
             * Always false for Ranking, which has no compound button.
             */
            val isAnswerChecked: Boolean
                get() {
                    val checkedView = getCompoundButton()
                    return checkedView != null && checkedView.isChecked
                }

            /**
             * Typing stores the text for this row's position. Emptying the field reports
             * unanswered, even for optional questions.
             */
            override fun afterTextChanged(editable: Editable) {
                val s = editable.toString()
                textState[adapterPosition] = s
                if (TextUtils.isEmpty(s)) {
                    questionCallback.onQuestionUnanswered()
                } else {
                    questionCallback.onOptionAnswered(viewPagerPosition)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            fun setAnswerChecked(checked: Boolean) {
                val checkedView = getCompoundButton()
                checkedView?.isChecked = checked
            }

            private var dragHandleRect: Rect? = null
            /**
             * Keeps checkedState in step with the button, then shows or hides the free-form field.
             * For MultipleChoice only a check is reported, and a checked free-form row with no
             * text counts as unanswered.
             */
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                setChecked(adapterPosition, isChecked)
                updateEditText(isChecked)
                when (question.type) {
                    DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice -> if (isChecked) {
                        if (itemBinding.option!!.isFreeForm && TextUtils.isEmpty(textState[adapterPosition])) {
                            questionCallback.onQuestionUnanswered()
                        } else {
                            questionCallback.onOptionAnswered(viewPagerPosition)
                        }
                    }

                    // multiSelectCount starts from the restored checks and then changes only
                    // through this listener. A required question with nothing checked reports
                    // unanswered.
                    DsApiEnums.SurveyQuestionTypeEnum.MultiSelect -> {
                        if (isChecked) {
                            multiSelectCount++
                        } else {
                            multiSelectCount--
                        }
                        if (!question.isOptional && multiSelectCount == 0) {
                            questionCallback.onQuestionUnanswered()
                        } else {
                            questionCallback.onOptionAnswered(viewPagerPosition)
                        }
                        // After the count check, checking a free-form row that has no text yet
                        // reports unanswered again, following the earlier callback.
                        if (isChecked) {
                            if (itemBinding.option!!.isFreeForm && TextUtils.isEmpty(textState[adapterPosition])) {
                                questionCallback.onQuestionUnanswered()
                            } else {
                                questionCallback.onOptionAnswered(viewPagerPosition)
                            }
                        }
                    }

                    else -> {}
                }
            }

            override fun onClick(v: View) {
                onClickOptionView(this)
            }

            /**
             * Acts only for rows that have an editText. The keyboard opens only if the field
             * actually took focus.
             */
            private fun updateEditText(showEditText: Boolean) {
                val editText = editText
                if (editText != null) {
                    itemBinding.surveyQuestionOptionEditContainer.visibility = if (showEditText) View.VISIBLE else View.GONE
                    editText.isFocusable = showEditText
                    editText.isFocusableInTouchMode = showEditText
                    if (showEditText) {
                        if (editText.requestFocus()) {
                            mBaseActivity.showKeyboard(editText)
                        }
                    } else {
                        mBaseActivity.hideKeyboard(editText)
                    }
                }
            }

            /**
             * Picking label r (spinner index r - 1) moves this row to display position r - 1. For
             * example, picking 1 on the third row moves it to the top.
             */
            override fun onItemSelected(parent: AdapterView<*>, v: View?, position: Int, id: Long) {
                moveItems(adapterPosition, position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
            /**
             * For Ranking, a touch down inside the enlarged drag handle starts a drag. The handle
             * rect is computed once per holder and then cached. Returning false lets the touch
             * continue to other handlers.
             */
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (question.type == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
                    var dragHandleRect = dragHandleRect
                    if (dragHandleRect == null) {
                        dragHandleRect = calcDragHandleRect(itemView, itemBinding.surveyQuestionOptionDrag)
                        this.dragHandleRect = dragHandleRect
                    }
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        val touchX = Math.round(event.x)
                        val touchY = Math.round(event.y)
                        if (dragHandleRect.contains(touchX, touchY)) {
                            touchHelper!!.startDrag(this)
                        }
                    }
                }
                return false
            }

            private fun getCompoundButton(): CompoundButton? {
                val compoundButton: CompoundButton?
                when (question.type) {
                    DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice -> compoundButton = itemBinding.selectRadio
                    DsApiEnums.SurveyQuestionTypeEnum.MultiSelect -> compoundButton = itemBinding.checkBox
                    else -> compoundButton = null
                }
                return compoundButton
            }

            /**
             * With a null payload this is a full bind that sets state, data binding, listeners and
             * texts. With a payload only the checked state is set. Ranking rows always reset their
             * spinner to the current position.
             */
            fun bind(option: DsApiOption, payload: Boolean?) {
                val position = adapterPosition
                if (payload == null) {
                    // The check is restored before the checked-change listener is attached below,
                    // so on a new holder the restore doesn't report through onCheckedChanged.
                    setAnswerChecked(checkedState[position])
                    itemBinding.surveyQuestionType = question.type
                    itemBinding.option = option
                    val itemView = itemView
                    // Clicking removeIcon opens PinchToZoomActivity with the url from
                    // DsApiUtilities.getCachedPostImage for the option's images at the row's
                    // width.
                    itemBinding.removeIcon.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            PinchToZoomActivity.launch(
                                mBaseActivity,
                                DsApiUtilities.getCachedPostImage(option.images, itemView.width).url
                            )
                        }
                    })
                    if (question.type == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
                        itemBinding.surveyQuestionOptionRankSpinner.adapter = spinnerAdapter
                        itemBinding.surveyQuestionOptionRankSpinner.onItemSelectedListener = this
                    }
                    itemView.setOnTouchListener(this)
                    if (itemView is TouchEventInterceptable) {
                        itemView.setOnInterceptTouchEventListener(this)
                    }
                    compoundButton = getCompoundButton()
                    compoundButton?.let {
                        it.setOnCheckedChangeListener(this)
                        itemView.setOnClickListener(this)
                        setupCheckBox(it)
                    }
                    if (option.isFreeForm) {
                        val editText = editText
                        if (editText != null) {
                            // Setting the restored text after the watcher is attached runs
                            // afterTextChanged, which stores the text again and reports the option
                            // answered.
                            editText.addTextChangedListener(this)
                            val text = textState[position]
                            if (TextUtils.isEmpty(text)) {
                                
                            } else {
                                editText.setText(text)
                            }
                        }
                        // Free-form rows show a fixed label in place of the option text.
                        itemBinding.surveyQuestionOptionText.text = context.resources.getString(R.string.survey_question_free_form_label)
                    } else {
                        itemBinding.surveyQuestionOptionText.text = option.text
                    }
                }
                if (question.type == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
                    itemBinding.surveyQuestionOptionRankSpinner.setSelection(position)
                } else if (payload != null) {
                    val checkedState = payload
                    setAnswerChecked(checkedState)
                }
            }

            /**
             * The button tint is white when unchecked and the app accent color when checked;
             * getAccentColor must not return null here.
             */
            private fun setupCheckBox(checkBox: CompoundButton) {
                val states = arrayOfNulls<IntArray>(2)
                states[0] = intArrayOf(-android.R.attr.state_checked)
                states[1] = intArrayOf(android.R.attr.state_checked)
                val colors = intArrayOf(
                    Color.WHITE,
                    VoiceStormApp.getAccentColor()!!
                )
                val csl = ColorStateList(states, colors)
                CompoundButtonCompat.setButtonTintList(checkBox, csl)
            }

            // Touch area of the drag handle, enlarged on every side
            private fun calcDragHandleRect(itemView: View, handleView: ImageView): Rect {
                // Example: a 24x24 px handle at (300, 10) on a density-2 screen grows by 32 px on
                // each side, giving (268, -22, 356, 66) in row coordinates.
                val rect = Rect(0, 0, handleView.width, handleView.height)
                (this.itemView as ViewGroup).offsetDescendantRectToMyCoords(handleView, rect)
                val growAmount =
                    -Utilities.dpToPx(itemView.context, 16f)
                rect.inset(growAmount, growAmount)
                return rect
            }

            /**
             * Intercepts the row's touches only when they fall outside removeIcon's on-screen
             * rect, the question isn't Ranking and the row is unchecked. Raw coordinates are used
             * because the rect is in global coordinates.
             */
            override fun onInterceptTouchEvent(view: TouchEventInterceptable, ev: MotionEvent): Boolean {
                val removeButtonRect = Rect()
                itemBinding.removeIcon.getGlobalVisibleRect(removeButtonRect)
                val x = ev.rawX.toInt()
                val y = ev.rawY.toInt()
                return if (removeButtonRect.contains(x, y)) {
                    false
                } else if (question.type == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
                    false
                } else if (isAnswerChecked) {
                    false
                } else {
                    true
                }
            }

            fun dragging(draggingState: Boolean) {
                // A translucent dark fill marks the row being dragged, and white restores the
                // normal look.
                itemBinding.root.setBackgroundColor(if (draggingState) 0x22000000 else Color.WHITE)
            }
        }
    }
}
