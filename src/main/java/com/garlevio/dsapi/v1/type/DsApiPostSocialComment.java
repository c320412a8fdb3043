package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * A comment with which a post was shared.
 */
public class DsApiPostSocialComment {
    public String comment;
    public DsApiSocialCommentCreator creator;
    public List<DsApiPostCommentChannel> channels;
}
