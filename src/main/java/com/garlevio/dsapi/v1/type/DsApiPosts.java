package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET posts.
 */
public class DsApiPosts {
    public List<DsApiPost> posts;
}
