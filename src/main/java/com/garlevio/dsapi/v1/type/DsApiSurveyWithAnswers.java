package com.garlevio.dsapi.v1.type;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Answer of GET surveys/{id}: a survey with its questions and the user's answers.
 */
public class DsApiSurveyWithAnswers {
    public long id;
    public String title;
    public String description;
    public String status;
    public int questionCount;
    public int totalCompleted;
    public boolean showResultsAfterCompletion;
    public Date userStartDate;
    public Date userCompleteDate;
    public DsApiSurveySettings settings;
    public Map<String, DsApiImageInfo> images;
    public List<DsApiQuestionWithOptions> questions;
    public List<DsApiAnswer> answers;

    /**
     * The constant named by {@link #status}; null when it names none.
     */
    public DsApiEnums.SurveyStatusEnum getStatus() {
        return DsApiEnums.parse(DsApiEnums.SurveyStatusEnum.class, status);
    }
}
