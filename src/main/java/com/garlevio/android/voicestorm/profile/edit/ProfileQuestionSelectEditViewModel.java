package com.garlevio.android.voicestorm.profile.edit;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the user's answer selection while editing a single- or multi-answer
 * profile question.
 */
public final class ProfileQuestionSelectEditViewModel extends ProfileQuestionEditViewModel {
    private final Set<Long> userSelectedAnswers = new HashSet<>();

    public ProfileQuestionSelectEditViewModel() {
        initWith(new DefaultDependencyProvider());
    }

    /**
     * @return the answer ids currently selected by the user
     */
    public static final Set getUserSelectedAnswers(ProfileQuestionSelectEditViewModel viewModel) {
        return viewModel.userSelectedAnswers;
    }

    /**
     * @return the answer ids currently stored for this question
     */
    private Set<Long> getOriginalUserSelectedAnswers() {
        return getProfileRepository().getUserAnswerForQuestion(getProfileQuestion().question.questionId);
    }

    /**
     * Adds the answer to the user selection set. Note that if the user is
     * allowed to select only one answer, then any previous selection is
     * discarded and the new answer id is used.
     */
    public final boolean addToUserSelectedAnswers(final long answerId) {
        // if allowed to select only one answer
        if (getProfileQuestion().question.getQuestionType() == DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer) {
            // clear any previous selection
            if (userSelectedAnswers.size() > 0) {
                userSelectedAnswers.clear();
                getCallback().onProfileQuestionAnswerChanged(userSelectedAnswers);
            }
        }
        userSelectedAnswers.add(answerId);
        updateAnswerValidState();
        return true;
    }

    /**
     * @return true if answered by the user, false otherwise
     */
    public final boolean isAnsweredByUser(final long answerId) {
        return userSelectedAnswers.contains(answerId);
    }

    /**
     * Removes the answer to the user selection set. This method will refuse
     * to remove the last item if the question is required. Perhaps this
     * should throw an exception?
     */
    public final boolean removeFromUserSelectedAnswers(final long answerId) {
        // if they are trying to remove the last item in a required question...
        if (getProfileQuestion().question.required && userSelectedAnswers.size() == 1) {
            // refuse
            return false;
        }
        return userSelectedAnswers.remove(answerId);
    }

    @Override
    public boolean isAnswerValid() {
        if (getProfileQuestion().question.required) {
            // all questions
            int size = userSelectedAnswers.size();
            if (size < 1) {
                return false;
            }
        }
        if (getProfileQuestion().question.getQuestionType() == DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer) {
            // single answer questions
            int size = userSelectedAnswers.size();
            if (size > 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isModified() {
        // if any answer that was there at the start is now gone, then we certainly have a
        // different set of answers
        for (Long id : getProfileRepository().getUserAnswerForQuestion(getProfileQuestion().question.questionId)) {
            if (!userSelectedAnswers.contains(id)) {
                return true;
            }
        }
        // otherwise the set only differs if its size has changed
        return userSelectedAnswers.size() != getProfileRepository().getUserAnswerForQuestion(getProfileQuestion().question.questionId).size();
    }

    @Override
    protected void onSetProfileQuestion() {
        super.onSetProfileQuestion();
        userSelectedAnswers.addAll(getOriginalUserSelectedAnswers());
    }

    @Override
    public void revertChanges() {
        super.revertChanges();
        userSelectedAnswers.clear();
        userSelectedAnswers.addAll(getOriginalUserSelectedAnswers());
    }

    @Override
    public void commitUserAnswerSelectionChanges() {
        final ArrayList allAnswerIds = new ArrayList();
        for (Long answerId : userSelectedAnswers) {
            allAnswerIds.add(answerId);
        }
        getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                // create task
                ArrayList allAnswers = new ArrayList();
                for (Long answerId : userSelectedAnswers) {
                    allAnswers.add(answerId);
                }
                final DsApiResponse response =
                        getProfileRepository().setUserProfileAnswerIds(getProfileQuestion().question.questionId, allAnswers);

                // on UI thread...
                getUiHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        // commit successful?
                        if (DsApiUtilities.hasResult(response)) {
                            getCallback().onRemoveQuestion();
                        } else {
                            // nope, update state
                            getCallback().onTaskError(
                                    response,
                                    new Runnable() {
                                        @Override
                                        public final void run() {
                                            commitUserAnswerSelectionChanges();
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

}
