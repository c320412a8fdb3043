package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

/**
 * Imports a link as a post preview (POST post/import) and holds the answer until clear. Observers
 * get each answer, success or failure, once it arrives.
 */
public class PostImportCache {
    private static PostImportCache instance;

    private final MutableLiveData<DsApiResponse<DsApiPostImport>> importResponse = new MutableLiveData<>();

    public static synchronized PostImportCache getInstance() {
        if (instance == null) {
            instance = new PostImportCache();
        }
        return instance;
    }

    public void importPost(String url) {
        final long userId = DsApiCurrentUser.getInstance().getUserId();
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiPostImport>() {
            @Override
            protected DsApiResponse<DsApiPostImport> performRequest() {
                return DsApiEndpoints.importPost(url, userId, null, null, null, null, null);
            }

            @Override
            protected void onComplete(boolean success) {
                importResponse.setValue(getResponse());
            }
        });
    }

    /**
     * Forgets the last answer, so it is not delivered again to a new observer.
     */
    public void clear() {
        importResponse.setValue(null);
    }

    public void observe(Lifecycle lifecycle, Observer<? super DsApiResponse<DsApiPostImport>> observer) {
        importResponse.observe(() -> lifecycle, value -> {
            if (value != null) {
                observer.onChanged(value);
            }
        });
    }
}
