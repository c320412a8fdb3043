/*
 * A broadcast's survey with its ids, its user start and completion times and its settings. The
 * status stays a string, while the type is an enum Gson fills by name.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

/**
 * The survey of a broadcast notification.
 */
public class DsApiNotificationSurvey {
    public long surveyId;
    public String status;
    public Date userStartDate;
    public Date userCompleteDate;
    public DsApiSurveySettings settings;
    private DsApiEnums.SurveyType type;

    public DsApiEnums.SurveyType getType() {
        return type;
    }
}
