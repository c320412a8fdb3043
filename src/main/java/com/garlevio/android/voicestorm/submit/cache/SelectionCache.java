/*
 * Keeps one process-wide instance holding the target definitions a manager may post to and a
 * LiveData of the chosen target ids. setPermissions replaces the definitions, and setSelectedIds
 * or reset replace the chosen ids. isSelectable walks each required definition's target tree
 * through hasSelected. The LiveData writes use setValue, so they must run on the main thread.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The audience targets a manager may limit a post to (the target permissions of the post config),
 * and the target ids chosen.
 */
public class SelectionCache {
    private static SelectionCache instance;

    private List<DsApiTargetDefPermissions> options = new ArrayList<>();
    private final MutableLiveData<Set<Long>> selectedIds = new MutableLiveData<>(new HashSet<>());

    public static synchronized SelectionCache getInstance() {
        if (instance == null) {
            instance = new SelectionCache();
        }
        return instance;
    }

    public void setPermissions(List<DsApiTargetDefPermissions> permissions) {
        // The chosen ids are left untouched, so an id that is no longer offered stays chosen until
        // setSelectedIds or reset replaces the set.
        options = permissions != null ? new ArrayList<>(permissions) : new ArrayList<>();
    }

    public List<DsApiTargetDefPermissions> getOptions() {
        return options;
    }

    public LiveData<Set<Long>> getSelectedIds() {
        return selectedIds;
    }

    public void setSelectedIds(Set<Long> ids) {
        // Stores a copy, so later changes to the caller's set do not alter the stored value.
        selectedIds.setValue(new HashSet<>(ids));
    }

    /**
     * True when every target definition whose selection is required has a chosen target.
     */
    public boolean isSelectable() {
        for (DsApiTargetDefPermissions permission : options) {
            // Allowed and disabled definitions never block, and an empty option list gives true.
            if (permission.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required
                    && !hasSelected(permission.targets)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasSelected(List<DsApiTargetInfoOverview> targets) {
        if (targets != null) {
            for (DsApiTargetInfoOverview target : targets) {
                // Searches the whole tree depth first, so a chosen child target satisfies its
                // definition even when its parent is not chosen.
                if (selectedIds.getValue().contains(target.id) || hasSelected(target.childTargets)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void reset() {
        selectedIds.setValue(new HashSet<>());
    }
}
