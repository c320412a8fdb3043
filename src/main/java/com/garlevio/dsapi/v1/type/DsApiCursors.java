package com.garlevio.dsapi.v1.type;

/**
 * The ids around a page: beforeId leads to older items, afterId to newer ones; 0 when there are
 * none.
 */
public class DsApiCursors {
    public long beforeId;
    public long afterId;
}
