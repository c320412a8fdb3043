package com.garlevio.android.voicestorm.profile.data;

import androidx.annotation.WorkerThread;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDivisions;

/**
 * The community's divisions (GET divisions). Loaded divisions are also cached in ContentCache.
 */
public final class DivisionRepository {
    public static final DivisionRepository INSTANCE = new DivisionRepository();

    private DivisionRepository() {
    }

    /**
     * Blocks on the request, so it must run off the main thread.
     */
    @WorkerThread
    public DsApiResponse<DsApiDivisions> getDivisions() {
        DsApiResponse<DsApiDivisions> response = DsApiEndpoints.getDivisions();
        if (DsApiUtilities.hasResult(response) && response.result.divisions != null) {
            ContentCache.cacheDivisions(response.result.divisions);
        }
        return response;
    }
}
