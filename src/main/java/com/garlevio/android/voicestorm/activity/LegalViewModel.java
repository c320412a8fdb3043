/*
 * Fetches the community with its legal section on a background thread and publishes that section
 * through LiveData that observers can only read. postValue is used because the work runs off the
 * main thread. A response without a result leaves the current value unchanged, while a result with
 * no community posts null.
 */
package com.garlevio.android.voicestorm.activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiMethodsCommunity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.concurrent.Executors;

public final class LegalViewModel extends ViewModel {

    private final MutableLiveData<DsApiCommunityLegal> _communityLegal = new MutableLiveData<>();
    /**
     * The same object as _communityLegal, exposed under its read-only type.
     */
    private final LiveData<DsApiCommunityLegal> communityLegal = _communityLegal;

    public final LiveData<DsApiCommunityLegal> getCommunityLegal() {
        return communityLegal;
    }

    public final void fetch() {

        Executors.newCachedThreadPool().execute(new Runnable() {

            @Override
            public void run() {

                final String TAG = "LegalViewModel";

                final DsApiResponse<DsApiCommunity> apiResp = DsApiMethodsCommunity.getCommunity(DsApiEnums.CommunityIncludesEnum.Legal);
                DsApiUtilities.logResponseErrors(TAG, "getCommunity(Legal)", apiResp);

                if (DsApiUtilities.hasResult(apiResp)) {
                    DsApiCommunity resp = apiResp.result;
                    _communityLegal.postValue((resp != null) ? resp.legal : null);
                }
            }
        });
    }

}
