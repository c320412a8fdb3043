/*
 * Lets the user type an email or a community code and turns it into a web login. submitLogin picks
 * a directory lookup based on whether the text is a valid email, and LoginTaskFragment runs that
 * lookup in the background. The results come back by name through createCallback, first to
 * onSphere and then to onCommunity, which ends in warnKeyboardOrLogin. A progress overlay covers
 * each request, and its visibility survives recreation through the saved state. A hidden overlay
 * opens a debug screen after three quick taps.
 */
package com.garlevio.android.voicestorm.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.databinding.FragmentLoginEmailCommunityBinding;
import com.garlevio.android.voicestorm.debug.DebugActivity;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.AuthHelper.CommunitySession.AuthStore;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.uipath.hq.garlevio.R;

public class LoginEmailFragment extends BaseFragment
{
	/**
	 * LoginTaskFragment looks up this tag to decide whether a web login page goes onto the back
	 * stack.
	 */
	public static final String FRAGMENT_TAG = LoginEmailFragment.class.getName() + ".FRAGMENT_TAG";
	
	private FragmentLoginEmailCommunityBinding binding;
	
	public LoginEmailFragment()
	{
	} 
	
	/**
	 * Posted on the overlay after each tap that does not yet reach three, so a pause of two
	 * seconds sets the count back to zero.
	 */
	private Runnable resetTapRunnable = () -> resetTapCount();
	
	private int tapCount = 0;
	private void resetTapCount()
	{
		tapCount = 0;
	}

	private void setupDebugView()
	{
		// In the layout editor the overlay gets a visible background for inspection. On a device
		// it stays transparent, with no click sound or haptic feedback, so taps on it give no
		// sign.
		if(binding.overlay.isInEditMode())
		{
			// Visual inspection
			binding.overlay.setBackgroundResource(R.drawable.bg_debug);
		}
		else
		{
			binding.overlay.setSoundEffectsEnabled(false);
			binding.overlay.setHapticFeedbackEnabled(false);
			binding.overlay.setBackgroundResource(android.R.color.transparent);
		}
		
		binding.overlay.setVisibility(View.VISIBLE);
		binding.overlay.setOnClickListener(view -> handleDebugTap());
	}

	/**
	 * Both lookup paths invoke this by name. The email-domain lookup passes the email as the first
	 * value, while the match lookup attaches the typed text with setArgs, so targetEmail may be a
	 * community code rather than an email.
	 */
	@CallbackKeep
	private void onSphere(String targetEmail, DsApiResponse<DsApiAuthGetSphere> result)
	{
		setProgressVisible(false);
		if(DsApiUtilities.hasResult(result))
		{
			// Sphere cache will be populated when community is loaded
			//
			SessionManager.clearSession(getContext());
			LoginTaskFragment.getInstance(getFragmentManager()).loadCommunity(result.result, createCallback("onCommunity").setArgs(targetEmail));
		}
		else
		{
			// Since we are not actively loading community data, we must intercept errors
			//
			if(result != null)
			{
				// Renames the error code so the sphere-not-found text is chosen for it. A null
				// result has no error object, so the default string is used.
				ErrorMessages.replaceCode(result.error, "not_found", "login_sphere_not_found");
			}
			handleErrors(true, getString(R.string.em_login_sphere_not_found), null, (result != null) ? result.error : null);
		}
	}
	
	public void handleDebugTap()
	{
		// Each tap cancels the pending reset, so the two-second window restarts. Example: taps at
		// 0 s, 1.5 s and 3 s reach three and open DebugActivity. Taps at 0 s and 2.5 s count 1,
		// reset at 2 s, then count 1 again.
		binding.overlay.removeCallbacks(resetTapRunnable);

		tapCount++;
		if(tapCount >= 3)
		{
			tapCount = 0;
			Intent intent = new Intent(getContext(), DebugActivity.class);
			// Request code matched in onActivityResult to refresh the session when the debug
			// screen returns RESULT_OK.
			startActivityForResult(intent, 8949);
		}
		else
		{
			binding.overlay.postDelayed(resetTapRunnable, 2000);
		}
	}
	
	public void submitLogin()
	{
		// Progress is shown before the path is chosen, so the empty branch must hide it again. A
		// valid email uses the domain lookup, and any other non-empty text uses the match lookup.
		// Empty text only marks the field with an error.
		setProgressVisible(true);
		final String emailOrSphere = binding.emailInput.getText().toString();
		if(Utilities.isValidEmail(emailOrSphere))
		{
			LoginTaskFragment.getInstance(getFragmentManager()).loadSphereByEmailDomain(emailOrSphere, createCallback("onSphere"));
		}
		else if(Utilities.isNotEmpty(emailOrSphere))
		{
			LoginTaskFragment.getInstance(getFragmentManager()).loadSphereByMatch(emailOrSphere, createCallback("onSphere").setArgs(emailOrSphere));
		}
		else
		{
			setProgressVisible(false);
			binding.emailInput.setError(getString(R.string.login_email_or_code_invalid));
		}
	}

	public boolean handleEditorAction(TextView view, int actionId, KeyEvent keyEvent)
	{
		// Submits on the Go action or an Enter key event. Returning true marks the event as
		// handled.
		if(actionId == EditorInfo.IME_ACTION_GO || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
		{
			submitLogin();
			return true;
		}
		return false;
	}

	public void setProgressVisible(boolean visible)
	{
		if(visible)
		{
			binding.progressLayout.setMode(1).show();
		}
		else
		{
			binding.progressLayout.hide();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if(requestCode == 8949 && resultCode == Activity.RESULT_OK)
		{
			SessionManager.refreshSession(getContext());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Logs only when the host's class is exactly LoginActivity and it reports a calling
		// activity. Example: with a calling class named LoginErrorFragment and a Reason extra of
		// "Timeout", the logged source is "LoginErrorFragment (Timeout)".
		if( activity.getClass() == LoginActivity.class && ((LoginActivity)getHostActivity()).getCallingActivityClass() != null){
			String callingActivity = ((LoginActivity)getHostActivity()).getCallingActivityClass().getSimpleName();
			Bundle extras = BaseActivity.nonNullBundle(getHostActivity().getIntent().getExtras());

			if(extras.containsKey("com.garlevio.android.voicestorm.Reason")) {
				String reason = extras.getString("com.garlevio.android.voicestorm.Reason");
				callingActivity = callingActivity + " (" + reason + ")";
			}

			DsApiUtilities.postIntegrationLog("Find Your Community", "Navigated From", callingActivity,
					"Active Session", String.valueOf(!AccountStore.getInstance(getContext()).isActive()),
					"Foreground", String.valueOf(VoiceStormApp.getInstance().hasStartedActivities()));
		}
	}

	@CallbackKeep
	void onCommunity(@Nullable String email, boolean success, @Nullable DsApiError error)
	{
		// success is true when loadCommunity succeeds, or false with the response error. Only a
		// valid email is passed on, so a community code typed into the field is not sent to the
		// web login.
		if(success)
		{
			LoginTaskFragment.getInstance(getFragmentManager()).warnKeyboardOrLogin((Utilities.isValidEmail(email)) ? email : null, null, null, null);
		}
		else
		{
			DsApiError[] errors = {error};
			ViewUtils.showToast(getActivity(), ErrorMessages.getErrorMessage(getContext(), R.string.login_community_info_error_default, errors));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_login_community, menu);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		binding = FragmentLoginEmailCommunityBinding.inflate(inflater, container, false);
		// The loading flag bound to the layout is true whenever a community session already
		// exists.
		binding.setLoading(AuthStore.getSession() != null);
		binding.setViewModel(this);
		binding.executePendingBindings();
		
		// On first creation the field is prefilled from the Email argument. After recreation, the
		// progress overlay is shown again if the flag saved in onSaveInstanceState was set.
		if(null == savedInstanceState)
		{
			String email = getFragmentArgs().getString("com.garlevio.android.voicestorm.Email");
			binding.emailInput.setText(email);
		}
		else
		{
			if(savedInstanceState.getBoolean("BUNDLE_PROGRESS_STATE"))
			{
				binding.progressLayout.show();
			}
		}
		
		setupDebugView();
		return binding.getRoot();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.menu_login_next:
				submitLogin();
				return true;

			// Up goes to the accounts screen rather than popping the back stack.
			case android.R.id.home:
				NavigationHelper.openScreen(getActivity(), NavigationHelper.ScreenTarget.Accounts, null);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		ActionBar supportActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		if (supportActionBar != null) {
			// The Up arrow appears only when no community session exists and at least one account
			// is stored.
			supportActionBar.setDisplayHomeAsUpEnabled(AuthStore.getSession() == null && AccountStore.getCount(getContext()) > 0);
		}

		// Selecting all the existing text lets the first keystroke replace a prefilled email.
		if(binding.emailInput.length() > 0) {
			binding.emailInput.setSelection(0, binding.emailInput.length());

			getHostActivity().showKeyboard(binding.emailInput);

		}

	}
	
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		// Saves false when no view was created, so restoring does not show the overlay.
		outState.putBoolean("BUNDLE_PROGRESS_STATE", binding != null && binding.progressLayout.isProgressShowing());
		super.onSaveInstanceState(outState);
	}
}
