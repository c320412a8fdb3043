/*
 * Shows one user's profile screen from the state a ProfileViewModel holds. onCreate resolves which
 * user to show and seeds the view model's selected user. onViewCreated snapshots stale LiveData
 * values, subscribes observers that ignore data for other users, shows any cached profile, and
 * calls refresh. refresh asks the view model for the user, the profile details and, when the
 * community enables them, leaderboard ranks. As results arrive, the observers call bindUser,
 * showProfile and showLeaderboards, which rebuild the views from the view model's current state.
 * The bindings exist only between onCreateView and onDestroyView, so every method that touches
 * them first checks for null.
 */
package com.garlevio.android.voicestorm.profile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.databinding.AbstractProfileLeaderboardBinding;
import com.garlevio.android.voicestorm.databinding.ItemAllLeaderboardBinding;
import com.garlevio.android.voicestorm.databinding.ProfileViewBinding;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.garlevio.android.voicestorm.profile.model.SelectedUser;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiIUserDetails;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows a user's profile: avatar, name and email in the header, the profile details the server
 * returns, the user's statistics and points, and the leaderboards the user is ranked in. The
 * UserId argument names the user (the signed-in user when absent). For the signed-in user an
 * edit button opens the profile editor; for others message, email and phone buttons contact them.
 */
public class ProfileViewFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = ProfileViewFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Argument key for the user id; openAllLeaderboards also reuses it as the extras key for the
     * all-leaderboards screen.
     */
    public static final String ARG_USER_ID = "com.garlevio.android.voicestorm.UserId";

    private ProfileViewModel viewModel;
    /**
     * Resolved once in onCreate: a missing argument or an argument of 0 falls back to the
     * signed-in user's id.
     */
    private long userId;
    /**
     * Chooses between the edit button and the message, email and phone buttons, and gates points
     * visibility.
     */
    private boolean isCurrentUser;
    /**
     * Null outside the view lifecycle; each method that uses it returns early or skips its view
     * work when it is null.
     */
    @Nullable
    private AbstractProfileLeaderboardBinding binding;
    @Nullable
    private ProfileViewBinding headerBinding;
    /**
     * Values the shared repository LiveData held when observing began; they belong to an earlier
     * screen, so they are skipped.
     */
    @Nullable
    private Object staleProfile;
    /**
     * Unlike staleProfile, this is overwritten with each error that is handled, so the same error
     * object is not reported twice.
     */
    @Nullable
    private Object staleError;

    /**
     * The id travels in the arguments Bundle, so a fragment the framework recreates still finds it
     * in onCreate.
     */
    public static ProfileViewFragment newInstance(long userId) {
        ProfileViewFragment fragment = new ProfileViewFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long currentUserId = DsApiCurrentUser.getInstance().getUserId();
        Bundle args = getArguments();
        // getLong's default covers an absent key; for example, arguments holding 42 while the
        // signed-in id is 7 give userId 42 and isCurrentUser false.
        userId = args != null ? args.getLong(ARG_USER_ID, currentUserId) : currentUserId;
        if (userId == 0) {
            userId = currentUserId;
        }
        isCurrentUser = userId == currentUserId;
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // The signed-in user is already known locally, so it is bound at once. For anyone else the
        // selection is cleared, and bindUser shows no name and no contact buttons until onUser
        // stores the fetched user.
        if (isCurrentUser) {
            viewModel.setSelectedUser(new SelectedUser(DsApiCurrentUser.getInstance()));
        } else {
            viewModel.setSelectedUser(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);
        binding.setFragment(this);
        binding.setEditable(isCurrentUser);
        // Points show only for the signed-in user, and only when settings are loaded and
        // leaderboards are enabled.
        binding.setPointsVisible(isCurrentUser && getSettings() != null && getSettings().enableLeaderboards);

        // The header (avatar, name, email) goes on top of the scrolling content.
        ViewGroup headerParent = binding.profileScroll.getChildCount() > 0 && binding.profileScroll.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) binding.profileScroll.getChildAt(0) : null;
        // When the scroll view's first child is missing or is not a ViewGroup, the header is
        // omitted, headerBinding stays null and bindUser skips it.
        if (headerParent != null) {
            headerBinding = DataBindingUtil.inflate(inflater, R.layout.profile_header, headerParent, false);
            // Index 0 places the header before the scroll content's existing children.
            headerParent.addView(headerBinding.getRoot(), 0);
            headerBinding.setProfileFragment(this);
        }

        binding.swipeRefresh.setOnRefreshListener(this::refresh);
        binding.profileEditButton.setOnClickListener(v -> openProfileEdit());
        binding.messageButton.setOnClickListener(v -> sendMessage());
        binding.emailButton.setOnClickListener(v -> sendEmail());
        binding.phoneButton.setOnClickListener(v -> callPhone());
        binding.viewLeaderboardsButton.setOnClickListener(v -> openAllLeaderboards());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // LiveData hands its latest value to a new observer at once. Taking these snapshots first
        // lets the observers below skip whatever an earlier screen left in them.
        staleProfile = viewModel.getSelectedUserProfileLiveData().getValue();
        staleError = viewModel.getProfileError().getValue();
        viewModel.getSelectedUserLiveData().observe(getViewLifecycleOwner(), user -> {
            // The selected-user LiveData can carry other users, so only the user matching this
            // screen's id is accepted.
            if (user != null && user.id == userId) {
                onUser(user);
            }
        });
        viewModel.getSelectedUserProfileLiveData().observe(getViewLifecycleOwner(), profile -> {
            // The reference check against getProfile(userId) drops profiles loaded for a different
            // user, even when they are fresh and not null.
            if (profile != null && profile != staleProfile && profile == viewModel.getProfile(userId)) {
                showProfile(profile);
            }
        });
        viewModel.getProfileError().observe(getViewLifecycleOwner(), error -> {
            if (error != null && error != staleError) {
                staleError = error;
                onError(error, R.string.profile_load_error_default);
            }
        });
        // A leaderboard failure only stops the spinner; no message is shown for it.
        viewModel.getLeaderBoardError().observe(getViewLifecycleOwner(), error -> {
            if (binding != null) {
                binding.swipeRefresh.setRefreshing(false);
            }
        });
        // The emitted value is ignored; showLeaderboards reads both the ranks and the sorted
        // leaderboards from the view model.
        viewModel.getUserRankInLeaderBoards().observe(getViewLifecycleOwner(), ranks -> showLeaderboards());

        // Show what is cached at once, then refresh.
        DsApiProfile cached = viewModel.getProfile(userId);
        if (cached != null) {
            showProfile(cached);
        }
        // bindUser runs before refresh so the signed-in user's header is filled before any request
        // returns.
        bindUser();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Other users are rebound only through onUser, when their fetched data arrives.
        if (isCurrentUser) {
            // Back from the editor: the signed-in user may have changed.
            bindUser();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Observers are tied to getViewLifecycleOwner and stop with the view; nulling the bindings
        // makes late callbacks return early.
        binding = null;
        headerBinding = null;
    }

    @Nullable
    private static DsApiCommunitySettings getSettings() {
        // Returns null while the settings singleton is absent; callers then treat leaderboards and
        // messaging as disabled.
        DsApiSettings settings = DsApiSettings.getInstance();
        return settings != null ? settings.getSettings() : null;
    }

    private void refresh() {
        if (binding != null) {
            // The spinner is turned off by whichever result comes back: onUser, showProfile,
            // showLeaderboards, the leaderboard-error observer or onError.
            binding.swipeRefresh.setRefreshing(true);
        }
        viewModel.refreshSelectedUser(userId);
        viewModel.refreshSelectedUserProfile(userId);
        DsApiCommunitySettings settings = getSettings();
        if (settings != null && settings.enableLeaderboards) {
            // Without leaderboards enabled no rank request is made, so the rank observer is not
            // driven by this refresh.
            viewModel.refreshLeaderBoard(userId);
        }
    }

    private void onUser(@NonNull DsApiUser user) {
        // For the signed-in user the selection set in onCreate is kept; other users become the
        // selection only once their data is fetched.
        if (!isCurrentUser) {
            viewModel.setSelectedUser(new SelectedUser(user));
        }
        bindUser();
        if (binding != null) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    private void bindUser() {
        if (binding == null) {
            return;
        }
        SelectedUser selectedUser = viewModel.getSelectedUser();
        DsApiUser user = selectedUser != null ? selectedUser.getUser() : null;
        binding.setProfileViewModel(selectedUser);
        if (headerBinding != null) {
            headerBinding.setProfileSummary(selectedUser);
            headerBinding.nameText.setText(user != null ? displayName(user) : null);
            headerBinding.emailText.setText(user != null ? user.email : null);
            // Applies the header's pending bindings now rather than on the next frame.
            headerBinding.executePendingBindings();
        }
        binding.executePendingBindings();

        binding.profileSummaryText.setText(user != null ? summary(user) : null);
        // The summary line is hidden when the user has neither title nor location.
        binding.profileSummaryText.setVisibility(user != null && !TextUtils.isEmpty(summary(user)) ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout for other users.
        binding.profileEditButton.setVisibility(isCurrentUser ? View.VISIBLE : View.INVISIBLE);

        DsApiCommunitySettings settings = getSettings();
        // Messaging needs both the community's messaging switch and its member-to-member switch,
        // plus a loaded user who is not the viewer.
        boolean canMessage = !isCurrentUser && user != null && settings != null
                && settings.enableMessages && settings.enableMemberToMemberMessages;
        boolean canEmail = !isCurrentUser && user != null && !TextUtils.isEmpty(user.email);
        boolean canCall = !isCurrentUser && user != null && user.phoneNumber != null
                && !TextUtils.isEmpty(user.phoneNumber.primaryNumber);
        binding.messageButtonContainer.setVisibility(canMessage ? View.VISIBLE : View.GONE);
        binding.emailButtonContainer.setVisibility(canEmail ? View.VISIBLE : View.GONE);
        binding.phoneButtonContainer.setVisibility(canCall ? View.VISIBLE : View.GONE);
        // The whole button row is hidden when the viewer is someone else and none of the three
        // contact actions is possible.
        binding.buttonsContainer.setVisibility(isCurrentUser || canMessage || canEmail || canCall ? View.VISIBLE : View.GONE);

        boolean leaderboards = settings != null && settings.enableLeaderboards;
        binding.profileLeaderboard.setVisibility(leaderboards ? View.VISIBLE : View.GONE);

        BaseActivity activity = getHostActivity();
        // The title changes only once a user is known; until then it keeps its previous text.
        if (activity != null && user != null) {
            activity.setTitle(displayName(user));
        }
    }

    /**
     * Example: an empty displayName with firstName "Ana" and a null lastName gives "Ana " trimmed
     * to "Ana"; with both names null the result is "".
     */
    private static String displayName(@NonNull DsApiUser user) {
        if (!TextUtils.isEmpty(user.displayName)) {
            return user.displayName;
        }
        String first = user.firstName != null ? user.firstName : "";
        String last = user.lastName != null ? user.lastName : "";
        return (first + " " + last).trim();
    }

    /**
     * Example: title "Engineer" and location "Lyon" give "Engineer · Lyon"; with only one, that
     * one alone; with neither, "".
     */
    private static String summary(@NonNull DsApiUser user) {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(user.title)) {
            parts.add(user.title);
        }
        if (!TextUtils.isEmpty(user.location)) {
            parts.add(user.location);
        }
        return TextUtils.join(" \u00b7 ", parts);
    }

    // Profile details

    private void showProfile(@NonNull DsApiProfile profile) {
        // Any profile result stops the spinner, including one with no details.
        if (binding == null) {
            return;
        }
        binding.swipeRefresh.setRefreshing(false);
        TableLayout table = binding.profileFieldsView;
        // The table is rebuilt from scratch on each call, so repeated refreshes do not stack
        // duplicate rows.
        table.removeAllViews();
        if (profile.details == null) {
            return;
        }
        for (DsApiIUserDetails detail : profile.details) {
            if (detail == null) {
                continue;
            }
            String label = labelFor(detail);
            String value = valueFor(detail);
            // Details whose value resolves to null or "" produce no row at all.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            View.OnClickListener click = null;
            // A manager detail with a nonzero user id makes its row open that manager's profile
            // when tapped.
            if (detail.getType() == DsApiEnums.UserDetailsTypeEnum.OrganizationalManager && detail.userId != 0) {
                final long managerId = detail.userId;
                click = v -> NavigationHelper.openProfile(v.getContext(), managerId);
            }
            table.addView(createRow(table.getContext(), label, value, click));
        }
    }

    /**
     * Not static, because getString needs the fragment's resources.
     */
    private String labelFor(@NonNull DsApiIUserDetails detail) {
        DsApiEnums.UserDetailsTypeEnum type = detail.getType();
        @StringRes int res = 0;
        if (type != null) {
            switch (type) {
                case Email:
                    res = R.string.profile_field_email;
                    break;
                case PhoneNumber:
                    res = R.string.profile_field_phone_number;
                    break;
                case TimeZone:
                    res = R.string.profile_field_time_zone;
                    break;
                case Identifier:
                    res = R.string.profile_field_identifier;
                    break;
                case Division:
                    res = R.string.profile_field_divisions;
                    break;
                case Tags:
                    res = R.string.profile_field_tags;
                    break;
                case OrganizationalManager:
                    res = R.string.profile_field_reports_to;
                    break;
                case OrganizationalReports:
                    res = R.string.profile_field_direct_reports;
                    break;
                default:
                    break;
            }
        }
        // The server's own name wins when the type has no string resource, or when the type is
        // Attribute. For example, an Attribute named "Team" shows "Team"; an Email detail uses the
        // app's label whatever its name; an unknown type with a null name gives "".
        if (!TextUtils.isEmpty(detail.name) && (res == 0 || type == DsApiEnums.UserDetailsTypeEnum.Attribute)) {
            return detail.name;
        }
        return res != 0 ? getString(res) : (detail.name != null ? detail.name : "");
    }

    @Nullable
    private static String valueFor(@NonNull DsApiIUserDetails detail) {
        DsApiEnums.UserDetailsTypeEnum type = detail.getType();
        // Example: reports named "A", null and "B" give "A, B". An empty reports list gives "",
        // which showProfile then skips.
        if (type == DsApiEnums.UserDetailsTypeEnum.OrganizationalReports && detail.reports != null) {
            List<String> names = new ArrayList<>();
            for (DsApiUserOverview report : detail.reports) {
                if (report != null && report.displayName != null) {
                    names.add(report.displayName);
                }
            }
            return TextUtils.join(", ", names);
        }
        if (type == DsApiEnums.UserDetailsTypeEnum.OrganizationalManager && !TextUtils.isEmpty(detail.displayName)) {
            return detail.displayName;
        }
        if (!TextUtils.isEmpty(detail.value)) {
            return detail.value;
        }
        List<Object> list = null;
        // A null type, or a type-specific list that is null, falls back to the generic values
        // list.
        if (type != null) {
            switch (type) {
                case Division:
                    list = detail.divisions;
                    break;
                case PhoneNumber:
                    list = detail.phoneNumbers;
                    break;
                case Tags:
                    list = detail.tags;
                    break;
                case ProfileQuestion:
                    list = detail.answers;
                    break;
                default:
                    list = detail.values;
                    break;
            }
        }
        if (list == null) {
            list = detail.values;
        }
        if (list != null && !list.isEmpty()) {
            List<String> texts = new ArrayList<>();
            for (Object item : list) {
                // A Map item contributes its "name" entry; any other non-null item contributes
                // String.valueOf. For example, [{name: Sales}, "x"] gives "Sales, x".
                if (item instanceof Map && ((Map<?, ?>) item).get("name") != null) {
                    texts.add(String.valueOf(((Map<?, ?>) item).get("name")));
                } else if (item != null) {
                    texts.add(String.valueOf(item));
                }
            }
            return TextUtils.join(", ", texts);
        }
        // The email and time-zone fields are reached only when both the plain value and every list
        // are empty.
        if (type == DsApiEnums.UserDetailsTypeEnum.Email) {
            return detail.email;
        }
        if (type == DsApiEnums.UserDetailsTypeEnum.TimeZone) {
            return detail.timeZone;
        }
        return null;
    }

    private static View createRow(Context context, String label, String value, @Nullable View.OnClickListener click) {
        // 8 dp in pixels: rows get 4 dp above and below, and labels get 16 dp of right padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        TableRow row = new TableRow(context);
        row.setPadding(0, padding / 2, 0, padding / 2);
        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setPadding(0, 0, padding * 2, 0);
        labelView.setAlpha(0.7f);
        TextView valueView = new TextView(context);
        valueView.setText(value);
        // Width 0 with weight 1 lets the value column take the row's remaining width after the
        // label.
        TableRow.LayoutParams valueParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
        row.addView(labelView);
        row.addView(valueView, valueParams);
        if (click != null) {
            row.setOnClickListener(click);
            row.setClickable(true);
        }
        return row;
    }

    // Leaderboards

    private void showLeaderboards() {
        if (binding == null) {
            return;
        }
        // The table is emptied and refilled on every call, so rank updates do not duplicate rows.
        binding.swipeRefresh.setRefreshing(false);
        TableLayout table = binding.leaderboardsTable;
        table.removeAllViews();
        Map<Long, DsApiUserLeaderboardMember> ranks = viewModel.getUserRankInAllLeaderboardMap(userId);
        List<DsApiLeaderboard> leaderboards;
        // A RuntimeException from sorting is treated as leaderboards not loaded yet, which
        // produces an empty table that is then hidden.
        try {
            leaderboards = viewModel.sortLeaderboards(userId);
        } catch (RuntimeException e) {
            // Leaderboards not loaded yet.
            leaderboards = new ArrayList<>();
        }
        LayoutInflater inflater = LayoutInflater.from(table.getContext());
        int shown = 0;
        for (DsApiLeaderboard leaderboard : leaderboards) {
            DsApiUserLeaderboardMember member = ranks != null ? ranks.get(leaderboard.leaderboardId) : null;
            // Only leaderboards in which this user has a member entry get a row.
            if (member == null) {
                continue;
            }
            // Passing true attaches the inflated row to the table directly.
            ItemAllLeaderboardBinding row = ItemAllLeaderboardBinding.inflate(inflater, table, true);
            row.setLeaderboard(leaderboard);
            row.setUserMember(member);
            row.executePendingBindings();
            final long leaderboardId = leaderboard.leaderboardId;
            row.leaderboardRow.setOnClickListener(v -> openLeaderboard(leaderboardId));
            shown++;
        }
        // With no rows, the table, both dividers and the summary container are all hidden.
        boolean any = shown > 0;
        table.setVisibility(any ? View.VISIBLE : View.GONE);
        binding.leaderboardDivider1.setVisibility(any ? View.VISIBLE : View.GONE);
        binding.leaderboardDivider2.setVisibility(any ? View.VISIBLE : View.GONE);
        binding.leaderboardSummaryContainer.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    private void openLeaderboard(long leaderboardId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        SelectedUser selectedUser = viewModel.getSelectedUser();
        DsApiUser user = selectedUser != null ? selectedUser.getUser() : null;
        // The name is passed as null when the selected user has not loaded yet.
        LeaderBoardRankActivity.open(context, leaderboardId, userId, user != null ? displayName(user) : null);
    }

    private void openAllLeaderboards() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putLong(ARG_USER_ID, userId);
        SelectedUser selectedUser = viewModel.getSelectedUser();
        DsApiUser user = selectedUser != null ? selectedUser.getUser() : null;
        if (user != null) {
            // The name is added only when the user is loaded, so the target screen can receive
            // just the id.
            extras.putString("com.garlevio.android.voicestorm.UserName", displayName(user));
        }
        NavigationHelper.navigate(context, NavigationHelper.ScreenTarget.AllLeaderboards, extras, null);
    }

    // Actions

    private void openProfileEdit() {
        Context context = getContext();
        // The extra isCurrentUser check keeps the editor from opening for other users even if the
        // button is visible.
        if (context != null && isCurrentUser) {
            NavigationHelper.navigate(context, NavigationHelper.ScreenTarget.ProfileEdit, null, null);
        }
    }

    private void sendMessage() {
        BaseActivity activity = getHostActivity();
        SelectedUser selectedUser = viewModel.getSelectedUser();
        DsApiUser user = selectedUser != null ? selectedUser.getUser() : null;
        if (activity == null || user == null) {
            return;
        }
        // Opens a member-to-member conversation addressed by the user's id and titled with the
        // display name.
        ConversationMessageListActivity.launch(activity, displayName(user), null,
                DsApiEnums.ConversationTypeEnum.MemberToMember, null, user.id);
    }

    private void sendEmail() {
        SelectedUser selectedUser = viewModel.getSelectedUser();
        DsApiUser user = selectedUser != null ? selectedUser.getUser() : null;
        if (user != null && !TextUtils.isEmpty(user.email)) {
            // Uri.fromParts encodes the address, so characters such as "+" in it survive in the
            // mailto URI.
            startExternal(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", user.email, null)));
        }
    }

    private void callPhone() {
        SelectedUser selectedUser = viewModel.getSelectedUser();
        DsApiUser user = selectedUser != null ? selectedUser.getUser() : null;
        if (user != null && user.phoneNumber != null && !TextUtils.isEmpty(user.phoneNumber.primaryNumber)) {
            startExternal(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", user.phoneNumber.primaryNumber, null)));
        }
    }

    /**
     * A missing handler app makes startActivity throw ActivityNotFoundException; it is caught so
     * the tap simply does nothing.
     */
    private void startExternal(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles it; nothing to do.
        }
    }

    private void onError(@Nullable DsApiError error, @StringRes int defaultMessage) {
        if (binding != null) {
            binding.swipeRefresh.setRefreshing(false);
        }
        // isAdded guards getString, which needs an attached context once the fragment has been
        // detached.
        if (isAdded()) {
            handleErrors(true, getString(defaultMessage), null, error);
        }
    }

    /**
     * Called by the header binding when the avatar finished loading; a failed load leaves the
     * placeholder the header shows, so nothing more is done here.
     */
    public void onProfileImage(boolean success) {
    }

    /**
     * Fixed after onCreate, and never 0 unless the signed-in id is 0.
     */
    public long getUserId() {
        return userId;
    }

    public boolean isCurrentUser() {
        return isCurrentUser;
    }
}
