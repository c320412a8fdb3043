package com.garlevio.android.voicestorm.profile.model;

import com.garlevio.android.voicestorm.profile.ProfileUtil;
import com.garlevio.android.voicestorm.submit.BaseJob;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * Saves the user (POST user/{id}) and puts the saved user into ProfileRepository's current user,
 * or the network error.
 */
class PostUserTask extends BaseJob {
    private final DsApiUser user;

    PostUserTask(DsApiUser user) {
        this.user = user;
    }

    @Override
    public void onRun() {
        DsApiResponse<DsApiUser> response = ProfileUtil.Companion.postUser(user);
        if (DsApiUtilities.hasResult(response)) {
            ProfileRepository.instance.getCurrentUser().postValue(response.result);
        } else {
            ProfileRepository.instance.getNetworkError().postValue(response.error);
        }
    }
}
