/*
 * Background job that reloads one user and publishes either the user or the error through the
 * repository's shared values; on failure the errors are logged first.
 */
package com.garlevio.android.voicestorm.profile.model;

import com.garlevio.android.voicestorm.submit.BaseJob;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * Loads a user (GET user/{id}) into ProfileRepository's current user, or its network error.
 */
class RefreshCurrentUserTask extends BaseJob {
    private final long userId;

    RefreshCurrentUserTask(long userId) {
        this.userId = userId;
    }

    @Override
    public void onRun() {
        DsApiResponse<DsApiUser> response = DsApiEndpoints.getUser(userId, 3);
        if (DsApiUtilities.hasResult(response)) {
            // Only the current user is updated here; unlike the profile fetch, no cache is
            // touched.
            ProfileRepository.instance.getCurrentUser().postValue(response.result);
        } else {
            DsApiUtilities.logResponseErrors("RefreshCurrentUserTask", "getUser", response);
            ProfileRepository.instance.getNetworkError().postValue(response.error);
        }
    }
}
