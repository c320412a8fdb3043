package com.garlevio.android.voicestorm.profile;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.BaseJob;
import com.garlevio.dsapi.v1.AuthHelper;

/**
 * Writes the signed-in account again to the account store on the device, with the session and the
 * user as they are now, so the stored account (with its square logo) matches the updated user.
 */
class UpdateSquareLogoInDiskTask extends BaseJob {

    @Override
    public void onRun() {
        AuthHelper.SessionManager.storeSession(VoiceStormApp.getInstance());
    }
}
