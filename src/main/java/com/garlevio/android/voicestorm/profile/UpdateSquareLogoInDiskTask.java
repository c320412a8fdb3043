package com.garlevio.android.voicestorm.profile;

import android.content.Context;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.BaseJob;
import com.garlevio.dsapi.v1.AuthHelper;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiUtilities;

/**
 * Writes the signed-in account again to the account store on the device, with the session and the
 * user as they are now, so the stored account (with its square logo) matches the updated user.
 */
class UpdateSquareLogoInDiskTask extends BaseJob {

    @Override
    public void onRun() {
        Context context = VoiceStormApp.getInstance();
        AuthHelper.AccountStore.saveSession(context, AuthHelper.SessionManager.getSessionData());
        AuthHelper.AccountStore.saveUserInfo(context, DsApiUtilities.createGson().toJson(DsApiCurrentUser.getInstance().getUser()));
    }
}
