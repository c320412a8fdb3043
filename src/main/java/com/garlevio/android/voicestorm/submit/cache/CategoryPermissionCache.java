package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The categories a manager may post to under one permission (managed or open, from the post
 * config), and the ids chosen among them.
 */
public abstract class CategoryPermissionCache {
    private List<DsApiCategorySelectOverview> options = new ArrayList<>();
    private final MutableLiveData<Set<Long>> selectedIds = new MutableLiveData<>(new HashSet<>());

    /**
     * Ids no longer offered are dropped from the selection.
     */
    public void setPermissions(List<DsApiCategorySelectOverview> permissions) {
        options = permissions != null ? new ArrayList<>(permissions) : new ArrayList<>();
        Set<Long> kept = new HashSet<>();
        for (Long id : selectedIds.getValue()) {
            if (containsId(id)) {
                kept.add(id);
            }
        }
        selectedIds.setValue(kept);
    }

    public List<DsApiCategorySelectOverview> getOptions() {
        return options;
    }

    /**
     * The categories the user can pick.
     */
    public List<DsApiCategorySelectOverview> getVisibleCategories() {
        List<DsApiCategorySelectOverview> visible = new ArrayList<>();
        for (DsApiCategorySelectOverview category : options) {
            if (category.isUserSelectable) {
                visible.add(category);
            }
        }
        return visible;
    }

    public boolean hasCategories() {
        return !getVisibleCategories().isEmpty();
    }

    public boolean containsId(long categoryId) {
        for (DsApiCategorySelectOverview category : options) {
            if (category.id == categoryId) {
                return true;
            }
        }
        return false;
    }

    public LiveData<Set<Long>> getSelectedIds() {
        return selectedIds;
    }

    public void saveSelection(Set<Long> ids) {
        selectedIds.setValue(new HashSet<>(ids));
    }

    /**
     * True when at least one category is chosen.
     */
    public boolean isSelectable() {
        return !selectedIds.getValue().isEmpty();
    }

    public void reset() {
        selectedIds.setValue(new HashSet<>());
    }
}
