package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * A notification about a comment: a mention in it, or replies to it.
 */
public class DsApiNotificationComment {
    public String postId;
    public DsApiPost post;
    public DsApiDiscussionComment originalComment;
    public List<DsApiDiscussionComment> replies;
}
