/*
 * Totals for one survey plus a result per question, each holding the counts of its options.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET surveys/{id}/results.
 */
public class DsApiSurveyResults {
    public int participants;
    public int totalCompleted;
    public List<DsApiSurveyQuestionResults> questions;
}
