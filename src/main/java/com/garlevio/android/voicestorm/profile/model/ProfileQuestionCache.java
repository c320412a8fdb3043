/*
 * Holds question definitions and the user's answers in two separate maps. Questions are added one
 * at a time and keep their insertion order, while answers are replaced all at once from a list of
 * answered questions. Only callers change the stale flag, through setStale; clear leaves it
 * unchanged, unlike onDestroy.
 */
package com.garlevio.android.voicestorm.profile.model;

import com.garlevio.dsapi.v1.type.DsApiProfileQuestion;
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestionAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The community's profile questions with their possible answers, in the server's order, and the
 * answers the user gave, by question id.
 */
public class ProfileQuestionCache {
    /**
     * LinkedHashMap keeps insertion order, which getQuestionIdsInOrder returns; re-adding an
     * existing id replaces the question but keeps its first position.
     */
    private final Map<Long, DsApiProfileQuestion> questions = new LinkedHashMap<>();
    private final Map<Long, List<DsApiUserProfileQuestionAnswer>> userAnswers = new HashMap<>();
    private boolean stale = true;

    public boolean isStale() {
        return stale;
    }

    public void setStale(boolean stale) {
        this.stale = stale;
    }

    public void clear() {
        questions.clear();
        userAnswers.clear();
    }

    /**
     * Empties the cache and marks it stale.
     */
    public void onDestroy() {
        clear();
        stale = true;
    }

    public void addProfileQuestion(DsApiProfileQuestion question) {
        questions.put(question.question.questionId, question);
    }

    /**
     * Replaces the user's answers with those in these questions.
     */
    public void setUserProfileQuestions(List<DsApiProfileQuestion> answered) {
        userAnswers.clear();
        if (answered != null) {
            for (DsApiProfileQuestion question : answered) {
                // Questions with null or empty answers get no entry, so hasAnswer is false for
                // them and getAnswerIds returns an empty set.
                if (question.answers != null && !question.answers.isEmpty()) {
                    // The answers are copied into a new list, so later changes to the server
                    // object's list do not reach the cache.
                    userAnswers.put(question.question.questionId, new ArrayList<>(question.answers));
                }
            }
        }
    }

    public List<Long> getQuestionIdsInOrder() {
        return new ArrayList<>(questions.keySet());
    }

    public DsApiProfileQuestion getProfileQuestion(long questionId) {
        return questions.get(questionId);
    }

    public boolean hasAnswer(long questionId) {
        return userAnswers.containsKey(questionId);
    }

    public Set<Long> getAnswerIds(long questionId) {
        // LinkedHashSet keeps the answers' order and drops duplicate answer ids; the result is a
        // new set, empty when the question has no answers.
        Set<Long> ids = new LinkedHashSet<>();
        List<DsApiUserProfileQuestionAnswer> answers = userAnswers.get(questionId);
        if (answers != null) {
            for (DsApiUserProfileQuestionAnswer answer : answers) {
                ids.add(answer.answerId);
            }
        }
        return ids;
    }

    /**
     * The text of the user's first answer; empty when there is none.
     */
    public String getFreeTextAnswer(long questionId) {
        List<DsApiUserProfileQuestionAnswer> answers = userAnswers.get(questionId);
        if (answers == null || answers.isEmpty() || answers.get(0).answer == null) {
            return "";
        }
        return answers.get(0).answer;
    }
}
