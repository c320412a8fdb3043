/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.renderer.http;

public class HttpRequestResult<T> {
    private final T result;

    public HttpRequestResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccessful() {
        return result != null;
    }
}
