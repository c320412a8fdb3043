package com.garlevio.dsapi.v1.type;

/**
 * The post of a bookmark.
 */
public class DsApiUserPostBookmark {
    public String postId;
    public String title;
    public String permaLink;
    public String postImageUrlBase;
}
