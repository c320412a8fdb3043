package com.garlevio.android.voicestorm.survey;

import android.view.View;

import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.google.android.material.snackbar.Snackbar;

/**
 * When the thank-you snackbar goes away by itself, shows the points the survey earned. A snackbar
 * closed with its dismiss action has shown them already.
 */
final class SurveySubmissionSnackbarCallback extends Snackbar.Callback {
    private final DsApiSurveyWithAnswers survey;
    private final View view;
    private final String pointsText;

    SurveySubmissionSnackbarCallback(DsApiSurveyWithAnswers survey, View view, String pointsText) {
        this.survey = survey;
        this.view = view;
        this.pointsText = pointsText;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        if (event != DISMISS_EVENT_ACTION) {
            SurveySubmissionDismissListener.showPoints(survey, view, pointsText);
        }
    }
}
