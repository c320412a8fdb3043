/*
 * Shows every leaderboard with the selected user's standing in it, as a swipe-refreshable table.
 * onCreate reads the target user id and an auto-open flag from the fragment arguments.
 * onCreateView shows a loading message, asks the view model to refresh for that user, then
 * observes its rank and error LiveData. Each rank update rebuilds the table rows and may jump
 * straight to the first leaderboard. Row clicks and that auto-open both launch
 * LeaderBoardRankActivity for the chosen leaderboard and user.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment
import com.garlevio.android.voicestorm.databinding.ItemAllLeaderboardBinding
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import com.uipath.hq.garlevio.R

// This is a fragment that shows the full list of leaderboards, with the current user's rank for each
class LeaderBoardListFragment : SwipeProgressFragment() {
    companion object {
        val FRAGMENT_TAG = LeaderBoardListFragment::class.java.simpleName + ".FRAGMENT_TAG"

        fun newInstance(): LeaderBoardListFragment {
            return LeaderBoardListFragment()
        }
    }

    private lateinit var viewModel: LeaderBoardViewModel
    /**
     * Only a placeholder; onCreate always replaces it with the argument or the current user's id.
     */
    private var selectedUserId = -1L
    /**
     * One-shot flag, cleared after the first auto-open so later updates don't reopen the rank
     * screen.
     */
    private var autoOpenFirst: Boolean = false

    private fun observeLeaderboards() {
        viewModel.userRankLiveData.observe(this, object : Observer<List<DsApiUserLeaderboardMember>> {
            override fun onChanged(leaderboards: List<DsApiUserLeaderboardMember>) {
                // The loading message is cleared only once at least one row has data bound to it.
                var leaderboardAdded = false
                val viewGroup = view!!.findViewById<ViewGroup>(R.id.all_leaderboards_table)!!
                // Clear all remaining views
                viewGroup.removeAllViews()

                // Rows come from the view model's sorted result for the selected user, not from
                // the emitted list, which is used only for auto-open.
                val sortedLeaderboards = viewModel.sortLeaderboards(selectedUserId)
                for (leaderboard in sortedLeaderboards) {
                    val binding = ItemAllLeaderboardBinding.inflate(
                            LayoutInflater.from(context), viewGroup,  true)
                    val leaderboards2 = viewModel.getUserRankInAllLeaderboardMap(selectedUserId)
                    if (leaderboards2 != null) {
                        // Map get yields null when the user has no entry for this leaderboard id,
                        // leaving the member unset.
                        binding.userMember = leaderboards2[leaderboard.leaderboardId]
                        binding.leaderboard = leaderboard
                        binding.clickListener = this@LeaderBoardListFragment
                        leaderboardAdded = true
                    }
                }
                if (leaderboardAdded) {
                    setMessageAndLoading(null, false)
                }
                // Opens the first entry of the emitted list, not of the sorted rows.
                if (autoOpenFirst && leaderboards.isNotEmpty()) {
                    autoOpenFirst = false
                    val leaderboardId = leaderboards[0].leaderboardId
                    openLeaderBoard(leaderboardId)
                } else {
                    // Row changes are animated only when the fragment stays on screen.
                    ViewUtils.animateChanges(rootView as ViewGroup)
                }
            }
        })

        viewModel.errorLiveData.observe(this, object: Observer<DsApiError>{
            override fun onChanged(dsError: DsApiError?) {
                // When handleErrors reports the error as not handled, a generic leaderboard load
                // error replaces the spinner.
                if (!handleErrors(true, getString(R.string.profile_load_error_default), null, dsError)) {
                    setMessageAndLoading(
                        ErrorMessages.getErrorMessage(context, R.string.leaderboard_load_error_default),
                        false
                    )
                }
            }
        })
    }

    fun onLeaderboardClick(v: View) {
        // The tag is expected to hold the leaderboard id as a Long; untagged views are ignored.
        val tag = v.tag
        if (tag != null) {
            val leaderboardId = v.tag as Long
            openLeaderBoard(leaderboardId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(LeaderBoardViewModel::class.java)
        val arguments = fragmentArgs
        val defaultUserId = DsApiCurrentUser.getInstance().userId
        // Falls back to the current user's id when no user id argument was given.
        selectedUserId = arguments.getLong("com.garlevio.android.voicestorm.UserId", defaultUserId)
        autoOpenFirst = fragmentArgs.getBoolean("BUNDLE_AUTO_OPEN_FIRST", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        setContentLayout(R.layout.fragment_all_leaderboards)
        setMessageAndLoading(getString(R.string.progress_bar_loading), true)
        // LiveData hands its latest value to an observer once it becomes active, so registering
        // after the request still receives the result.
        viewModel.refreshLeaderboards(selectedUserId)
        observeLeaderboards()
        return rootView
    }

    override fun onRefresh() {
        super.onRefresh()
        // Reloads the same user's ranks that were loaded at creation.
        viewModel.refreshLeaderboards(selectedUserId)
    }

    private fun openLeaderBoard(leaderboardId: Long) {
        // The user name argument may be absent, in which case null is passed on.
        LeaderBoardRankActivity.open(hostActivity!!, leaderboardId, selectedUserId, fragmentArgs.getString("com.garlevio.android.voicestorm.UserName"))
    }
}
