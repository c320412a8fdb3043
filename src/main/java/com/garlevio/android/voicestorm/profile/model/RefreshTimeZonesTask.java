/*
 * Background job with no input of its own: it reads the current user, if any, and lets
 * ProfileRepository.getTimeZones do the loading and storing, so the job itself only reports a
 * failure.
 */
package com.garlevio.android.voicestorm.profile.model;

import com.garlevio.android.voicestorm.submit.BaseJob;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiTimeZones;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * Loads the time zones into ProfileRepository, with the current user's zone as the chosen one.
 */
class RefreshTimeZonesTask extends BaseJob {

    @Override
    public void onRun() {
        DsApiUser user = DsApiCurrentUser.getInstance().getUser();
        // Without a current user, null is passed as the zone to mark as chosen.
        DsApiResponse<DsApiTimeZones> response = ProfileRepository.instance.getTimeZones(user != null ? user.timeZone : null);
        if (!DsApiUtilities.hasResult(response)) {
            ProfileRepository.instance.getNetworkError().postValue(response.error);
        }
    }
}
