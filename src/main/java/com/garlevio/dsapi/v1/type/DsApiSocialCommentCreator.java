package com.garlevio.dsapi.v1.type;

/**
 * Who shared a post with a comment.
 */
public class DsApiSocialCommentCreator {
    public long id;
    public String displayName;
    public String profileImage;
}
