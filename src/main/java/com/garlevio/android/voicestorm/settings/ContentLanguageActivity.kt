/*
 * Hosts a ContentLanguageFragment that decides whether back navigation closes the screen. onCreate
 * returns early when helper.resetSessionAndGoMain() reports true. Otherwise it enables Up, adds
 * the fragment under its tag and tints the toolbar, and onBackPressed later finds the fragment by
 * that same tag.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle

import com.garlevio.android.voicestorm.activity.BaseActivity
import com.uipath.hq.garlevio.R

class ContentLanguageActivity : BaseActivity() {
    override fun getTitleRes(): Int {
        return R.string.title_activity_content_language
    }

    override fun onBackPressed() {
        // Ask the fragment before allowing it to close.
        val fragment = supportFragmentManager.findFragmentByTag(ContentLanguageFragment.getFragmentTag()) as ContentLanguageFragment
        // If needsRefresh() is true, the press is swallowed and the activity stays open.
        if (!fragment.needsRefresh()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (helper.resetSessionAndGoMain()) {
            return
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            val fragment = ContentLanguageFragment()
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, ContentLanguageFragment.getFragmentTag()).commit()
        }
        tintToolbar()
    }
}
