/*
 * Shows a row of tabs kept in step with a ViewPager whose pages are fragments built from each
 * TabItem's class. onCreate builds the TabItem list from feature checks and inflates one custom
 * view per item. It then attaches a FragmentPagerAdapter and selects the tab named by the intent
 * extra. Choosing a tab moves the pager and recolors the icons, and swiping a page selects the
 * matching tab, with selectedTabIndex as the shared position. Notification summaries and chat
 * unread-count changes update the badges on the notifications and messages tabs. onDestroy undoes
 * the registrations made in onCreate.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.HomeFeedFragment;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.ItemActivityHeaderBinding;
import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.garlevio.android.voicestorm.livestream.LiveStreamManager;
import com.garlevio.android.voicestorm.messaging.ChatManager;
import com.garlevio.android.voicestorm.messaging.ConversationSummaryListFragment;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.android.voicestorm.util.LanguageUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.google.android.material.tabs.TabLayout;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for activities that display a list of tabs and a contents pane.
 */
public abstract class NavigationTabActivity extends ProfileCommunityDrawerActivity

        implements ContentCache.NotificationListener, TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener {
    /**
     * Intent extra holding the fragment class name of the tab to select.
     */
    public static final String BUNDLE_TAB_FRAG_CLASS = "BUNDLE_NAVIGATE_TO_FRAG";

    /**
     * Pager adapter that creates the fragment of each tab item.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {

            try {
                // Builds a fresh fragment by reflection, so each tab class needs a public
                // no-argument constructor; if that fails, the stack trace is printed and null is
                // returned.
                return tabItems.get(position).fragmentClass.newInstance();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public int getCount() {
            // Zero until buildTabItems runs, so a pager attached earlier would show no pages.
            return (tabItems == null) ? 0 : tabItems.size();
        }
    }

    /**
     * An item in a nav_menu container.
     *
     * @param <T> fragment type
     */
    public static class TabItem<T> {

        public final ObservableField<String> badgeText = new ObservableField<>();
        public final ObservableField<Integer> iconColorDrawable = new ObservableField<>();

        @Nullable
        public CharSequence title;

        @Nullable
        public Drawable iconRes;

        @Nullable
        public Class<? extends T> fragmentClass;

        /**
         * String res ID of the tab title, also used as the tab view id
         */
        @StringRes
        public int titleRes;

        TabItem(final Context ctx) {
            // Each item starts out with the unselected icon color; updateColor switches it when
            // selection changes.
            iconColorDrawable.set(ContextCompat.getColor(ctx, R.color.nav_item_unselect));
        }

        /**
         * Counts below 1 give null, meaning no badge. Counts from 1 to 99 give the digits in the
         * current locale, and anything larger is shown as "99+". Examples: 0 gives null, 42 gives
         * "42", 250 gives "99+".
         */
        private static String formatBadgeCount(final int badgeCount) {

            if (badgeCount < 1) {
                return null;
            }

            if (badgeCount < 100) {
                return String.format(LanguageUtils.getCurrentLocale(), "%d", badgeCount);
            }

            return String.format(LanguageUtils.getCurrentLocale(), "%d", 99) + "+";
        }

        TabItem<T> setIcon(final Drawable icon) {
            this.iconRes = icon;
            return this;
        }

        void updateBadge(final int unread) {
            this.badgeText.set(formatBadgeCount(unread));
        }

        TabItem<T> setTitleRes(@StringRes final int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        TabItem<T> setLabel(final CharSequence label) {
            this.title = label;
            return this;
        }

        TabItem<T> setBadgeCount(final int unread) {

            badgeText.set(formatBadgeCount(unread));
            return this;
        }

        TabItem<T> setFragmentClass(final Class<? extends T> fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        /**
         * Selected tabs take the app accent color, and all others use nav_item_unselect.
         */
        void updateColor(final Context ctx, final boolean selected) {

            this.iconColorDrawable.set(selected ? VoiceStormApp.getAccentColor() : ContextCompat.getColor(ctx, R.color.nav_item_unselect));
        }
    }

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Tab order follows this list, and pager positions, intent lookups and selectedTabIndex all
     * index into it.
     */
    private List<TabItem<? extends Fragment>> tabItems;
    /**
     * Always set by buildTabItems; onSummaryChanged writes its badge.
     */
    private TabItem<NotificationFragment> notificationTab;
    /**
     * Stays null when the messaging feature is off, so every use checks for null or compares
     * safely.
     */
    private TabItem<ConversationSummaryListFragment> messagesTab;
    private TextView titleView;

    /**
     * Kept so that onDestroy can remove exactly the callback that onCreate added.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;
    private TabLayout tabLayout2;
    /**
     * Updated in onTabSelected. onPageSelected compares against it to tell a swipe from a tab
     * selection.
     */
    private int selectedTabIndex = 0;

    /**
     * Use the activity custom layout to create the tabs.
     */
    private void setupTabs() {

        // Clears existing tabs first, so a repeated call does not duplicate them.
        tabLayout2.removeAllTabs();

        for (int i = 0; i < tabItems.size(); i++) {

            final ItemActivityHeaderBinding itemBinding =
                    DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_nav_menu_view, null, false);

            itemBinding.setItem(tabItems.get(i));
            // The view id is the title string resource id, which gives each tab view a distinct,
            // stable id.
            itemBinding.getRoot().setId(tabItems.get(i).titleRes);
            final TabLayout.Tab tab = tabLayout2.newTab();
            tab.setCustomView(itemBinding.getRoot());
            tabLayout2.addTab(tab);

            // Assumes the TabLayout's first child holds one view per tab, in order; the i-th view
            // gets the item background and stops clipping its children so the badge can overflow.
            final ViewGroup dot = ViewGroup.class.cast(ViewGroup.class.cast(tabLayout2.getChildAt(0)).getChildAt(i));
            dot.setBackground(ContextCompat.getDrawable(getActivityContext(), R.drawable.bg_item_nav));
            dot.setClipChildren(false);
        }

        tabLayout2.setVisibility(View.VISIBLE);
        tabLayout2.addOnTabSelectedListener(this);
        tabLayout2.setSelectedTabIndicatorColor(VoiceStormApp.getAccentColor());

        // setup the ViewPager and get notified of changes
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The adapter reads tabItems, so the list must be built before this point.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    private boolean isMessagesTabSelected() {

        // Returns false when the messages tab is absent, or when the selected tab carries no
        // TabItem tag.
        return Utilities
                .equalsNullSafe(getTabItem(tabLayout2.getTabAt(tabLayout2.getSelectedTabPosition())), messagesTab);
    }

    private void buildTabItems() {

        // Example: with the home tab off and messages on, the list is Feed, Notifications,
        // Messages, so the notifications tab is at index 1.
        tabItems = new ArrayList<>();

        // Adding the home tab shifts every later tab up by one position.
        if (ContentCache.hasMobileHomeTab()) {
            tabItems.add(new TabItem<HomeFeedFragment>(getActivityContext())
                    .setTitleRes(R.string.navigation_item_home)
                    .setLabel(getString(R.string.navigation_item_home))
                    .setIcon(Utilities.getDrawable2(getActivityContext(), R.drawable.nav_home_tab))
                    .setFragmentClass(HomeFeedFragment.class));
        }

        tabItems.add(new TabItem<FeedFragment>(getActivityContext())
                .setTitleRes(R.string.navigation_item_feed)
                .setLabel(getString(R.string.navigation_item_feed))
                .setIcon(Utilities.getDrawable2(getActivityContext(), R.drawable.nav_news_feed))
                .setFragmentClass(FeedFragment.class));

        // Its badge starts from the cached unread count, and onSummaryChanged keeps it current.
        tabItems.add(notificationTab = new TabItem<NotificationFragment>(getActivityContext())
                .setTitleRes(R.string.navigation_item_notifications)
                .setLabel(getString(R.string.navigation_item_notifications))
                .setIcon(Utilities.getDrawable2(getActivityContext(), R.drawable.nav_notification))
                .setBadgeCount(ContentCache.getUnreadCount())
                .setFragmentClass(NotificationFragment.class));

        // Added only when the messages feature is enabled, which leaves messagesTab null
        // otherwise.
        if (DsApiSettings.getInstance().getFeatures().enableMessages) {
            tabItems.add(messagesTab = new TabItem<ConversationSummaryListFragment>(getActivityContext())
                    .setTitleRes(R.string.navigation_item_messages)
                    .setLabel(getString(R.string.navigation_item_messages))
                    .setIcon(Utilities.getDrawable2(getActivityContext(), R.drawable.nav_messages))
                    .setBadgeCount(ChatManager.getInstance().getUnreadCount())
                    .setFragmentClass(ConversationSummaryListFragment.class));
        }
    }

    /**
     * Lazily creates the single-line toolbar title view.
     *
     * @return title View.
     */
    private TextView getTitleView() {

        // Built once. Until then, setTitle only clears the default title.
        if (titleView == null) {
            titleView = new ViewUtils.TextViewBuilder(getActivityContext()).build();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setMaxLines(1);

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.customTitleTextAppearance, typedValue, true);
            TextViewCompat.setTextAppearance(titleView, typedValue.data);
        }

        return titleView;
    }

    /**
     * Select a tab by index if valid.
     *
     * @param defaultTabIndex [0..num tabs-1] -- otherwise defaults to 0
     */
    private void selectTab(final int defaultTabIndex) {

        // Out-of-range values, including the -1 from getTabIndexFromIntent, fall back to the first
        // tab. Example: an intent without the extra gives -1, which selects tab 0.
        final int index = (defaultTabIndex < tabLayout2.getTabCount() && defaultTabIndex >= 0) ? defaultTabIndex : 0;

        tabLayout2.getTabAt(index).select();
        tabItems.get(index).updateColor(getActivityContext(), true);
    }

    /**
     * Remove a tab selection listener.
     */
    public void removeTabListener(final TabLayout.OnTabSelectedListener tabSelectedListener) {

        if (tabLayout2 != null) {
            tabLayout2.removeOnTabSelectedListener(tabSelectedListener);
        }
    }

    // -------------------------------------------------------
    // 'Called from' methods
    // -------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // no options menu for the nav tabs
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this returns true, nothing below runs: no listeners, tabs or pager are set up.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }

        // track new notifications
        ContentCache.registerNotificationListener(this);
        // Started here and stopped in onDestroy.
        LiveStreamManager.getInstance().start();

        // listen for changes in the chat unread count.
        ChatManager.getInstance().getUnreadObservable().addOnPropertyChangedCallback(propertyCallback =
                new Observable.OnPropertyChangedCallback() {

                    @Override
                    public void onPropertyChanged(final Observable sender, final int propertyId) {

                        if (messagesTab != null) {
                            // The sender is the chat unread observable, read as an ObservableInt
                            // holding the unread count.
                            messagesTab.updateBadge(((ObservableInt) sender).get());
                        }

                        // if the user is in the messages tab, refresh unread
                        if (isMessagesTabSelected()) {
                            // While the messages tab is showing, the count is refreshed again.
                            ChatManager.getInstance().refreshUnreadCount();
                        }
                    }
                });

        tabLayout2 = getTabLayout();
        viewPager = new ViewPager(getActivityContext());
        // A FragmentPagerAdapter needs its container to have an id, because its fragment tags are
        // derived from that id.
        viewPager.setId(R.id.navigation_activity_viewpager);
        binding.contentContainer.addView(viewPager);

        // The title view must be in the toolbar before setTitle, so that the title text has
        // somewhere to go.
        getToolbar().addView(getTitleView());

        // tab content
        this.setTitle(getTitleRes());

        // build the tab item list from the current features.
        if (tabItems == null) {
            buildTabItems();
        }

        // Runs after buildTabItems, because both the tab views and the adapter read tabItems.
        setupTabs();
        tintToolbar();

        if (savedInstanceState == null) {
            selectTab(getTabIndexFromIntent(getIntent()));
        } else {
            // On recreation the tab comes from the selectedTabIndex field instead of the intent.
            selectTab(NavigationTabActivity.this.selectedTabIndex);
        }
    }

    @Override
    protected void onDestroy() {

        LiveStreamManager.getInstance().stop();
        // Removes the callback stored in propertyCallback, matching the registration in onCreate.
        ChatManager.getInstance().getUnreadObservable().removeOnPropertyChangedCallback(propertyCallback);
        ContentCache.unregisterNotificationListener(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without a matching extra selects the first tab.
        selectTab(getTabIndexFromIntent(intent));
    }

    @Override
    public void onPageScrollStateChanged(final int i) {

    }

    @Override
    public void onPageScrolled(final int i, final float v, final int i1) {

    }

    @Override
    public void onPageSelected(final int i) {

        // A different index means the change came from a swipe, because onTabSelected has already
        // stored the index for tab-driven changes; selecting the tab then moves the highlight.
        if (selectedTabIndex != i && (tabLayout2.getTabAt(i) != null)) {
            tabLayout2.getTabAt(i).select();
        }
    }

    @Override
    public void setTitle(final CharSequence charSequence) {

        if (titleView != null) {
            titleView.setText(charSequence);
        }

        // Passes null to the framework, so the text appears only in the custom title view.
        super.setTitle(null);
    }

    @Override
    public void setTitle(final int titleId) {
        setTitle(getString(titleId));
    }

    // -------------------------------------------------------
    // Configuration change related methods - careful with referenced objects
    // -------------------------------------------------------
    @Override
    public void applyLocale() {
        super.applyLocale();
    }

    private int getTabIndexFromIntent(final Intent intent) {

        // Compares the extra with fully qualified class names. Example: FeedFragment's name with
        // the home tab present gives 1; a missing extra or no match gives -1.
        final String tabClazz = intent.getStringExtra(NavigationTabActivity.BUNDLE_TAB_FRAG_CLASS);
        if (!TextUtils.isEmpty(tabClazz)) {

            for (int t = 0; t < tabItems.size(); t++) {
                if (tabItems.get(t).fragmentClass.getName().equals(tabClazz)) {
                    return t;
                }
            }
        }

        return -1;
    }

    // --------------------------------------------------------------------
    // fragment methods
    // --------------------------------------------------------------------
    @Override
    public void onNotificationResponse(DsApiResponse apiResp, int requestTag, Object userTag) {
    }

    @Override
    public void onNotificationChanged(DsApiUserNotification notification, int action, Bundle userData) {
    }

    @Override
    public void onSummaryChanged(ContentCache.NotificationSummaryHolder notificationSummary, int requestTag) {
        // Shows the summary's unread count on the notifications tab, using the same formatting
        // rules as setBadgeCount.
        notificationTab.updateBadge(notificationSummary.unreadCount);
    }

    @Override
    public void onNotificationsLoaded(
            List<DsApiUserNotification> notifications, DsApiCursors cursors, int requestTag) {
    }

    /**
     * Tab selected: show its page and highlight it.
     */
    @Override
    public void onTabSelected(@NonNull final TabLayout.Tab tab) {

        // Stored before the pager moves, so the onPageSelected this may trigger sees a matching
        // index and does not select the tab again.
        selectedTabIndex = tab.getPosition();
        viewPager.setCurrentItem(selectedTabIndex);
        tabItems.get(selectedTabIndex).updateColor(getActivityContext(), true);
        // Passes tab.getPosition() + 1; the limit only grows and is capped at 3 in updateOffscreenPageLimit.
        updateOffscreenPageLimit(tab.getPosition() + 1);
    }

    /**
     * Tab reselected: handled like a new selection.
     */
    @Override
    public void onTabReselected(@NonNull final TabLayout.Tab tab) {
        // Goes through the full selection path again, so the pager and icon color are reapplied.
        onTabSelected(tab);
    }

    /**
     * Tab unselected: remove its highlight.
     */
    @Override
    public void onTabUnselected(@NonNull final TabLayout.Tab tab) {
        // Only the icon color changes here; selectedTabIndex is left for the next onTabSelected.
        tabItems.get(tab.getPosition()).updateColor(getActivityContext(), false);
    }

    /**
     * Add a tab selection listener.
     */
    public void addTabListener(final TabLayout.OnTabSelectedListener listener) {

        if (tabLayout2 != null) {
            tabLayout2.addOnTabSelectedListener(listener);
        }
    }

    /**
     * Check is the tab is the proper type for the given fragment type. The tab must have a TabItem assigned to it.
     *
     * @param tab  navigation item
     * @param frag base fragment
     * @return True if the tab is a TabItem and the fragment is the same type as the tab uses.
     */
    public static boolean isTabForFragment(@Nullable final TabLayout.Tab tab, @Nullable final Fragment frag) {

        final TabItem tabItem = getTabItem(tab);

        // A null fragment gives false, because isInstance(null) is false.
        return (tabItem != null) && tabItem.fragmentClass.isInstance(frag);
    }

    private static TabItem getTabItem(@Nullable TabLayout.Tab tab) {

        try {

            // Any failure, such as a null tab, a missing custom view or a tag of another type, is
            // caught and yields null.
            return (TabItem) tab.getCustomView().getTag();
        }
        catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Raise the ViewPager's offscreen page limit, capped at 3.
     */
    private void updateOffscreenPageLimit(@IntRange(from = 0, to = 3) final int nextTab) {

        // never reduce the cache
        if (nextTab <= viewPager.getOffscreenPageLimit()) {
            return;
        }

        // ViewPager's default limit is 1. Selecting tab 2 passes 3, which raises the limit to 3;
        // tab 3 passes 4, which is capped at 3; tab 0 passes 1 and changes nothing.
        int limit = nextTab;

        viewPager.setOffscreenPageLimit((limit > 3) ? 3 : limit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the field after the framework handles back.
        selectedTabIndex = 0;
    }

    /**
     * Opens the user's saved (bookmarked) posts.
     */
    public void showBookmarks() {
        NavigationHelper.launchScreen(this, NavigationHelper.ScreenTarget.Bookmark);
    }
}
