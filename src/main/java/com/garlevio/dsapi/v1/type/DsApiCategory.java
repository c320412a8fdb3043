/*
 * Describes one category and nests its subcategories as the same type through childCategories, so
 * a list of categories forms a tree.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * An article category, with its subcategories.
 */
public class DsApiCategory {
    public long id;
    public long parentCategoryId;
    public String name;
    public String description;
    public int displayOrder;
    public boolean isForced;
    public boolean isSubscribed;
    public boolean isUserSelectable;
    public List<DsApiCategory> childCategories;
}
