/*
 * One log event to send: a message, a user agent, string metadata, and a level that only setLevel
 * writes; LogLevelEnum offers just Info.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Map;

/**
 * One event of POST integration/logs.
 */
public class DsApiIntegrationLog {
    public String message;
    public String userAgent;
    public Map<String, String> meta;
    private DsApiEnums.LogLevelEnum level;

    public void setLevel(DsApiEnums.LogLevelEnum level) {
        this.level = level;
    }
}
