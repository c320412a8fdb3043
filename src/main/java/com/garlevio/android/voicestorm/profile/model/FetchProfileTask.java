/*
 * Background job that fetches one profile and publishes the outcome through the repository's
 * shared values. On success the profile is cached under the user id before it becomes the current
 * profile; on failure the errors are logged and the error is posted.
 */
package com.garlevio.android.voicestorm.profile.model;

import com.garlevio.android.voicestorm.submit.BaseJob;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiProfile;

/**
 * Loads a user's profile (GET user/{id}/profile) into ProfileRepository: the profile cache and
 * the current profile, or the network error.
 */
class FetchProfileTask extends BaseJob {
    private final long userId;

    FetchProfileTask(long userId) {
        this.userId = userId;
    }

    @Override
    public void onRun() {
        DsApiResponse<DsApiProfile> response = DsApiEndpoints.getUserProfile(userId);
        ProfileRepository repository = ProfileRepository.instance;
        if (DsApiUtilities.hasResult(response)) {
            // The profile is cached before it is posted, so observers that react to the new
            // current profile can already find it in the cache.
            repository.getSProfilesCache().put(userId, response.result);
            repository.getCurrentProfile().postValue(response.result);
        } else {
            DsApiUtilities.logResponseErrors("FetchProfileTask", "getUserProfile", response);
            repository.getNetworkError().postValue(response.error);
        }
    }
}
