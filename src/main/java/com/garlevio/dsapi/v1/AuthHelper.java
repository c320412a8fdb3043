package com.garlevio.dsapi.v1;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;

import com.garlevio.android.voicestorm.BuildConfig;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.profile.ProfileUtil;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCustomLinks;
import com.garlevio.dsapi.v1.type.DsApiCustomPages;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Sign-in state of the app: the session of the signed-in user ({@link SessionManager}), the
 * accounts stored on the device ({@link AccountStore}) and what the build and the device
 * management decide for the community session ({@link CommunitySession.AuthStore}). All of it
 * persists in SharedPreferences.
 */
public class AuthHelper {
	private static final Gson gson = DsApiUtilities.createGson();

	public static SessionManager from(Context context) {
		return SessionManager.getInstance(context);
	}

	/**
	 * The session of the signed-in user. The first use loads the stored session, so a restarted
	 * process keeps its sign-in; {@link #fetchSessionStatus} then checks it with the server.
	 */
	public static class SessionManager {
		/** The session was restored. */
		private static final int LOGGED_IN = 0;
		/** The sphere asked for has no stored account. */
		private static final int SPHERE_NOT_FOUND = -1;
		/** The stored session has no valid token (expired or signed out). */
		private static final int SESSION_EXPIRED = -2;
		/** No session was looked for. */
		private static final int NOT_LOGGED_IN = -3;
		/** The server answered errors the caller must handle (usage compliance). */
		private static final int API_ERRORS = -4;

		private static SessionManager instance;

		public static class SessionStatus {
			public int code;
			public DsApiError[] errors;
		}

		public static synchronized SessionManager getInstance(Context context) {
			if (instance == null) {
				instance = new SessionManager();
				VoiceStormApp app = VoiceStormApp.getInstance();
				loadAccount(app, AccountStore.getCurrentAccount(app));
			}
			return instance;
		}

		public static SessionManager get(Context context) {
			return getInstance(context);
		}

		public static SessionManager from(Context context) {
			return getInstance(context);
		}

		public static SessionManager fromContext(Context context) {
			return getInstance(context);
		}

		public static SessionManager getSession(Context context) {
			return getInstance(context);
		}

		public DsApiCurrentUser getCurrentUser() {
			return DsApiCurrentUser.getInstance();
		}

		public DsApiCurrentUser getSession() {
			return getCurrentUser();
		}

		public DsApiCurrentUser getAccount() {
			return getCurrentUser();
		}

		public DsApiSettings getSettings() {
			return DsApiSettings.getInstance();
		}

		public DsApiSettings getCommunitySession() {
			return getSettings();
		}

		public boolean isLoggedIn() {
			return DsApiCurrentUser.getInstance().isLoggedIn();
		}

		/**
		 * A token is held and has not expired.
		 */
		public boolean isSessionValid() {
			return DsApiCurrentUser.getInstance().hasValidToken();
		}

		/**
		 * The build's accent color while a session is signed in; null otherwise.
		 */
		public static Integer getThemeColor() {
			return DsApiCurrentUser.getInstance().isSignedIn() ? Color.parseColor(BuildConfig.ACCENT_COLOR) : null;
		}

		/**
		 * Looks up the stored session of the sphere (0: the last one) and user (0: any), then
		 * renews an expired token with the refresh token, reloads the community settings and the
		 * user. Without an answer (offline) the stored user stays signed in.
		 */
		public static SessionStatus fetchSessionStatus(Context context, long sphereId, long userId) {
			SessionStatus status = new SessionStatus();
			getInstance(context);
			AccountStore.StoredAccount account = (sphereId > 0) ? AccountStore.findAccount(context, sphereId) : AccountStore.getCurrentAccount(context);
			if (account == null || (userId > 0 && account.userId != userId)) {
				// Not signed in there: the session held in memory is another's (its stored account stays).
				DsApiCurrentUser.getInstance().clear();
				status.code = SPHERE_NOT_FOUND;
				return status;
			}
			loadAccount(context, account);

			DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
			if (!currentUser.hasValidToken() && !TextUtils.isEmpty(currentUser.getRefreshToken())) {
				DsApiResponse<DsApiLogin> renewed = DsApiEndpoints.loginWithToken(currentUser.getRefreshToken(), currentUser.getDeviceId(), DsApiEnums.UserActivitySourceEnum.Android);
				DsApiUtilities.logResponseErrors("SessionManager", "renewToken", renewed);
				if (DsApiUtilities.hasResult(renewed)) {
					applyLogin(renewed.result, currentUser.getRefreshToken(), currentUser.getDeviceId());
				}
			}
			if (!currentUser.hasValidToken()) {
				status.code = SESSION_EXPIRED;
				return status;
			}

			DsApiResponse<DsApiCommunity> community = DsApiMethodsCommunity.getCommunity(DsApiEnums.CommunityIncludesEnum.Info, DsApiEnums.CommunityIncludesEnum.Settings);
			DsApiUtilities.logResponseErrors("SessionManager", "getCommunity", community);
			if (DsApiUtilities.hasResult(community)) {
				DsApiSettings.getInstance().setCommunity(community.result);
			}
			// The community's quick links and menu links, which the feed and the drawer show.
			DsApiResponse<DsApiCustomLinks> links = DsApiEndpoints.getCustomLinks();
			if (DsApiUtilities.hasResult(links)) {
				ContentCache.setCustomLinks(links.result);
			}
			DsApiResponse<DsApiCustomPages> pages = DsApiEndpoints.getCustomPages();
			if (DsApiUtilities.hasResult(pages)) {
				ContentCache.setDedicatedAreas(pages.result.roles);
			}

			DsApiResponse<DsApiUser> user = ProfileUtil.Companion.postUserAndProviders(null, true, false).getUserResponse();
			DsApiUtilities.logResponseErrors("SessionManager", "refreshUser", user);
			if (DsApiUtilities.hasResult(user)) {
				storeSession(context);
				status.code = LOGGED_IN;
			} else if (ErrorMessages.isUnauthorized(user.error)) {
				clearSession(context);
				status.code = SESSION_EXPIRED;
			} else if (ErrorMessages.isUsageComplianceRequired(user.error)) {
				status.code = API_ERRORS;
				status.errors = new DsApiError[]{user.error};
			} else {
				status.code = currentUser.isLoggedIn() ? LOGGED_IN : SESSION_EXPIRED;
			}
			return status;
		}

		/**
		 * The reason the login screen shows for a {@link SessionStatus} code.
		 */
		public static String getLoginReason(int code) {
			switch (code) {
				case SPHERE_NOT_FOUND:
					return "Sphere not found";
				case SESSION_EXPIRED:
					return "Session expired";
				case NOT_LOGGED_IN:
					return "Not logged in";
				case API_ERRORS:
					return "API error";
				default:
					return null;
			}
		}

		/**
		 * Exchanges the token the web login handed back (POST login/token) and creates the session
		 * with the answer.
		 */
		public static DsApiResponse<DsApiUser> loginWithToken(Context context, String token, Date expiration, String refreshToken, String deviceId) {
			DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
			currentUser.setToken(token);
			currentUser.setTokenExpiration(expiration);
			DsApiResponse<DsApiLogin> login = DsApiEndpoints.loginWithToken(token, deviceId, DsApiEnums.UserActivitySourceEnum.Android);
			DsApiUtilities.logResponseErrors("SessionManager", "loginWithToken", login);
			if (!DsApiUtilities.hasResult(login)) {
				currentUser.clear();
				return new DsApiResponse<>(login.error, login.exception);
			}
			return createSession(context, login.result.token, login.result.expiration,
					login.result.refreshToken != null ? login.result.refreshToken : refreshToken,
					login.result.deviceId != null ? login.result.deviceId : deviceId);
		}

		/**
		 * Takes the token, fetches its user and the share providers and stores the session as the current account of the
		 * current sphere.
		 */
		public static DsApiResponse<DsApiUser> createSession(Context context, String token, Date expiration, String refreshToken, String deviceId) {
			DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
			currentUser.setToken(token);
			currentUser.setTokenExpiration(expiration);
			currentUser.setRefreshToken(refreshToken);
			currentUser.setDeviceId(deviceId);
			DsApiResponse<DsApiUser> response = ProfileUtil.Companion.postUserAndProviders(null, true, false).getUserResponse();
			// A user who must first accept the usage terms keeps the session to accept them with.
			if (DsApiUtilities.hasResult(response) || ErrorMessages.isUsageComplianceRequired(response.error)) {
				storeSession(context);
			} else {
				currentUser.clear();
			}
			return response;
		}

		/**
		 * Re-reads the stored settings and session, e.g. after the debug settings changed them.
		 */
		public static void refreshSession(Context context) {
			DsApiSettings.getInstance().load();
			loadAccount(context, AccountStore.getCurrentAccount(context));
		}

		/**
		 * Signs out: forgets the token and user, also in the stored account (which stays listed).
		 */
		public static void clearSession(Context context) {
			DsApiCurrentUser.getInstance().clear();
			AccountStore.StoredAccount account = AccountStore.getCurrentAccount(context);
			if (account != null) {
				account.token = null;
				account.tokenExpiration = null;
				account.refreshToken = null;
				AccountStore.putAccount(context, account);
			}
		}

		public static void clear(Context context) {
			clearSession(context);
		}

		public static void endSession(Context context) {
			clearSession(context);
		}

		/**
		 * The current session as the JSON of its stored account.
		 */
		public static String getSessionData() {
			DsApiSettings settings = DsApiSettings.getInstance();
			DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
			AccountStore.StoredAccount account = new AccountStore.StoredAccount();
			account.sphereId = settings.getCurrentSphereId();
			account.hostName = settings.getHostName();
			account.communityName = settings.getCommunity().translatedName;
			account.userId = currentUser.getUserId();
			account.email = currentUser.getEmail();
			account.displayName = (currentUser.getUser() != null) ? currentUser.getUser().displayName : null;
			account.token = currentUser.getAccessToken();
			account.tokenExpiration = currentUser.getTokenExpiration();
			account.refreshToken = currentUser.getRefreshToken();
			account.deviceId = currentUser.getDeviceId();
			AccountStore.StoredAccount stored = AccountStore.findAccount(VoiceStormApp.getInstance(), account.sphereId);
			account.biometricLock = (stored != null) && stored.biometricLock;
			return gson.toJson(account);
		}

		public static void storeSession(Context context) {
			AccountStore.saveSession(context, getSessionData());
			AccountStore.saveUserInfo(context, gson.toJson(DsApiCurrentUser.getInstance().getUser()));
		}

		private static void applyLogin(DsApiLogin login, String refreshToken, String deviceId) {
			DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
			currentUser.setToken(login.token);
			currentUser.setTokenExpiration(login.expiration);
			currentUser.setRefreshToken(login.refreshToken != null ? login.refreshToken : refreshToken);
			currentUser.setDeviceId(login.deviceId != null ? login.deviceId : deviceId);
		}

		/**
		 * Makes the account the current one and puts its token, host and stored user in place.
		 */
		private static void loadAccount(Context context, AccountStore.StoredAccount account) {
			DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
			currentUser.clear();
			if (account == null) {
				return;
			}
			AccountStore.setLastSphereId(context, account.sphereId);
			DsApiSettings.getInstance().setCurrentSphereId(account.sphereId);
			DsApiSettings.getInstance().setHostName(account.hostName);
			currentUser.setToken(account.token);
			currentUser.setTokenExpiration(account.tokenExpiration);
			currentUser.setRefreshToken(account.refreshToken);
			currentUser.setDeviceId(account.deviceId);
			currentUser.setBiometricEnabled(account.biometricLock);
			String userInfo = AccountStore.loadUserInfo(context);
			if (!userInfo.isEmpty()) {
				currentUser.setUser(gson.fromJson(userInfo, DsApiUser.class));
			}
		}
	}

	/**
	 * The accounts stored on the device, one per sphere, and the last one used. Also keeps the
	 * small per-device flags of the app (tips shown once, switches).
	 */
	public static class AccountStore {
		private static final String PREFS_NAME = "com.garlevio.dsapi.v1.AccountStore";
		private static final String KEY_ACCOUNTS = "accounts";
		private static final String KEY_LAST_SPHERE_ID = "lastSphereId";
		private static final String KEY_USER_INFO = "userInfo.";
		private static final String KEY_SHOWN = "shown.";
		private static final String KEY_FLAG = "flag.";

		private static boolean loaded;

		private final Context context;

		/**
		 * An account as stored: its sphere and host, who signed in and the session's token.
		 */
		public static class StoredAccount {
			public long sphereId;
			public String hostName;
			public String communityName;
			public long userId;
			public String email;
			public String displayName;
			public String token;
			public Date tokenExpiration;
			public String refreshToken;
			public String deviceId;
			public boolean biometricLock;
		}

		private AccountStore(Context context) {
			this.context = context;
		}

		public static AccountStore getInstance(Context context) {
			return new AccountStore(context.getApplicationContext());
		}

		/**
		 * The current account holds a session token.
		 */
		public boolean isActive() {
			StoredAccount account = getCurrentAccount(context);
			return account != null && !TextUtils.isEmpty(account.token);
		}

		private static SharedPreferences getPrefs(Context context) {
			return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}

		/**
		 * Loads the stored session into memory.
		 */
		public static void initialize(Context context) {
			SessionManager.getInstance(context);
			loaded = true;
		}

		static boolean isLoaded() {
			return loaded;
		}

		/**
		 * The sphere of the account used last; 0 when none was stored.
		 */
		public static long getLastSphereId(Context context) {
			return getPrefs(context).getLong(KEY_LAST_SPHERE_ID, 0L);
		}

		static void setLastSphereId(Context context, long sphereId) {
			getPrefs(context).edit().putLong(KEY_LAST_SPHERE_ID, sphereId).apply();
		}

		public static List<StoredAccount> getAccounts(Context context) {
			List<StoredAccount> accounts = gson.fromJson(getPrefs(context).getString(KEY_ACCOUNTS, "[]"),
					new TypeToken<List<StoredAccount>>() {}.getType());
			return accounts;
		}

		private static void saveAccounts(Context context, List<StoredAccount> accounts) {
			getPrefs(context).edit().putString(KEY_ACCOUNTS, gson.toJson(accounts)).apply();
		}

		static StoredAccount findAccount(Context context, long sphereId) {
			for (StoredAccount account : getAccounts(context)) {
				if (account.sphereId == sphereId) {
					return account;
				}
			}
			return null;
		}

		/**
		 * Stores the account in place of the one of its sphere.
		 */
		static void putAccount(Context context, StoredAccount account) {
			List<StoredAccount> accounts = getAccounts(context);
			for (Iterator<StoredAccount> it = accounts.iterator(); it.hasNext(); ) {
				if (it.next().sphereId == account.sphereId) {
					it.remove();
				}
			}
			accounts.add(account);
			saveAccounts(context, accounts);
		}

		public static StoredAccount getCurrentAccount(Context context) {
			long sphereId = getLastSphereId(context);
			return (sphereId != 0) ? findAccount(context, sphereId) : null;
		}

		public static void removeAccount(Context context, StoredAccount account) {
			if (account == null) {
				return;
			}
			List<StoredAccount> accounts = getAccounts(context);
			for (Iterator<StoredAccount> it = accounts.iterator(); it.hasNext(); ) {
				if (it.next().sphereId == account.sphereId) {
					it.remove();
				}
			}
			saveAccounts(context, accounts);
			getPrefs(context).edit().remove(KEY_USER_INFO + account.sphereId).apply();
		}

		/**
		 * Forgets which account is the current one.
		 */
		public static void clear(Context context) {
			setLastSphereId(context, 0L);
		}

		public static int getAccountCount(Context context) {
			return getAccounts(context).size();
		}

		public static int getCount(Context context) {
			return getAccountCount(context);
		}

		/**
		 * The current account as JSON; empty when there is none.
		 */
		public static String getSession(Context context) {
			StoredAccount account = getCurrentAccount(context);
			return (account != null) ? gson.toJson(account) : "";
		}

		/**
		 * Stores the account JSON of a session and makes it the current account.
		 */
		public static void saveSession(Context context, String sessionData) {
			StoredAccount account = gson.fromJson(sessionData, StoredAccount.class);
			putAccount(context, account);
			setLastSphereId(context, account.sphereId);
		}

		/**
		 * The user of the current account as JSON; empty when none was stored.
		 */
		public static String loadUserInfo(Context context) {
			return getPrefs(context).getString(KEY_USER_INFO + getLastSphereId(context), "");
		}

		public static void saveUserInfo(Context context, String userInfo) {
			getPrefs(context).edit().putString(KEY_USER_INFO + getLastSphereId(context), userInfo).apply();
		}

		public static void setBiometricLock(Context context, boolean locked) {
			StoredAccount account = getCurrentAccount(context);
			if (account != null) {
				account.biometricLock = locked;
				putAccount(context, account);
			}
		}

		/**
		 * The tour is for a device where no account was stored yet.
		 */
		public static boolean shouldShowOnboarding(Context context) {
			return getAccountCount(context) == 0;
		}

		/**
		 * True the first time it is asked for the key, false ever after.
		 */
		public static boolean shouldShowOnce(Context context, String key) {
			SharedPreferences prefs = getPrefs(context);
			if (prefs.getBoolean(KEY_SHOWN + key, false)) {
				return false;
			}
			prefs.edit().putBoolean(KEY_SHOWN + key, true).apply();
			return true;
		}

		public static boolean shouldShowPopup(Context context, String key) {
			return shouldShowOnce(context, key);
		}

		public static boolean shouldShowTooltip(Context context, String key) {
			return shouldShowOnce(context, key);
		}

		public static boolean getBoolean(Context context, String key) {
			return getPrefs(context).getBoolean(KEY_FLAG + key, false);
		}

		public static void setBoolean(Context context, String key, boolean value) {
			getPrefs(context).edit().putBoolean(KEY_FLAG + key, value).apply();
		}

		public static PackageInfo getPackageInfo(Context context) {
			try {
				return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * The logo of the current account's community is stored under its sphere id.
		 */
		public static String getAppId(Context context) {
			return String.valueOf(getLastSphereId(context));
		}

		public static File getLogoFile(Context context, String appId) {
			return new File(new File(context.getFilesDir(), "logos"), appId + ".png");
		}

		/**
		 * The community the build is made for; empty for a build that serves any community.
		 */
		public static String getDefaultAppId(Context context) {
			return BuildConfig.CUSTOM_COMMUNITY;
		}

		public static File getDefaultLogoFile(Context context, String appId) {
			return new File(new File(context.getFilesDir(), "logos"), "default-" + appId + ".png");
		}
	}

	public static class CommunitySession {

		/**
		 * What the build and the device management (managed restrictions, debug settings) decide
		 * for the community session.
		 */
		public static class AuthStore {
			private static final String PREFS_NAME = "com.garlevio.dsapi.v1.AuthStore";
			private static final String KEY_COPY_PASTE_DISABLED = "copyPasteDisabled";
			private static final String KEY_EMAIL_CLIENT_PACKAGE_NAME = "emailClientPackageName";

			public static final AuthStore instance = new AuthStore();

			private static SharedPreferences getPrefs() {
				return VoiceStormApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			}

			/**
			 * The community the build is made for, looked up by code or name; empty for a build
			 * that serves any community.
			 */
			public String getSphereMatch() {
				return BuildConfig.CUSTOM_COMMUNITY;
			}

			/**
			 * In a build made for one community, its account is managed by the build: it cannot be
			 * switched, only signed out. Null otherwise.
			 */
			public static AccountStore.StoredAccount getManagedAccount() {
				return TextUtils.isEmpty(instance.getSphereMatch()) ? null : AccountStore.getCurrentAccount(VoiceStormApp.getInstance());
			}

			/**
			 * The signed-in session; null when nobody is signed in.
			 */
			public static DsApiCurrentUser getSession() {
				return DsApiCurrentUser.getInstance().isSignedIn() ? DsApiCurrentUser.getInstance() : null;
			}

			public static DsApiCurrentUser getCurrentSession() {
				return getSession();
			}

			public static String getAuthToken() {
				return DsApiCurrentUser.getInstance().getAccessToken();
			}

			/**
			 * The stored session was loaded (AccountStore.initialize).
			 */
			public static boolean isLoaded() {
				return AccountStore.isLoaded();
			}

			/**
			 * The build locks the app on a rooted device.
			 */
			public static boolean isAppLockEnabled() {
				return "true".equals(BuildConfig.DETECT_ROOTED);
			}

			public static boolean needsOnboarding() {
				return "true".equals(BuildConfig.ON_BOARDING);
			}

			public static void setCopyPasteDisabled(boolean disabled) {
				getPrefs().edit().putBoolean(KEY_COPY_PASTE_DISABLED, disabled).apply();
			}

			/**
			 * Copy and paste is disabled by the build or the device management, so long clicks
			 * (which select text) are too.
			 */
			public static boolean isLongClickDisabled() {
				return getPrefs().getBoolean(KEY_COPY_PASTE_DISABLED, "true".equals(BuildConfig.DISABLE_COPY_PASTE));
			}

			public static void setEmailClientPackageName(String packageName) {
				getPrefs().edit().putString(KEY_EMAIL_CLIENT_PACKAGE_NAME, packageName).apply();
			}

			/**
			 * The e-mail app that mail is sent with; null for the user's choice.
			 */
			public static String getEmailPackageName() {
				return getPrefs().getString(KEY_EMAIL_CLIENT_PACKAGE_NAME, BuildConfig.EMAIL_CLIENT_PACKAGE_NAME);
			}
		}
	}
}
