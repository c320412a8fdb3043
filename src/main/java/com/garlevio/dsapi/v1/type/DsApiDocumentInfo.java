package com.garlevio.dsapi.v1.type;

/**
 * A document attached to a post or a broadcast.
 */
public class DsApiDocumentInfo {
    public String id;
    public String fileName;
    public String extension;
    public String mimeType;
    public String url;
}
