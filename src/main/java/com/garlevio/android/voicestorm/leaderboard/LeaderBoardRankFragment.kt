/*
 * Shows one leaderboard's user rankings in a swipe-refreshable list, with a toolbar spinner for
 * switching leaderboards. onCreateView reads the leaderboard id from the arguments.
 * onActivityCreated then gets the view model, subscribes to its live data and makes the first rank
 * request. Each rank delivery refreshes the header with the selected user's rank and the
 * last-update date, then replaces the adapter's list. Reaching the list end calls
 * refreshLeaderboardRank with true, and tapping a row opens the profile of the user id the adapter
 * returns as that row's stable id.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garlevio.android.voicestorm.DsApiAdapter
import com.garlevio.android.voicestorm.ItemDecorations
import com.garlevio.android.voicestorm.ToolbarSpinnerAdapter
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.BaseFragment
import com.garlevio.android.voicestorm.activity.NavigationHelper
import com.garlevio.android.voicestorm.databinding.LeaderboardFragmentBinding
import com.garlevio.android.voicestorm.databinding.ItemLeaderboardBinding
import com.garlevio.android.voicestorm.util.DateTimes
import com.garlevio.android.voicestorm.util.ItemClickSupport
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.uipath.hq.garlevio.R

class LeaderBoardRankFragment : BaseFragment(), AdapterView.OnItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener, DsApiAdapter.EventListener {
    /**
     * Stays -1 until onCreateView reads the argument; displayLeaderboards only looks up a spinner
     * position when this is positive.
     */
    private var selectedLeaderboardId: Long = -1
    /**
     * Compared with the current user's id to pick the header wording and to decide whether swipe
     * refresh works. It is also compared with each row's user id to highlight that row.
     */
    private var selectedUserId: Long = 0
    private var selectedUserName: String? = null
    private var spinner: Spinner? = null
    /**
     * Every bind overwrites this, so it holds the last row bound, not a tapped one.
     */
    private var selectedUser: DsApiLeaderboardUser? = null
    private lateinit var viewModel: LeaderBoardViewModel
    private lateinit var binding: LeaderboardFragmentBinding
    /**
     * Spinner position; it stays -1 unless a positive leaderboard id is looked up or the user
     * picks an entry.
     */
    private var leaderBoardPos = -1

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, so its loaded data outlives view recreation.
        viewModel = ViewModelProviders.of(this).get(LeaderBoardViewModel::class.java)
        // Observers are attached before the first request, so its result reaches
        // displayUserRanking and the list.
        setupLiveData()
        setupListeners()
        viewModel.refreshLeaderboardRank(selectedLeaderboardId,false)
        binding.swipeRefresh.isRefreshing = true
    }

    private fun setupListeners() {
        // getItemId yields the row's user id, or Long.MIN_VALUE for a position outside the list.
        ItemClickSupport.attachTo(binding!!.leaderboardList).setOnItemClickListener { recyclerView: RecyclerView, position: Int, _: View? ->
            val adapter = recyclerView.adapter!!
            val userId = adapter.getItemId(position)
            NavigationHelper.openProfile(context, userId)
        }
    }

    private fun setupLiveData() {
        // Each change to the leaderboard set rebuilds the toolbar spinner.
        viewModel.leaderboardIdChangeSet.observe(viewLifecycleOwner, Observer { this.displayLeaderboards() })
        // Every delivery stops the refresh indicator, redraws the header and swaps the whole list.
        viewModel.leaderboardUsersRank.observe(viewLifecycleOwner, Observer { userRankList: List<DsApiLeaderboardUser> ->
            binding.swipeRefresh.isRefreshing = false
            displayUserRanking()
            displayLeaderboardRankings(userRankList)
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { error: DsApiError? ->
            handleErrors(true, getString(R.string.leaderboard_load_error_default), null,
                error
            )
        })
    }

    private fun displayUserRanking() {
        // With a rank, the text is the current-user form when the selected user is the signed-in
        // user, otherwise the named form; without a rank it reads unranked.
        val userRank = viewModel.getUserRankInSelectedLeaderboard(selectedLeaderboardId, selectedUserId)
        val subTitle = if (userRank != null) {
            if (selectedUserId == DsApiCurrentUser.getInstance().userId) {
                getString(R.string.leaderboard_current_user_title, userRank.rank)
            } else {
                getString(R.string.leaderboard_selected_user_title, selectedUserName, userRank.rank)
            }
        } else getString(R.string.leaderboard_unranked)
        binding.leaderboardMyRankName.text = subTitle

        var mTitle: String? = null
        // If the leaderboard is not found, the last-update text is set to null.
        val leaderboard = viewModel.getLeaderboard(selectedLeaderboardId)
        if (leaderboard != null) {
            val formattedDate = DateTimes.ShortDate.formatDate(leaderboard.userRanksLastUpdateDate)
            mTitle = String.format(getString(R.string.leaderboard_date_format), formattedDate)
        }

        //sets the click listener
        binding!!.rootLayout.setOnClickListener { v -> scrollToLeaderboard() }
        binding.leaderboardMyRankLastUpdate.text = mTitle
        binding.swipeRefresh.isRefreshing = false
    }

    private fun scrollToLeaderboard() {
        // A negative index means the user is not in the loaded rows, and nothing scrolls.
        val index = viewModel.getLeaderboardPosition(selectedUserId)
        if (index >= 0) binding.leaderboardList.scrollToPosition(index)
    }

    override fun onRefresh() {
        // Only the signed-in user's own ranking can be refreshed; viewing someone else disables
        // the gesture after the first pull.
        if (selectedUserId == DsApiCurrentUser.getInstance().userId) {
            binding.swipeRefresh.isEnabled = true
            binding.swipeRefresh.isRefreshing = true
            // Reloads the leaderboard list as well as the ranks of the selected board.
            viewModel.refreshLeaderboards(null)
            viewModel.refreshLeaderboardRank(selectedLeaderboardId, false)
        } else {
            binding.swipeRefresh.isEnabled = false
            binding.swipeRefresh.isRefreshing = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
        this.setMenuVisibility(true)
        // The user id defaults to 0 when the argument is absent, which then matches no current
        // user id.
        selectedUserId = getFragmentArgs().getLong("com.garlevio.android.voicestorm.UserId")
        selectedUserName = getFragmentArgs().getString("com.garlevio.android.voicestorm.UserName")
    }

    private fun displayLeaderboards() {
        // Clears the activity title before the spinner is attached to the toolbar.
        activity!!.setTitle(null as CharSequence?)
        spinner = ToolbarSpinnerAdapter.attachSpinner(hostActivity)
        if (spinner != null) {
            val leaderboards = viewModel.allLeaderboards
            val mAdapter = ToolbarSpinnerAdapter(hostActivity!!.supportActionBar!!.themedContext,leaderboards, true, { leaderboard: DsApiLeaderboard -> leaderboard.title })
            spinner!!.adapter = mAdapter
            // Ids of 0 or below skip the lookup, so leaderBoardPos keeps its previous value.
            if (0L < selectedLeaderboardId) {
                leaderBoardPos = viewModel.findLeaderboardPosition(leaderboards, selectedLeaderboardId)
            }
            spinner!!.setSelection(leaderBoardPos)
            // The listener is set after the initial selection.
            spinner!!.onItemSelectedListener = this@LeaderBoardRankFragment
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The id comes from the spinner adapter. A new id reloads ranks, while a repeat selection
        // only updates the spinner's content description.
        if (id != selectedLeaderboardId) {
            selectedLeaderboardId = id
            viewModel.refreshLeaderboardRank(selectedLeaderboardId,false)
            leaderBoardPos = position
        } else {
            if (spinner != null) {
                val mLeaderboard = spinner!!.selectedItem as DsApiLeaderboard
                spinner!!.contentDescription = mLeaderboard.title
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LeaderboardFragmentBinding.inflate(inflater, container, false)
        binding!!.swipeRefresh.setColorSchemeColors(VoiceStormApp.getAccentColor())
        binding!!.swipeRefresh.setOnRefreshListener(this)
        // This local is the list adapter, which the layout binding also holds as its viewModel
        // variable; it shadows the fragment's view model field.
        val viewModel = Adapter()
        // The load-more listener routes list-end events to onLastItemReached.
        viewModel.setLoadMoreListener(this)
        binding!!.setViewModel(viewModel)
        binding!!.leaderboardList.addItemDecoration(ItemDecorations.DividerItemDecoration(resources.getDimensionPixelSize(R.dimen.leaderboard_top_separator_height), Utilities.dpToPx(context!!, 1F), ContextCompat.getColor(context!!, R.color.divider)))
        // Read here so the id is set before onActivityCreated makes its first rank request.
        selectedLeaderboardId = getFragmentArgs().getLong("com.garlevio.android.voicestorm.LeaderboardId")
        return binding!!.root
    }

    private fun displayLeaderboardRankings(userRankList: List<DsApiLeaderboardUser>) {
        // This is the Adapter set in onCreateView, looked up through the binding.
        val viewModel = binding!!.viewModel
        if (viewModel != null) {
            viewModel.setLeaderboardRank(userRankList)
        }
        // With "IsScrolled" set, the first rank delivery scrolls to the selected user; the pages
        // loaded after it leave the list where it is.
        if (getFragmentArgs().getBoolean("IsScrolled")) {
            scrollToLeaderboard()
            getFragmentArgs().remove("IsScrolled")
        }
        binding!!.swipeRefresh.isRefreshing = false
    }

    override fun onFirstItemReached() {}
    override fun onLastItemReached() {
        // Passes true for requests made after the first one.
        viewModel.refreshLeaderboardRank(selectedLeaderboardId, true)
        binding.swipeRefresh.isRefreshing = true
    }

    inner class Adapter : DsApiAdapter() {
        private var leaderboardRankings: List<DsApiLeaderboardUser> = ArrayList()

        init {
            // Stable ids are the users' ids, the same value the row click handler passes to
            // openProfile.
            setHasStableIds(true)
        }

        fun setLeaderboardRank(userRankList: List<DsApiLeaderboardUser>) {
            // The list is replaced, not merged, so each delivery must carry every row to show.
            leaderboardRankings = userRankList
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return leaderboardRankings.size
        }

        override fun getItemId(position: Int): Long {
            // Long.MIN_VALUE marks a position outside the list
            return if (position >= 0 && leaderboardRankings.size > position) {
                val leaderboardUser = leaderboardRankings[position]
                leaderboardUser.user.id
            } else Long.MIN_VALUE
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // Only ItemViewHolder rows get data, and an empty list binds nothing.
            if (!leaderboardRankings.isEmpty() && holder is ItemViewHolder) {
                val user = leaderboardRankings[position]
                holder.bind(user)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = ItemLeaderboardBinding.inflate(LayoutInflater.from(context), parent, false)
            return ItemViewHolder(binding)
        }

        inner class ItemViewHolder(private val itemBinding: ItemLeaderboardBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bind(leaderboardUser: DsApiLeaderboardUser) {
                selectedUser = leaderboardUser
                itemBinding!!.setLeaderboardUser(leaderboardUser)
                // Binds the fragment's LeaderBoardViewModel, not this adapter, into the item
                // layout.
                itemBinding!!.setViewModel(viewModel)
                // The selected user's row gets the highlight background.
                if (selectedUser!!.user.id == selectedUserId) {
                    itemBinding!!.leaderboardContainer.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_leaderboard_selected, null)
                } else {
                    // Other rows get a fresh selector. Both branches set a background because
                    // recycled holders may still carry the highlight.
                    itemBinding!!.leaderboardContainer.background = ViewUtils.createSelectorDrawable()
                }
                // A null user leaves the name text empty.
                itemBinding!!.leaderboardUsername.text = if (leaderboardUser.user != null) DsApiUtilities.getUserDisplayName(context!!, leaderboardUser.user) else null
                // The points value and the localized label are joined with a single space.
                itemBinding!!.leaderboardPoints.text = leaderboardUser.points.toString() + " " + getString(R.string.leaderboard_points)
            }
        }
    }

    companion object {
        /**
         * The tag is the class simple name with a fixed suffix.
         */
        val fragmentTag = LeaderBoardRankFragment::class.java.simpleName + ".FRAGMENT_TAG"
    }
}
