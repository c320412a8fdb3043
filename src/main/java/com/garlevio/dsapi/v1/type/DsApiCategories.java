package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET categories and of the user subscription endpoints.
 */
public class DsApiCategories {
    public List<DsApiCategory> categories;
    public boolean enableCategorySubscription;
    public boolean requireSubscriptionSelection;
    public long landingPageDefaultCategory;
}
