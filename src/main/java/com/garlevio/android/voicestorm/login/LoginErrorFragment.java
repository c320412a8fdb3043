/*
 * Shows a login error message passed in the arguments and offers a retry that reopens the login
 * screen. The message must arrive under BUNDLE_ERROR, and onRetryClick forwards it as the reason
 * for the new login screen.
 */
package com.garlevio.android.voicestorm.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.databinding.FragmentLoginErrorBinding;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.uipath.hq.garlevio.R;

public class LoginErrorFragment extends BaseFragment
{
	public static final String FRAGMENT_TAG = LoginErrorFragment.class.getName() + ".FRAGMENT_TAG";

	private FragmentLoginErrorBinding binding;
	public void onRetryClick(View view)
	{
		// Clears web cookies before the retry. The calling class and the shown message are then
		// added to the arguments bundle under the keys that LoginEmailFragment.onAttach reads from
		// the host intent for its navigation log.
		WebViewUtils.clearCookies();
		Bundle bundle = getFragmentArgs();
		bundle.putSerializable("com.garlevio.android.voicestorm.CallingActivity", LoginErrorFragment.class);
		bundle.putString("com.garlevio.android.voicestorm.Reason", binding.getErrorMessage());
		NavigationHelper.openScreen((Context) getActivity(), NavigationHelper.ScreenTarget.Login, bundle);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle args = getFragmentArgs();
		// Fails at creation when no message was supplied, since the view binds that value.
		if(!args.containsKey("BUNDLE_ERROR"))
		{
			throw new RuntimeException("BUNDLE_ERROR key value must be passed to " + LoginErrorFragment.class.getSimpleName());
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = FragmentLoginErrorBinding.inflate(inflater, container, false);
		Bundle args = getFragmentArgs();
		binding.setErrorMessage(args.getString("BUNDLE_ERROR"));
		binding.setErrorTitle(getString(R.string.login_try_again));
		binding.setLoginState(this);

		DsApiSettings user = SessionManager.getSession(getContext()).getSettings();
		binding.setUser(user);
		return binding.getRoot();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Theme colors are applied before the accent color is read into the binding.
		host.applyThemeColors();
		binding.setErrorCode(VoiceStormApp.getAccentColor());
	}
}
