/*
 * One page of comments, with the cursors that reach the pages around it.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET post/{id}/discussion.
 */
public class DsApiDiscussionComments {
    public List<DsApiDiscussionComment> comments;
    public DsApiCursors cursors;
}
