package com.garlevio.dsapi.v1;

import android.text.TextUtils;

import com.garlevio.android.voicestorm.BuildConfig;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;

import java.util.HashMap;

/**
 * The director service finds a community ("sphere") and the host name of its API. It has its own
 * base URL: the build's auth service, or the debug host when one is set.
 */
public class DirectorApi {

	/**
	 * Finds the community that owns the domain of the given e-mail address.
	 */
	public static DsApiResponse<DsApiAuthGetSphere> getByEmailDomain(String email) {
		HashMap<String, Object> formData = new HashMap<>();
		formData.put("email", email);
		return new DsApiRequest<>(DsApiAuthGetSphere.class).sendTo(getBaseUrl(), "director/spheres", "GET", formData);
	}

	/**
	 * Finds the community whose code or name matches.
	 */
	public static DsApiResponse<DsApiAuthGetSphere> getByMatch(String match) {
		HashMap<String, Object> formData = new HashMap<>();
		formData.put("code", match);
		return new DsApiRequest<>(DsApiAuthGetSphere.class).sendTo(getBaseUrl(), "director/spheres", "GET", formData);
	}

	public static DsApiResponse<DsApiAuthGetSphere> getById(long sphereId) {
		String endpoint = String.format("director/spheres/%d", sphereId);
		return new DsApiRequest<>(DsApiAuthGetSphere.class).sendTo(getBaseUrl(), endpoint, "GET", null);
	}

	private static String getBaseUrl() {
		String debugHost = DsApiSettings.getInstance().getDebugHost();
		return TextUtils.isEmpty(debugHost) ? BuildConfig.AUTH_SERVICE_URL : String.format(BuildConfig.BASE_URL_FORMAT, debugHost);
	}
}
