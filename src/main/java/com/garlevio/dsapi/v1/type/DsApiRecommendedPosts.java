package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * Answer of GET posts/recommended: one page of posts; next is the after of the next page.
 */
public class DsApiRecommendedPosts {
    public ArrayList<DsApiPost> posts;
    public String next;
}
