package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET post/{id}/discussion/{id}.
 */
public class DsApiDiscussionIndividualComment {
    public DsApiDiscussionComment comment;
}
