/*
 * Coordinates login from a retained fragment without a view, which the login screens share through
 * getInstance. It looks up a sphere from the directory, applies it to the global settings and
 * loads the community. It then opens the web login in an in-app page, a certificate-login page or
 * an external browser. The returned URI yields tokens that WebLoginTask exchanges for a session,
 * after which onLoginFinished caches data, updates the language and registers the device.
 * Background results go through runWhenAttached, and named callbacks carry them to callers or to
 * this fragment's @CallbackKeep methods.
 */
package com.garlevio.android.voicestorm.login;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.android.voicestorm.channel.VoiceStormCallbackActivity;
import com.garlevio.android.voicestorm.fcm.MobileDeviceRegistrar;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.KeyboardUtil;
import com.garlevio.android.voicestorm.util.LanguageUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.DirectorApi;
import com.garlevio.dsapi.v1.DsApiMethodsCommunity;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.uipath.hq.garlevio.R;

import java.net.URLEncoder;
import java.util.Date;

public class LoginTaskFragment extends RunnableQueueFragment
{
	public static final String FRAGMENT_TAG = LoginTaskFragment.class.getName() + ".FRAGMENT_TAG";
	
	public LoginTaskFragment()
	{
	}
	
	public static LoginTaskFragment getInstance(FragmentManager fragmentManager)
	{
		// executePendingTransactions makes the add take effect at once, so a second call right
		// after finds the same instance instead of adding another.
		LoginTaskFragment loginTaskFragment = (LoginTaskFragment)fragmentManager.findFragmentByTag(FRAGMENT_TAG);
		if(loginTaskFragment == null)
		{
			loginTaskFragment = new LoginTaskFragment();
			loginTaskFragment.setRetainInstance(true);
			fragmentManager.beginTransaction().add(loginTaskFragment, FRAGMENT_TAG).commit();
			fragmentManager.executePendingTransactions();
		}
		return loginTaskFragment;
	}

	/**
	 * Load a {@link DsApiAuthGetSphere} from the Director by email domain.
	 */
	public void loadSphereByEmailDomain(final String email, Callback callback)
	{
		// The callback receives the host activity, the email and the response for both success and
		// failure, so the receiver must check the response itself.
		VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiAuthGetSphere>()
		{
			@Override
			public DsApiResponse<DsApiAuthGetSphere> performRequest()
			{
				DsApiResponse<DsApiAuthGetSphere> response = DirectorApi.getByEmailDomain(email);
				DsApiUtilities.logResponseErrors("LoginTaskFragment", "getDirectorGetByEmailDomain(" +
						Utilities.escapeControlChars(email) + ")", response);
				return response;
			}
			
			@Override
			protected void onFailure()
			{
				runWhenAttached(() -> callback.perform(getActivity(), email, getResponse()));
			}
			
			@Override
			protected void onSuccess()
			{
				runWhenAttached(() -> callback.perform(getActivity(), email, getResponse()));
			}
		});
	}

	public void warnKeyboardOrLogin(String email, String verificationCode, Boolean fromInvite, String start)
	{
		// The flag is parsed from the literal "false", so it is false and every call goes straight
		// to openWebLogin without scanning keyboards.
		boolean showWarning = Boolean.valueOf("false");
		Log.d("LoginTaskFragment", "warnKeyboardOrShowWebLogin: WARN_THIRD_PARTY_KEYBOARDS=" + showWarning);

		if(showWarning)
		{
			KeyboardUtil.scanKeyboards(getContext());
			if(KeyboardUtil.hasThirdPartyKeyboards(getContext()))
			{
				showKeyboardWarning(email, verificationCode, fromInvite, start);
			}
			else
			{
				openWebLogin(email, verificationCode, fromInvite, start);
			}
		}
		else
		{
			openWebLogin(email, verificationCode, fromInvite, start);
		}
	}

	@CallbackKeep
	private void onKeyboardWarning(String email, String verificationCode, Boolean fromInvite, String start, int buttonId)
	{
		// Ids 1 and 2 are the branches added in showKeyboardWarning. Id 1 opens the input-method
		// settings and does not continue the login, while ids 2 and 0 continue to the web login.
		switch(buttonId)
		{
			case 0:
				openWebLogin(email, verificationCode, fromInvite, start);
				break;

			case 1:
				// Settings
				//
				pollPendingTask();
				break;

			case 2:
				openWebLogin(email, verificationCode, fromInvite, start);
				break;

			default:
				break;
		}
	}

	@CallbackKeep
	private void onRegisterMobileDevice(@Nullable DsApiResponse<DsApiSuccess> result)
	{
		// The user reaches the main screen when the host is LoginActivity: directly on success, or
		// on failure once handleErrors declines the error. When handleErrors takes the error,
		// onLoginFinished is its follow-up. A null result, passed when registration was not
		// started, takes the failure path with a null error.
		if(DsApiUtilities.hasResult(result))
		{
			BaseActivity activity = getHostActivity();
			if(activity instanceof LoginActivity)
			{
				((LoginActivity)activity).navigateToMain();
			}
		}
		else if(!handleErrors(true, null, createCallback("onLoginFinished"), (result != null) ? result.error : null))
		{
			BaseActivity activity = getHostActivity();
			if(activity instanceof LoginActivity)
			{
				((LoginActivity)activity).navigateToMain();
			}
		}
	}

	public void handleWebLoginUri(String uri)
	{
		uri = uri.replace("voicestorm://", "http://callback.example/");
		Uri uriData = Uri.parse(uri);

		String refreshToken = uriData.getQueryParameter("refreshToken");
		String expirationStr = uriData.getQueryParameter("expiration");
		String deviceId = uriData.getQueryParameter("deviceId");
		String accessToken = uriData.getQueryParameter("token");
		// Only the access token and the expiration are required; a missing refreshToken or
		// deviceId is passed on as null. Without the required pair, the error list is empty and
		// the insufficient-data message is shown.
		if(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expirationStr))
		{
			Log.i(FRAGMENT_TAG, "Web login failed with insufficient data.");
			DsApiError[] errors = { };
			LoginTaskFragment loginTaskFragment = LoginTaskFragment.getInstance(getFragmentManager());
			loginTaskFragment.showLoginError(getFragmentArgs().getString("com.garlevio.android.voicestorm.Email"), R.string.login_user_account_error_insufficient_login_data,
					errors);
			return;
		}

		Date expiration = DsApiUtilities.parseDate(expirationStr);
		loginUser(accessToken, expiration, refreshToken, deviceId);
	}

	public void showLoginFragment(String email)
	{
		Fragment loginFragment = new LoginEmailFragment();

		// Arguments are set only for a non-empty email, which the new fragment then prefills.
		if(!TextUtils.isEmpty(email))
		{
			BundleBuilder bundle = BundleBuilder.create();
			bundle.putString("com.garlevio.android.voicestorm.Email", email);
			loginFragment.setArguments(bundle.build());
		}

		getFragmentManager().beginTransaction().replace(R.id.container, loginFragment, LoginEmailFragment.FRAGMENT_TAG).commit();
	}

	@CallbackKeep
	public void handleLoginCompletion(String parameters)
	{
		// Undoes the app-state registration made when openWebLogin opened the external browser,
		// then parses the returned parameters.
		VoiceStormApp.getInstance().getAppState().unregister(this);
		handleWebLoginUri(parameters);
	}

	@CallbackKeep
	public void onLoginFinished()
	{
		// Cached content is cleared before the signed-in sphere is cached, and the language
		// follows the current user.
		ContentCache.clearAll();
		getHostActivity().applyThemeColors();

		ContentCache.cacheSphere(SessionManager.getSession(getActivity()).getSettings().getSphere());
		LanguageUtils.updateLanguage(getContext(), DsApiCurrentUser.getCurrent().getUser());
		// When register returns false, onRegisterMobileDevice runs at once with a null result
		// instead of waiting for the callback.
		if(!MobileDeviceRegistrar.register(getActivity(), createCallback("onRegisterMobileDevice")))
		{
			onRegisterMobileDevice(null);
		}
	}

	private void pollPendingTask()
	{
		// present the system IME settings to the user
		Intent showInputMethodSettings;
		// Falls back to the general settings screen when no activity handles the input-method
		// settings action.
		try
		{
			showInputMethodSettings = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
			startActivity(showInputMethodSettings);
		}
		catch(ActivityNotFoundException e)
		{
			showInputMethodSettings = new Intent(Settings.ACTION_SETTINGS);
			startActivity(showInputMethodSettings);
		}
	}

	public void openWebLogin(String email, String verificationCode, Boolean fromInvite, String start)
	{
		try
		{
			String baseUrl = DsApiSettings.getInstance().getBaseUrl();
			String webUrl = baseUrl + "/Auth/LogIn?fromMobile=true&activitySource=Android";
			if(Utilities.isValidEmail(email))
			{
				webUrl += "&email=" + URLEncoder.encode(email, "UTF-8");
			}

			if(!TextUtils.isEmpty(verificationCode))
			{
				webUrl += "&verificationCode=" + URLEncoder.encode(verificationCode, "UTF-8");
			}

			if(null != fromInvite && fromInvite)
			{
				webUrl += "&fromInvite=true";
			}

			if(!TextUtils.isEmpty(start))
			{
				webUrl += "&start=" + URLEncoder.encode(start, "UTF-8");
			}

			webUrl += "&returnUrl=" + VoiceStormCallbackActivity.buildActivityUri(Uri.parse("voicestorm://"), NavigationHelper.ScreenTarget.Login);

			getHostActivity().applyThemeColors();
			// With certificate SSO, devices below API 28 use the external browser and register
			// this fragment with the app state, while newer devices use CertificateLoginFragment.
			// Without certificate SSO, the in-app WebPageFragment is used and also gets the email.
			if(DsApiSettings.getInstance().getAuthSettings().enableSsoCertificateAuthentication)
			{
				if(Build.VERSION.SDK_INT < 28)
				{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setData(Uri.parse(webUrl));
					getHostActivity().startActivity(browserIntent);
					VoiceStormApp.getInstance().getAppState().register(this);
				}
				else
				{
					Fragment webViewFragment = new CertificateLoginFragment();

					BundleBuilder bundle = BundleBuilder.create("BUNDLE_URL", webUrl);
					webViewFragment.setArguments(bundle.build());

					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.container, webViewFragment, WebPageFragment.FRAGMENT_TAG);
					// A back stack entry is added only when the page replaces LoginEmailFragment,
					// so Back returns to email entry.
					if(null != getFragmentManager().findFragmentByTag(LoginEmailFragment.FRAGMENT_TAG))
					{
						transaction.addToBackStack(CertificateLoginFragment.FRAGMENT_TAG);
					}
					transaction.commit();
				}
			}
			else
			{
				Fragment webViewFragment = new WebPageFragment();

				BundleBuilder bundle = BundleBuilder.create("BUNDLE_URL", webUrl);
				bundle.putString("com.garlevio.android.voicestorm.Email", email);
				webViewFragment.setArguments(bundle.build());

				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container, webViewFragment, WebPageFragment.FRAGMENT_TAG);
				if(null != getFragmentManager().findFragmentByTag(LoginEmailFragment.FRAGMENT_TAG))
				{
					transaction.addToBackStack(WebPageFragment.FRAGMENT_TAG);
				}
				transaction.commit();
			}
		}
		catch(Exception e)
		{
			// Any failure while building or showing the page is only printed, and the screen stays
			// as it was.
			e.printStackTrace();
		}
	}

	public static void applySphere(DsApiAuthGetSphere sphere)
	{
		// Writes the sphere into the content cache and the global settings, along with its host
		// name.
		ContentCache.cacheSphere(sphere);
		DsApiSettings.getInstance().setSphere(sphere);
		DsApiSettings.getInstance().setHostName(sphere.hostName);
	}

	/**
	 * Load a {@link DsApiAuthGetSphere} from the Director by id.
	 */
	public void loadSphereById(final long nodeId, Callback callback)
	{
		// The callback receives the host activity and the response, without the id.
		VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiAuthGetSphere>()
		{
			@Override
			public DsApiResponse<DsApiAuthGetSphere> performRequest()
			{
				DsApiResponse<DsApiAuthGetSphere> response = DirectorApi.getById(nodeId);
				DsApiUtilities.logResponseErrors("LoginTaskFragment", "getDirectorGetById(" + nodeId + ")", response);
				return response;
			}
			
			@Override
			protected void onFailure()
			{
				runWhenAttached(() -> callback.perform(getActivity(), getResponse()));
			}
			
			@Override
			protected void onSuccess()
			{
				runWhenAttached(() -> callback.perform(getActivity(), getResponse()));
			}
		});
	}

	/**
	 * Load a {@link DsApiAuthGetSphere} from the Director by email or code.
	 */
	public void loadSphereByMatch(final String emailOrSphere, Callback callback)
	{
		// The callback receives only the activity and the response; callers attach extra values,
		// such as the typed text, with setArgs.
		VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiAuthGetSphere>()
		{
			@Override
			public DsApiResponse<DsApiAuthGetSphere> performRequest()
			{
				DsApiResponse<DsApiAuthGetSphere> response = DirectorApi.getByMatch(emailOrSphere);
				DsApiUtilities.logResponseErrors("LoginTaskFragment", "getDirectorMatch(" +
						Utilities.escapeControlChars(emailOrSphere) + ")", response);
				return response;
			}
			
			@Override
			protected void onFailure()
			{
				runWhenAttached(() -> callback.perform(getActivity(), getResponse()));
			}
			
			@Override
			protected void onSuccess()
			{
				runWhenAttached(() -> callback.perform(getActivity(), getResponse()));
			}
		});
	}

	public void loadCommunity(@NonNull final DsApiAuthGetSphere sphere, Callback callback)
	{
		// The sphere is applied before the job is queued, so the settings already hold its host
		// name when getCommunity runs. On success the community is stored before the callback gets
		// true; on failure the callback gets false and the response error.
		applySphere(sphere);
		VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiCommunity>()
		{
			@Override
			public DsApiResponse<DsApiCommunity> performRequest()
			{
				DsApiResponse<DsApiCommunity> response = DsApiMethodsCommunity.getCommunity(DsApiEnums.CommunityIncludesEnum.Info,
						DsApiEnums.CommunityIncludesEnum.Settings);
				DsApiUtilities.logResponseErrors("LoginTaskFragment", "getCommunity", response);
				return response;
			}
			
			@Override
			protected void onFailure()
			{
				runWhenAttached(() -> callback.perform(getActivity(), false, response.error));
			}
			
			@Override
			protected void onSuccess()
			{
				DsApiSettings.getInstance().setCommunity(response.result);
				runWhenAttached(() -> callback.perform(getActivity(), true));
			}
		});
	}
	
	public void showKeyboardWarning(String email, String verificationCode, Boolean fromInvite, String start)
	{
		// Offers Settings as id 1 and Continue as id 2 under a title built from the keyboard
		// names. The chosen id and the login values come back to onKeyboardWarning.
		final String continueString = getString(R.string.keyboard_warning_continue);
		final String settingsString = getString(R.string.keyboard_warning_settings);
		String message = getString(R.string.keyboard_warning_message, settingsString, continueString);
		CharSequence title = KeyboardUtil.getKeyboardNames(getContext());
		
		BranchDialog.Builder builder = BranchDialog.newBuilder();
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setStyleRes(androidx.appcompat.R.style.TextAppearance_AppCompat_Small);
		builder.addBranch(R.string.keyboard_warning_settings, 1);
		builder.addBranch(R.string.keyboard_warning_continue, 2);
		builder.setCallback(createCallback("onKeyboardWarning").setArgs(email, verificationCode, fromInvite, start));
		builder.show(getFragmentManager());
	}

	@SuppressLint("StaticFieldLeak")
	public void loginUser(String accessToken, Date expiration, String refreshToken, String deviceId)
	{
		// The task gets the application context rather than the fragment's, and its job is queued
		// only through runWhenAttached.
		Context context = VoiceStormApp.getInstance();
		runWhenAttached(() -> VoiceStormApp.getInstance().getApiClient().addJobInBackground(new WebLoginTask(this, context, accessToken, expiration, refreshToken, deviceId)));
	}
	
	public void showLoginError(String email, int defaultRes, DsApiError... errors)
	{
		BundleBuilder bundle = BundleBuilder.create();
		bundle.putString("com.garlevio.android.voicestorm.Email", email);
		// The message is built from the errors with defaultRes as the fallback, and the email is
		// kept in the bundle for the error screen.
		bundle.putString("BUNDLE_ERROR", ErrorMessages.getErrorMessage(getContext(), defaultRes, errors));
		showErrorFragment(bundle.build());
	}
	
	public void showErrorFragment(Bundle bundle)
	{
		// Resets the language with no user and refreshes the locale before the error screen is
		// built.
		LanguageUtils.updateLanguage(getContext(), null);
		LanguageUtils.refreshLocale(getContext());
		getHostActivity().applyThemeColors();
		Fragment errorFragment = new LoginErrorFragment();
		errorFragment.setArguments(bundle);
		FragmentManager fm = getFragmentManager();
		// commitAllowingStateLoss lets this replacement go ahead even after the host has saved its
		// state.
		fm.beginTransaction().replace(R.id.container, errorFragment, LoginErrorFragment.FRAGMENT_TAG).commitAllowingStateLoss();
	}
}
