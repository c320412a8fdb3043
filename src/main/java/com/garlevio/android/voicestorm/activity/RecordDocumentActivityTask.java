/*
 * Records an organic document event from Android for the given document's id. Success and failure
 * both do nothing, so the call's outcome is not reported anywhere.
 */
package com.garlevio.android.voicestorm.activity;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

class RecordDocumentActivityTask extends ApiTask<DsApiSuccess> {

    final DsApiDocumentInfo document;

    RecordDocumentActivityTask(PostTaskFragment frag, DsApiDocumentInfo document) {
        this.document = document;

    }

    @Override
    public DsApiResponse<DsApiSuccess> performRequest() {
        // Reads document.id, so the document given to the constructor must not be null when the
        // task runs.
        return DsApiEndpoints.trackDocumentEvent(document.id, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null);
    }

    @Override
    protected void onSuccess() {

    }

    @Override
    protected void onFailure() {

    }
}
