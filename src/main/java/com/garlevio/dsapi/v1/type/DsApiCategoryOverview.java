package com.garlevio.dsapi.v1.type;

/**
 * The id and name of a category a post is in.
 */
public class DsApiCategoryOverview {
    public long id;
    public String name;
}
