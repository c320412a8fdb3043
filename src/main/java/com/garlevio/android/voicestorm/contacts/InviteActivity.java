/*
 * Shows an invite screen. The activity adds one InviteFragment, which shows a shortened download
 * invite link when mobile apps are enabled in the server settings; it fetches the link in the
 * background. Handlers bound through data binding either open the contact invite screen or share
 * the app link. Each share also sends a tracking call to the server.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.databinding.InviteViewBinding;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.uipath.hq.garlevio.R;

public class InviteActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getHelper().resetSessionAndGoMain()) {
			// When the helper resets the session and goes to the main screen, the saved state is
			// cleared and no fragment is added.
			if (savedInstanceState != null) {
				savedInstanceState.clear();
			}
			return;
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		FragmentManager fm = getSupportFragmentManager();
		// The tag lookup keeps a fragment restored after recreation from being added a second
		// time.
		if (fm.findFragmentByTag(InviteFragment.TAG) == null) {
			fm.beginTransaction().add(R.id.container, new InviteFragment(), InviteFragment.TAG).commit();
		}
	}

	@Override
	protected int getTitleRes() {
		return R.string.title_activity_invite;
	}

	public static class InviteFragment extends SwipeProgressFragment {

		public static final String TAG = InviteFragment.class.getName();

		/**
		 * The binding is set in onCreateView and read by the background task callbacks and by
		 * shareAppLink.
		 */
		InviteViewBinding binding;

		private void loadInviteLink() {
			// The loading indicator stays on until onComplete posts a call that hides it.
			setMessageAndLoading(getString(R.string.progress_bar_loading), true);

			VoiceStormApp.getInstance().getApiClient()
					.addJobInBackground(new ApiTask<DsApiShortenUrl>(getContext()) {
								protected void onBeforeRequest() {
									binding.inviteLinkContainer.setVisibility(View.GONE);
								}

								@Override protected void onSuccess() {
									binding.inviteLinkContainer.setVisibility(View.VISIBLE);
									// The link container, hidden in onBeforeRequest, is made
									// visible only in this success callback.
									binding.inviteLinkText.setText(getResponse().result.shortUrl);
								}

								@Override
								public DsApiResponse<DsApiShortenUrl> performRequest() {
									return DsApiEndpoints.getInviteLink(DsApiEnums.InviteLinkTypeEnum.Downloads);
								}

								@Override
								protected void onComplete(boolean success) {
									super.onComplete(success);
									// Hiding the progress is posted to the main handler so the
									// view update runs on the UI thread.
									Runnable endProgress = () -> setMessageAndLoading(null, false);
									ApiTask.MAIN_HANDLER.post(endProgress);
								}
							}
					);


		}

		private void logInvitationActivity() {
			VoiceStormApp.getInstance().getApiClient()
					.addJobInBackground(new ApiTask<DsApiSuccess>() {
								// The result is ignored; the request only records on the server
								// that the invitation link was shared.
								protected void onBeforeRequest() {}

								@Override protected void onSuccess() {}

								@Override
								public DsApiResponse<DsApiSuccess> performRequest() {
									return DsApiEndpoints
											.trackInviteShare(DsApiEnums.UserActivitySourceEnum.Android,
													DsApiEnums.UserActivityReasonEnum.InvitationLink, null);
								}
							}
					);
		}

		@Override
		@Nullable
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);

			binding = InviteViewBinding.inflate(getLayoutInflater());
			binding.setHandler(this);
			replaceContent(binding.getRoot());

			// With mobile apps disabled, no link request is made and the link section stays
			// hidden.
			if (DsApiSettings.getInstance().getFeatures().enableMobileApps) {
				loadInviteLink();
			} else {
				binding.inviteLinkContainer.setVisibility(View.GONE);
			}

			return getRootView();
		}

		public void openInviteContacts() {
			NavigationHelper.launchScreen(getHostActivity(), NavigationHelper.ScreenTarget.InviteContacts);
		}

		public void shareAppLink() {
			// The share text combines the app's translated name, the user's first name and
			// whatever text the link view shows at this moment.
			String voiceStormName = DsApiSettings.getInstance().getAppInfo().translatedName;
			startActivity(
					ShareIntents.createShareIntent(getHostActivity(),
							getString(R.string.share_app_link_subject, voiceStormName),
							getString(R.string.share_app_link_message_body,
									DsApiCurrentUser.getInstance().getUser().firstName, voiceStormName, binding.inviteLinkText.getText().toString()
							),
							true, true)
			);
			// Logging happens right after the share activity is started, not after the user picks
			// a share target.
			logInvitationActivity();
		}
	}
}
