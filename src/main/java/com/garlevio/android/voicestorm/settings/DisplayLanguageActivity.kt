/*
 * Hosts a DisplayLanguageFragment that can hold back the back press, using the same pattern as the
 * content language screen. onCreate returns early when helper.resetSessionAndGoMain() reports
 * true. Otherwise it enables Up, adds the tagged fragment and tints the toolbar.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle

import com.garlevio.android.voicestorm.activity.BaseActivity
import com.uipath.hq.garlevio.R

class DisplayLanguageActivity : BaseActivity() {
    override fun getTitleRes(): Int {
        return R.string.title_activity_display_language
    }

    override fun onBackPressed() {
        // Ask the fragment before allowing it to close.
        val fragment = supportFragmentManager.findFragmentByTag(DisplayLanguageFragment.getFragmentTag()) as DisplayLanguageFragment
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
        // On recreation the fragment manager restores the tagged fragment itself, so adding it
        // here again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = DisplayLanguageFragment()
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, DisplayLanguageFragment.getFragmentTag()).commit()
        }
        tintToolbar()
    }
}
