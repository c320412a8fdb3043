/*
 * Exchanges the tokens from the web login for a user session in the background, then returns to
 * LoginTaskFragment. Success runs onLoginFinished. On failure handleErrors may take the error; if
 * it does not, the error screen is shown.
 */
package com.garlevio.android.voicestorm.login;

import android.content.Context;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.uipath.hq.garlevio.R;

import java.util.Date;

class WebLoginTask extends ApiTask<DsApiUser>
{
	/**
	 * The fragment that receives the results; each call on it is deferred through runWhenAttached.
	 */
	final LoginTaskFragment loginTask;
	final Context context;
	final String token;
	final Date expiration;
	final String refreshToken;
	final String deviceId;
	
	WebLoginTask(LoginTaskFragment loginTask, Context context, String token, Date expiration, String refreshToken, String deviceId)
	{
		this.loginTask = loginTask;
		this.context = context;
		this.token = token;
		this.expiration = expiration;
		this.refreshToken = refreshToken;
		this.deviceId = deviceId;
	}
	
	@Override
	public DsApiResponse<DsApiUser> performRequest()
	{
		return SessionManager.loginWithToken(context, token, expiration, refreshToken, deviceId);
	}
	
	@Override
	protected void onFailure()
	{
		// Errors are logged at once, before the deferred handling, where onLoginFinished is
		// offered to handleErrors as the follow-up.
		DsApiUtilities.logResponseErrors("onWebLoginComplete", "UserResponse", response);
		loginTask.runWhenAttached(() -> {
			// If handleErrors does not take the error, the error screen is shown with the email
			// from the fragment arguments. Once the usage terms are accepted, the login finishes.
			if(!loginTask.handleErrors(false, null, loginTask.createCallback("onLoginFinished"), response.error))
			{
				loginTask.showLoginError(loginTask.getFragmentArgs().getString("com.garlevio.android.voicestorm.Email"),
						R.string.login_user_account_error_default, response.error);
			}
		});
	}
	
	@Override
	protected void onSuccess()
	{
		loginTask.runWhenAttached(loginTask::onLoginFinished);
	}
}
