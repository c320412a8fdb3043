/*
 * Shows the user's mobile and email notification preferences as a list of switches, remembers
 * which ones the user flips, and saves only those through a menu action. On creation it either
 * fetches preferences through UserNotificationsFragment or shows the copy already held in
 * ContentCache. Each toggle writes into changedPreferences and invalidates the options menu, so
 * the save item appears once that map has an entry. Saving posts the map, and on success it caches
 * the returned result, shows a toast and goes back. Result handlers are wired up by method name
 * through createCallback, so those methods carry @CallbackKeep.
 */
package com.garlevio.android.voicestorm.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.garlevio.android.voicestorm.ContentCache
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference
import com.uipath.hq.garlevio.R
import org.parceler.Parcels

class NotificationSettingsFragment : SwipeProgressFragment() {

    /**
     * Maps a preference id to the switch state the user picked. Only touched ids are present, and
     * an entry stays even if the switch is flipped back to its server value. bind gives these
     * entries priority over the server's enabled flag.
     */
    lateinit var changedPreferences: MutableMap<String, Boolean>
    lateinit var recyclerView: RecyclerView

    companion object {
        private const val BUNDLE_CHANGED_PREF = "CHANGED_NOTIFICATION_PREFERENCES"

        val FRAGMENT_TAG = NotificationSettingsFragment::class.java.name + ".FRAGMENT_TAG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // A fresh start has no pending changes, so no save item is shown.
            changedPreferences = HashMap<String, Boolean>()
        } else  {
            //Restore
            changedPreferences = Parcels.unwrap(savedInstanceState.getParcelable(BUNDLE_CHANGED_PREF))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentLayout(R.layout.fragment_notification_setting)
        // Pull-to-refresh is turned off here; loading goes only through fetchPreferences.
        swipeRefreshLayout.setEnabled(false)
        recyclerView = findView<RecyclerView>(R.id.notification_settings_recycler)

        activity!!.setTitle(getString(R.string.fragment_title_notification_settings))
        setHasOptionsMenu(true)

        // Fetches from the server only when the cache reports stale settings; otherwise the cached
        // result is shown with no request.
        if (ContentCache.isSettingsStale()) {
            fetchPreferences()
        } else {
            displaySettings()
        }
        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item triggers a save, since onPrepareOptionsMenu adds no item other than save.
        // The response arrives in onPostUserNotificationPreferences, looked up by that name.
        val fragment = UserNotificationsFragment.getInstance(fragmentManager)
        fragment.savePreferences(changedPreferences, createCallback("onPostUserNotificationPreferences"))
        return true
    }

    @CallbackKeep
    fun onPostUserNotificationPreferences(result: UserNotificationsFragment.PreferenceResult) {
        // On success the returned result replaces the cached settings before leaving the screen.
        // On failure no retry callback is given, so the pending changes stay in the map.
        if (DsApiUtilities.hasResult(result.response)) {
            ContentCache.setNotificationSettings(result)
            ViewUtils.showToast(context, getString(R.string.success))
            activity!!.onBackPressed()
        } else {
            handleErrors(true, null, null, result.response.error)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The menu is rebuilt from scratch each time, with the save item present only while at
        // least one toggle is recorded. onCheckedChanged invalidates the menu, so this runs again
        // after every flip.
        menu.clear()
        if (changedPreferences.size > 0) {
            menu.add(getString(R.string.notification_settings_save))
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Wrapped with Parcels so onCreate can unwrap the same map under BUNDLE_CHANGED_PREF.
        outState.putParcelable(BUNDLE_CHANGED_PREF, Parcels.wrap(changedPreferences))
        super.onSaveInstanceState(outState)
    }

    @CallbackKeep
    fun onUserNotificationPreferences(result: UserNotificationsFragment.PreferenceResult) {
        if (DsApiUtilities.hasResult(result.response)) {
            ContentCache.setNotificationSettings(result)
            displaySettings()
        } else  {
            // On failure, fetchPreferences is passed as the retry callback by name, which is why
            // that method is annotated for keeping.
            handleErrors(true, null, createCallback("fetchPreferences"), result.response.error)
        }
    }

    private fun displaySettings() {
        setMessageAndLoading(null, false)
        // A new adapter is built from the cache each time. Rows still show pending toggles after a
        // refetch because bind checks changedPreferences first.
        recyclerView.adapter = NotificationSettingsAdapter(ContentCache.getNotificationSettings())
    }

    @CallbackKeep
    protected fun fetchPreferences() {
        // A loading message stays visible until onUserNotificationPreferences replaces it with the
        // list or an error.
        setMessageAndLoading(getString(R.string.progress_bar_loading), true)
        UserNotificationsFragment.getInstance(fragmentManager)
                .fetchUserNotificationPreferences(createCallback("onUserNotificationPreferences"))
    }

    /**
     * Flattens the two lists into one sequence: the mobile header, then the mobile items, then the
     * email header, then the email items. A section whose list is empty is left out entirely,
     * header included.
     */
    private inner class NotificationSettingsAdapter constructor(result: UserNotificationsFragment.PreferenceResult) : RecyclerView.Adapter<ViewHolder>() {

        var emailPreferences: List<DsApiUserNotificationPreference>
        var mobilePreferences: List<DsApiUserNotificationPreference>
        private val VIEW_HEADER = 0
        private val VIEW_ITEM = 1

        init {
            emailPreferences = result.emailPreferences
            mobilePreferences = result.mobilePreferences
        }

        /**
         * Example: 2 mobile and 3 email preferences give 1 + 2 + 1 + 3 = 7 rows. With no mobile
         * preferences the count is 1 + 3 = 4.
         */
        override fun getItemCount(): Int {
            var itemCount = 0

            if (!mobilePreferences.isEmpty()) {
                itemCount += 1//Header
                itemCount += mobilePreferences.size
            }

            if (!emailPreferences.isEmpty()) {
                itemCount += 1//Header
                itemCount += emailPreferences.size
            }

            return itemCount
        }

        /**
         * With 2 mobile preferences, position 0 is the mobile header and positions 1–2 are items.
         * Position 3 becomes 3 − 3 = 0, which is the email header, and positions 4–6 are email
         * items. With no mobile preferences nothing is subtracted, so position 0 is the email
         * header.
         */
        override fun getItemViewType(pos: Int): Int {
            var remainingPos = pos

            if (!mobilePreferences.isEmpty()) {
                if (remainingPos == 0) {
                    return VIEW_HEADER
                }
                // Skips the whole mobile block: its header plus its items.
                remainingPos -= (mobilePreferences.size + 1)
            }

            if (!emailPreferences.isEmpty()) {
                if (remainingPos == 0) {
                    return VIEW_HEADER
                }
            }

            return VIEW_ITEM
        }

        /**
         * Uses the same offsets as getItemViewType, so each cast matches the holder type that was
         * created for this position. Example with 2 mobile preferences: position 5 gives 5 − 3 =
         * 2, which binds emailPreferences[1].
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var remainingPos = position

            if (!mobilePreferences.isEmpty()) {
                if (remainingPos == 0) {
                    (holder as HeaderViewHolder).bind(getString(R.string.notification_settings_header_mobile))
                } else if (remainingPos in 1..mobilePreferences.size) {
                    (holder as SettingsVH).bind(mobilePreferences[remainingPos - 1])
                }
                // For positions inside the mobile block this goes negative, so neither email
                // branch matches.
                remainingPos -= (mobilePreferences.size + 1)
            }

            if (!emailPreferences.isEmpty()) {
                if (remainingPos == 0) {
                    (holder as HeaderViewHolder).bind(getString(R.string.notification_settings_header_email))
                } else if (remainingPos in 1..emailPreferences.size) {
                    (holder as SettingsVH).bind(emailPreferences[remainingPos - 1])
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return when (viewType) {
                VIEW_HEADER -> {
                    // Headers reuse the platform's one-line list item and its text1 view.
                    val layoutResId = android.R.layout.simple_list_item_1
                    val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)
                    HeaderViewHolder(view)
                }
                VIEW_ITEM -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_switchable, parent, false)
                    SettingsVH(view)
                }
                else -> {
                    //Wont get here.
                    val view = LayoutInflater.from(context).inflate(R.layout.item_switchable, parent, false)
                    SettingsVH(view)
                }
            }
        }

        inner class HeaderViewHolder(itemView: View) : ViewHolder(itemView) {

            private val textView: TextView
            init {
                // Headers are made bold through the text paint rather than through a typeface.
                textView = itemView.findViewById<TextView>(android.R.id.text1)!!
                textView.paint.isFakeBoldText = true
            }

            fun bind(text: String?) {
                textView.text = text
            }
        }

        override fun onViewRecycled(holder: ViewHolder) {
            // Detaching the listener on recycle means the next bind can set isChecked without
            // recording a change against this row's new preference.
            if (holder is SettingsVH) {
                holder.switchView.setOnCheckedChangeListener(null)
            }
        }

        private inner class SettingsVH internal constructor(itemView: View) : ViewHolder(itemView), View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

            lateinit var preference: DsApiUserNotificationPreference
            private val titleView: TextView
            val switchView: SwitchCompat

            init {
                this.titleView = itemView.findViewById<View>(R.id.item_switchable_text) as TextView
                this.switchView = itemView.findViewById<View>(R.id.item_switchable_switch) as SwitchCompat
                itemView.setOnLongClickListener(this)
            }


            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Records the new state even when it equals the server value, so the save item
                // stays visible after a switch is flipped back.
                changedPreferences.put(preference.id, isChecked)
                activity!!.invalidateOptionsMenu()
            }

            override fun onLongClick(v: View): Boolean {
                // A long press shows the preference's description in a dialog and consumes the
                // event.
                CustomAlertDialogBuilder(context)
                        .setMessage(preference.description)
                        .create()
                        .show()

                return true
            }

            fun bind(preference: DsApiUserNotificationPreference) {
                this.preference = preference
                titleView.text = preference.displayName

                // A pending toggle wins over the server value, so rows scrolled off screen and
                // rebound keep the user's choice.
                if (changedPreferences.containsKey(preference.id)) {
                    switchView.isChecked = changedPreferences.getValue(preference.id)
                } else {
                    switchView.isChecked = preference.enabled
                }

                // The listener is attached only after the checked state is set, so the
                // programmatic set above is not counted as a user change.
                switchView.setOnCheckedChangeListener(this)
            }
        }
    }
}
