package com.garlevio.dsapi.v1;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.garlevio.android.voicestorm.BuildConfig;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCommunityInfo;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiLanguage;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiProvider;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The community the app talks to: its host, the sphere the director found for it and the
 * community's info and settings (GET community?include=Info,Settings). These persist in
 * SharedPreferences, so a restart finds them before the first call. Also holds the debug host and
 * allow-invalid-SSL switch of the debug settings screen.
 * <p>
 * The community answers one settings object; callers read it under several names (settings,
 * config, features, app, auth, limits, static settings), and its info likewise (community, app
 * info, organization, program).
 */
public class DsApiSettings {
	private static final String PREFS_NAME = "com.garlevio.dsapi.v1.DsApiSettings";
	private static final String KEY_HOST_NAME = "hostName";
	private static final String KEY_CURRENT_SPHERE_ID = "currentSphereId";
	private static final String KEY_SPHERE = "sphere";
	private static final String KEY_COMMUNITY = "community";
	private static final String KEY_DEBUG_HOST = "debugHost";
	private static final String KEY_ALLOW_INVALID_SSL = "allowInvalidSsl";
	/**
	 * Before a community is loaded, its parts read as empty; the Android app info is there too, so
	 * the version checks at start find no minimum version.
	 */
	private static final String EMPTY_COMMUNITY = "{\"info\":{\"mobileApps\":{\"android\":{}}},\"settings\":{}}";

	private static DsApiSettings instance;

	private final Gson gson = DsApiUtilities.createGson();
	private String hostName;
	private long currentSphereId;
	private DsApiAuthGetSphere sphere;
	private DsApiCommunity community;
	private String debugHost;
	private boolean allowInvalidSsl;
	private Map<String, DsApiProvider> providers = new HashMap<>();

	public static synchronized DsApiSettings getInstance() {
		if (instance == null) {
			instance = new DsApiSettings();
			instance.load();
		}
		return instance;
	}

	/**
	 * (Re)reads the stored values.
	 */
	synchronized void load() {
		SharedPreferences prefs = getPrefs();
		hostName = prefs.getString(KEY_HOST_NAME, null);
		currentSphereId = prefs.getLong(KEY_CURRENT_SPHERE_ID, 0L);
		sphere = gson.fromJson(prefs.getString(KEY_SPHERE, "{}"), DsApiAuthGetSphere.class);
		community = gson.fromJson(prefs.getString(KEY_COMMUNITY, EMPTY_COMMUNITY), DsApiCommunity.class);
		debugHost = prefs.getString(KEY_DEBUG_HOST, null);
		allowInvalidSsl = prefs.getBoolean(KEY_ALLOW_INVALID_SSL, false);
	}

	private static SharedPreferences getPrefs() {
		return VoiceStormApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	// region Host
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
		getPrefs().edit().putString(KEY_HOST_NAME, hostName).apply();
	}

	public String getDebugHost() {
		return debugHost;
	}

	/**
	 * A host with port, e.g. "127.0.0.1:8443". When set, it replaces the community's host and the
	 * director's; an empty value clears it.
	 */
	public void setDebugHost(String debugHost) {
		this.debugHost = TextUtils.isEmpty(debugHost) ? null : debugHost;
		getPrefs().edit().putString(KEY_DEBUG_HOST, this.debugHost).apply();
	}

	public boolean isAllowInvalidSsl() {
		return allowInvalidSsl;
	}

	public void setAllowInvalidSsl(boolean allowInvalidSsl) {
		this.allowInvalidSsl = allowInvalidSsl;
		getPrefs().edit().putBoolean(KEY_ALLOW_INVALID_SSL, allowInvalidSsl).apply();
	}

	/**
	 * For example "https://community.example/v1".
	 */
	public String getApiBaseUrl() {
		return String.format(BuildConfig.BASE_URL_FORMAT, TextUtils.isEmpty(debugHost) ? hostName : debugHost);
	}

	public String getBaseUrl() {
		return getApiBaseUrl();
	}

	public String getDomain() {
		return BuildConfig.BASE_DOMAIN;
	}

	public String getUserAgent() {
		return BuildConfig.APP_NAME + "/" + BuildConfig.VERSION_NAME + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}

	public String getAuthToken() {
		return DsApiCurrentUser.getInstance().getAccessToken();
	}
	// endregion

	// region Sphere
	public DsApiAuthGetSphere getSphere() {
		return sphere;
	}

	/**
	 * The sphere also becomes the current one.
	 */
	public void setSphere(DsApiAuthGetSphere sphere) {
		this.sphere = sphere;
		getPrefs().edit().putString(KEY_SPHERE, gson.toJson(sphere)).apply();
		setCurrentSphereId(sphere.id);
	}

	public long getCurrentSphereId() {
		return currentSphereId;
	}

	public void setCurrentSphereId(long currentSphereId) {
		this.currentSphereId = currentSphereId;
		getPrefs().edit().putLong(KEY_CURRENT_SPHERE_ID, currentSphereId).apply();
	}

	public long getCommunityId() {
		return sphere.id;
	}
	// endregion

	// region Community
	public void setCommunity(DsApiCommunity community) {
		this.community = community;
		getPrefs().edit().putString(KEY_COMMUNITY, gson.toJson(community)).apply();
	}

	public DsApiCommunityInfo getCommunity() {
		return community.info;
	}

	public DsApiCommunityInfo getAppInfo() {
		return getCommunity();
	}

	public DsApiCommunityInfo getOrganization() {
		return getCommunity();
	}

	public DsApiCommunityInfo getCurrentProgram() {
		return getCommunity();
	}

	public DsApiCommunitySettings getSettings() {
		return community.settings;
	}

	public DsApiCommunitySettings getCommunitySettings() {
		return getSettings();
	}

	public DsApiCommunitySettings getConfig() {
		return getSettings();
	}

	public DsApiCommunitySettings getFeatures() {
		return getSettings();
	}

	public DsApiCommunitySettings getAppSettings() {
		return getSettings();
	}

	public DsApiCommunitySettings getAuthSettings() {
		return getSettings();
	}

	public DsApiCommunitySettings getLimits() {
		return getSettings();
	}

	public DsApiCommunitySettings getStaticSettings() {
		return getSettings();
	}

	public List<DsApiLanguage> getLanguages() {
		List<DsApiLanguage> languages = getSettings().languages;
		return languages != null ? languages : Collections.<DsApiLanguage>emptyList();
	}

	/**
	 * ISO codes of the content languages the community offers; null when it offers all languages.
	 */
	public List<String> getContentLanguages() {
		return getSettings().contentLanguages;
	}

	public boolean isContentLanguageEnabled() {
		return getSettings().enableContentLanguages;
	}

	/**
	 * Whether the user may choose languages beyond the interface language.
	 */
	public boolean hasLanguageOverride() {
		return isContentLanguageEnabled();
	}

	public List<DsApiOtherSharingOptionConfig> getOtherSharingOptions() {
		List<DsApiOtherSharingOptionConfig> options = getSettings().otherSharingOptions;
		return options != null ? options : Collections.<DsApiOtherSharingOptionConfig>emptyList();
	}

	public boolean isSharingCapEnabled() {
		return getSettings().enableSharingCap;
	}

	/**
	 * The enhanced sharing flow is the one the SharePostFragment2 screen offers.
	 */
	public boolean isSharePostV8Enabled() {
		return getSettings().enhancedSharingFlow;
	}
	// endregion

	// region Providers
	/**
	 * The share providers by name, as the last GET providers answered.
	 */
	public Map<String, DsApiProvider> getProviders() {
		return providers;
	}

	public void setProviders(Map<String, DsApiProvider> providers) {
		this.providers = providers;
	}
	// endregion
}
