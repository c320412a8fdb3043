/*
 * Shows a post's likes, comments and shares as tabs over a ViewPager, each tab backed by a
 * fragment built from the launching intent's extras. onCreate sets up the pager and its adapter,
 * then either takes the post from ContentCache or loads it through PostTaskFragment. Once a post
 * is available, applyLocale may first open the comment-likes screen, then setupTabs builds the
 * tabs. Tab clicks and page swipes each select the other so the strip and pager stay in step, with
 * the selected label drawn in fake bold. The activity observes the post in ContentCache to refresh
 * tab counts and stops observing in onDestroy.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MessageProgressFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.google.android.material.tabs.TabLayout;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

public class ViewDiscussionsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, ContentCache.PostListener {

    /**
     * Tab order is page order: each entry's index here matches its TabLayout index and its
     * TabInfo.position.
     */
    List<TabInfo> tabs;
    TabLayout tabLayout4;
    ViewPager viewPager;

    /**
     * Each of these stays null when the post does not allow that kind of tab; default selection
     * and count updates test for null.
     */
    TabInfo likesTab;
    TabInfo commentsTab;
    TabInfo sharesTab;
    DiscussionTabsAdapter pagerAdapter;
    String postId;
    DsApiPost post;
    /**
     * Index of the last tab that was selected or reselected, written in onTabSelected.
     */
    int currentTabIndex;

    /**
     * Needs a non-null post. A tab is added only if the post allows it, and its position is the
     * list size at that moment, so with likes disabled the comments tab gets position 0.
     */
    private void setupTabs() {
        if(PostHelpers.isUserLikeable(post)) {
            likesTab = new TabInfo(ViewDiscussionLikeFragment.newInstance(getIntent().getExtras()), getPluralText(R.plurals.internal_discussions_likes_count, (int)post.statistics.likeCount), tabs.size());
            tabs.add(likesTab);
        }

        if(post.internalDiscussionsEnabled) {
            commentsTab = new TabInfo(DiscussionFragment.newInstance(getIntent().getExtras()), getPluralText(R.plurals.internal_discussions_comments_count, (int)post.statistics.commentCount), tabs.size());
            tabs.add(commentsTab);
        }

        if(PostHelpers.isUserShareable(post)) {
            sharesTab = new TabInfo(SharesListFragment.newInstance(getIntent().getExtras()), getPluralText(R.plurals.post_view_shares_count, (int)post.statistics.shareCount), tabs.size());
            tabs.add(sharesTab);
        }

        for (int n = 0; n < tabs.size(); ++n) {
            TabLayout tabLayout = tabLayout4;
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabs.get(n).label);
            tabLayout.addTab(tab);
            ((ViewGroup) ((ViewGroup) tabLayout4.getChildAt(0)).getChildAt(n)).setBackground(ContextCompat.getDrawable(getActivityContext(), R.drawable.bg_tab_discussion));
        }
        // The adapter was attached in onCreate while the list was empty, so it must be told the
        // count has changed.
        pagerAdapter.notifyDataSetChanged();

        tabLayout4.setVisibility(View.VISIBLE);
        tabLayout4.addOnTabSelectedListener(this);
        tabLayout4.setSelectedTabIndicatorColor(VoiceStormApp.getAccentColor());
        tabLayout4.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.white));

        // Start tab order: a fragment class named in the intent wins; otherwise likes when there
        // are no comments, then comments, then shares. For example, commentCount 0 with likes
        // allowed selects the likes tab.
        int tabIndex = findTabIndex(getIntent());
        if(tabIndex > -1) {
            selectTab(tabIndex);
        } else if(post.statistics.commentCount <= 0 && likesTab != null) {
            selectTab(likesTab.position);
        } else if(commentsTab != null) {
            selectTab(commentsTab.position);
        } else if(sharesTab != null) {
            selectTab(sharesTab.position);
        }

        // Registered only after the tab labels exist, because onPostUpdated writes into them.
        ContentCache.getPostObservable(post.postId).registerObserver(this);
    }

    /**
     * Matches the extra against each tab fragment's fully qualified class name and also selects
     * the match. Returns -1 when the extra is empty or no tab matches.
     */
    private int findTabIndex(Intent intent) {
        String navigateToType = intent.getStringExtra("BUNDLE_NAVIGATE_TO_FRAG");
        if(!TextUtils.isEmpty(navigateToType)) {
            for(int n = 0; n < tabs.size(); ++n) {
                if(tabs.get(n).fragment.getClass().getName().equals(navigateToType)) {
                    selectTab(n);
                    return n;
                }
            }
        }
        return -1;
    }

    public static void open(Context activityContext, String postId, @Nullable String navigateToFromAlert) {
        // Passes null for the auto-like flag.
        open(activityContext, postId, navigateToFromAlert, null);
    }

    private void selectTab(int n) {
        // Out-of-range indexes, including -1, are ignored.
        if (tabLayout4.getTabCount() > n && n > -1) {
            tabLayout4.getTabAt(n).select();
        }
    }

    public static void open(Context activityContext, String postId, @Nullable String navigateToFromAlert, @Nullable Boolean autoLikePost) {
        // These keys must match those read in onCreate and findTabIndex. Null values are passed to
        // the builder unchanged.
        BundleBuilder builder = BundleBuilder.create(new String[0]);
        builder.put("com.garlevio.android.voicestorm.PostId", postId);
        builder.put("BUNDLE_NAVIGATE_TO_FRAG", navigateToFromAlert);
        builder.put("com.garlevio.android.voicestorm.DoLikePost", autoLikePost);
        Bundle intent = builder.build();
        NavigationHelper.navigate(activityContext, NavigationHelper.ScreenTarget.ViewDiscussions, intent, null);
    }

    /**
     * Serves the fragments already held in tabs rather than creating new ones, and its count
     * follows the list's size.
     */
    private class DiscussionTabsAdapter extends FragmentPagerAdapter {

        @Override
        public Fragment getItem(int postion) {
            return tabs.get(postion).fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        DiscussionTabsAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }
    }

    /**
     * Builds a centered, black, 14sp TextView that becomes the tab's custom view. Its text is
     * replaced in onPostUpdated.
     */
    private class TabInfo {
        Fragment fragment;
        TextView label;
        int position;

        TabInfo(final Fragment pageContent, CharSequence labelText, int position) {
            this.fragment = pageContent;
            this.position = position;

            ViewUtils.TextViewBuilder builder = new ViewUtils.TextViewBuilder(getActivityContext());
            builder.setText(labelText);
            builder.setTextSizeSp(14);
            label = builder.build();
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.BLACK);
        }

        /**
         * Toggled from the tab select and unselect callbacks.
         */
        void setBold(boolean bold) {
            label.getPaint().setFakeBoldText(bold);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the helper resets the session and goes to the main screen, setup stops here, so no
        // views are built and nothing is loaded.
        if(getHelper().resetSessionAndGoMain()) {
            return;
        }

        overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);

        // The capacity is only a starting size; the list can hold all three tabs.
        tabs = new ArrayList<>(2);

        getSupportActionBar().setHomeActionContentDescription(R.string.close_image_description);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentVisibility(View.VISIBLE);

        tabLayout4 = getTabLayout();

        viewPager = new ViewPager(getActivityContext());
        // The pager is created in code, so it needs a fixed id. FragmentPagerAdapter uses the
        // container id when tagging its fragments, so they can be found again.
        viewPager.setId(R.id.view_discussion_viewpager);
        binding.contentContainer.addView(viewPager);

        pagerAdapter = new DiscussionTabsAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

        tintToolbar();

        // A cached post builds the tabs at once; otherwise the post is fetched and the tabs wait
        // for onLoadPost.
        postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        post = ContentCache.getPost(postId);

        if(post != null) {
            applyLocale();
        }else {
            fetchPost();
        }
    }

    @Override
    protected int getTitleRes() {
        return -1;
    }

    @CallbackKeep
    private void fetchPost() {
        showLoadingFragment(getString(R.string.view_post_detail_loading_post), true);
        PostTaskFragment.findOrCreate(getSupportFragmentManager()).loadPost(postId, createCallback("onLoadPost"));
    }

    @CallbackKeep
    private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> params) {
        showLoadingFragment(null, false);
        if(DsApiUtilities.hasResult(response)) {
            ContentCache.cachePosts(response.result.posts);
            post = ContentCache.getPost(postId);
            applyLocale();
        }else if(!handleApiErrors(true, getString(R.string.post_load_error_default), createCallback("fetchPost"), new DsApiError[]{response.error})) {
            showLoadingFragment(ErrorMessages.getErrorMessage(getActivityContext(), R.string.post_load_error_default, new DsApiError[]{}), false);
        }
    }

    private void applyLocale() {
        // The extra is removed before opening the comment-likes screen, so later checks of the
        // same intent do not open it again. The tabs are built either way.
        if(getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", false)) {
            getIntent().removeExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike");

            ViewDiscussionCommentLikesActivity.startFromIntent(this, getIntent());
        }

        setupTabs();
    }

    @Override
    protected void onDestroy() {
        // post is null when loading failed, so there is nothing to unregister.
        if(post != null && ContentCache.getPostObservable(post.postId).isObserverRegistered(this)) {
            ContentCache.getPostObservable(post.postId).unregisterObserver(this);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // setCurrentItem fires onPageSelected, which selects this same tab again. ViewPager does
        // not report a page it is already on, so the cycle stops.
        currentTabIndex = tab.getPosition();
        viewPager.setCurrentItem(currentTabIndex);
        tabs.get(currentTabIndex).setBold(true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tabs.get(tab.getPosition()).setBold(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        onTabSelected(tab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no-op
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe selects the matching tab, which runs onTabSelected and sets the bold label.
        tabLayout4.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no-op
    }

    /**
     * There are three modes. With doLoad true, a fragment with message and spinner is added. With
     * only a message, a message-only fragment is added. With both empty, any fragment under the
     * tag is removed. For example, (null, false) removes it.
     */
    private void showLoadingFragment(String message, boolean doLoad) {
        if(!TextUtils.isEmpty(message) || doLoad) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, MessageProgressFragment.newInstanceWithMessage(message, !doLoad), MessageProgressFragment.FRAGMENT_TAG).commit();
        }else {
            MessageProgressFragment progress = (MessageProgressFragment) getSupportFragmentManager().findFragmentByTag(MessageProgressFragment.FRAGMENT_TAG);
            if(progress != null) {
                getSupportFragmentManager().beginTransaction().remove(progress).commit();
            }
        }
    }

    // postEvent: 0 = likes, 1 = shares, 2 = comments
    @Override
    public void onPostUpdated(@NonNull DsApiPost post, int postEvent, Object... params) {
        // Each event replaces the held post and relabels only its own tab, if that tab exists.
        // Other event codes are ignored and leave post unchanged.
        switch (postEvent) {
            case 0:
                this.post = post;
                if(likesTab != null) {
                    likesTab.label.setText(getPluralText(R.plurals.internal_discussions_likes_count, (int) this.post.statistics.likeCount));
                }
                break;
            case 2:
                this.post = post;
                if(commentsTab != null) {
                    commentsTab.label.setText(getPluralText(R.plurals.internal_discussions_comments_count, (int) this.post.statistics.commentCount));
                }
                break;
            case 1:
                this.post = post;
                if(sharesTab != null) {
                    sharesTab.label.setText(getPluralText(R.plurals.post_view_shares_count, (int) this.post.statistics.shareCount));
                }
                break;
        }
    }

    @Override
    public void onPostCached(@NonNull DsApiPost post) {

    }

    @Override
    public void onPostChanged(@NonNull DsApiPost post) {

    }

    @Override
    public void onLiveStreamStateChanged(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum state) {

    }

    @Override
    public void onSurveyResultsChanged(@NonNull DsApiPost post, @NonNull DsApiSurveyResults surveyResults) {

    }

    @Override
    public void onPostsCleared() {

    }

    @Override
    public void onNotificationResponse(DsApiResponse response, int postEvent, Object param) {

    }

    /**
     * The quantity picks the plural form. Below 1, the format argument is an empty string, so a
     * count of 0 shows no number; a count of 3 passes 3.
     */
    private CharSequence getPluralText(@PluralsRes int res, int quantity) {
        return getResources().getQuantityString(res, quantity, quantity < 1 ? "" : quantity);
    }
}
