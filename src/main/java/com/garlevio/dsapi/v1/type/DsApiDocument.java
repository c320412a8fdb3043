package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET documents/{id}.
 */
public class DsApiDocument {
    public String url;
}
