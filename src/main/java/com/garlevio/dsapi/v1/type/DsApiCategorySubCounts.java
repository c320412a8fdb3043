package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET manage/categories/subscriptions/counts: whether the chosen categories reach more
 * subscribers than a post may.
 */
public class DsApiCategorySubCounts {
    public boolean exceedsLimit;
}
