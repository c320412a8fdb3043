package com.garlevio.dsapi.v1;

/**
 * The statistics service of a live stream, whose host the stream's start answers.
 */
public class DsApiStatistics {
	/** The part the app plays in a stream. */
	public enum Role {
		Subscriber
	}

	private static String host;

	public static String getHost() {
		return host;
	}

	public static void setHost(String host) {
		DsApiStatistics.host = host;
	}
}
