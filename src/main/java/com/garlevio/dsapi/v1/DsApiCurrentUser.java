package com.garlevio.dsapi.v1;

import android.content.Context;
import android.text.TextUtils;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dsapi.v1.type.DsApiUserDefaults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dsapi.v1.type.DsApiUserPermissions;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user of this process: the session token that DsApiRequest sends and the user the
 * API answered for it. AuthHelper.SessionManager fills and clears it and keeps it stored.
 * <p>
 * The user answer also carries the user's session settings (privileges, permissions, post
 * defaults), so getSession and getSettings answer the user too.
 */
public class DsApiCurrentUser {
	/** Include flags of the user fetch: images, channels, affiliations and address. */
	private static final int USER_INCLUDES = 0x1 | 0x2 | 0x4 | 0x8;

	private static DsApiCurrentUser instance;

	private DsApiUser user;
	private String accessToken;
	private Date tokenExpiration;
	private String refreshToken;
	private String deviceId;
	private boolean biometricEnabled;
	private boolean changed;
	/** A newly uploaded profile image, shown until the user is fetched again. */
	private String imageUrl;
	/** Bumped whenever the image may have changed, so image caches load it again. */
	private long imageVersion;

	public static synchronized DsApiCurrentUser getInstance() {
		if (instance == null) {
			instance = new DsApiCurrentUser();
		}
		return instance;
	}

	public static DsApiCurrentUser current() {
		return getInstance();
	}

	public static DsApiCurrentUser getCurrent() {
		return getInstance();
	}

	/**
	 * The user's channels come with the user; see {@link #getUserChannels(Collection)}.
	 */
	public static DsApiCurrentUser getUserChannelCache() {
		return getInstance();
	}

	// region Token
	public String getAccessToken() {
		return accessToken;
	}

	public void setToken(String token) {
		this.accessToken = token;
	}

	public Date getTokenExpiration() {
		return tokenExpiration;
	}

	public void setTokenExpiration(Date expiration) {
		this.tokenExpiration = expiration;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * A token is held and has not expired (a token without expiration does not expire).
	 */
	boolean hasValidToken() {
		return !TextUtils.isEmpty(accessToken) && (tokenExpiration == null || tokenExpiration.after(new Date()));
	}

	/**
	 * A valid token and the user it belongs to.
	 */
	public boolean isSignedIn() {
		return hasValidToken() && user != null;
	}

	public boolean isLoggedIn() {
		return isSignedIn();
	}

	public void setBiometricEnabled(boolean enabled) {
		this.biometricEnabled = enabled;
	}

	/**
	 * Forgets the token and the user.
	 */
	void clear() {
		accessToken = null;
		tokenExpiration = null;
		refreshToken = null;
		deviceId = null;
		biometricEnabled = false;
		imageUrl = null;
		setUser(null);
	}
	// endregion

	// region User
	public DsApiUser getUser() {
		return user;
	}

	public DsApiUser getCurrentUser() {
		return user;
	}

	public DsApiUser getLanguage() {
		return user;
	}

	public DsApiUser getSession() {
		return user;
	}

	public DsApiUser getSettings() {
		return user;
	}

	/**
	 * Marks the user as changed, so screens showing it refresh.
	 */
	public void setUser(DsApiUser user) {
		this.user = user;
		this.imageUrl = null;
		imageVersion++;
		changed = true;
	}

	/**
	 * Fetches the user for the held token (GET user) and keeps it on success.
	 */
	public DsApiResponse<DsApiUser> refreshUser() {
		DsApiResponse<DsApiUser> response = DsApiEndpoints.getUsers(USER_INCLUDES);
		if (DsApiUtilities.hasResult(response)) {
			setUser(response.result);
		}
		return response;
	}

	public long getUserId() {
		return user != null ? user.id : 0L;
	}

	public long getId() {
		return getUserId();
	}

	/**
	 * The id the statistics service knows the user by.
	 */
	public long getNetworkId() {
		return getUserId();
	}

	public String getEmail() {
		return user != null ? user.email : null;
	}

	public String getDisplayName(Context context) {
		return DsApiUtilities.getUserDisplayName(context, user);
	}

	public Map<String, DsApiImageInfo> getProfilePictureImages() {
		return user != null ? user.profilePictureImages : null;
	}

	public String getImageUrl() {
		if (imageUrl != null) {
			return imageUrl;
		}
		DsApiImageInfo original = DsApiUtilities.getOriginalImage(getProfilePictureImages());
		return original != null ? original.url : null;
	}

	public String getProfileImageUrl() {
		return getImageUrl();
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		imageVersion++;
		changed = true;
	}

	public long getImageVersion() {
		return imageVersion;
	}

	public DsApiUserOverview getUserOverview() {
		DsApiUserOverview overview = new DsApiUserOverview();
		overview.userId = user.id;
		overview.displayName = user.displayName;
		overview.isActive = true;
		if (user.profilePictureImages != null) {
			overview.profilePictureImages = new HashMap<>(user.profilePictureImages);
		}
		return overview;
	}

	/**
	 * The user's channels with the given ids, in the user's order.
	 */
	public List<DsApiUserChannel> getUserChannels(Collection<Long> userChannelIds) {
		List<DsApiUserChannel> result = new ArrayList<>();
		if (user != null && user.channels != null && userChannelIds != null) {
			for (DsApiUserChannel channel : user.channels) {
				if (userChannelIds.contains(channel.userChannelId)) {
					result.add(channel);
				}
			}
		}
		return result;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean hasChanged() {
		return changed;
	}
	// endregion

	// region Rights
	/**
	 * Nobody signed in (e.g. the public feed) has no privileges.
	 */
	public DsApiUserPrivileges getPrivileges() {
		return (user != null && user.privileges != null) ? user.privileges : new DsApiUserPrivileges();
	}

	public DsApiUserPermissions getPermissions() {
		return (user != null && user.permissions != null) ? user.permissions : new DsApiUserPermissions();
	}

	public void setDefaults(DsApiUserDefaults defaults) {
		user.defaults = defaults;
	}

	public boolean canPost() {
		return user != null && user.canSubmitPosts;
	}

	/**
	 * Users who may edit broadcasts, and managers of an organization, send broadcasts.
	 */
	public boolean canBroadcast() {
		return user != null && (user.canManageOrganization || getPermissions().editBroadcast);
	}

	public boolean isManager() {
		return canBroadcast();
	}

	public boolean isCreatorInfoEnabled() {
		return DsApiSettings.getInstance().getSettings().enableCreatorInfo;
	}

	public boolean isMessagingEnabled() {
		return isSignedIn() && DsApiSettings.getInstance().getFeatures().enableMessages;
	}
	// endregion
}
