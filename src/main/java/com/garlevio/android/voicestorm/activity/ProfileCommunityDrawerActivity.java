/*
 * Base activity that adds a start-side navigation drawer holding a user header and a menu built
 * from the current user's privileges and the community settings. onCreate wires the drawer, its
 * list and header, then calls the onDrawerSetUp hook. The menu is rebuilt each time the drawer
 * starts opening from fully closed, or in onPostCreate if it is already open. Clicks are
 * dispatched by matching the item id against string resource ids, or by a custom link held as the
 * row's tag, and each click closes the drawer. Sign-out goes through AccountFragment, which calls
 * onLogout back by name to wipe local account state.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.accounts.AccountFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastRecipientAdapter;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.databinding.NavDrawerSwitchCommunityBinding;
import com.garlevio.android.voicestorm.databinding.OnboardingPageBinding2;
import com.garlevio.android.voicestorm.shares.ShareModel;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.AuthHelper.CommunitySession.AuthStore;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;
import com.uipath.hq.garlevio.R;

import java.util.List;

public abstract class ProfileCommunityDrawerActivity extends BaseActivity implements DrawerLayout.DrawerListener, AdapterView.OnItemClickListener {

    /**
     * Binding of the drawer header, added as the list's first header row; it shows the current
     * user and the point balance.
     */
    private OnboardingPageBinding2 headerBinding;

    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    /**
     * Last offset seen by onDrawerSlide, from 0 (closed) to 1 (fully open); used to detect the
     * moment the drawer leaves either resting end.
     */
    private float previousSlideOffset;
    /**
     * Captured once in onCreate; updatePointBalance, onItemClick and resetDrawerHeader read this
     * instance rather than a fresh one from SessionManager.
     */
    private DsApiCurrentUser currentUser;

    private void closeDrawer() {
        // drawerLayout stays null if onCreate returned early after a session reset.
        if (drawerLayout != null)
            drawerLayout.closeDrawer(Gravity.START);
    }

    private void updatePointBalance() {
        // Needs headerBinding and currentUser from onCreate, so it must not run before them;
        // buildDrawerAdapter also calls it, refreshing the balance on each menu rebuild.
        headerBinding.pointsText.setText(getString(R.string.user_points, currentUser.getUser().pointBalance));

        // Hidden unless leaderboards are enabled and the balance is positive, e.g. a balance of 0
        // hides the text even with leaderboards on.
        headerBinding.pointsText.setVisibility(DsApiSettings.getInstance().getCommunitySettings().enableLeaderboards &&
                        currentUser.getUser().pointBalance > 0 ?
                        View.VISIBLE : View.GONE);
    }


    private void logout() {
        Log.d("ProfileCommunityNDA", "logout: " + this);
        // The result arrives in onLogout, found through the method name given to createCallback,
        // so renaming onLogout breaks sign-out.
        AccountFragment accountFragment = AccountFragment.obtain(getSupportFragmentManager());
        accountFragment.logout(createCallback("onLogout"));
    }

    private void sendFeedback() {
        String subject = getString(R.string.feedback_subject, DsApiSettings.getInstance().getCommunity().translatedName);
        String[] addressees = new String[] { getString(R.string.feedback_recipient) };
        // Wraps the email intent in a chooser so the user picks the mail app; the subject carries
        // the community's translated name.
        startActivity(Intent.createChooser(ShareIntents.createEmailIntent(getActivityContext(), subject, null, addressees, null), getString(R.string.send_feedback)));
    }


    private void navigateTo(NavigationHelper.ScreenTarget screen) {
        navigateTo(screen, null);
    }

    private void navigateTo(NavigationHelper.ScreenTarget screen, Bundle bundle) {
        NavigationHelper.launchScreen((Context) this, screen, bundle);
    }

    private BroadcastRecipientAdapter buildDrawerAdapter() {
        // Reads the user fresh from SessionManager rather than the cached currentUser field, so
        // privilege changes show on the next rebuild.
        DsApiCurrentUser user = SessionManager.getInstance(this).getCurrentUser();
        DsApiUserPrivileges privileges = user.getPrivileges();
        DsApiCommunitySettings communitySettings = DsApiSettings.getInstance().getCommunitySettings();
        BroadcastRecipientAdapter adapter = new BroadcastRecipientAdapter(getActivityContext(), R.layout.item_profile_community_nav_drawer);
        // Rows appear in the order they are added here. onItemClick matches clicks by comparing
        // the item id with these string resource ids.
        adapter.addStringItem(R.string.profile_community_drawer_item_saved_items);

        if (user.isManager()) {
            adapter.addSectionHeader(R.string.profile_community_drawer_item_managers);
            adapter.addStringItem(R.string.profile_community_drawer_item_broadcasts);
        }
        // A section header is added only when at least one of its rows follows, so no empty
        // section appears; the share settings header below follows the same rule.
        if (communitySettings.enableUserDirectory || communitySettings.enableLeaderboards || communitySettings.enableInviteContacts)
            adapter.addSectionHeader(R.string.profile_community_drawer_item_members);

        if (communitySettings.enableUserDirectory) {
            adapter.addStringItem(R.string.profile_community_drawer_item_user_directory);
        }

        if (communitySettings.enableLeaderboards) {
            adapter.addStringItem(R.string.profile_community_drawer_item_leaderboards);
            updatePointBalance();
        }

        if (communitySettings.enableInviteContacts) {
            adapter.addStringItem(R.string.profile_community_drawer_item_invite);
        }

        if (privileges.canSharePosts || privileges.canSubmitPosts)
            adapter.addSectionHeader(R.string.profile_community_drawer_label_share_settings);
        if (privileges.canSharePosts) {
            adapter.addStringItem(R.string.profile_community_drawer_item_social_accounts);
            adapter.addStringItem(R.string.profile_community_drawer_item_my_shares);
            adapter.addStringItem(R.string.profile_community_drawer_item_scheduled_shares);
        }
        if (privileges.canSubmitPosts) {
            adapter.addStringItem(R.string.profile_community_drawer_item_approved_posts);
        }

        // Custom links come from the content cache; a null or empty list adds neither the header
        // nor any rows.
        List<DsApiCustomLink> links = ContentCache.getCustomLinksMenu();
        if (links != null && links.size() > 0) {
            adapter.addSectionHeader(R.string.profile_community_drawer_label_custom_links);
            for (DsApiCustomLink customLink : links) {
                adapter.addLinkView(customLink);
            }
        }
        adapter.addSpacer();
        // Switch community appears only without a managed account, and sign out only with one, so
        // exactly one of the two rows is added.
        if (AuthStore.getManagedAccount() == null) {
            // Inflated against the list for its layout params but not attached; the row view is
            // handed to the adapter.
            NavDrawerSwitchCommunityBinding switchBinding = (NavDrawerSwitchCommunityBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_profile_community_nav_drawer_switch_community, drawerListView, false);
            switchBinding.communityName.setText(DsApiSettings.getInstance().getCommunity().translatedName);
            switchBinding.switchLabel.setText(getString(R.string.profile_community_drawer_item_switch_community));
            ImageLoader.loadAppLogo(switchBinding.communityLogo);
            adapter.addView(R.string.profile_community_drawer_item_switch_community, switchBinding.getRoot());
        }
        adapter.addLabel(R.string.profile_community_drawer_item_settings);
        adapter.addLabel(R.string.profile_community_drawer_item_about);
        adapter.addLabel(R.string.profile_community_drawer_item_terms_and_conditions);
        DsApiMobileAppInfo mobileAppInfo = DsApiSettings.getInstance().getCommunity().mobileApps.android;
        String installedVersion = AccountStore.getPackageInfo(this).versionName;
        // The update row needs a non-empty download URL and an advertised update version that
        // Utilities.isVersionGreater ranks above the installed one. An advertised version equal to
        // the installed one adds nothing.
        if (!TextUtils.isEmpty(mobileAppInfo.downloadUrl) &&
                Utilities.isVersionGreater(mobileAppInfo.updateMessageVersion, installedVersion)) {
            adapter.addLabel(R.string.profile_community_drawer_item_update_app);
        }
        adapter.addLabel(R.string.profile_community_drawer_item_member_help);

        if (AuthStore.getManagedAccount() != null)
            adapter.addLabel(R.string.profile_community_drawer_item_sign_out);
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the helper resets the session and goes to the main screen, all drawer setup is
        // skipped and the drawer fields stay null; closeDrawer and onBackPressed check for that.
        if (getHelper().resetSessionAndGoMain())
            return;
        drawerLayout = getBinding().drawerLayout;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        drawerLayout.addDrawerListener(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The home button shows a menu icon; onOptionsItemSelected opens the drawer when it is
            // pressed.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setHomeActionContentDescription(R.string.profile_community_drawer_open_icon_description);
        }
        // The drawer content comes from a view stub inflated here, once per activity instance.
        View dv = getBinding().drawerStub.getViewStub().inflate();
        drawerListView = dv.findViewById(R.id.profile_community_option_list);
        drawerListView.setOnItemClickListener(this);
        drawerListView.setDividerHeight(0);
        currentUser = SessionManager.getInstance(this).getCurrentUser();
        headerBinding = (OnboardingPageBinding2) DataBindingUtil.inflate(getLayoutInflater(), R.layout.profile_community_header,
                drawerListView, false);
        headerBinding.setBroadcastItem(currentUser);
        // The accent color is passed through the binding's selectedPageIndex variable.
        headerBinding.setSelectedPageIndex(VoiceStormApp.getAccentColor());
        drawerListView.addHeaderView(headerBinding.getRoot());
        updatePointBalance();
        onDrawerSetUp();
    }

    /**
     * Called once the drawer's list and header are in place.
     */
    protected void onDrawerSetUp() {
    }

    protected void applyLocale() {
        // Opens the start drawer; onOptionsItemSelected calls it for the home button.
        drawerLayout.openDrawer(Gravity.START);
    }

    @TargetApi(11)
    private static void setToolbarAlpha(Toolbar toolbar, float alpha) {
        // set alpha on all visible direct child views of the toolbar
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.setAlpha(alpha);
            }
        }
    }

    public void onDrawerSlide(final View drawerView, float slideOffset) {

        // Opening from fully closed rebuilds the header and the menu, so each opening shows
        // current data; leaving fully open calls onDrawerStartClosing. Both checks need the
        // previous offset to be exactly 0 or exactly 1.
        if (0 == previousSlideOffset && 0 < slideOffset) {
            resetDrawerHeader();
        } else if (1 == previousSlideOffset && slideOffset < 1) {
            onDrawerStartClosing();
        }
        previousSlideOffset = slideOffset;
        // fade the toolbar out while the drawer opens
        if (toolbar != null && 11 < Build.VERSION.SDK_INT) {
            // Toolbar alpha is the inverse of the slide, e.g. an offset of 0.25 gives alpha 0.75
            // and a fully open drawer makes the children transparent.
            setToolbarAlpha(toolbar, 1 - slideOffset);
        }
    }

    public void onDrawerStateChanged(int newState) {

    }

    protected void reloadDrawerItems() {
        // Replaces the whole adapter, so the rows reflect settings and privileges as they are at
        // the time of the call.
        drawerListView.setAdapter(buildDrawerAdapter());
    }

    public void onDrawerOpened(@NonNull View drawerView) {
        // Moves focus into the list and hides the soft keyboard once the drawer is fully open.
        drawerListView.requestFocus();
        hideKeyboard(drawerView);
    }

    public void onDrawerClosed(View drawerView) {

    }

    public void onBackPressed() {
        // Back closes an open drawer first; back reaches the activity only when the drawer is
        // closed or was never set up.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else
            super.onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            applyLocale();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    private void onDrawerStartClosing() {

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the header count are header rows; only position 0, the user header,
        // opens the profile.
        if (position < drawerListView.getHeaderViewsCount()) {
            if (position == 0)
                NavigationHelper.openProfile(getActivityContext(), currentUser.getUserId());
        } else {
            // Custom link rows are recognised by their view tag and handled before the id switch.
            if (view.getTag() instanceof DsApiCustomLink) {
                QuickLinkView.openCustomLink(this, (DsApiCustomLink) view.getTag(), DsApiEnums.CustomLinkTypeEnum.MobileMenu);
            } else {
                // The long item id is cast to int and compared against string resource ids; an id
                // that matches no case does nothing but still closes the drawer.
                switch ((int) id) {
                    case R.string.profile_community_drawer_item_about:
                        navigateTo(NavigationHelper.ScreenTarget.About);
                        break;
                    case R.string.profile_community_drawer_item_approved_posts:
                        navigateTo(NavigationHelper.ScreenTarget.SubmittedPost);
                        break;
                    case R.string.profile_community_drawer_item_broadcasts:
                        navigateTo(NavigationHelper.ScreenTarget.ManagerBroadcast);
                        break;
                    case R.string.profile_community_drawer_item_debug:
                        navigateTo(NavigationHelper.ScreenTarget.Debug);
                        break;
                    case R.string.profile_community_drawer_item_divisions:
                        navigateTo(NavigationHelper.ScreenTarget.Divisions);
                        break;
                    case R.string.profile_community_drawer_item_invite:
                        navigateTo(NavigationHelper.ScreenTarget.Invite);
                        break;
                    case R.string.profile_community_drawer_item_leaderboards: {
                        BundleBuilder bb = BundleBuilder.create();
                        // The leaderboard screen receives the session user's id, read fresh rather
                        // than from currentUser.
                        bb.put("com.garlevio.android.voicestorm.UserId", SessionManager.getInstance(this).getCurrentUser().getUserId());
                        Bundle bundle = bb.build();
                        navigateTo(NavigationHelper.ScreenTarget.AllLeaderboards, bundle);
                        break;
                    }
                    case R.string.profile_community_drawer_item_member_help: {
                        Intent intent = new Intent(getActivityContext(), WebActivity.class);
                        intent.putExtra("com.garlevio.android.voicestorm.PostUrl", "https://support.vendor.example/hc/en-us/categories/360000076612-Member-Guide");
                        startActivity(intent);
                        break;
                    }
                    case R.string.profile_community_drawer_item_my_shares: {
                        BundleBuilder bb = BundleBuilder.create();
                        // My shares and scheduled shares open the same screen and differ only by
                        // the ShareModel name passed in the bundle.
                        bb.put("com.garlevio.android.voicestorm.ShareScheduleType", ShareModel.SHARED.name());
                        Bundle bundle = bb.build();
                        navigateTo(NavigationHelper.ScreenTarget.MyShares, bundle);
                        break;
                    }
                    case R.string.profile_community_drawer_item_saved_items:
                        navigateTo(NavigationHelper.ScreenTarget.Bookmark);
                        break;
                    case R.string.profile_community_drawer_item_scheduled_shares: {
                        BundleBuilder bb = BundleBuilder.create();
                        bb.put("com.garlevio.android.voicestorm.ShareScheduleType", ShareModel.SCHEDULED.name());
                        Bundle bundle = bb.build();
                        navigateTo(NavigationHelper.ScreenTarget.MyShares, bundle);
                        break;
                    }
                    case R.string.profile_community_drawer_item_send_feedback:
                        sendFeedback();
                        break;
                    case R.string.profile_community_drawer_item_settings:
                        navigateTo(NavigationHelper.ScreenTarget.Settings);
                        break;
                    case R.string.profile_community_drawer_item_sign_out:
                        logout();
                        break;
                    case R.string.profile_community_drawer_item_social_accounts:
                        navigateTo(NavigationHelper.ScreenTarget.AddChannel);
                        break;
                    case R.string.profile_community_drawer_item_switch_community:
                        navigateTo(NavigationHelper.ScreenTarget.Accounts);
                        break;
                    case R.string.profile_community_drawer_item_terms_and_conditions:
                        navigateTo(NavigationHelper.ScreenTarget.Terms);
                        break;
                    case R.string.profile_community_drawer_item_update_app:
                        // Opens the community's download URL with any app that handles
                        // ACTION_VIEW; buildDrawerAdapter shows this row only when that URL is
                        // non-empty.
                        startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(DsApiSettings.getInstance().getCommunity().mobileApps.android.downloadUrl)));
                        break;
                    case R.string.profile_community_drawer_item_user_directory:
                        navigateTo(NavigationHelper.ScreenTarget.UserDirectory);
                        break;
                }
            }
        }
        closeDrawer();
    }

    private void resetDrawerHeader() {
        // Rebinds the header to the session's user and clears the changed flag on the cached user,
        // then rebuilds the menu.
        headerBinding.setBroadcastItem(SessionManager.getInstance(this).getCurrentUser());
        currentUser.setChanged(false);
        reloadDrawerItems();
    }

    protected void onStart() {
        super.onStart();
        // If the user changed while the activity was stopped, the header is rebound; the flag
        // stays set here and only resetDrawerHeader clears it.
        if (SessionManager.getInstance(this).getCurrentUser().hasChanged()) {
            headerBinding.setBroadcastItem(SessionManager.getInstance(this).getCurrentUser());
        }
    }


    /**
     * The name and parameters must match the string passed to createCallback in logout.
     */
    @CallbackKeep
    public void onLogout(int what, DsApiResponse<DsApiSuccess> arg1, DsApiResponse<DsApiSuccess> arg2) {
        // A toast appears only when a response lacks a result, what is negative and both responses
        // are non-null, e.g. null responses show nothing.
        if (!DsApiUtilities.hasResult(arg1) || !DsApiUtilities.hasResult(arg2)) {
            if (what<0 && arg1 != null && arg2 != null)
                ViewUtils.showToast(this.getActivityContext(), ErrorMessages.getErrorMessageOrDefault(this.getActivityContext(), null, new DsApiError[]{}));
        }
        // Local cleanup runs whether or not the server calls succeeded. The current account is
        // read and removed before AccountStore.clear, then the session and caches are cleared.
        AccountStore.removeAccount(this, AccountStore.getCurrentAccount(this));
        AccountStore.clear(this);
        SessionManager.clear(this);
        ContentCache.clearAll();
        // The new-task and clear-task flags empty the back stack, so the user cannot return to
        // screens from the signed-out session.
        NavigationHelper.navigate(this, NavigationHelper.ScreenTarget.Main, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // If the drawer is already open here, no slide from closed will come to rebuild the menu,
        // so it is built now.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            reloadDrawerItems();
    }

}
