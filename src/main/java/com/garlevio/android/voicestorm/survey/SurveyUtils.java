/*
 * Static helpers for survey screens. They scan boolean selection arrays, order and look up options
 * by id, and show the thank-you snackbar after a survey is submitted. Companion only forwards the
 * snackbar call to the static method.
 */
package com.garlevio.android.voicestorm.survey;

import android.content.res.Resources;
import android.view.View;

import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.google.android.material.snackbar.Snackbar;
import com.uipath.hq.garlevio.R;

import java.util.Collections;
import java.util.List;

public final class SurveyUtils {
    public static final SurveyUtils INSTANCE = new SurveyUtils();
    public static final Companion Companion = new Companion();

    private SurveyUtils() {
    }

    // Index of the first checked entry, or -1 if none
    public static int first(boolean[] array) {
        // A null array gives -1, the same result as an array with no true entry.
        if (array != null) {
            int length = array.length;
            for (int i = 0; i < length; i++) {
                if (array[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Sorts the list in place with DisplayOrderComparator and does nothing for null.
     * Collections.sort is stable, so elements that compare equal keep their order.
     */
    public static void sortOptionsByDisplayOrder(List<? extends DsApiOption> list) {
        if (list != null) {
            Collections.sort(list, DisplayOrderComparator.INSTANCE);
        }
    }

    /**
     * Unlike first, this needs a non-null array. For {true, false, true} it returns 2.
     */
    public static int count(boolean[] array) {
        int i = 0;
        int length = array.length;
        for (int index = 0; index < length; index++) {
            if (array[index]) {
                i++;
            }
        }
        return i;
    }

    /**
     * Linear scan that returns the first matching position. For ids [7, 3, 3] and optionId 3 the
     * result is 1, and an absent id gives -1.
     */
    public static int findOption(List<? extends DsApiOption> options, long optionId) {
        int i = 0;
        int size = options.size();
        while (i < size) {
            if (options.get(i).optionId == optionId) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public static void showSurveySubmissionSnackbar(DsApiSurveyWithAnswers dsApiSurveyWithAnswers, View view) {
        Resources resources = view.getResources();
        int i = dsApiSurveyWithAnswers.settings.pointsAwarded;
        // The points count both picks the plural form and fills the format. With 5 points, the
        // "other" plural form is formatted with 5.
        String quantityString = resources.getQuantityString(R.plurals.survey_points_earned_format, i, Integer.valueOf(i));
        // Duration 0 is Snackbar.LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(view, R.string.survey_thank_you, 0);
        snackbar.setAction(R.string.survey_dismiss, new SurveySubmissionDismissListener(dsApiSurveyWithAnswers, view, quantityString));
        snackbar.addCallback(new SurveySubmissionSnackbarCallback(dsApiSurveyWithAnswers, view, quantityString));
        snackbar.show();
    }

    /**
     * For callers that reach the helpers through Companion.
     */
    public static final class Companion {
        private Companion() {
        }

        public void showSurveySubmissionSnackbar(DsApiSurveyWithAnswers dsApiSurveyWithAnswers, View view) {
            SurveyUtils.showSurveySubmissionSnackbar(dsApiSurveyWithAnswers, view);
        }
    }
}
