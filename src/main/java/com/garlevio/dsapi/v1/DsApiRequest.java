package com.garlevio.dsapi.v1;

import android.text.TextUtils;

import com.garlevio.android.voicestorm.BuildConfig;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * One call to the community API, answered into the given result class. The call runs
 * synchronously on the calling thread, so callers run it in a background task.
 */
public class DsApiRequest<T> {
	private static final Gson gson = DsApiUtilities.createGson();
	private static final int TIMEOUT_MS = 30000;

	private final Class<T> resultClass;

	public DsApiRequest(Class<T> resultClass) {
		this.resultClass = resultClass;
	}

	/**
	 * Calls {base}/path. GET and DELETE put the params in the query string; POST, PUT and PATCH
	 * send them as one JSON object. A null map sends neither.
	 */
	public DsApiResponse<T> send(String path, String method, Map<String, ?> params) {
		return sendTo(DsApiSettings.getInstance().getApiBaseUrl(), path, method, params);
	}

	/**
	 * Sends raw bytes with the given content type, for uploads.
	 */
	public DsApiResponse<T> send(String path, String method, byte[] data, String contentType) {
		return execute(DsApiSettings.getInstance().getApiBaseUrl() + "/" + path, method, data, contentType);
	}

	/**
	 * Same as {@link #send(String, String, Map)} against another base URL (the director).
	 */
	DsApiResponse<T> sendTo(String baseUrl, String path, String method, Map<String, ?> params) {
		String url = baseUrl + "/" + path;
		byte[] body = null;
		String contentType = null;
		if (params != null) {
			if ("GET".equals(method) || "DELETE".equals(method)) {
				String query;
				try {
					query = toQueryString(params);
				} catch (UnsupportedEncodingException e) {
					return new DsApiResponse<>(new DsApiError(e.getMessage()), e);
				}
				if (!query.isEmpty()) {
					// Some paths already carry a query, e.g. "post/p1/documents/?filename=a.pdf".
					url += (path.contains("?") ? "&" : "?") + query;
				}
			} else {
				body = gson.toJson(params).getBytes(StandardCharsets.UTF_8);
				contentType = "application/json; charset=utf-8";
			}
		}
		return execute(url, method, body, contentType);
	}

	private DsApiResponse<T> execute(String url, String method, byte[] body, String contentType) {
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);
			connection.setRequestMethod(method);
			String token = DsApiCurrentUser.getInstance().getAccessToken();
			if (!TextUtils.isEmpty(token)) {
				connection.setRequestProperty("Authorization", "AccessToken " + token);
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}

			int status = connection.getResponseCode();
			if (200 <= status && status < 300) {
				String text = readText(connection.getInputStream());
				// An empty body is a success without a result.
				return new DsApiResponse<T>(text.trim().isEmpty() ? null : gson.fromJson(text, resultClass));
			}
			String text = readText(connection.getErrorStream());
			DsApiError error = null;
			if (!text.trim().isEmpty()) {
				try {
					error = gson.fromJson(text, DsApiError.class);
				} catch (JsonParseException e) {
					// not an API error body, e.g. a proxy's HTML page
				}
			}
			if (error == null) {
				error = new DsApiError();
				error.messages.add(status + " " + connection.getResponseMessage());
			}
			return new DsApiResponse<T>(error);
		} catch (IOException | GeneralSecurityException | JsonParseException e) {
			return new DsApiResponse<T>(null, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Opens a connection with the headers every API call sends.
	 */
	static HttpURLConnection openConnection(String url) throws IOException, GeneralSecurityException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setRequestProperty("Accept", "application/json");
		connection.setRequestProperty("User-Agent", DsApiSettings.getInstance().getUserAgent());
		allowInvalidSslIfEnabled(connection);
		return connection;
	}

	/**
	 * When invalid certificates are allowed (debug setting or build flag), makes this one
	 * connection trust any certificate and host name.
	 */
	public static void allowInvalidSslIfEnabled(URLConnection connection) throws GeneralSecurityException {
		if (connection instanceof HttpsURLConnection
				&& (DsApiSettings.getInstance().isAllowInvalidSsl() || "true".equals(BuildConfig.ALLOW_INVALID_SSL_CERT))) {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[]{new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			}}, new SecureRandom());
			((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
			((HttpsURLConnection) connection).setHostnameVerifier((hostname, session) -> true);
		}
	}

	private static String readText(InputStream input) throws IOException {
		if (input == null) {
			return "";
		}
		try {
			return new String(DsApiUtilities.readStreamBytes(input), StandardCharsets.UTF_8);
		} finally {
			input.close();
		}
	}

	/**
	 * URL-encodes the params; a collection or array repeats its key, a Date is written as a UTC
	 * string and anything else by toString(). Null values are left out.
	 */
	private static String toQueryString(Map<String, ?> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Collection) {
				for (Object item : (Collection<?>) value) {
					appendParam(sb, entry.getKey(), item);
				}
			} else if (value != null && value.getClass().isArray()) {
				for (int i = 0; i < Array.getLength(value); i++) {
					appendParam(sb, entry.getKey(), Array.get(value, i));
				}
			} else {
				appendParam(sb, entry.getKey(), value);
			}
		}
		return sb.toString();
	}

	private static void appendParam(StringBuilder sb, String key, Object value) throws UnsupportedEncodingException {
		if (value == null) {
			return;
		}
		String text = (value instanceof Date) ? DsApiUtilities.formatUtcDate((Date) value) : value.toString();
		if (sb.length() > 0) {
			sb.append('&');
		}
		sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(text, "UTF-8"));
	}
}
