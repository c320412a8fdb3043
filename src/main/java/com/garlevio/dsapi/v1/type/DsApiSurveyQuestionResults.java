package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * The results of one survey question.
 */
public class DsApiSurveyQuestionResults {
    public long questionId;
    public List<DsApiSurveyAnswerResults> answers;
}
