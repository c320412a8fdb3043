package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * A notification that users liked a comment.
 */
public class DsApiNotificationLikeOnComment {
    public String postId;
    public DsApiDiscussionComment originalComment;
    public List<DsApiUserOverview> likes;
    public int totalPointValue;
}
