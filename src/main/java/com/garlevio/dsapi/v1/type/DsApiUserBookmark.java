package com.garlevio.dsapi.v1.type;

/**
 * A bookmark of the user.
 */
public class DsApiUserBookmark {
    public long id;
    public DsApiUserPostBookmark post;
}
