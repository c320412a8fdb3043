package com.garlevio.dsapi.v1.type;

import java.util.Map;

/**
 * A media file of a post.
 */
public class DsApiPostMedia {
    public String url;
    public String mimeType;
    public int width;
    public int height;
    public Map<String, String> cookies;
}
