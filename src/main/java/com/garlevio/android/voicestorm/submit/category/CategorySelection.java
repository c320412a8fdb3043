package com.garlevio.android.voicestorm.submit.category;

import android.content.Context;

import androidx.databinding.ObservableBoolean;

import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategorySelection extends SubmitViewModelBase {
    /**
     * Null until initialize(). reset() nulls them so the next initialize() reads the saved
     * selection again.
     */
    private Set<Long> manageIds;
    private Set<Long> openIds;

    private Map<Long, ObservableBoolean> checkStates;
    private Map<String, List<DsApiCategorySelectOverview>> categoriesByHeader;

    public void reset() {
        manageIds = null;
        openIds = null;

        checkStates.clear();
    }

    /**
     * Clears the observable of every id that has one, then empties the set, so the given group
     * ends with no selection.
     */
    private void uncheckAll(Set<Long> ids) {
        for (long id : ids) {
            if (null != checkStates.get(id)) {
                checkStates.get(id).set(false);
            }
        }

        ids.clear();
    }

    /**
     * Manage and Open exclusions are exclusive. Selecting in one group clears the whole other
     * group, while deselecting touches only its own set. The id's check state must already exist
     * through getCheckState.
     */
    public void setSelected(long categoryId, boolean selected) {
        //Filter categories. Can't have both 'Manage' and 'Open' selected
        //Set the category to selected and uncheck all from one and put into the other
        if (manageCategories.containsId(categoryId)) {
            if (selected) {
                manageIds.add(categoryId);
                uncheckAll(openIds);
            }
            else {
                manageIds.remove(categoryId);
            }
        }
        else if (openCategories.containsId(categoryId)) {
            if (selected) {
                openIds.add(categoryId);
                uncheckAll(manageIds);
            }
            else {
                openIds.remove(categoryId);
            }
        }

        // Ids in neither group still update their check state without touching either set.
        checkStates.get(categoryId).set(selected);
    }

    /**
     * Manage comes before Open, and a group with no categories is left out.
     */
    public List<CategoryGroup> getHeaders(Context context) {
        List<CategoryGroup> visibleCategories = new ArrayList<>();

        if (manageCategories.hasCategories()) {
            visibleCategories.add(new CategoryGroup(context.getResources().getString(R.string.submit_categories_header_manage), manageCategories.getVisibleCategories()));
        }

        if (openCategories.hasCategories()) {
            visibleCategories.add(new CategoryGroup(context.getResources().getString(R.string.submit_categories_header_open), openCategories.getVisibleCategories()));
        }

        return visibleCategories;
    }

    /**
     * Initializes the existing selection from the selected categories livedata
     */
    public void initialize() {
        // The sets copy the LiveData values, so edits stay local until commit(). Repeated calls
        // keep edits already in progress.
        if (manageIds == null) {
            manageIds = new HashSet<>(manageCategories.getSelectedIds().getValue());
        }

        if (openIds == null) {
            openIds = new HashSet<>(openCategories.getSelectedIds().getValue());
        }

        if (checkStates == null) {
            checkStates = new HashMap<>();
        }
    }

    /**
     * Saves the selected values
     */
    public void commit() {
        // Both sets are written even if only one changed. Selecting in one group has already
        // emptied the other.
        manageCategories.saveSelection(manageIds);
        openCategories.saveSelection(openIds);

        //Clear the backup category data.
        //It'll be loaded again by loadHeaders
        if (categoriesByHeader != null) {
            // Emptying the cache makes the next loadHeaders rebuild it from current data.
            categoriesByHeader.clear();
        }
    }

    /**
     * @param id The id of the category to create/get
     * @return an observable that can be modified for checked state
     */
    public ObservableBoolean getCheckState(long id) {
        // Created on first request, then re-synced from the id sets on every call.
        if (null == checkStates.get(id)) {
            checkStates.put(id, new ObservableBoolean());
        }

        checkStates.get(id).set(openIds.contains(id) || manageIds.contains(id));
        return checkStates.get(id);
    }

    public static class CategoryGroup {
        private String title;
        private List<DsApiCategorySelectOverview> categories;

        public CategoryGroup(String title, List<DsApiCategorySelectOverview> categories) {
            this.title = title;
            this.categories = categories;
        }

        public List<DsApiCategorySelectOverview> getCategories() {
            return categories;
        }

        public String getTitle() {
            return title;
        }
    }

    private List<CategoryGroup> headersWithData(Context context) {
        List<CategoryGroup> groups = new ArrayList<>();

        // The map only decides which groups appear. Their lists are read fresh from the category
        // sources.
        if (categoriesByHeader.containsKey(context.getResources().getString(R.string.submit_categories_header_manage))) {
            groups.add(new CategoryGroup(context.getResources().getString(R.string.submit_categories_header_manage), manageCategories.getVisibleCategories()));
        }

        if (categoriesByHeader.containsKey(context.getResources().getString(R.string.submit_categories_header_open))) {
            groups.add(new CategoryGroup(context.getResources().getString(R.string.submit_categories_header_open), openCategories.getVisibleCategories()));
        }

        return groups;
    }

    /**
     * Load the header categories for search
     *
     * @param context The context for getting resource strings
     * @return The headers and their children
     */
    public List<CategoryGroup> loadHeaders(Context context) {
        //If categories are null, create them
        if (categoriesByHeader == null) {
            categoriesByHeader = new HashMap<>();
        }

        //If they're already loaded, return the values
        if (!categoriesByHeader.isEmpty()) {
            return headersWithData(context);
        }

        //Add manage and open categories if they exist.
        if (manageCategories.hasCategories()) {
            categoriesByHeader.put(context.getResources().getString(R.string.submit_categories_header_manage), manageCategories.getVisibleCategories());
        }

        if (openCategories.hasCategories()) {
            categoriesByHeader.put(context.getResources().getString(R.string.submit_categories_header_open), openCategories.getVisibleCategories());
        }

        return headersWithData(context);
    }

    /**
     * @param query         Query to search categories against
     * @param headerStrings The different headers. Should be manage and Open
     * @return Matching categories
     */
    public List<CategoryGroup> search(String query, String[] headerStrings) {
        List<CategoryGroup> groups = new ArrayList<>();

        // Needs loadHeaders first. A title missing from the map yields a group with null
        // categories.
        if (query == null || query.length() == 0) {
            //Return all the categories if there's no query string.
            for (String title : headerStrings) {
                CategoryGroup group = new CategoryGroup(title, categoriesByHeader.get(title));
                groups.add(group);
            }

            return groups;
        }

        //Iterate over each group and add children to a new category group if matched.
        for (int i = 0; i < headerStrings.length; i++) {
            List<DsApiCategorySelectOverview> categories = new ArrayList<>();
            List<DsApiCategorySelectOverview> headerCategories = categoriesByHeader.get(headerStrings[i]);
            if (headerCategories == null) {
                continue;
            }

            // A header string that is not a key in categoriesByHeader is skipped.
            for (DsApiCategorySelectOverview categorySelectOverview : headerCategories) {
                if (categorySelectOverview == null || categorySelectOverview.name == null) {
                    continue;
                }

                if (matchesQuery(categorySelectOverview.name, query)) {
                    categories.add(categorySelectOverview);
                }
            }

            // Groups with no matches are left out.
            if (categories.size() != 0) {
                groups.add(new CategoryGroup(headerStrings[i], categories));
            }
        }

        return groups;
    }

    /**
     * Search function to index strings. Has to account for case and position
     *
     * @param value The name of the category
     * @param query The query search string
     * @return If this is a match
     */
    private boolean matchesQuery(String value, String query) {
        // Case-insensitive substring match at any position, scanning start offsets from the last
        // possible one backwards. For "Sales Team" and "team", limit is 10 - 4 = 6. At 6 'T'
        // passes the first-char check and regionMatches succeeds. A query longer than the value
        // gives a negative limit and no match.
        int queryLen = query.length();

        //An empty query matches everything.
        if (queryLen == 0) {
            return true;
        }

        char firstChar = query.charAt(0);
        char firstCharLower = Character.toLowerCase(firstChar);
        char firstCharUpper = Character.toUpperCase(firstChar);

        int limit = value.length() - queryLen;
        int i;
        for (i = limit; i >= 0; --i) {
            char valueAtChar = value.charAt(i);
            if (valueAtChar == firstCharLower || valueAtChar == firstCharUpper) {
                if (value.regionMatches(true, i, query, 0, queryLen)) {
                    return true;
                }
            }
        }

        return false;
    }
}
