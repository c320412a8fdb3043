package com.garlevio.android.voicestorm.messaging;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.dsapi.v1.DsApiResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the results of requests (identified by the caller's token) to the registered listeners,
 * on the main thread.
 *
 * @param <T> the result type
 */
public class RequestDispatcher<T> {

    /**
     * Receives request results; the extra is the one the request was made with.
     */
    public interface RequestListener<T> {
        void onResults(int token, @NonNull List<T> results, Object extra);

        /**
         * responseCode is 0 for a new result and 6 for one that replaces a held copy.
         */
        void onResult(int token, int responseCode, @NonNull T result, Object extra);

        void onError(int token, DsApiResponse error, Object extra);
    }

    private final List<RequestListener<T>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RequestListener<T> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RequestListener<T> listener) {
        listeners.remove(listener);
    }

    void postResult(int token, int responseCode, T result, Object extra) {
        ApiTask.MAIN_HANDLER.post(() -> {
            for (RequestListener<T> listener : listeners) {
                listener.onResult(token, responseCode, result, extra);
            }
        });
    }

    void postError(int token, DsApiResponse error, Object extra) {
        ApiTask.MAIN_HANDLER.post(() -> {
            for (RequestListener<T> listener : listeners) {
                listener.onError(token, error, extra);
            }
        });
    }
}
