package com.garlevio.android.voicestorm.submit.category;

import com.garlevio.android.voicestorm.submit.cache.SelectionCache;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The audience targets as SubmitTargetSelector edits them: the targets of SelectionCache's
 * permissions, and a working copy of the chosen ids that commit writes back to SelectionCache.
 */
public class TargetSelectionStore {
    private static Set<Long> pending;

    private static Set<Long> pending() {
        if (pending == null) {
            pending = new HashSet<>(SelectionCache.getInstance().getSelectedIds().getValue());
        }
        return pending;
    }

    static List<DsApiTargetDefPermissions> getPermissions() {
        return SelectionCache.getInstance().getOptions();
    }

    /**
     * The top-level targets of all target definitions.
     */
    static List<DsApiTargetInfoOverview> getTargets() {
        List<DsApiTargetInfoOverview> targets = new ArrayList<>();
        for (DsApiTargetDefPermissions permission : getPermissions()) {
            if (permission.targets != null) {
                targets.addAll(permission.targets);
            }
        }
        return targets;
    }

    /**
     * The target with this id anywhere in the trees; null when there is none.
     */
    static DsApiTargetInfoOverview getTarget(Long targetId) {
        return targetId == null ? null : find(getTargets(), targetId);
    }

    private static DsApiTargetInfoOverview find(List<DsApiTargetInfoOverview> targets, long targetId) {
        if (targets != null) {
            for (DsApiTargetInfoOverview target : targets) {
                if (target.id == targetId) {
                    return target;
                }
                DsApiTargetInfoOverview found = find(target.childTargets, targetId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean isSelected(Long targetId) {
        return pending().contains(targetId);
    }

    static void setSelected(Long targetId, boolean selected) {
        if (selected) {
            pending().add(targetId);
        } else {
            pending().remove(targetId);
        }
    }

    /**
     * Chooses no target, at once in SelectionCache too.
     */
    static void clearSelection() {
        pending().clear();
        commit();
    }

    /**
     * Forgets the working copy, so the next post's targets start from SelectionCache.
     */
    public static void reset() {
        pending = null;
    }

    static void commit() {
        SelectionCache.getInstance().setSelectedIds(pending());
        pending = null;
    }
}
