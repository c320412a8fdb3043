package com.garlevio.dsapi.v1.type;

import java.util.Date;
import java.util.List;

/**
 * Answer of POST post/{id}/share: a share of a post with the comment that went with it.
 */
public class DsApiPostComment {
    public String postId;
    public long postUserId;
    public String comment;
    public Date createdDate;
    public List<Date> shareDate;
    public DsApiPostStatistics statistics;
    public List<DsApiPostCommentChannel> channels;
}
