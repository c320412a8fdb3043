/*
 * Callback for a snackbar that, once that snackbar is dismissed, shows a second long snackbar on
 * the fragment's view with the points earned.
 */
package com.garlevio.android.voicestorm.shares;

import com.google.android.material.snackbar.Snackbar;
import com.uipath.hq.garlevio.R;

/*Al cerrarse el snackbar, muestra los puntos ganados.*/
class PointsSnackbarCallback extends Snackbar.Callback {

    final ScheduledPostFragment fragment;
    final int points;

    PointsSnackbarCallback(ScheduledPostFragment fragment, int points) {
        this.fragment = fragment;
        this.points = points;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        // Skipped when the fragment is no longer attached, because getView and getString need an
        // attached fragment.
        if (fragment.isAdded()) {
            Snackbar.make(fragment.getView(),
                    fragment.getString(R.string.scheduled_post_points_earned_format, points),
                    Snackbar.LENGTH_LONG)
                    .show();
        }
    }
}
