/*
 * Reads the cached report for the BroadcastId extra, asks BroadcastRecipientHelper which recipient
 * types it has, and fills two parallel lists with one page fragment and one tab title per type. A
 * ViewPager is added to the content container, and an inner adapter reads both lists by position.
 * The tab layout is then bound to that pager, so tabs and pages stay in step. When no report is
 * cached the screen closes before anything is built.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.broadcast.recipients.AcknowledgedRecipientsFragment;
import com.garlevio.android.voicestorm.broadcast.recipients.AllRecipientsFragment;
import com.garlevio.android.voicestorm.broadcast.recipients.SharedPostRecipientsFragment;
import com.garlevio.android.voicestorm.broadcast.recipients.ViewedPostRecipientsFragment;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.google.android.material.tabs.TabLayout;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipient lists of a broadcast report in tabs, one per recipient type of the cached report
 * (BroadcastRecipientHelper), each labelled with its count as the report shows it.
 */
public class ManagerBroadcastReportStatsActivity extends BaseActivity {
    /**
     * Parallel lists: index i of pages and of titles belong to the same tab. They must be filled
     * together and keep the same length, since the adapter reads both by the same position.
     */
    private final List<Fragment> pages = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the helper resets the session and goes to the main screen, skip all further setup.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra gives 0L.
        long broadcastId = getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0L);
        // The report screen opens this one only for a cached report with recipients.
        DsApiBroadcastDetails details = ContentCache.getBroadcastDetails(broadcastId);
        // Without the cached report there are no recipient types or counts to build tabs from, so
        // the screen closes instead of showing an empty pager.
        if (details == null) {
            finish();
            return;
        }
        // Every page gets the same extras, so each fragment sees the BroadcastId read above.
        Bundle args = getIntent().getExtras();
        // The recipient total is the denominator of each percentage title, and it is passed on to
        // every page except the all-recipients one.
        long total = details.recipients.total;
        // Tab order follows getRecipientTypes. For example, a broadcast that asked for read
        // confirmation and carries a sharable post gives three tabs: all, acknowledged, shared
        // post.
        for (int type : BroadcastRecipientHelper.getRecipientTypes(details)) {
            switch (type) {
                case BroadcastRecipientHelper.TYPE_ALL:
                    pages.add(AllRecipientsFragment.newInstance(args));
                    titles.add(Utilities.stripHtml(getString(R.string.broadcast_report_recipients_format, Utilities.formatCount(total))));
                    break;
                case BroadcastRecipientHelper.TYPE_ACKNOWLEDGED:
                    pages.add(AcknowledgedRecipientsFragment.newInstance(args, total));
                    titles.add(Utilities.stripHtml(getString(R.string.broadcast_report_acknowledged_format, Utilities.formatPercent(details.stats.readConfirmations, total))));
                    break;
                case BroadcastRecipientHelper.TYPE_SHARED_POST:
                    pages.add(SharedPostRecipientsFragment.newInstance(args, total));
                    titles.add(Utilities.stripHtml(getString(R.string.broadcast_report_shared_post_format, Utilities.formatPercent(details.stats.uniquePostShares, total))));
                    break;
                case BroadcastRecipientHelper.TYPE_VIEWED_POST:
                    pages.add(ViewedPostRecipientsFragment.newInstance(args, total));
                    titles.add(Utilities.stripHtml(getString(R.string.broadcast_report_viewed_post_format, Utilities.formatPercent(details.stats.uniquePostViews, total))));
                    break;
            }
        }

        // The pager is made in code and given a fixed id. FragmentPagerAdapter tags its fragments
        // with the container id, so a stable id lets restored fragments be matched to their
        // positions after recreation.
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(R.id.view_discussion_viewpager);
        binding.contentContainer.addView(viewPager);
        viewPager.setAdapter(new StatsPagerAdapter(getSupportFragmentManager()));
        setContentVisibility(View.VISIBLE);

        TabLayout tabs = getTabLayout();
        tabs.setVisibility(View.VISIBLE);
        // setupWithViewPager takes each tab's label from getPageTitle, so the tab text comes from
        // titles.
        tabs.setupWithViewPager(viewPager);
        tintToolbar();
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_activity_manager_broadcast;
    }

    /**
     * Inner, not static, so it can read pages and titles. getItem is only asked for a position the
     * fragment manager has no fragment for. After recreation the restored fragments are shown and
     * the new ones in pages go unused.
     */
    private class StatsPagerAdapter extends FragmentPagerAdapter {

        StatsPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
