/*
 * Flattens each target definition's tree of child targets into one id map, so a target at any
 * depth can be looked up directly. The user's selection is kept as a list of ids checked against
 * that map. As in the other caches, only callers or onDestroy change the stale flag; clear leaves
 * it unchanged.
 */
package com.garlevio.android.voicestorm.profile.model;

import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo;
import com.garlevio.dsapi.v1.type.DsApiTargetInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The target definitions in the server's order, every target of them by id, and the ids of the
 * targets the user chose.
 */
public class TargetInfoCache {
    private final Map<Long, DsApiTargetDefinitionInfo> definitions = new LinkedHashMap<>();
    /**
     * Filled recursively by addTargets and also by setUserTargets; a later target with an id
     * already in the map replaces the earlier one.
     */
    private final Map<Long, DsApiTargetInfo> targets = new HashMap<>();
    private List<Long> userSelectedTargetIds = new ArrayList<>();
    private boolean stale = true;

    public boolean isStale() {
        return stale;
    }

    public void setStale(boolean stale) {
        this.stale = stale;
    }

    public void clear() {
        definitions.clear();
        targets.clear();
        userSelectedTargetIds = new ArrayList<>();
    }

    /**
     * Empties the cache and marks it stale.
     */
    public void onDestroy() {
        clear();
        stale = true;
    }

    public void addTargetDefinition(DsApiTargetDefinitionInfo definition) {
        definitions.put(definition.id, definition);
        addTargets(definition.childTargets);
    }

    /**
     * Depth-first walk: each target is stored and then its children, and a null child list ends
     * that branch.
     */
    private void addTargets(List<DsApiTargetInfo> children) {
        if (children != null) {
            for (DsApiTargetInfo target : children) {
                targets.put(target.id, target);
                addTargets(target.childTargets);
            }
        }
    }

    /**
     * The user's targets become the selection.
     */
    public void setUserTargets(List<DsApiTargetInfo> userTargets) {
        List<Long> ids = new ArrayList<>();
        if (userTargets != null) {
            for (DsApiTargetInfo target : userTargets) {
                // A target already known from a definition is kept, so the definition's copy wins
                // over the one in the user's list.
                if (!targets.containsKey(target.id)) {
                    targets.put(target.id, target);
                }
                ids.add(target.id);
            }
        }
        userSelectedTargetIds = ids;
    }

    public List<Long> getDefinitionIdsInOrder() {
        return new ArrayList<>(definitions.keySet());
    }

    public DsApiTargetDefinitionInfo getTargetDefinition(long definitionId) {
        return definitions.get(definitionId);
    }

    public DsApiTargetInfo getTargetInfo(long targetId) {
        return targets.get(targetId);
    }

    public List<Long> getUserSelectedTargetIds() {
        // Returns the stored list itself, so a caller's changes to it change the selection.
        return userSelectedTargetIds;
    }

    public void setUserSelectedTargetIds(List<Long> ids) {
        userSelectedTargetIds = new ArrayList<>(ids);
    }

    public boolean isTargetSelected(long targetId) {
        return userSelectedTargetIds.contains(targetId);
    }
}
