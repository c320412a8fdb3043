package com.garlevio.dsapi.v1.type;

/**
 * One answer POST survey/{id}/answers sends.
 */
public class DsApiSubmittedAnswer {
    public long optionId;
    public String freeFormText;
}
