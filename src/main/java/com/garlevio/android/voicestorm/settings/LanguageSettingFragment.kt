/*
 * Lets the current user view and change two language choices: one display language taken from the
 * interface-capable languages, and a set of content languages. onCreateView builds parallel lists
 * of languages, labels and selection flags from DsApiSettings and the current user, fills the two
 * rows, and opens a picker activity when a row is tapped. onActivityResult reads the pick back as
 * an index or as a flag array, sends it through ProfileTaskFragment, and the callbacks named in
 * those calls refresh the labels. The list, name and selection entries at a given index all
 * describe the same language, so the picks passed to and from the pickers are plain positions.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.MessageDialogFragment
import com.garlevio.android.voicestorm.activity.BaseFragment
import com.garlevio.android.voicestorm.databinding.FragmentLanguageSettingBinding
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiSettings
import com.garlevio.dsapi.v1.type.DsApiLanguage
import com.uipath.hq.garlevio.R

class LanguageSettingFragment : BaseFragment() {
    private lateinit var binding: FragmentLanguageSettingBinding
    private lateinit var settings: DsApiSettings
    private lateinit var displayLanguages: List<DsApiLanguage>
    private lateinit var displayLanguageNames: ArrayList<String>
    private lateinit var displayEnglishNames: ArrayList<String>
    /**
     * Index into displayLanguages and displayEnglishNames; -1 when the user's primary language is
     * not among the interface languages.
     */
    private var displayPrimary = 0
    private lateinit var contentLanguages: List<DsApiLanguage>
    private lateinit var contentLanguageNames: ArrayList<String>
    /**
     * One flag per entry of contentLanguages, true where the user has that language selected.
     */
    private lateinit var contentSelections: BooleanArray
    private var contentPrimary = 0
    private lateinit var progress: DialogFragment
    /**
     * The two request codes tell onActivityResult which picker returned.
     */
    private val displayRequestCode = 1765
    private val contentRequestCode = 1783

    private fun buildContentLanguageNames(): ArrayList<String> {
        val names = ArrayList<String>()
        for (language in contentLanguages) {
            names.add(getName(language))
        }
        return names
    }

    /**
     * With no content list in the settings, every settings language is used in settings order.
     * Otherwise the display languages come first and listed content languages are appended once
     * each. Example: languages [en(ui), fr(ui), de] with content list [de, fr] gives [en, fr, de].
     */
    private fun buildContentLanguages(): List<DsApiLanguage> {
        val contentLanguages: MutableList<DsApiLanguage>
        if (settings.contentLanguages == null) {
            contentLanguages = ArrayList()
            for (language in settings.languages) contentLanguages.add(language)
        } else {
            contentLanguages = ArrayList(displayLanguages)
            for (contentLanguage in settings.contentLanguages) {
                // Content codes that are not in settings.languages are dropped.
                val index = getLanguageIndex(settings.languages, contentLanguage)
                if (index != -1) {
                    val language = settings.languages[index]
                    if (!contentLanguages.contains(language)) {
                        contentLanguages.add(language)
                    }
                }
            }
        }
        return contentLanguages
    }

    /**
     * Array length matches contentLanguages; user languages that are not in that list are ignored.
     */
    private fun buildContentSelections(): BooleanArray {
        val selections = BooleanArray(contentLanguageNames.size)
        val user = DsApiCurrentUser.getInstance().user
        for (isoCode in user.languages) {
            val index = getLanguageIndex(contentLanguages, isoCode)
            if (index != -1) {
                selections[index] = true
            }
        }
        return selections
    }

    private fun buildDisplayEnglishNames(): ArrayList<String> {
        val names = ArrayList<String>()
        for (language in displayLanguages) {
            names.add(language.englishName)
        }
        return names
    }

    private fun buildDisplayLanguageNames(): ArrayList<String> {
        val names = ArrayList<String>()
        for (language in displayLanguages) {
            names.add(getName(language))
        }
        return names
    }

    private fun buildDisplayLanguages(): List<DsApiLanguage> {
        val languages = ArrayList<DsApiLanguage>()
        for (language in settings.languages) {
            if (language.interfaceSupport) {
                languages.add(language)
            }
        }
        return languages
    }

    /**
     * Returns -1 if the user's primary language is not interface-supported, and setDisplayText
     * then leaves the label as it is.
     */
    private fun findDisplayPrimaryIndex(): Int {
        val user = DsApiCurrentUser.getInstance().user
        return getLanguageIndex(displayLanguages, user.primaryLanguage)
    }

    /**
     * The primary language is forced to selected, so it is always counted, and the label shows its
     * English name plus the number of other selections. Example: flags [true, true, false, true]
     * with the primary at index 1 give count 3, so the label reads "French +2". If the primary is
     * not found, contentPrimary becomes -1 and the label keeps its old text.
     */
    private fun setContentText() {
        val user = DsApiCurrentUser.getInstance().user
        contentPrimary = getLanguageIndex(contentLanguages, user.primaryLanguage)
        if (contentPrimary != -1) {
            contentSelections[contentPrimary] = true
            var language = contentLanguages[contentPrimary].englishName
            if (contentSelections.size > 1) {
                var count = 0
                for (selection in contentSelections) {
                    if (selection) {
                        count += 1
                    }
                }
                // Show the primary language followed by how many other languages are selected
                if (count > 1) {
                    language += " +" + (count - 1)
                }
            }
            binding.contentLanguage.text = language
        }
    }

    private fun setDisplayText() {
        if (displayPrimary != -1) {
            binding.displayLanguage.text = displayEnglishNames[displayPrimary]
        }
    }

    /**
     * The name strings passed to createCallback in onActivityResult must match this method and
     * onSetDisplayLanguage.
     */
    @CallbackKeep
    private fun onSetContentLanguages() {
        if (settings.isContentLanguageEnabled) {
            setContentText()
        }
    }

    /**
     * Runs after setUserLanguage finishes; it closes the progress dialog opened when the request
     * began. setContentText re-reads the user's primary language, so the content label is
     * refreshed as well.
     */
    @CallbackKeep
    private fun onSetDisplayLanguage() {
        progress.dismiss()
        val name = displayLanguages[displayPrimary].nativeName
        Toast.makeText(context, getString(R.string.language_primary_updated, name), Toast.LENGTH_SHORT).show()
        setDisplayText()
        if (settings.isContentLanguageEnabled) {
            setContentText()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == displayRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val bundle = data!!.getIntExtra("BUNDLE_DISPLAY_PRIMARY", -1)
                // A result of -1 or the current index sends no request.
                if ((bundle != -1) && (bundle != displayPrimary)) {
                    // Updated before the server call returns, so onSetDisplayLanguage reads the
                    // new index.
                    displayPrimary = bundle
                    val message = getString(R.string.language_updating_primary_language)
                    progress = MessageDialogFragment.showInActivity(activity, message, false)
                    val fragment = ProfileTaskFragment.getOrCreate(fragmentManager!!)
                    val language = displayLanguages[bundle].isoCode
                    fragment.setUserLanguage(language, createCallback("onSetDisplayLanguage"))
                }
            }
        } else if (requestCode == contentRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns one flag per content language, in the same order it was sent.
                val bundle = data!!.getBooleanArrayExtra("BUNDLE_CONTENT_SELECTIONS")!!
                contentSelections = bundle.copyOf()
                val fragment = ProfileTaskFragment.getOrCreate(fragmentManager!!)
                val user = DsApiCurrentUser.getInstance().user
                // The user's language list is replaced by the selected codes, in contentLanguages
                // order.
                user.languages = getIsoCodes(bundle)
                fragment.postUserAsync(user, true, createCallback("onSetContentLanguages"))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        settings = DsApiSettings.getInstance()
        binding = FragmentLanguageSettingBinding.inflate(inflater, container, false)
        displayLanguages = buildDisplayLanguages()
        // With one or no interface languages there is nothing to choose, so the row is hidden and
        // the display fields stay unset.
        if (displayLanguages.size > 1) {
            displayEnglishNames = buildDisplayEnglishNames()
            displayLanguageNames = buildDisplayLanguageNames()
            displayPrimary = findDisplayPrimaryIndex()
            setDisplayText()
            binding.displayLanguageContainer.setOnClickListener {
                val intent = Intent(activity, DisplayLanguageActivity::class.java)
                // Labels read "English (Native)"; the picker returns an index into this same
                // order.
                intent.putStringArrayListExtra("BUNDLE_DISPLAY_LANGUAGES", ArrayList(displayLanguageNames))
                intent.putExtra("BUNDLE_DISPLAY_PRIMARY", displayPrimary)
                startActivityForResult(intent, displayRequestCode)
            }
        } else {
            binding.displayLanguageContainer.visibility = View.GONE
        }
        if (settings.isContentLanguageEnabled) {
            contentLanguages = buildContentLanguages()
            contentLanguageNames = buildContentLanguageNames()
            contentSelections = buildContentSelections()
            setContentText()
            binding.contentLanguageContainer.setOnClickListener {
                val intent = Intent(activity, ContentLanguageActivity::class.java)
                intent.putStringArrayListExtra("BUNDLE_CONTENT_LANGUAGES", ArrayList(contentLanguageNames))
                // The current flags and primary index let the picker open on the present choice.
                intent.putExtra("BUNDLE_CONTENT_SELECTIONS", contentSelections)
                intent.putExtra("BUNDLE_CONTENT_PRIMARY", contentPrimary)
                startActivityForResult(intent, contentRequestCode)
            }
        } else {
            binding.contentLanguageContainer.visibility = View.GONE
        }
        return binding.root
    }

    /**
     * Maps true positions to ISO codes, so [false, true, true] gives the codes of entries 1 and 2;
     * a null array gives an empty list.
     */
    private fun getIsoCodes(selections: BooleanArray?): ArrayList<String> {
        val languages = ArrayList<String>()
        if (selections != null) {
            for (index in selections.indices) {
                if (selections[index]) {
                    languages.add(contentLanguages[index].isoCode)
                }
            }
        }
        return languages
    }

    /**
     * Only the list side is lowercased, so a mixed-case or null isoCode argument never matches and
     * the result is -1.
     */
    private fun getLanguageIndex(languages: List<DsApiLanguage>, isoCode: String?): Int {
        for (index in languages.indices) {
            if (languages[index].isoCode.lowercase() == isoCode) {
                return index
            }
        }
        return -1
    }

    /**
     * For example "German (Deutsch)".
     */
    private fun getName(language: DsApiLanguage): String {
        return language.englishName + " (" + language.nativeName + ")"
    }

    companion object {
        /**
         * The class name followed by ".FRAGMENT_TAG".
         */
        val TAG = LanguageSettingFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
