/*
 * A discussion comment with its ids, two forms of its text, its author, its times, and its like
 * and reply counts.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

/**
 * A comment of a post's internal discussion.
 */
public class DsApiDiscussionComment {
    public long commentId;
    public long parentCommentId;
    public String postId;
    public String commentText;
    public String commentTextWithEntities;
    public DsApiUserOverview creatorInfo;
    public Date createdDate;
    public Date modifiedDate;
    public boolean isLikedByUser;
    public int numberOfLikes;
    public int numberOfReplies;
    /**
     * Only Visible and BlockedByManager exist, so any other name reads as null.
     */
    private DsApiEnums.CommentVisibilityStatus visibilityStatus;

    public DsApiEnums.CommentVisibilityStatus getVisibilityStatus() {
        return visibilityStatus;
    }
}
