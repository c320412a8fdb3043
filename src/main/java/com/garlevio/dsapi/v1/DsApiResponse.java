package com.garlevio.dsapi.v1;

/**
 * The outcome of one API call. On success, result holds the answer read from the body (null for an
 * empty body). On failure, error holds what the server answered, or exception what went wrong on
 * the app side before an answer could be read.
 */
public class DsApiResponse<T> {
	public boolean success;
	public T result;
	public DsApiError error;
	public Exception exception;

	/**
	 * A successful response carrying the given result.
	 */
	public DsApiResponse(T result) {
		this.success = true;
		this.result = result;
	}

	/**
	 * A failed response carrying the given error.
	 */
	public DsApiResponse(DsApiError error) {
		this.error = error;
	}

	/**
	 * A failed response carrying the given error and/or exception.
	 */
	public DsApiResponse(DsApiError error, Exception exception) {
		this.error = error;
		this.exception = exception;
	}
}
