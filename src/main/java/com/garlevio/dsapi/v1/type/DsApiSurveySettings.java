package com.garlevio.dsapi.v1.type;

import java.util.Date;

/**
 * The settings of a survey.
 */
public class DsApiSurveySettings {
    public boolean isAnonymous;
    public boolean isEditableAfterComplete;
    public int pointsAwarded;
    public Date surveyEndDate;
}
