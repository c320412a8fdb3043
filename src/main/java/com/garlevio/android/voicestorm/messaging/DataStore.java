package com.garlevio.android.voicestorm.messaging;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.dsapi.v1.DsApiResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the results of list requests (identified by the caller's request code) to the registered
 * callbacks, on the main thread.
 *
 * @param <T> the item type
 */
public class DataStore<T> {

    /**
     * Receives request results. The extra is the one the request was made with, or what the
     * request says it stands for (such as the offset of the next page).
     */
    public interface Callback<T> {
        void onListLoaded(int requestCode, @NonNull List<T> items, Object extra);

        /**
         * One item changed; type is 0 when it was inserted and 6 when it replaced the held copy.
         */
        void onConversationChanged(int requestCode, int type, @NonNull T item, Object extra);

        void onRequestFailed(int requestCode, DsApiResponse response, Object extra);
    }

    private final List<Callback<T>> callbacks = new CopyOnWriteArrayList<>();

    public void addCallback(Callback<T> callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback<T> callback) {
        callbacks.remove(callback);
    }

    void postListLoaded(int requestCode, List<T> items, Object extra) {
        ApiTask.MAIN_HANDLER.post(() -> {
            for (Callback<T> callback : callbacks) {
                callback.onListLoaded(requestCode, items, extra);
            }
        });
    }

    void postChanged(int requestCode, int type, T item, Object extra) {
        ApiTask.MAIN_HANDLER.post(() -> {
            for (Callback<T> callback : callbacks) {
                callback.onConversationChanged(requestCode, type, item, extra);
            }
        });
    }

    void postFailed(int requestCode, DsApiResponse response, Object extra) {
        ApiTask.MAIN_HANDLER.post(() -> {
            for (Callback<T> callback : callbacks) {
                callback.onRequestFailed(requestCode, response, extra);
            }
        });
    }
}
