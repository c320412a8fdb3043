package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * Answer of GET posts/trending: one page of posts.
 */
public class DsApiTrendingPosts {
    public ArrayList<DsApiPost> posts;
}
