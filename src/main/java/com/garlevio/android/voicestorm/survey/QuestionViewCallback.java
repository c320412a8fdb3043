package com.garlevio.android.voicestorm.survey;

/**
 * Told by the question pages when the answer of a question changes, so the screen can allow or
 * block moving on.
 */
public interface QuestionViewCallback {
    /**
     * The shown question lost its answer.
     */
    void onQuestionUnanswered();

    /**
     * The shown question got an answer.
     */
    void onQuestionAnswered();

    /**
     * An option of the question on this page was answered.
     */
    void onOptionAnswered(int position);
}
