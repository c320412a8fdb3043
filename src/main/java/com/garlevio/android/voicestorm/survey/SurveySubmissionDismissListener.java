package com.garlevio.android.voicestorm.survey;

import android.view.View;

import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.google.android.material.snackbar.Snackbar;

/**
 * The dismiss action of the thank-you snackbar: it closes the snackbar and shows the points the
 * survey earned right away.
 */
final class SurveySubmissionDismissListener implements View.OnClickListener {
    private final DsApiSurveyWithAnswers survey;
    private final View view;
    private final String pointsText;

    SurveySubmissionDismissListener(DsApiSurveyWithAnswers survey, View view, String pointsText) {
        this.survey = survey;
        this.view = view;
        this.pointsText = pointsText;
    }

    @Override
    public void onClick(View v) {
        showPoints(survey, view, pointsText);
    }

    /**
     * A survey that awards no points shows nothing; so does a view that has left the window.
     */
    static void showPoints(DsApiSurveyWithAnswers survey, View view, String pointsText) {
        if (survey.settings != null && survey.settings.pointsAwarded > 0 && view.isAttachedToWindow()) {
            Snackbar.make(view, pointsText, Snackbar.LENGTH_LONG).show();
        }
    }
}
