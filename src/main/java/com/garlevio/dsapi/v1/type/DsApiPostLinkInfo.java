package com.garlevio.dsapi.v1.type;

/**
 * A link of a post.
 */
public class DsApiPostLinkInfo {
    public String url;
    public String title;
    public String caption;
    public String description;
}
