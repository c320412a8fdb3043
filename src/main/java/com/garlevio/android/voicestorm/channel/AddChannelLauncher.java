package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.util.BitmapSizing;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.uipath.hq.garlevio.R;

public class AddChannelLauncher implements AddChannelActivity.AddChannelStrategy {
	private CustomTabHelper customTabs;
	private NavigationHelper.ScreenTarget source;
	private Activity activity;

	public AddChannelLauncher(NavigationHelper.ScreenTarget source, CustomTabHelper customTabs, Activity activity) {
		this.customTabs = customTabs;
		this.source = source;
		this.activity = activity;
	}

	@Override
	public String buildAddChannelUrl(String channelId) {
		// The access token is read from the current-user singleton on every call, so the URL
		// always matches whoever is signed in at that moment.
		return String.format("%s/Api/MobileSocialPopup?source=Android&channel=%s&disposition=AddChannel&accessToken=%s&returnUrl=%s",
				DsApiSettings.getInstance().getBaseUrl(),
				channelId,
				DsApiCurrentUser.getInstance().getAccessToken(),
				VoiceStormCallbackActivity.buildActivityUri(Uri.parse("voicestorm://"), source).toString());
	}

	@Override
	public void showAddChannelUi(String url) {
		CustomTabsIntent customTabsIntent = customTabs.createBuilder()
				.setToolbarColor(VoiceStormApp.getAccentColor())
				.setCloseButtonIcon(BitmapSizing.fromDrawable(activity, R.drawable.ic_arrow_back))
				.build();
		customTabs.launchUrl(activity, customTabsIntent, url);
	}
}
