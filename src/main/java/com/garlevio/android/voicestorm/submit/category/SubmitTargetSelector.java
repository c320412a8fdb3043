package com.garlevio.android.voicestorm.submit.category;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.cache.SelectionCache;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

// Manages the state and logic involved in assigning targets to a new submission:
// handles propagating selection states to an entire subtree, selection of partial subtrees,
// traversing the tree iteratively, and creating the strings shown in category selector pages.
public class SubmitTargetSelector extends SubmitViewModelBase {

    // Flattened targets for each target definition
    private Map<Long, List<DsApiTargetInfoOverview>> defaultTargetsByDefinition = new HashMap<>();
    // Flattened subtree of each top-level target, cached by target id
    private Map<Long, List<DsApiTargetInfoOverview>> flattenedTargets = new HashMap<>();
    // Targets on the first level below each root that have children of their own
    private Map<Long, DsApiTargetInfoOverview> topLevelTargets = new HashMap<>();
    // Holds the stack of selected targets. Peek'ing at the last element will return the
    // currently selected target.
    private Stack<Long> selectionStack = new Stack<>();
    // The list of targets shown for the current position
    private List<DsApiTargetInfoOverview> targetList = new ArrayList<>();
    // The initial selections that were made before entering the target selection pane
    private Set<Long> initialSelectedIds = new HashSet<>();
    // Maps target ids to selection states for rapid updates of the UI when parent
    // target's change state and propagate those changes down the origin tree
    private Map<Long, ObservableBoolean> selectedStates = new HashMap<>();
    // Store the summaries of all sub-trees of targets
    private Map<Long, ObservableField<String>> summaryTexts = new HashMap<>();
    // Specifies if nothing is selected
    private ObservableBoolean noneSelected = new ObservableBoolean();
    // True if a partial subtree of targets has been selected (opposed to the entire tree)
    private Map<Long, ObservableBoolean> partialStates = new HashMap<>();
    // True if no target definitions are required
    private boolean optional;

    // Generates the summaries of all targets in a given subtree rooted at targetId
    private String buildSummary(long targetId) {
        // Returns null for any id not registered as a top-level target, so only targets found by
        // flattenInto get a summary.
        Queue<DsApiTargetInfoOverview> traversalQueue = new LinkedList<>();
        if (!topLevelTargets.containsKey(targetId)) return null;
        traversalQueue.offer(topLevelTargets.get(targetId));
        List<String> summaries = new ArrayList<>();

        // Perform a breadth first search
        while (!traversalQueue.isEmpty()) {
            // The level size is fixed before polling, so children queued during this pass are read
            // on the next pass. Names therefore come out level by level, and the subtree root, if
            // selected, is always first.
            int breadth = traversalQueue.size();
            // Build out the summary string
            List<String> currentSummaries = new ArrayList<>();
            for (int i = 0; i < breadth; ++i) {
                DsApiTargetInfoOverview topTarget = traversalQueue.poll();
                if (TargetSelectionStore.isSelected(Long.valueOf(topTarget.id)))
                    currentSummaries.add(topTarget.name);
                if (topTarget.childTargets != null)
                    for (DsApiTargetInfoOverview child : topTarget.childTargets)
                        traversalQueue.offer(child);
            }
            // Names are added in breadth-first order, so a selected root makes summaries.get(0)
            // its own name.
            summaries.addAll(currentSummaries);
        }

        // If the root of the subtree is selected return "all users"
        if (!summaries.isEmpty() && summaries.get(0).equalsIgnoreCase(topLevelTargets.get(targetId).name))
            return VoiceStormApp.getAppContext().getString(R.string.submit_selection_all_user);
        // Return the concatenated string of all selected fields
        if (summaries.isEmpty())
            return null;
        // Each name gets a trailing ", " and the last one is cut off, e.g. ["A", "B"] gives "A, B,
        // " and then "A, B".
        StringBuilder finalSummary = new StringBuilder();
        for (String summary : summaries)
            finalSummary.append(summary).append(", ");
        if (finalSummary.length() > 2)
            finalSummary.delete(finalSummary.length() - 2, finalSummary.length());
        return finalSummary.toString();
    }

    // Sets the selection state of a target and their children to isSelected
    private void setSubtreeSelected(DsApiTargetInfoOverview targetInfo, boolean isSelected) {
        // Recurses once per tree level; every descendant receives the same state through
        // applySelection.
        if (targetInfo == null) return;
        applySelection(targetInfo.id, isSelected);
        if (targetInfo.childTargets == null) return;
        for (DsApiTargetInfoOverview child : targetInfo.childTargets)
            setSubtreeSelected(child, isSelected);
    }

    // Updates the parent selection store and view model
    private void updateParentSelection(DsApiTargetInfoOverview targetInfo, boolean isSelected) {
        // A parentId with no target in the store ends the upward walk, so the recursion stops at
        // the root.
        DsApiTargetInfoOverview parentTarget = TargetSelectionStore.getTarget(targetInfo.parentId);
        if (parentTarget == null) return;
        // When selecting, the parent is selected only once every sibling is selected. When
        // deselecting, the parent and every ancestor above it are always deselected.
        if (isSelected) {
            // If all the children are selected, update the parent to be selected
            for (DsApiTargetInfoOverview child : parentTarget.childTargets)
                if (!TargetSelectionStore.isSelected(Long.valueOf(child.id)))
                    return;
        }
        // Else the parent is set to the same select state as the child
        applySelection(parentTarget.id, isSelected);
        // Repeats the check one level up, so a completed level can in turn complete its own
        // parent.
        updateParentSelection(parentTarget, isSelected);
    }

    // Regenerate the summary for this subtree
    private void refreshSummary(long targetId) {
        // The observable is created once and then only set, so views bound to it keep seeing
        // updates.
        if (!summaryTexts.containsKey(targetId))
            summaryTexts.put(targetId, new ObservableField<>());
        summaryTexts.get(targetId).set(buildSummary(targetId));
        refreshPartial(targetId);
    }

    // Refresh the isPartial state of a parent target
    private void refreshPartial(long targetId) {
        if (!partialStates.containsKey(targetId))
            partialStates.put(targetId, new ObservableBoolean());
        // Partial is never shown while the whole selection is empty, even if a stale descendant
        // state remains.
        partialStates.get(targetId).set(hasSelectedDescendant(targetId) && !getNoneSelected().get());
    }

    private void commitSelection() {
        TargetSelectionStore.commit();
    }

    private void refreshNoneSelected() {
        // Show "None selected" if the current store is empty
        noneSelected.set(SelectionCache.getInstance().getSelectedIds().getValue().isEmpty());
    }

    // Get the indent to visually show the hierarchy of targets
    public int getIndent(Context context, long rootId, DsApiTargetInfoOverview targetInfo) {
        // Only a single 16dp step is used. Any non-root target with a parent gets the same indent,
        // whatever its depth.
        if (targetInfo.id == rootId || targetInfo.parentId == 0) return 0;
        return Utilities.dpToPx(context, 16F);
    }

    // Return a flattened view of the available target trees
    public List<DsApiTargetInfoOverview> getFlattenedTargets(long targetId) {
        // Flattening a top-level target from depth 0 adds it and its direct children. It also
        // registers those children that have children as new top-level targets, which makes the
        // next level navigable. An unknown id caches an empty list.
        if (!flattenedTargets.containsKey(targetId))
            flattenedTargets.put(targetId, flattenInto(topLevelTargets.get(targetId),
                    new ArrayList<>(), 0));
        return flattenedTargets.get(targetId);
    }

    // Specifies if the current targetId is selectable.
    public boolean isSelectableTarget(long targetId) {
        // Only targets registered as top-level can be entered, and not the one already shown.
        return topLevelTargets.containsKey(targetId) && currentSelection() != targetId;
    }

    // Advance in hierarchy of targets and categories using specified targetId
    public void pushSelection(long selectionId) {
        // The Long is unboxed here, so ids are compared by value. Pushing the same id twice in a
        // row does nothing.
        if (!selectionStack.isEmpty() && selectionStack.peek() == selectionId) {
            // Don't add an element on top of the currently selected target
            return;
        }
        selectionStack.push(selectionId);
    }

    // Retrieve the user's current category or target selection
    public long currentSelection() {
        // 0 stands for "no selection", the same value getIndent treats as "no parent".
        return selectionStack.size() > 0 ? selectionStack.peek() : 0;
    }

    // Get the number of selections from the root target or category
    public int selectionDepth() {
        return selectionStack.size();
    }

    // Get the isNoneSelected boolean
    public ObservableBoolean getNoneSelected() {
        refreshNoneSelected();
        return noneSelected;
    }

    // Restore the target selection made before the target selection pane was entered
    public void discardChanges() {
        SelectionCache.getInstance().setSelectedIds(initialSelectedIds);
    }

    // Get the current target selection state of isSelectionOptional
    public boolean isSelectionOptional() {
        return optional;
    }

    // Bring the target list in line with the targets of the selection store
    public List<DsApiTargetInfoOverview> refreshTargetList() {
        // Existing rows keep their order; targets new to the store are appended at the end. The
        // same list instance is returned.
        List<DsApiTargetInfoOverview> removedTargets = new ArrayList<>(),
                addedTargets = new ArrayList<>();
        // Add all the elements not in the target list
        for (DsApiTargetInfoOverview target : TargetSelectionStore.getTargets()) {
            if (!targetList.contains(target))
                addedTargets.add(target);
        }
        // Remove elements no longer in the store
        for (DsApiTargetInfoOverview target : targetList) {
            if (!TargetSelectionStore.getTargets().contains(target))
                removedTargets.add(target);
        }
        targetList.removeAll(removedTargets);
        targetList.addAll(addedTargets);
        return targetList;
    }

    // Flatten the tree rooted at targetInfo depth first. Targets on the first level below
    // the root are recorded as top-level targets and their children are not descended into.
    private List<DsApiTargetInfoOverview> flattenInto(DsApiTargetInfoOverview targetInfo,
                                                      ArrayList<DsApiTargetInfoOverview> targets,
                                                      int recursionStack) {
        if (targetInfo == null) return targets;
        targets.add(targetInfo);
        if (targetInfo.childTargets == null) return targets;
        // recursionStack is the depth: 0 is the root, which is descended into. Nodes at depth 1
        // that have children are registered and not descended, and leaves are only added.
        if (recursionStack == 1) {
            // Set top level target
            topLevelTargets.put(targetInfo.id, targetInfo);
            return targets;
        }
        for (int i = 0; i < targetInfo.childTargets.size(); ++i)
            flattenInto(targetInfo.childTargets.get(i), targets, recursionStack + 1);
        return targets;
    }

    // Retrieve the name of a target suffixed with its descendant count
    public String getLabel(DsApiTargetInfoOverview target) {
        StringBuilder labelBuilder = new StringBuilder();
        labelBuilder.append(target.name);
        // Add the (childrenCount) suffixed string to the label of each target,
        // including all children's children.
        int count = countDescendants(target, 0);
        if (count > 0) labelBuilder.append(" (" + count + ")");
        return labelBuilder.toString();
    }

    // Gets the number of children relative to targetInfo
    private int countDescendants(DsApiTargetInfoOverview targetInfo, int count) {
        if (targetInfo == null || targetInfo.childTargets == null) return count;
        for (DsApiTargetInfoOverview child : targetInfo.childTargets)
            count += countDescendants(child, 1);
        return count;
    }

    // Find all targets whose names start with the search string, each paired with
    // the path of target definition and parent names leading to it.
    public List<Pair<DsApiTargetInfoOverview, String>> searchTargets(String searchString) {
        List<Pair<DsApiTargetInfoOverview, String>> result = new ArrayList<>();
        // A null or empty search returns no results rather than matching every target.
        if (searchString == null || searchString.length() == 0)
            return result;
        StringBuilder summaryBuilder;
        for (DsApiTargetDefPermissions def : TargetSelectionStore.getPermissions()) {
            summaryBuilder = new StringBuilder();
            // The path starts with the definition name, e.g. "Regions > ", and grows by "Name > "
            // for each parent.
            summaryBuilder.append(def.targetDefinitionName).append(" > ");
            for (DsApiTargetInfoOverview target : def.targets)
                collectMatches(searchString.toLowerCase(), target, result, summaryBuilder);
        }
        return result;
    }

    private void collectMatches(String searchString, DsApiTargetInfoOverview targetInfo,
                                List<Pair<DsApiTargetInfoOverview, String>> result,
                                StringBuilder summaryBuilder) {
        if (targetInfo == null) return;
        // The match is a case-insensitive prefix match. The stored path holds the parents only,
        // not the matched target's own name.
        if (targetInfo.name.toLowerCase().startsWith(searchString))
            result.add(new Pair<>(targetInfo, summaryBuilder.toString()));

        // Check for null children here because we don't want to add the summary for leaf nodes.
        if (targetInfo.childTargets == null) return;
        // The shared builder is extended before descending. The truncation below removes exactly
        // these 3 + name-length characters, so siblings see their parent's path.
        summaryBuilder.append(targetInfo.name).append(" > ");

        for (int i = 0; i < targetInfo.childTargets.size(); ++i)
            collectMatches(searchString, targetInfo.childTargets.get(i),
                    result, summaryBuilder);

        // Remove the summary used from the last string and separator
        summaryBuilder.setLength(summaryBuilder.length() - 3 - targetInfo.name.length());
    }

    // Clear the isSelected observables, null summaries, and clear all selected targets
    public void setCleared(boolean isCleared) {
        // Passing false only clears the "none selected" flag and leaves all selection states
        // untouched.
        noneSelected.set(isCleared);
        if (isCleared) {
            for (Long targetId : selectedStates.keySet())
                selectedStates.get(targetId).set(false);
            TargetSelectionStore.clearSelection();
            for (Long targetId : summaryTexts.keySet())
                summaryTexts.get(targetId).set(null);
            for (Long targetId : partialStates.keySet())
                partialStates.get(targetId).set(false);
        }
    }

    // Remove the latest selection from the target stack and refresh its partial state
    public void popSelection() {
        // The target is popped before refreshing, because hasSelectedDescendant always reports
        // false for the current selection.
        if (!selectionStack.isEmpty())
            refreshPartial(selectionStack.pop());
    }

    // Load list of target permissions and populate all data
    // structures for target selection
    public List<DsApiTargetDefPermissions> loadPermissions() {
        // Built only once. Later calls return the store's permissions without re-flattening or
        // recomputing optional.
        if (defaultTargetsByDefinition != null && !defaultTargetsByDefinition.isEmpty())
            return TargetSelectionStore.getPermissions();
        // Stays true when there are no definitions or none is Required.
        boolean isSelectionOptional = true;
        for (DsApiTargetDefPermissions def : TargetSelectionStore.getPermissions()) {
            List<DsApiTargetInfoOverview> flatTargets = new ArrayList<>();
            // Flattening each root registers its first-level parent targets as top-level targets.
            for (DsApiTargetInfoOverview targetInfo : def.targets)
                flatTargets.addAll(flattenInto(targetInfo, new ArrayList<>(), 0));
            // If any of the targets are required, then the target selection is required for this category
            if (def.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required)
                isSelectionOptional = false;
            defaultTargetsByDefinition.put(def.targetDefinitionId, flatTargets);
        }
        optional = isSelectionOptional;
        return TargetSelectionStore.getPermissions();
    }

    public ObservableBoolean getPartialState(long id) {
        // Recomputed on every call so bound views reflect the current store.
        refreshPartial(id);
        return partialStates.get(id);
    }

    // Return the targetList for the current position. If a selection is active,
    // return the saved targetList, else rebuild it from the store sorted by name
    public List<DsApiTargetInfoOverview> getTargetList() {
        // While a target is entered, the existing list is kept. Otherwise it is rebuilt from the
        // store and sorted by name with case-sensitive compareTo.
        if (!selectionStack.isEmpty()) return targetList;
        targetList = new ArrayList<>(TargetSelectionStore.getTargets());
        Collections.sort(targetList, (targetOne, targetTwo) -> targetOne.name.compareTo(targetTwo.name));
        return targetList;
    }

    public List<DsApiTargetInfoOverview> getDefaultTargets(long targetDefinitionId) {
        // Returns null for a definition id that loadPermissions has not seen.
        return defaultTargetsByDefinition.get(targetDefinitionId);
    }

    public ObservableBoolean getSelectedState(DsApiTargetInfoOverview target) {
        if (!selectedStates.containsKey(target.id))
            selectedStates.put(target.id, new ObservableBoolean(false));
        // Update the state in case a node changed it upstream
        selectedStates.get(target.id).set(
                TargetSelectionStore.isSelected(Long.valueOf(target.id)));
        return selectedStates.get(target.id);
    }

    // Update view model and store with selection state
    public void setTargetSelected(DsApiTargetInfoOverview target, boolean isSelected) {
        // Order matters. The target and its subtree are set first, so the ancestor check sees the
        // new child states. The store is committed only after all updates are made.
        applySelection(target.id, isSelected);
        setSubtreeSelected(target, isSelected);
        updateParentSelection(target, isSelected);
        // The "none selected" flag is refreshed here only when selection is optional.
        if (optional) refreshNoneSelected();
        commitSelection();
    }

    private void applySelection(long targetId, boolean isSelected) {
        // The store is written before refreshing, because the summary and partial state are read
        // back from it.
        TargetSelectionStore.setSelected(Long.valueOf(targetId), isSelected);
        if (!selectedStates.containsKey(targetId))
            selectedStates.put(targetId, new ObservableBoolean());
        selectedStates.get(targetId).set(isSelected);
        refreshSummary(targetId);
        refreshPartial(targetId);
    }

    public ObservableField<String> getSummaryText(long targetId) {
        refreshSummary(targetId);
        return summaryTexts.get(targetId);
    }

    // Specifies if a parent of targetId has any selected descendants for its subtree
    private boolean hasSelectedDescendant(long targetId) {
        // The target currently shown is never reported as partial.
        if (targetId == currentSelection()) return false;
        // Only registered top-level targets are inspected. Recursion finds more only through
        // children that are themselves registered.
        if (topLevelTargets.containsKey(targetId) && topLevelTargets.get(targetId).childTargets != null) {
            if (TargetSelectionStore.isSelected(Long.valueOf(targetId))) return true;
            for (DsApiTargetInfoOverview child : topLevelTargets.get(targetId).childTargets) {
                if (TargetSelectionStore.isSelected(Long.valueOf(child.id))) return true;
                else if (hasSelectedDescendant(child.id)) return true;
            }
        }
        return false;
    }

    // Names the row bindings use for the members above.

    /** Same as getSelectedState. */
    public ObservableBoolean getSelectionState(DsApiTargetInfoOverview target) {
        return getSelectedState(target);
    }

    /** Same as getSelectedState. */
    public ObservableBoolean isSelected(DsApiTargetInfoOverview target) {
        return getSelectedState(target);
    }

    /** Same as isSelectableTarget: the row leads to child targets. */
    public boolean hasChildren(long targetId) {
        return isSelectableTarget(targetId);
    }

    /** Same as getSummaryText. */
    public ObservableField<String> getSubtitle(long targetId) {
        return getSummaryText(targetId);
    }

    /**
     * Whether the row's summary has text; follows the summary as it changes.
     */
    public ObservableBoolean isSubtitleVisible(long targetId) {
        final ObservableField<String> summary = getSummaryText(targetId);
        ObservableBoolean visible = subtitleVisible.get(targetId);
        if (visible == null) {
            final ObservableBoolean created = new ObservableBoolean();
            if (summary != null) {
                summary.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                        created.set(!android.text.TextUtils.isEmpty(summary.get()));
                    }
                });
            }
            subtitleVisible.put(targetId, created);
            visible = created;
        }
        visible.set(summary != null && !android.text.TextUtils.isEmpty(summary.get()));
        return visible;
    }

    private final java.util.Map<Long, ObservableBoolean> subtitleVisible = new java.util.HashMap<>();

    /** Same as getIndent. */
    public int getPaddingStart(Context context, long rootId, DsApiTargetInfoOverview targetInfo) {
        return getIndent(context, rootId, targetInfo);
    }

    /** Same as getNoneSelected: the "none" row is checked. */
    public ObservableBoolean getCheckedState() {
        return getNoneSelected();
    }

    /** Same as setCleared. */
    public void setChecked(boolean isChecked) {
        setCleared(isChecked);
    }

    // Emits the committed selection whenever it changes
    public LiveData<Set<Long>> getSelectionLiveData() {
        return SelectionCache.getInstance().getSelectedIds();
    }

    // The committed selection, one entry per selected subtree: a selected target whose parent is
    // selected too is covered by the parent
    public List<DsApiTargetInfoOverview> getSelectedTargets() {
        Set<Long> selectedIds = SelectionCache.getInstance().getSelectedIds().getValue();
        List<DsApiTargetInfoOverview> result = new ArrayList<>();
        for (DsApiTargetInfoOverview target : TargetSelectionStore.getTargets())
            collectSelected(target, selectedIds, result);
        return result;
    }

    // The same as getSelectedTargets for the selection being edited
    public List<DsApiTargetInfoOverview> getPendingTargets() {
        Set<Long> pendingIds = new HashSet<>();
        for (DsApiTargetInfoOverview target : TargetSelectionStore.getTargets())
            collectPending(target, pendingIds);
        List<DsApiTargetInfoOverview> result = new ArrayList<>();
        for (DsApiTargetInfoOverview target : TargetSelectionStore.getTargets())
            collectSelected(target, pendingIds, result);
        return result;
    }

    private void collectPending(DsApiTargetInfoOverview target, Set<Long> pendingIds) {
        if (TargetSelectionStore.isSelected(Long.valueOf(target.id))) pendingIds.add(target.id);
        if (target.childTargets == null) return;
        for (DsApiTargetInfoOverview child : target.childTargets)
            collectPending(child, pendingIds);
    }

    private void collectSelected(DsApiTargetInfoOverview target, Set<Long> selectedIds,
                                 List<DsApiTargetInfoOverview> result) {
        if (selectedIds.contains(target.id)) {
            result.add(target);
            return;
        }
        if (target.childTargets == null) return;
        for (DsApiTargetInfoOverview child : target.childTargets)
            collectSelected(child, selectedIds, result);
    }

    public void snapshotInitialSelection() {
        // A copy is taken, so later changes to the cached set don't alter the snapshot restored by
        // discardChanges.
        initialSelectedIds = new HashSet<>(SelectionCache.getInstance().getSelectedIds().getValue());
    }
}
