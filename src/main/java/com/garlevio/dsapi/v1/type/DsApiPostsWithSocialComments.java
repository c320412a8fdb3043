package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET user/{id}/posts/approved.
 */
public class DsApiPostsWithSocialComments {
}
