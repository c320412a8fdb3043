package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * Answer of GET posts/categories/{id} and GET posts/public: one page of posts.
 */
public class DsApiPostStream {
    public ArrayList<DsApiPost> posts;
}
