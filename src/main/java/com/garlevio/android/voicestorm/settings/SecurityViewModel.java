package com.garlevio.android.voicestorm.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiMethodsCommunity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCommunitySecurity;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import kotlin.Metadata;

import java.util.concurrent.Executors;

@Metadata(d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\n\u001a\u00020\u000bR\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0017\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00050\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\t\u00a8\u0006\f", d2 = {"Lcom/garlevio/android/voicestorm/settings/SecurityViewModel;", "Landroidx/lifecycle/ViewModel;", "()V", "_communitySecurity", "Landroidx/lifecycle/MutableLiveData;", "Lcom/garlevio/dsapi/v1/type/DsApiCommunitySecurity;", "communitySecurity", "Landroidx/lifecycle/LiveData;", "getCommunitySecurity", "()Landroidx/lifecycle/LiveData;", "fetch", "", "VoiceStorm_customUiPathRelease"}, mv = {1, 1, 15})
public final class SecurityViewModel extends ViewModel {
    
    private final MutableLiveData<DsApiCommunitySecurity> mutableCommunitySecurity = new MutableLiveData<>();
    private final LiveData<DsApiCommunitySecurity> communitySecurity = mutableCommunitySecurity;
    
    public final LiveData<DsApiCommunitySecurity> getCommunitySecurity() {
        return communitySecurity;
    }
    
    public final void fetch() {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public final void run() {
                DsApiResponse response = DsApiMethodsCommunity.getCommunity(DsApiEnums.CommunityIncludesEnum.Security);
                DsApiUtilities.logResponseErrors("SecurityViewModel", "getCommunitySecurity", response);
                if (DsApiUtilities.hasResult(response)) {
                    DsApiCommunity result = (DsApiCommunity) response.result;
                    mutableCommunitySecurity.postValue(result != null ? result.security : null);
                }
            }
        });
    }
}
