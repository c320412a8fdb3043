package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET user/{id}/posts/approved.
 */
public class DsApiPostsWithSocialComments {
    public List<DsApiPost> posts;
}
