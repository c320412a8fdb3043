/*
 * Holds a user's unsaved choice of targets under one target definition, lets the screen add and
 * remove targets within the definition's required and single-choice rules, and saves the result.
 * The caller sets a definition through setTargetDefinitionInfo or setTargetDefinitionInfoId, which
 * fills the selection from ProfileRepository. loadTargetFields flattens the definition's target
 * tree into header and target rows on the executor, then posts them back through uiHandler. Add
 * and remove change the set on the calling thread, and commitUserTargetSelectionChanges writes a
 * copy of it on the executor and posts success or a retryable error. setCallback and a definition
 * must come first, because both are dereferenced with !!.
 */
package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.network.UiHandler
import com.garlevio.android.voicestorm.network.UiHandlerSingleton
import com.garlevio.android.voicestorm.profile.model.ProfileRepository
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiUser
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Dependencies are read once by initWith from the constructor, and initWith can be called again to
 * swap them.
 */
open class TargetEditViewModel : ViewModel {
    //region Members
    private lateinit var user: DsApiUser // this is the user context in which the editing operates
    private lateinit var executor: Executor
    private lateinit var uiHandler: UiHandler
    /**
     * Most methods call this with !!, so setCallback must run before any of them; onCleared
     * replaces it with a no-op.
     */
    private var callback: TargetEditViewModel.Callback? = null
    /**
     * The working selection, which can differ from the repository until a commit succeeds; as a
     * set, adding an id twice keeps one copy.
     */
    private val userSelectedTargetIds: MutableSet<Long> = HashSet()
    private var targetDefinitionInfo: DsApiTargetDefinitionInfo? = null
    /**
     * The validity last reported through onModifiedChanged; it starts false, so the first valid
     * state fires one call with true.
     */
    private var lastSelectionValid = false
    //endregion

    //region Callback
    open class DummyCallback : Callback {
        override fun onCommitSucceeded() { }
        override fun onModifiedChanged(modified: Boolean) { }
        override fun onUserSelectionChanged(userTargetSelections: Set<Long>) { }
        override fun onTargetFieldsChanged(compositeTargetFields: List<CompositeTargetField<*>>) { }
        /**
         * The Runnable reruns the task that failed, for example a retry of the commit.
         */
        override fun onTaskError(response: DsApiResponse<*>?, errorForThisTask: Runnable) {}
    }
    interface Callback {
        fun onCommitSucceeded()
        fun onModifiedChanged(modified: Boolean)
        fun onUserSelectionChanged(userTargetSelections: Set<Long>)
        fun onTargetFieldsChanged(compositeTargetFields: List<CompositeTargetField<*>>)
        fun onTaskError(response: DsApiResponse<*>?, errorForThisTask: Runnable)
    }
    //endregion

    //region DependencyProvider
    interface DependencyProvider {
        val user: DsApiUser
        val executor: Executor
        val uiHandler: UiHandler
    }

    object DefaultDependencyProvider : DependencyProvider {
        override val user: DsApiUser
            get() {
                val currentUser: DsApiCurrentUser = DsApiCurrentUser.getInstance()
                return currentUser.user
            }
        /**
         * Lazy, so the thread is created only on first use; one thread means queued tasks run in
         * the order they were submitted.
         */
        private val sharedExecutor: Executor by lazy { Executors.newSingleThreadExecutor() }
        override val executor: Executor
            get() {
                // Returns one shared executor, so all view models using this provider share a
                // single worker thread.
                return sharedExecutor
            }
        override val uiHandler: UiHandler
            get() {
                return UiHandlerSingleton.getInstance()
            }
    }
    //endregion

    //region Init & Cleanup
    @JvmOverloads
    constructor(dependencyProvider: DependencyProvider =
            DefaultDependencyProvider
            ) : super() {
        initWith(dependencyProvider)
    }

    override fun onCleared() {
        // Tasks already queued on the executor may still post results after clearing, and the
        // no-op keeps their callback!! calls from failing.
        callback = DummyCallback()
        super.onCleared()
    }
    //endregion

    //region <Helpers>
    private fun updateSelectionValidState() {
        // Reports only changes: going from false to true fires onModifiedChanged(true) once, and
        // later calls that are still true stay silent.
        val newSelectionValid = isSelectionValid
        if (lastSelectionValid != newSelectionValid) {
            // The values differ, so negating the old value gives the new one.
            lastSelectionValid = !lastSelectionValid
            callback!!.onModifiedChanged(lastSelectionValid)
        }
    }

    private fun refreshUserSelectedTargets() {
        // Cleared first so ids kept for an earlier definition don't remain.
        userSelectedTargetIds.clear()
        val userTargetsIds: List<Long> = ProfileRepository.instance
                .userSelectedTargets
        for (id in userTargetsIds) {
            val userTargetId: Long = id
            // Every id the repository lists as selected must have target info, or the !! throws.
            val targetInfo: DsApiTargetInfo = ProfileRepository.instance.getTargetInfo(userTargetId)!!
            // Keeps only targets of the current definition; if the user has targets under
            // definitions 4 and 7, editing 7 keeps only those under 7.
            if (targetInfo.definitionId == targetDefinitionInfo!!.id) {
                userSelectedTargetIds.add(userTargetId)
            }
        }
    }
    //endregion

    //region Public
    fun initWith(dependencyProvider: DependencyProvider) {
        // These lateinit fields throw if read before this runs.
        user = dependencyProvider.user
        executor = dependencyProvider.executor
        uiHandler = dependencyProvider.uiHandler
    }

    val title: String
        get() = targetDefinitionInfo!!.name

    /**
     * True when the working set differs from the saved ids for this definition, checked first by
     * size and then by membership.
     */
    val isModified: Boolean
        get() {
            val persistedTargetSelections: List<Long> = ProfileRepository.instance.getTargetIdsForDefinition(targetDefinitionInfo!!.id)
            // Example: working {1, 2} and saved [1, 3] have equal sizes, but 3 is missing from the
            // set, so the loop returns true.
            if (userSelectedTargetIds.size != persistedTargetSelections.size) {
                return true
            }
            for (userSelectedTargetId in persistedTargetSelections) {
                if (!userSelectedTargetIds.contains(userSelectedTargetId)) {
                    return true
                }
            }
            return false
        }

    fun setTargetDefinitionInfoId(targetDefinitionId: Long) {
        setTargetDefinitionInfo(ProfileRepository.instance
                .getTargetDefinition(targetDefinitionId))
    }

    fun loadTargetFields() {
        // Builds the rows off the UI thread; each load builds a new list that is handed to
        // onTargetFieldsChanged.
        executor.execute {
            val compositeTargetFields = mutableListOf<CompositeTargetField<*>>()
            val targetGroupBuilder = TargetGroupBuilder()
            // The definition's child targets are grouped into named categories by their parent
            // path before rows are built.
            targetGroupBuilder.addTargets(targetDefinitionInfo!!.childTargets)
            for (category in targetGroupBuilder.getGroupNames()) {
                // add a header row for category
                val categoryField: CompositeTargetField<String> = CompositeTargetField<String>()
                // Following the comments here, view type 0 marks a header row and 1 marks a
                // selectable target row.
                categoryField.setViewType(0)
                categoryField.value = category
                compositeTargetFields.add(categoryField)

                // add a selectable row for each target name
                val targetsInCategory: List<DsApiTargetInfo> = targetGroupBuilder.getTargetsInGroup(category)!!
                for (target in targetsInCategory) {
                    val targetField: CompositeTargetField<DsApiTargetInfo> = CompositeTargetField<DsApiTargetInfo>()
                    targetField.setViewType(1)
                    targetField.value = target
                    compositeTargetFields.add(targetField)
                }
            }
            // Posted so the callback runs on the UI thread, and validity is checked once the rows
            // have been reported.
            uiHandler.post {
                callback!!.onTargetFieldsChanged(compositeTargetFields)
                updateSelectionValidState()
            }
        }
    }

    fun invalidateUserSelectedTargets() {
        // Rereads the saved selection from the repository, dropping any unsaved adds and removes.
        refreshUserSelectedTargets()
    }

    fun isTargetSelectedByUser(targetId: Long): Boolean {
        return userSelectedTargetIds.contains(targetId)
    }

    /**
     * Example with selection required and multiple not allowed: 0 selected gives false, 1 gives
     * true, 2 gives false.
     */
    val isSelectionValid: Boolean
        get() {
            // if target selection is required, and there are no currently selected targets, then false.
            if (targetDefinitionInfo!!.selectionRequired) {
                if (userSelectedTargetIds.size < 1) {
                    return false
                }
            }
            // if multiple selections are not allowed, and there are more than one currently selected targets, then false.
            return !(!targetDefinitionInfo!!.allowMultipleSelections &&
                    userSelectedTargetIds.size > 1)
        }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setTargetDefinitionInfo(targetDefinitionInfo: DsApiTargetDefinitionInfo) {
        this.targetDefinitionInfo = targetDefinitionInfo
        refreshUserSelectedTargets()
    }

    fun removeFromUserSelectedTargets(targetId: Long): Boolean {
        // With a selection required and one target selected, this refuses even if targetId is not
        // the selected one.
        if (targetDefinitionInfo!!.selectionRequired &&
                userSelectedTargetIds.size == 1) {
            return false // this is the only target selected, and a selection is required!
        }
        // Also false when targetId was not selected; no callback is fired here.
        return userSelectedTargetIds.remove(targetId)
    }

    fun addToUserSelectedTargets(targetId: Long): Boolean {
        // In single-choice mode a new pick replaces the old one instead of being refused.
        if (!targetDefinitionInfo!!.allowMultipleSelections &&
                userSelectedTargetIds.size > 0) {
            userSelectedTargetIds.clear() // there was already another target selected and multiple not allowed
            // Passes the live set, which is empty at this moment and gets the new id just after.
            callback!!.onUserSelectionChanged(userSelectedTargetIds)
        }
        userSelectedTargetIds.add(targetId)
        updateSelectionValidState()
        // Always true, since adding is never refused.
        return true
    }

    fun commitUserTargetSelectionChanges() {
        // Copies the selection into a list on the calling thread before handing off to the
        // worker.
        val selectedTargetIds: ArrayList<Long> = ArrayList()
        // The copy keeps later UI-thread edits from changing what the worker sends.
        selectedTargetIds.addAll(userSelectedTargetIds)
        executor.execute {
            // A blocking repository call, run on the worker thread.
            val response: DsApiResponse<*> = ProfileRepository.instance.putUserTargets(user.id, targetDefinitionInfo!!.id, selectedTargetIds)
            uiHandler.post { // Callback on UI thread:
                if (DsApiUtilities.hasResult(response)) {
                    callback!!.onCommitSucceeded()
                } else {
                    // The retry calls commit again, so it sends the selection as it stands at
                    // retry time.
                    callback!!.onTaskError(response,
                            Runnable { commitUserTargetSelectionChanges() })
                }
            }
        }
    }
    //endregion

    //region Implementation Classes
    class TargetGroupBuilder {
        /**
         * Maps each group name to its leaf targets, while groupNames keeps the order in which
         * names were first seen, which the HashMap does not.
         */
        private val groupedTargets: HashMap<String, MutableList<DsApiTargetInfo>> = HashMap<String, MutableList<DsApiTargetInfo>>()
        private val groupNames: ArrayList<String> = ArrayList()

        // Group names are built from the names of the parent targets on the path to each leaf target,
        // in the order they were first seen.
        fun getGroupNames(): List<String> {
            return groupNames
        }

        fun addTargets(targets: ArrayList<DsApiTargetInfo>) {
            for (target in targets) {
                addTargetRecursive(target, StringBuilder()) // target (could be leaf or non-leaf)
            }
        }

        /**
         * For a top-level target A with child B and leaf L under B, the builder holds " / A / B"
         * when L is reached, so L goes to group "A / B".
         */
        fun addTargetRecursive(target: DsApiTargetInfo?, nameBuilder: StringBuilder) {
            if (target == null) { return }
            if (isLeafTarget(target)) {
                var targetName = nameBuilder.toString()
                // Only the leading separator is stripped; the inner separators stay in the name.
                if (targetName.startsWith(" / ")) {
                    targetName = targetName.substring(3)
                }
                // Both branches add the name only when it is not already listed.
                if (groupNames.isEmpty()) {
                    groupNames.add(targetName)
                } else if (!groupNames.contains(targetName)) {
                    groupNames.add(targetName)
                }
                if (!groupedTargets.containsKey(targetName)) {
                    groupedTargets[targetName] = ArrayList()
                }
                groupedTargets[targetName]!!.add(target)
                return
            }
            // The builder is shared by this target's children and is trimmed back afterwards, so
            // each non-leaf name applies only to targets beneath it.
            val originalLength = nameBuilder.length
            nameBuilder.append(" / ")
            nameBuilder.append(target.name)
            for (childTarget in target.childTargets) {
                addTargetRecursive(childTarget, nameBuilder)
            }
            // Trims the builder back so sibling targets don't inherit this target's name.
            nameBuilder.setLength(originalLength)
        }

        private fun isLeafTarget(target: DsApiTargetInfo): Boolean {
            val children = target.childTargets
            // A target with null or empty children counts as a leaf and is grouped instead of
            // visited further.
            return children == null || children.isEmpty()
        }

        /**
         * Null for an unknown name; loadTargetFields only asks for names taken from getGroupNames,
         * so its !! holds.
         */
        fun getTargetsInGroup(groupName: String): List<DsApiTargetInfo>? {
            return groupedTargets[groupName]
        }
    }
    //endregion
}
