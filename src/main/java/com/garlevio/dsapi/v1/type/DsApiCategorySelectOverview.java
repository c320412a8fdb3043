package com.garlevio.dsapi.v1.type;

/**
 * A category as the post submit screen offers it.
 */
public class DsApiCategorySelectOverview {
    public long id;
    public long parentCategoryId;
    public String name;
    public boolean isUserSelectable;
}
