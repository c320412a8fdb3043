/*
 * Builds a share screen for one post and submits either a share or a provider reaction. onCreate
 * reads the fragment arguments and the cached post and decides whether Twitter and LinkedIn can be
 * offered. onCreateView picks the connected and default-selected channels, and refreshChannelViews
 * rebuilds channelContainer with connect prompts and up to three editable sections. Each section's
 * state sits in a ChannelItem in channelItems under a ShareOptions key, and it outlives view
 * rebuilds, so saved text and the chosen suggestion return after the channel picker. The share
 * menu item follows canShare; pressing it either sends a reaction or offers now, auto or custom
 * scheduling before submitting one CommentItem per shareable section. Results come back through
 * callbacks named by string to the @CallbackKeep methods, and a success finishes the activity with
 * a result intent that handleShareResult turns into a dialog.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.ScheduleDialogFragment;
import com.garlevio.android.voicestorm.channel.AddChannelActivity;
import com.garlevio.android.voicestorm.channel.AddChannelLauncher;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.BottomSheetMenu;
import com.garlevio.android.voicestorm.databinding.SharePostBinding3;
import com.garlevio.android.voicestorm.databinding.ShareConnectedChannelBinding;
import com.garlevio.android.voicestorm.databinding.ShareV8SelectedChannelBinding;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.ErrorAlertDialog;
import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements MessageDialogFragment.ButtonCallback so the custom schedule dialog, registered
 * through setCallbackForFragment in onBottomSheetBuild, reports its button press to
 * onDialogButtonPressed.
 */
public class SharePostFragment extends BaseFragment
    implements MessageDialogFragment.ButtonCallback {
    private static final String TAG = "SharePostV8Fragment";
    public static final String FRAGMENT_TAG = SharePostFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Request code editAccounts uses to launch the channel picker; onActivityResult reads channel
     * ids only for results carrying this code.
     */
    private static final int SELECTED_CHANNELS_REQUEST = 1;
    // view state
    private SparseArray<ChannelItem> channelItems;
    /**
     * Starts as whether DsApiSettings lists a LinkedIn provider; onCreate may narrow it to false
     * when the post restricts channels and does not support LinkedIn. It gates the LinkedIn
     * prompts and feeds hasNoChannels.
     */
    private boolean linkedInEnabled;
    /**
     * Same rule as linkedInEnabled, for Twitter; it also gates the whole Twitter section in
     * addTwitterSection.
     */
    private boolean twitterEnabled;
    /**
     * Created fresh in each onStart and unbound in onStop; addChannel hands it to
     * AddChannelLauncher, so it is null before the first onStart.
     */
    @Nullable
    private CustomTabHelper channelConnector;
    /**
     * Set in onCreateOptionsMenu; setShareEnabled dereferences it, so the menu must exist before
     * any enable or disable.
     */
    private MenuItem shareMenuItem;
    /**
     * The share icon's filter as inflated, captured before any tinting so tintIcon can put it back
     * when sharing is disabled.
     */
    private ColorFilter shareIconFilter;
    /**
     * Loaded from ContentCache in onCreate; stays null when no post id argument is given or the
     * cache has no entry, and then onCreateView builds no channel sections.
     */
    @Nullable
    private DsApiPost sharePost;
    /**
     * Non-null when the screen sends a provider reaction instead of a share; it sends
     * onSharePressed to sendReaction and limits the Twitter and LinkedIn entries to posts from
     * that same provider.
     */
    @Nullable
    private DsApiEnums.ProviderReactionTypeEnum reactionType;
    /**
     * Passed unchanged to both submitReaction and submitShare.
     */
    @Nullable
    private DsApiEnums.UserActivityReasonEnum reason;
    /**
     * String form of the ActivityId long argument; Bundle.getLong returns 0 for a missing key,
     * which gives "0" here.
     */
    @Nullable
    private String activityId;
    /**
     * Channels available for sharing, from getTargetChannels in onCreateView and replaced by the
     * picker's result; hasNoChannels and editAccounts read it.
     */
    private List<DsApiUserChannel> connectedChannels;
    /**
     * Subset chosen for this share; the per-network sections are built from its subsets, and
     * sendReaction returns early when it is empty.
     */
    private List<DsApiUserChannel> selectedChannels;
    /**
     * Display text of the reaction matching reactionType, used in the reaction success and error
     * messages; stays null when no reaction matches.
     */
    private String reactionText;
    // binding
    private SharePostBinding3 binding;

    static {
        new SectionConfig(true, false, 3);
        new SectionConfig(false, false, 3);
        new SectionConfig(false, true, 1);
    }

    /**
     * A tap outside the message inputs moves focus here, which takes focus off an input and so
     * triggers updateMaxLines to collapse it and hide the keyboard.
     */
    private void focusEditor() {
        binding.contentLayout.requestFocus();
    }

    /**
     * The item ids 101, 102 and 103 are exactly what onBottomSheetBuild switches on, so the two
     * must change together; the callback names onBottomSheetBuild by string, so a rename must
     * update that string too.
     */
    protected void showShareOptionsDialog() {
        BottomSheetMenu.Builder menuBuilder = BottomSheetMenu.builder();
        menuBuilder.setTitle(R.string.share_post_dialog_title);
        menuBuilder.addItem(R.string.schedule_share_now, 101);
        menuBuilder.addItem(R.string.schedule_share_auto, 102);
        menuBuilder.addItem(R.string.schedule_share_custom, 103);
        menuBuilder.setCallback(createCallback("onBottomSheetBuild"));
        menuBuilder.show(getFragmentManager());
    }

    /**
     * Now and Auto submit at once with no dates; custom opens ScheduleDialogFragment, whose
     * positive button comes back to onDialogButtonPressed and shares as Manual with the picked
     * date. Any other value does nothing.
     */
    @CallbackKeep
    private void onBottomSheetBuild(int which) {
        switch (which) {
            case 101:
                doShare(DsApiEnums.ScheduleTypeEnum.Now, null);
                break;
            case 102:
                doShare(DsApiEnums.ScheduleTypeEnum.Auto, null);
                break;
            case 103:
                ScheduleDialogFragment dialog = new ScheduleDialogFragment();
                //noinspection ConstantConditions
                dialog.setCallbackForFragment(this, this);
                dialog.show(getFragmentManager(), ScheduleDialogFragment.FRAGMENT_TAG);
                break;
        }
    }

    /**
     * Submits the reaction for all selected channels in one request, with the result delivered to
     * onReactionComplete. An empty selection returns silently; in that state no section holds
     * channels, so canShare also reports false.
     */
    private void sendReaction() {
        if (selectedChannels.isEmpty()) {
            return;
        }

        SharePostTaskFragment taskFragment = SharePostTaskFragment.getInstance(getFragmentManager());

        //noinspection ConstantConditions
        long currentUserId = DsApiCurrentUser.getInstance().getUserId();

        // Channel ids come from toUserChannelIds as a long[] and are boxed by toLongList into the
        // List form this call takes; sharePost is dereferenced directly, so a post must have been
        // loaded.
        taskFragment.submitReaction(sharePost.postId, reactionType, currentUserId,
            toLongList(ChannelTypeHelper.toUserChannelIds(selectedChannels)), null, reason,
            activityId, createCallback("onReactionComplete"));
    }

    /**
     * Boxes each element in order; an empty array gives an empty list.
     */
    private static List<Long> toLongList(long[] longs) {
        List<Long> longList = new ArrayList<>();
        for (long value : longs) {
            longList.add(value);
        }
        return longList;
    }

    /**
     * Handles the picker started by editAccounts: both id arrays are turned back into channel
     * objects, stored in the fields and the sections rebuilt. Other request codes, a cancelled
     * result or missing data leave the screen as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECTED_CHANNELS_REQUEST && resultCode == Activity.RESULT_OK && data
            != null) {
            // These extra keys are the same ones editAccounts writes into the picker's launch
            // bundle.
            long[] connectedIds = data.getLongArrayExtra(
                "BUNDLE_CONNECTED_CHANNEL_IDS");
            connectedChannels = ChannelTypeHelper.getUserChannels(
                connectedIds);
            long[] selectedIds = data.getLongArrayExtra(
                "BUNDLE_SELECTED_CHANNEL_IDS");
            selectedChannels = ChannelTypeHelper
                .getUserChannels(selectedIds);
            // The rebuild reuses the existing ChannelItems, so text saved by onStop while the
            // picker was open is restored into the new section views.
            refreshChannelViews(sharePost, connectedChannels, selectedChannels);
        }
    }

    /**
     * On success, refreshes the current user and carries channelId along to onChannelAdded through
     * withArgs; on failure, shows the supplied error text in a message dialog.
     */
    @CallbackKeep
    protected void onAddChannel(boolean success, String destErrorMessage,
                                long channelId) {
        Log.d(TAG,
            "onAddChannel: success: " + success + ", error: "
                + destErrorMessage + ", channelId: " + channelId);
        if (success) {
            ProfileTaskFragment profileTask = ProfileTaskFragment.Companion.getOrCreate(
                getFragmentManager());
            profileTask.refreshCurrentUser(createCallback("onChannelAdded").withArgs(channelId));
        } else {
            MessageDialogFragment
                .showMessage(getActivity(), destErrorMessage, true);
        }
    }

    /**
     * channelId is the argument bound through withArgs and the response follows it. A result is
     * only logged; the channel sections are not rebuilt here. Without a result, handleErrors shows
     * the default add-channel message with the response's error.
     */
    @CallbackKeep
    private void onChannelAdded(long channelId,
                                DsApiResponse<DsApiUser> userResponse) {
        if (DsApiUtilities.hasResult(userResponse)) {
            Log.d(TAG,
                "onChannelAdded successful: channelId: " + channelId
                    + ", userResponse: " + userResponse);
        } else {
            Log.d(TAG,
                "onChannelAdded error: channelId: " + channelId
                    + ", userResponse: " + userResponse);
            handleErrors(true,
                getString(R.string.add_channel_error_default),
                null, userResponse.error);
        }
    }

    /**
     * Works out which networks can be offered: presence in the settings' providers enables each
     * one, and when a post id is given and the post has channel restrictions, each enabled network
     * is kept only if the post supports it. A cache miss or an unrestricted post returns early
     * with the settings-based flags.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the share item never exists.
        setHasOptionsMenu(true);

        Bundle arguments = getFragmentArgs();
        activityId = String
            .valueOf(arguments.getLong("com.garlevio.android.voicestorm.ActivityId"));
        reason = getEnumArg(DsApiEnums.UserActivityReasonEnum.class,
            arguments, "com.garlevio.android.voicestorm.Reason");

        Map<String, DsApiProvider> providers = DsApiSettings.getInstance().getProviders();

        twitterEnabled = providers.get(
            DsApiEnums.ChannelTypeEnum.Twitter.name()) != null;
        linkedInEnabled = providers
            .get(DsApiEnums.ChannelTypeEnum.LinkedIn.name()) != null;

        String singlePostId = arguments.getString(
            "com.garlevio.android.voicestorm.PostId");
        if (singlePostId != null) {
            sharePost = ContentCache.getPost(singlePostId);
            // Returning here skips the per-network checks; a null sharePost also makes
            // onCreateView skip building sections.
            if (sharePost == null || !MediaResolver.hasChannelRestrictions(sharePost)) {
                return;
            }

            if (twitterEnabled) {
                twitterEnabled = ChannelTaskFragment.supportsChannel(sharePost,
                    DsApiEnums.ChannelTypeEnum.Twitter.name());
            }
            if (linkedInEnabled) {
                linkedInEnabled = ChannelTaskFragment.supportsChannel(sharePost,
                    DsApiEnums.ChannelTypeEnum.LinkedIn.name());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Sharing starts enabled and tinted here; onPrepareOptionsMenu later applies canShare each
        // time the menu is prepared.
        inflater.inflate(R.menu.menu_share, menu);
        shareMenuItem = menu.findItem(R.id.menu_share);
        // Has to be read before setShareEnabled, because tintIcon replaces the icon's filter with
        // the accent tint.
        shareIconFilter = shareMenuItem.getIcon()
            .getColorFilter();
        setShareEnabled(true);
        // The host activity can be null, so the menu tint is applied only when it is present.
        if (getHostActivity() != null) {
            getHostActivity().tintMenu();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the layout, wires the clicks that take focus off the inputs, resolves the reaction
     * text and, when a post is loaded, chooses default channels, binds the preview and builds the
     * sections. reactionType is read before refreshChannelViews runs, which addTwitterSection,
     * addLinkedInSection and editAccounts depend on.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = SharePostBinding3.inflate(inflater, container, false);

        // Tapping the content area hides the keyboard and pulls focus off any message input.
        binding.contentLayout.setOnClickListener(v -> {
            //noinspection ConstantConditions
            getHostActivity().hideKeyboard(null);
            focusEditor();
        });

        binding.channelContainer.setOnClickListener(v -> focusEditor());

        reactionType = getEnumArg(DsApiEnums.ProviderReactionTypeEnum.class,
            getFragmentArgs(),
            "com.garlevio.android.voicestorm.ReactionType");
        // Scans every reaction of the post; if several match reactionType, the last one's text
        // wins.
        List<DsApiProviderReaction> reactions = Arrays.asList(PostHelpers
            .getReactions(getContext(), sharePost));
        for (DsApiProviderReaction reaction : reactions) {
            if (reaction.getReactionType() == reactionType) {
                reactionText = reaction.displayText;
            }
        }

        // registered until onDestroyView
        VoiceStormApp.getInstance()
            .getAppState()
            .register(this);
        // Without a post no sections are built, so channelItems stays null and canShare reports
        // false.
        if (sharePost != null) {
            // The second argument tells getTargetChannels whether this is a reaction, and the
            // default selection is derived from that same connected list.
            connectedChannels = ChannelTaskFragment.getTargetChannels(sharePost,
                reactionType != null, null);
            selectedChannels = ChannelTaskFragment
                .selectDefaultChannels(connectedChannels);
            PostBinder.bind(binding.postPreview, sharePost);
            refreshChannelViews(sharePost, connectedChannels, selectedChannels);
            setupOtherSharing(sharePost);
        }
        return binding.getRoot();
    }

    /**
     * Balances the register call in onCreateView, so both stay inside the view lifecycle and each
     * created view is registered once and unregistered once.
     */
    @Override
    public void onDestroyView() {
        VoiceStormApp.getInstance()
            .getAppState()
            .unregister(this);
        super.onDestroyView();
    }

    /**
     * Only the positive button of the schedule dialog shares, as a Manual schedule with the single
     * date read from the same bundle; other buttons do nothing.
     */
    @Override
    public void onDialogButtonPressed(Bundle which) {
        if (which.getInt(MessageDialogFragment.BUTTON_WHICH) == DialogInterface.BUTTON_POSITIVE) {
            Date scheduledDate = ScheduleDialogFragment.getScheduledDate(which);
            doShare(DsApiEnums.ScheduleTypeEnum.Manual, Arrays.asList(scheduledDate));
        }
    }

    /**
     * channelItems.get(0) is the Twitter section (ShareOptions.TWITTER). If that section is
     * shareable but its message is empty, a warning dialog asks first and onEmptyTwitterWarning
     * decides; otherwise the share goes ahead. The share item returns true as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            ChannelItem item0 = channelItems.get(0);
            if (item0 != null && item0.isShareable() && item0.binding.messageInput
                .length() == 0) {
                ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
                builder.setTitle(R.string.share_no_twitter_title);
                builder.setMessage(R.string.share_no_twitter_message);
                builder.setPositiveButton(R.string.share_no_twitter_positive);
                builder.setNegativeButton(R.string.share_no_twitter_negative);
                builder.setCallback(createCallback("onEmptyTwitterWarning"));
                builder.show(getFragmentManager());
            } else {
                onSharePressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs whenever the menu is invalidated, for example by refreshChannelViews and by the Twitter
     * counter through updateShareButton, and copies canShare into the item's enabled state and
     * tint.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        boolean canShare = canShare();
        setShareEnabled(canShare);
    }

    /**
     * Positive shares anyway with the empty Twitter text. Negative, neutral and 0 move focus back
     * to the Twitter input and open the keyboard; get(0) is non-null here because the warning is
     * only shown when that section exists.
     */
    @CallbackKeep
    private void onEmptyTwitterWarning(int which) {
        Log.d(TAG, "onEmptyTwitterWarning: which: " + which);

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                onSharePressed();
                break;
            case 0:
            case DialogInterface.BUTTON_NEUTRAL:
            case DialogInterface.BUTTON_NEGATIVE:
                //noinspection ConstantConditions
                channelItems.get(0).binding.messageInput.requestFocus();
                getHostActivity().showKeyboard(null);
                break;
        }
    }

    /**
     * On success, puts a success message naming the reaction and provider, plus the reaction type,
     * into the result intent, flags tracking as changed and finishes; handleShareResult reads
     * BUNDLE_SHARE_SUCCESS_MESSAGE on the other side. On failure, handleErrors shows a default
     * message and the screen stays open. The reactionType parameter shadows the field, and the
     * parameter is what goes into the intent.
     */
    @CallbackKeep
    public void onReactionComplete(DsApiEnums.ProviderReactionTypeEnum reactionType,
                                   DsApiResponse<DsApiSuccess> response) {
        if (DsApiUtilities.hasResult(response)) {
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE",
                getString(R.string.share_reaction_success, reactionText,
                    SharePostTaskFragment.getProviderName(sharePost)));
            intent.putExtra("BUNDLE_SHARE_REACTION_TYPE", reactionType);
            getActivity().setResult(Activity.RESULT_OK, intent);
            ContentCache.onTrackingChanged(true);
            getActivity().finish();
        } else {
            handleErrors(true,
                getString(R.string.share_reaction_error_default, reactionText,
                    SharePostTaskFragment.getProviderName(sharePost)), null, response.error);
        }
    }

    /**
     * Binds a new CustomTabHelper on each start. When bind returns true the method returns at
     * once; otherwise, if the launching intent names exactly one known channel type, adding that
     * channel starts immediately.
     */
    @Override
    public void onStart() {
        super.onStart();
        channelConnector = new CustomTabHelper(null);
        if (channelConnector.bind(getContext())) {
            return;
        }

        DsApiProvider provider = getSingleChannelProvider();
        if (provider != null) {
            addChannel(provider.canonicalName);
        }
    }

    /**
     * Reads BUNDLE_CHANNEL_TYPES from the activity's launch intent, not from the fragment
     * arguments. Missing extras, a missing list or any size other than one give null; a one-entry
     * list yields the provider stored under that name in settings, or null if there is none.
     */
    @Nullable
    private DsApiProvider getSingleChannelProvider() {
        Bundle intentExtras = getActivity().getIntent()
            .getExtras();
        if (intentExtras == null) {
            return null;
        }

        ArrayList<String> channelTypes = intentExtras.getStringArrayList(
            "BUNDLE_CHANNEL_TYPES");
        if (channelTypes == null || channelTypes.size() != 1) {
            return null;
        }
        String canonicalName = channelTypes.get(0);
        DsApiProvider apiProvider = DsApiSettings.getInstance().getProviders()
            .get(canonicalName);
        return apiProvider;
    }

    /**
     * Unbinds the tab helper, then copies each section's current text into its ChannelItem so a
     * later rebuild can restore it through rebind.
     */
    @Override
    public void onStop() {
        if (channelConnector != null) {
            channelConnector.unbind(getContext());
        }
        super.onStop();
        saveShareTexts();
    }

    /**
     * True only when neither network is enabled and nothing is connected; with either network
     * enabled a connect prompt can still appear, so the channel list stays visible. It expects
     * connectedChannels to be set.
     */
    private boolean hasNoChannels() {
        return !
            twitterEnabled && !linkedInEnabled && connectedChannels.isEmpty();
    }

    /**
     * Builds the add-channel URL for the given canonical name and opens it through
     * AddChannelLauncher, which uses the current channelConnector; it needs onStart to have
     * created that connector.
     */
    private void addChannel(String canonicalName) {
        AddChannelActivity.AddChannelStrategy adder = new AddChannelLauncher(
            NavigationHelper.ScreenTarget.SharePostV8, channelConnector,
            getActivity());
        adder.showAddChannelUi(adder.buildAddChannelUrl(canonicalName));
    }

    /**
     * Enabled applies the accent colour with SRC_ATOP, which recolours the icon's opaque pixels;
     * disabled restores the filter captured in onCreateOptionsMenu, and a null captured filter
     * clears tinting.
     */
    private void tintIcon(@NonNull Drawable icon, boolean enabled) {
        if (enabled) {
            icon.setColorFilter(VoiceStormApp.getAccentColor(),
                PorterDuff.Mode.SRC_ATOP);
        } else {
            icon.setColorFilter(shareIconFilter);
        }
    }

    /**
     * Three checks in order: some section exists, at least one section is shareable (it has
     * selected channels and none needs auth), and a shareable Twitter section is within its limit.
     * A Twitter counter at 104 percent blocks sharing even when other sections are fine, while
     * exactly 100 still passes because the comparison is strict.
     */
    private boolean canShare() {
        if (channelItems == null || channelItems.size() == 0) {
            return false;
        }

        boolean sharesTo = false;
        for (int i = 0; i < ShareOptions.ITEM_COUNT; i++) {
            ChannelItem item = channelItems.get(i);
            if (item != null && item.isShareable()) {
                sharesTo = true;
                break;
            }
        }

        if (!sharesTo) {
            return false;
        }

        ChannelItem item = channelItems.get(ShareOptions.TWITTER);
        if (item != null && item.isShareable()) {
            //noinspection RedundantIfStatement
            if (ShareOptions.LIMIT_PERCENTAGE < item.binding.twitterCounter
                .getTwitterCharPercentage()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Both the enabled state and the tint go through shareMenuItem, so this cannot run before
     * onCreateOptionsMenu.
     */
    private void setShareEnabled(boolean enabled) {
        shareMenuItem.setEnabled(enabled);
        tintIcon(shareMenuItem.getIcon(), enabled);
    }

    /**
     * Nulls each section's channel list before a rebuild, so a section that is not re-added stops
     * counting as shareable while its text and suggestion index stay for when it returns.
     */
    private void clearSelections() {
        if (channelItems == null) {
            return;
        }
        for (int i = 0; i < ShareOptions.ITEM_COUNT; i++) {
            ChannelItem item = channelItems.get(i);
            if (item != null) {
                //noinspection ConstantConditions
                item.selectedChannels = null;
            }
        }
    }

    /**
     * Each item's binding is its last inflated view, which may already be detached if a rebuild
     * did not re-add that section; rebind later restores only non-empty text.
     */
    private void saveShareTexts() {
        if (channelItems == null) {
            return;
        }
        for (int i = 0; i < ShareOptions.ITEM_COUNT; i++) {
            ChannelItem item = channelItems.get(i);
            if (item != null) {
                String text = item.binding.messageInput
                    .getText()
                    .toString();
                //noinspection ConstantConditions
                item.shareText = text;
            }
        }
    }

    /**
     * Reactions skip scheduling and go straight to sendReaction; plain shares first ask when to
     * post.
     */
    private void onSharePressed() {
        if (reactionType == null) {
            showShareOptionsDialog();
        } else {
            sendReaction();
        }
    }

    /**
     * Switches between the empty state, with a centred header, 16dp side padding and the empty
     * view, and the channel list, with an end-aligned header and no padding. The edit button's
     * listener captures post, so each rebuild rebinds it to the current post.
     */
    private void updateHeader(DsApiPost post) {
        if (hasNoChannels()) {
            binding.accountsHeader.setGravity(Gravity.CENTER_HORIZONTAL);
            ViewUtils.setHorizontalPadding(
                Utilities.dpToPx(getContext(), 16.0F), binding.accountsHeader);
            binding.emptyChannelsView.setVisibility(View.VISIBLE);
            binding.channelContainer.setVisibility(View.GONE);
        } else {
            binding.accountsHeader.setGravity(Gravity.END);
            ViewUtils.setHorizontalPadding(0, binding.accountsHeader);
            binding.emptyChannelsView.setVisibility(View.GONE);
            binding.channelContainer.setVisibility(View.VISIBLE);
        }
        binding.editAccountsButton.refresh();
        binding.editAccountsButton.setOnClickListener(
            v -> editAccounts(post));
    }

    /**
     * Only adds prompts: a connect prompt when no LinkedIn channel is connected, a select prompt
     * when some are connected but none selected. Selected LinkedIn channels appear in the
     * other-channels section, led by the first one. Because && binds tighter than ||, the provider
     * test applies only to reactions: a reaction to a post from another provider gets no LinkedIn
     * prompt.
     */
    private void addLinkedInSection(@NonNull DsApiPost post,
                        @NonNull List<DsApiUserChannel> connectedChannels,
                        @NonNull List<DsApiUserChannel> selectedChannels) {
        if (!linkedInEnabled || reactionType != null && !ChannelTypeHelper
            .isLinkedIn(post.provider)) {
            return;
        }

        List<DsApiUserChannel> liChannels = ChannelTaskFragment
            .filterByType(connectedChannels,
                DsApiEnums.ChannelTypeEnum.LinkedIn);
        List<DsApiUserChannel> liSelected = ChannelTaskFragment
            .filterByType(selectedChannels,
                DsApiEnums.ChannelTypeEnum.LinkedIn);
        if (liChannels.isEmpty()) {
            addConnectPrompt(R.drawable.channel_linkedin,
                R.string.share_label_linkedin_unconnected_state, v ->
                    addChannel(DsApiEnums.ChannelTypeEnum.LinkedIn.name()));
        } else if (liSelected.isEmpty()) {
            addConnectPrompt(R.drawable.channel_linkedin,
                R.string.share_label_linkedin_unselected_state, v ->
                    editAccounts(post));
        }
    }

    /**
     * Launches the channel picker with the connected and selected ids (null for an empty or
     * missing list), the post id and the target provider types; the result returns to
     * onActivityResult under SELECTED_CHANNELS_REQUEST. FLAG_ACTIVITY_CLEAR_TOP brings an existing
     * picker in the task forward and clears the activities above it.
     */
    private void editAccounts(DsApiPost post) {
        // The empty case is only logged; the picker still opens.
        if (hasNoChannels()) {
            Log.d(TAG, "editAccounts: no connected channels");
        }
        long[] connectedIds = connectedChannels != null && !connectedChannels
            .isEmpty()
            ? ChannelTypeHelper
                .toUserChannelIds(connectedChannels) : null;
        long[] selectedIds = selectedChannels != null && !selectedChannels
            .isEmpty()
            ? ChannelTypeHelper
                .toUserChannelIds(selectedChannels) : null;
        BundleBuilder builder = BundleBuilder.create();
        builder.putLongArray("BUNDLE_CONNECTED_CHANNEL_IDS", connectedIds);
        builder.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedIds);
        builder.putString("com.garlevio.android.voicestorm.PostId",
            post.postId);
        builder.putStringArrayList("BUNDLE_CHANNEL_TYPES",
            new ArrayList<>(ChannelTaskFragment
                .getTargetProviders(post, reactionType != null)));

        //noinspection ConstantConditions
        Bundle bundle = builder.build();
        startActivityForResult(
            NavigationHelper.createIntent(getContext(),
                NavigationHelper.ScreenTarget.Channels, bundle,
                Intent.FLAG_ACTIVITY_CLEAR_TOP), SELECTED_CHANNELS_REQUEST);
    }

    /**
     * Collects the channels whose status is AuthRequired, in their original order; a null list
     * gives an empty result. ChannelItem uses it for needsAuth and isShareable.
     */
    @NonNull
    private static List<DsApiUserChannel> filterAuthRequired(
        @Nullable List<DsApiUserChannel> selectedChannels) {
        List<DsApiUserChannel> authRequired = new ArrayList<>();
        if (selectedChannels != null) {
            for (DsApiUserChannel channel : selectedChannels) {
                if (channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired) {
                    authRequired.add(channel);
                }
            }
        }
        return authRequired;
    }

    /**
     * Facebook page channels get the third section with no suggestions and one type icon. For 4
     * selected pages, the first becomes the avatar, the 3 left share one type and show a single
     * icon, and the label reads 2 more (3 - 1).
     */
    private void addFacebookPageSection(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> selectedChannels) {
        List<DsApiUserChannel> facebookPageChannels = ChannelTaskFragment
            .filterByType(selectedChannels,
                DsApiEnums.ChannelTypeEnum.FacebookPage);
        // facebook pages get their own section
        if (!facebookPageChannels.isEmpty()) {
            addSelectedChannelView(ShareOptions.FACEBOOK_PAGE, facebookPageChannels, null,
                false, 1);
        }
    }

    /**
     * Every channel that is neither Twitter nor a Facebook page goes here, with the post's general
     * suggested texts and up to three type icons; nothing is added when none remain.
     */
    private void addOtherChannelsSection(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> selectedChannels) {
        List<DsApiUserChannel> allChannels = filterOtherChannels(
            selectedChannels);
        if (allChannels.isEmpty()) {
            return;
        }
        List<String> suggestions = PostHelpers.getSuggestedShareTexts(post);
        addSelectedChannelView(ShareOptions.OTHER, allChannels, suggestions, false, 3);
    }

    // drops channels that have their own section and moves the first LinkedIn channel to the front
    @NonNull
    private List<DsApiUserChannel> filterOtherChannels(@NonNull List<DsApiUserChannel> selectedChannels) {
        // For the selected list [Twitter A, LinkedIn B, other C, LinkedIn D, FacebookPage E] the
        // result is [B, C, D]: A and E are dropped, and B is held aside and inserted at index 0,
        // so addSelectedChannelView shows it as the avatar.
        List<DsApiUserChannel> filtered = new ArrayList<>();
        DsApiUserChannel mainLinkedIn = null;
        for (DsApiUserChannel channel : selectedChannels) {
            if (ChannelTypeHelper.isTwitter(channel.provider)
                || ChannelTypeHelper.isFacebookPage(channel.provider)) {
                continue;
            }
            if (mainLinkedIn == null && ChannelTypeHelper
                .isLinkedIn(channel.provider)) {
                mainLinkedIn = channel;
            } else {
                filtered.add(channel);
            }
        }
        if (mainLinkedIn != null) {
            filtered.add(0, mainLinkedIn);
        }
        return filtered;
    }

    /**
     * Uses the post's short suggestions and turns the character counter on; firstVisibleCount 0
     * means extra Twitter accounts show no type icons and no "more" label.
     */
    private void addTwitterChannelView(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> selectedChannels) {
        if (selectedChannels.isEmpty()) {
            return;
        }
        List<String> shortSuggestions = post.shortSuggestedShareTextList;
        addSelectedChannelView(ShareOptions.TWITTER, selectedChannels, shortSuggestions, true,
            0);
    }

    /**
     * tag1 is the section key bound in addSelectedChannelView; text and tag2 come from the
     * suggestions sheet. If the input still holds, unchanged, the suggestion last placed there,
     * the text is swapped without asking; edited text needs confirmation first, and picking the
     * text already shown does nothing.
     */
    @CallbackKeep
    private void onTextSuggestion(int tag1, @NonNull String text, int tag2) {
        ChannelItem item = channelItems.get(tag1);
        if (item == null) {
            return;
        }
        String existing = item.binding.messageInput
            .getText()
            .toString();
        if (existing.equals(text)) {
            return;
        }
        //noinspection ConstantConditions
        String original = item.textSuggestions.get(item.suggestionIndex);
        // suggestionIndex was set when the section was built with suggestions, so this lookup
        // yields the text this screen inserted.
        if (existing.equals(original)) {
            replaceText(tag1, text, tag2);
        } else {
            showReplaceConfirm(
                createCallback("onReplaceConfirmed").withArgs(tag1,
                    text, tag2));
        }
    }

    /**
     * The button comes after the bound arguments; only the positive button replaces the text, and
     * any other choice leaves it.
     */
    @CallbackKeep
    private void onReplaceConfirmed(@IdRes int tag1, @NonNull String text, int tag2,
                                    int button) {
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                replaceText(tag1, text, tag2);
                break;
        }
    }

    /**
     * Sets the chosen text, moves the cursor to its end and focuses the input, then stores tag2 as
     * the suggestion index so a later pick compares against this text. Does nothing when the
     * section no longer exists.
     */
    private void replaceText(@IdRes int tag1, @NonNull String text, int tag2) {
        ChannelItem item = channelItems.get(tag1);
        if (item != null) {
            item.binding.messageInput.setText(text);
            item.binding.messageInput
                .setSelection(text.length());
            item.binding.messageInput.requestFocus();

            //noinspection ConstantConditions
            item.suggestionIndex = tag2;
            Toast.makeText(getContext(),
                getString(R.string.share_replace_message_toast),
                Toast.LENGTH_LONG)
                .show();
        }
    }

    /**
     * The callback receives the pressed button, which onReplaceConfirmed checks for positive.
     */
    private void showReplaceConfirm(Callback callback) {
        ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
        builder.setTitle(R.string.share_replace_message);
        builder.setMessage(R.string.share_replace_message_confirm);
        builder.setPositiveButton(R.string.share_replace_message_button_label);
        builder.setNegativeButton(R.string.cancel);
        builder.setCallback(callback);
        builder.show(getFragmentManager());
    }

    /**
     * Shows the share-more button only when the post has other sharing options, adds their icons
     * and, on tap, opens the ShareMore screen for this post. The launch uses the application
     * instance as context, which is why FLAG_ACTIVITY_NEW_TASK is set.
     */
    private void setupOtherSharing(DsApiPost post) {
        List<DsApiOtherSharingOptionConfig> otherSharingOptions = ChannelTypeHelper
            .getOtherSharingOptions(post);
        if (otherSharingOptions.isEmpty()) {
            binding.shareMoreButton.setVisibility(View.GONE);
        } else {
            binding.shareMoreButton.setVisibility(View.VISIBLE);
            addOtherSharingIcons(post, otherSharingOptions);
            binding.shareMoreButton.setOnClickListener(view -> {
                BundleBuilder builder = BundleBuilder.create();
                builder.putString("com.garlevio.android.voicestorm.PostId", post.postId);
                Bundle bundle = builder.build();
                NavigationHelper.navigate(VoiceStormApp.getInstance(),
                    NavigationHelper.ScreenTarget.ShareMore, bundle,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            });
        }
    }

    /**
     * Counts only icons that addIcon actually created; a null icon is skipped without counting.
     * With options [a, b, c, d, e] where b yields no icon, icons go in for a, c and d and the loop
     * stops at a count of 3 before e.
     */
    private void addOtherSharingIcons(DsApiPost post,
                                      List<DsApiOtherSharingOptionConfig> otherSharingOptions) {

        int count = 0;
        //noinspection ForLoopReplaceableByForEach
        for (Iterator<DsApiOtherSharingOptionConfig> iterator = otherSharingOptions
            .iterator(); iterator.hasNext(); ) {
            DsApiOtherSharingOptionConfig channel = iterator.next();
            ImageView icon = ChannelTypeHelper.addIcon(getContext(),
                binding.shareMoreIcons, channel.channelType, true,
                8.0F);
            if (icon == null) {
                continue;
            }
            icon.setContentDescription(channel.displayName);
            count++;
            if (ShareOptions.MORE_ICON_COUNT <= count) {
                break;
            }
        }
    }

    /**
     * Listener for the Twitter counter's validity change; invalidating the menu makes
     * onPrepareOptionsMenu rerun canShare, which reads the percentage from the counter itself.
     */
    private void updateShareButton(float countPercentage) {
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Builds one CommentItem per shareable section in key order (Twitter, other, Facebook page),
     * each with that section's channels and current text, then submits them together for the
     * chosen schedule. scheduledDate is null for Now and Auto and a one-element list for Manual.
     * With nothing shareable it only logs a warning.
     */
    private void doShare(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType,
                         List<Date> scheduledDate) {
        List<SharePostTaskFragment.CommentItem> commentList = new ArrayList<>(
            ShareOptions.ITEM_COUNT);
        for (int i = 0; i < ShareOptions.ITEM_COUNT; i++) {
            ChannelItem item = channelItems.get(i);
            if (item == null || !item.isShareable()) {
                continue;
            }

            String text = item.binding.messageInput.getText()
                .toString();
            SharePostTaskFragment.CommentItem commentItem = new SharePostTaskFragment.CommentItem(
                item.selectedChannels, text);
            commentList.add(commentItem);
        }

        if (!commentList.isEmpty()) {
            getHostActivity().hideKeyboard(null);

            // scheduleType is bound here so onShareComplete can pick its messages without the
            // result carrying it.
            FragmentCallback completeCallback = createCallback(
                "onShareComplete").withArgs(
                scheduleType);
            SharePostTaskFragment.getInstance(
                getFragmentManager())
                .submitShare(sharePost.postId, scheduleType, reason, activityId,
                    completeCallback, scheduledDate, commentList);
        } else {
            Log.w(TAG, "doShare: no share");
        }
    }

    /**
     * Picks a message by schedule type and outcome: full success finishes with a result, while
     * partial or total failure shows a dialog and stays open. Now marks the post shared and uses
     * allSucceeded and hasAnySuccess; Auto and Manual use the legacy checks and include the
     * scheduled date text. Two of three channels posting now gives the partial message filled with
     * 2 and 3.
     */
    @CallbackKeep
    private void onShareComplete(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType,
                                 @NonNull SharePostTaskFragment.SharePostResult result) {
        // Points are mentioned only when leaderboards are on and the post is worth more than zero
        // points, and the same flag adds the leaderboard button.
        boolean showPoints =
            DsApiSettings.getInstance().getConfig().enableLeaderboards
                && sharePost.sharePoints > 0;

        boolean success;
        String viewText;
        if (scheduleType == DsApiEnums.ScheduleTypeEnum.Now) {
            ContentCache.markPostShared(sharePost.postId);
            if (result.allSucceeded()) {
                success = true;
                viewText = showPoints
                    ? getString(R.string.share_success_with_points)
                    : getString(R.string.share_success);
            } else {
                success = false;
                if (result.hasAnySuccess()) {
                    viewText = getString(R.string.share_partial_success_channel,
                        result.success,
                        result.totalSelectedChannels);
                } else {
                    viewText = ErrorMessages.getErrorMessage(getContext(),
                        R.string.share_failure_error_default);
                }
            }
        } else if (scheduleType == DsApiEnums.ScheduleTypeEnum.Auto) {
            ContentCache.onDebugFlagChanged(true);
            if (result.isAllSucceededLegacy()) {
                success = true;
                viewText = getString(R.string.scheduled_confirmation_message,
                    result.getScheduledDateText());
            } else {
                success = false;
                if (result.hasSuccessLegacy()) {
                    viewText = getString(R.string.schedule_partial_success_channel,
                        result.success,
                        result.totalSelectedChannels,
                        result.getScheduledDateText());
                } else {
                    viewText = ErrorMessages.getErrorMessage(getContext(),
                        R.string.schedule_failure_error_default);
                }
            }
        } else {
            ContentCache.onDebugFlagChanged(true);
            if (result.isAllSucceededLegacy()) {
                success = true;
                viewText = getString(R.string.scheduled_confirmation_message,
                    result.getScheduledDateText());
            } else {
                success = false;
                if (result.hasSuccessLegacy()) {
                    viewText = getString(R.string.schedule_partial_success_channel,
                        result.success,
                        result.totalSelectedChannels,
                        result.getScheduledDateText());
                } else {
                    viewText = ErrorMessages.getErrorMessage(getContext(),
                        R.string.schedule_failure_error_default);
                }
            }
        }
        ContentCache.onTrackingChanged(true);

        if (success) {
            finishWithResult(viewText, showPoints);
        } else {
            showFailureMessage(viewText);
        }

        // Runs after the message handling for any schedule type and outcome, passing allSucceeded
        // as the overall result.
        Callback callback = getFragmentArgs().getParcelable(
            "com.garlevio.android.voicestorm.Callback");
        if (callback != null) {
            callback.perform(getActivity(), scheduleType, result.allSucceeded());
        }
    }

    /**
     * Returns a value from 0 to maxNum - 1; Random.nextInt throws for a maxNum of zero or less,
     * and the caller only calls it for a non-empty list.
     */
    private static int randomIndex(int maxNum) {
        return new Random().nextInt(maxNum);
    }

    /**
     * Shows the message on this screen without the leaderboard button and leaves the activity
     * open.
     */
    private void showFailureMessage(@NonNull @Size(min = 1) String message) {
        finishWithMessage(message, false, getFragmentManager());
    }

    /**
     * Hands the message and leaderboard flag back to the caller as the activity result;
     * handleShareResult reads these two extras and shows the dialog there.
     */
    private void finishWithResult(@NonNull @Size(min = 1) String message,
                                  boolean enableLeaderboardView) {
        Intent data = new Intent();

        data.putExtra("BUNDLE_SHARE_MESSAGE", message);
        data.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD",
            enableLeaderboardView);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Turns a share activity result into a dialog on the given fragment manager. Keys are tried in
     * order: BUNDLE_SHARE_MESSAGE with its own leaderboard flag, then BUNDLE_SHARE_SUCCESS_MESSAGE
     * from reactions, whose flag comes from the leaderboard setting, then
     * BUNDLE_SHARE_ERROR_MESSAGE without the button. A cancelled result, missing data or only
     * empty messages show nothing.
     */
    public static void handleShareResult(int resultCode,
                                         @Nullable Intent data,
                                         @NonNull FragmentManager fm) {
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            return;
        }

        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        String successMessage = extras.getString("BUNDLE_SHARE_MESSAGE");
        if (!TextUtils.isEmpty(successMessage)) {
            boolean enableLeaderboardView = extras.getBoolean(
                "BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", false);
            finishWithMessage(successMessage, enableLeaderboardView, fm);
        } else {
            successMessage = extras.getString("BUNDLE_SHARE_SUCCESS_MESSAGE");
            if (!TextUtils.isEmpty(successMessage)) {
                boolean enableLeaderboardView = DsApiSettings
                    .getInstance()
                    .getConfig().enableLeaderboards;
                finishWithMessage(successMessage, enableLeaderboardView, fm);
            } else {
                String errorMessage = extras.getString("BUNDLE_SHARE_ERROR_MESSAGE");
                if (!TextUtils.isEmpty(errorMessage)) {
                    finishWithMessage(errorMessage, false, fm);
                }
            }
        }
    }

    /**
     * Overrides create so the builder produces a LeaderboardDialog, which handles the positive
     * button. OK is added in every case, and the positive button only with the leaderboard flag,
     * so without it the dialog offers no way into the leaderboards.
     */
    private static void finishWithMessage(
        @NonNull @Size(min = 1) String message,
        boolean enableLeaderboardView,
        @NonNull FragmentManager fm) {
        ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder() {
            @Override
            protected ErrorAlertDialog create() {
                return new LeaderboardDialog();
            }
        };
        builder.setMessage(message);
        builder.setNegativeButton(R.string.ok);
        if (enableLeaderboardView) {
            builder.setPositiveButton(R.string.share_success_button);
        }
        builder.show(fm);
    }

    /**
     * Fragments are re-instantiated through a public no-argument constructor, which this public
     * static class has by default. The positive button opens the leaderboards; other buttons add
     * nothing.
     */
    public static class LeaderboardDialog extends ErrorAlertDialog {

        @Override
        protected void onDialogButton(int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openLeaderboards(getActivity());
            }
        }
    }

    /**
     * Opens the all-leaderboards screen for the current user with BUNDLE_AUTO_OPEN_FIRST set to
     * true.
     */
    private static void openLeaderboards(FragmentActivity activity) {
        long userId = DsApiCurrentUser.getInstance().getUserId();
        BundleBuilder builder = BundleBuilder.create();
        builder.putLong(
            "com.garlevio.android.voicestorm.UserId",
            userId);
        builder.putBoolean("BUNDLE_AUTO_OPEN_FIRST", true);
        Bundle bundle = builder.build();
        NavigationHelper.launchScreen(activity,
            NavigationHelper.ScreenTarget.AllLeaderboards, bundle);
    }

    /**
     * TWITTER, OTHER and FACEBOOK_PAGE are the keys into channelItems and the order in which
     * doShare submits sections, and ITEM_COUNT bounds every loop that scans them. LIMIT_PERCENTAGE
     * is the highest Twitter counter percentage canShare accepts, and MORE_ICON_COUNT caps the
     * share-more icons.
     */
    private static class ShareOptions {
        static final int TWITTER = 0;
        static final int OTHER = 1;
        static final int FACEBOOK_PAGE = 2;
        static final int ITEM_COUNT = 3;
        static final int MORE_ICON_COUNT = 3;
        static final float LIMIT_PERCENTAGE = 100.0F;
    }

    // created once in the static initializer and otherwise unused
    private static class SectionConfig {
        public SectionConfig(boolean showCounter, boolean withoutSuggestions, int iconCount) {}
    }

    /**
     * Per-section state that survives view rebuilds: the current binding, the selected channels,
     * the suggestions, the chosen suggestion index and the text saved on stop. textSuggestions is
     * set only when the item is first made, so later rebuilds keep the original list.
     */
    private static class ChannelItem {
        @Nullable
        List<DsApiUserChannel> selectedChannels;
        @NonNull
        ShareV8SelectedChannelBinding binding;
        @Nullable
        List<String> textSuggestions;
        // current text suggestion shown if used
        int suggestionIndex = -1;
        /**
         * Written by saveShareTexts in onStop and put back by rebind when non-empty; null until
         * the first stop.
         */
        String shareText;

        public ChannelItem(@NonNull ShareV8SelectedChannelBinding view,
                           @Nullable List<DsApiUserChannel> channels,
                           @Nullable List<String> textSuggestions) {
            binding = view;
            selectedChannels = channels;
            this.textSuggestions = textSuggestions;
        }

        /**
         * Moves the item onto a freshly inflated view and new channels. Saved text goes in before
         * addSelectedChannelView checks for an empty input, so it takes precedence over inserting
         * a suggestion.
         */
        public void rebind(@NonNull ShareV8SelectedChannelBinding view,
                      @Nullable List<DsApiUserChannel> selectedChannel) {
            binding = view;
            selectedChannels = selectedChannel;

            // restore text override
            if (!TextUtils.isEmpty(shareText)) {
                binding.messageInput.setText(shareText);
            }
        }

        /**
         * True when any selected channel has AuthRequired status; such a section is drawn dimmed,
         * cannot be typed into and is not shareable.
         */
        public boolean needsAuth() {
            List<DsApiUserChannel> authRequired = filterAuthRequired(selectedChannels);
            return !authRequired.isEmpty();
        }

        /**
         * Needs a non-empty selection with no channel requiring auth; a single AuthRequired
         * channel makes the whole section unshareable.
         */
        public boolean isShareable() {
            return selectedChannels != null && !selectedChannels.isEmpty()
                && filterAuthRequired(selectedChannels)
                .isEmpty();
        }

        @Override
        public String toString() {

            return "ChannelItem{" +
                "selectedChannels=" + ChannelTypeHelper.describeChannels(selectedChannels) +
                ", textSuggestionIndex=" + suggestionIndex +
                ", shareText='" + shareText + '\'' +
                '}';
        }
    }

    /**
     * Rebuilds the channel area from scratch. The first call creates channelItems, and later calls
     * clear each item's selection so only re-added sections become shareable. All views are
     * removed, then the header and sections are added in a fixed order that also sets their
     * on-screen order. Invalidating the menu at the end reruns canShare against the new sections.
     */
    private void refreshChannelViews(@NonNull DsApiPost post,
                                     @NonNull List<DsApiUserChannel> connectedChannels,
                                     @NonNull List<DsApiUserChannel> selectedChannels) {
        Log.d(TAG,
            "connectedChannels: " + ChannelTypeHelper.describeChannels(connectedChannels));
        Log.d(TAG,
            " selectedChannels: " + ChannelTypeHelper.describeChannels(selectedChannels));
        boolean first = channelItems == null;
        if (first) {
            channelItems = new SparseArray<>(ShareOptions.ITEM_COUNT);
        } else {
            clearSelections();
        }
        binding.channelContainer.removeAllViews();
        updateHeader(post);
        addTwitterSection(post, connectedChannels, selectedChannels);
        addLinkedInSection(post, connectedChannels, selectedChannels);
        addOtherChannelsSection(post, selectedChannels);
        addFacebookPageSection(post, selectedChannels);
        //noinspection ConstantConditions
        getHostActivity().hideKeyboard(null);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Adds a connect prompt when nothing is connected, a select prompt when accounts are connected
     * but none selected, and otherwise the Twitter section with the selected accounts. A reaction
     * to a post from another provider gets no Twitter entry at all.
     */
    private void addTwitterSection(@NonNull DsApiPost post,
                        @NonNull List<DsApiUserChannel> connectedChannels,
                        @NonNull List<DsApiUserChannel> selectedChannels) {
        // twitter section
        if (!twitterEnabled) {
            return;
        }

        if (reactionType != null && !ChannelTypeHelper.isTwitter(post.provider)) {
            return;
        }

        List<DsApiUserChannel> twitterChannels = ChannelTaskFragment
            .filterByType(connectedChannels,
                DsApiEnums.ChannelTypeEnum.Twitter);
        List<DsApiUserChannel> twitterSelected = ChannelTaskFragment
            .filterByType(selectedChannels,
                DsApiEnums.ChannelTypeEnum.Twitter);
        if (twitterChannels.isEmpty()) {
            addConnectPrompt(R.drawable.channel_twitter,
                R.string.share_label_twitter_unconnected_state, v ->
                    addChannel(DsApiEnums.ChannelTypeEnum.Twitter.name()));
        } else if (twitterSelected.isEmpty()) {
            addConnectPrompt(R.drawable.channel_twitter,
                R.string.share_label_twitter_unselected_state, v ->
                    editAccounts(post));
        } else {
            addTwitterChannelView(post, twitterSelected);
        }
    }

    /**
     * Inflates a clickable row attached to channelContainer, labels it and loads the network icon
     * cropped to a circle with Glide; the listener decides whether the row adds a channel or opens
     * the picker.
     */
    private void addConnectPrompt(@DrawableRes int iconRes, @StringRes int labelRes,
                   @NonNull View.OnClickListener listener) {
        ShareConnectedChannelBinding view = ShareConnectedChannelBinding
            .inflate(LayoutInflater
                    .from(getContext()), binding.channelContainer, true);

        view.channelName.setText(labelRes);
        view.getRoot()
            .setOnClickListener(listener);

        Glide.with(this)
            .asDrawable()
            .load(iconRes)
            .apply(RequestOptions.circleCropTransform())
            .into(view.icon);
    }

    /**
     * Builds one section: reuses or creates its ChannelItem, shows the first selected channel as
     * the avatar, then sets up auth dimming, the optional Twitter counter, suggestions and the
     * icons for the remaining channels. itemSelection is the ShareOptions key and
     * firstVisibleCount caps the type icons. Callers pass a non-empty list, because the first
     * entry is removed as the avatar.
     */
    private void addSelectedChannelView(int itemSelection, @NonNull List<DsApiUserChannel> selectedChannels,
                   @Nullable List<String> textSuggestions,
                   boolean showTwitterCounter, int firstVisibleCount) {
        ShareV8SelectedChannelBinding view = ShareV8SelectedChannelBinding
            .inflate(LayoutInflater
                    .from(getContext()), binding.channelContainer,
                true);

        ChannelItem item = channelItems.get(itemSelection);
        if (item != null) {
            item.rebind(view, selectedChannels);
        } else {
            item = new ChannelItem(view, selectedChannels,
                textSuggestions);
            channelItems.put(itemSelection, item);
        }

        final ChannelItem finalItem = item;

        // A copy is taken so that removing the avatar channel leaves the caller's list, which the
        // ChannelItem also holds, intact.
        selectedChannels = new ArrayList<>(selectedChannels);
        DsApiUserChannel mainChannel = selectedChannels.remove(0);

        // click to edit the channel
        boolean showAuthRequired = item.needsAuth();
        ViewBindings.bindChannelImage(view.avatar, mainChannel,
            !showAuthRequired);
        // An auth-blocked section cannot take focus for typing; tapping it anywhere opens the
        // picker instead.
        view.messageInput.setFocusable(!showAuthRequired);

        view.clearIcon.setVisibility(
            showAuthRequired ? View.VISIBLE : View.GONE);
        view.twitterCounter.setVisibility(
            showTwitterCounter ? View.VISIBLE : View.INVISIBLE);
        if (showTwitterCounter) {
            // Uses the limit of the first Twitter rule found in sharePost's rules; with no such
            // rule the counter keeps whatever limit it already had.
            for (DsApiPostShareCommentRules rules : sharePost.shareCommentRules) {
                if (ChannelTypeHelper.isTwitter(rules.provider)) {
                    view.twitterCounter
                        .setTwitterCharLimit(rules.shareMaxCharacterLimit);
                    break;
                }
            }
            // The counter watches this input, and its validity listener calls updateShareButton to
            // refresh the menu.
            view.twitterCounter.setInputView(view.messageInput);
            view.twitterCounter
                .setOnTextValidityChangedListener(
                    this::updateShareButton);
        }

        if (showAuthRequired) {
            view.getRoot()
                .setAlpha(0.5f);
            view.getRoot()
                .setOnClickListener(v ->
                    editAccounts(sharePost));
        } else {
            view.avatar.setOnClickListener(
                v -> editAccounts(sharePost));

            // on focus, show larger box so user can see their text
            view.messageInput.setOnFocusChangeListener(this::updateMaxLines);
        }

        // text suggestions
        if (textSuggestions == null || textSuggestions.isEmpty()) {
            view.messageInput.setSelection(0);
            view.countText.setVisibility(View.GONE);
        } else {
            // The index is chosen once per ChannelItem and kept across rebuilds, so returning from
            // the picker shows the same suggestion; with 4 suggestions randomIndex yields 0 to 3.
            if (finalItem.suggestionIndex == -1) {
                finalItem.suggestionIndex = randomIndex(textSuggestions.size());
            }
            // Only an empty input gets the suggestion, so restored or typed text is never
            // overwritten here.
            if (view.messageInput.length() == 0) {
                String currentText = textSuggestions.get(finalItem.suggestionIndex);
                view.messageInput.setText(currentText);
            }
            view.countText.show();
            if (!showAuthRequired) {
                // itemSelection is bound as the first callback argument, which onTextSuggestion
                // reads as tag1 to find this section.
                view.countText.setOnClickListener(v ->
                    TextSuggestionsBottomSheet.showSuggestions(
                        getFragmentManager(), textSuggestions, true, false,
                        createCallback("onTextSuggestion")
                            .withArgs(itemSelection)));
            }
        }

        // show the extra
        if (!selectedChannels.isEmpty()) {
            Log.d(TAG,
                "addSelectedChannelView: "
                    + ChannelTypeHelper.describeChannels(selectedChannels));
            view.channelList.setOnClickListener(
                v -> editAccounts(sharePost));
            // Icons are drawn per distinct provider type among the remaining channels, but the
            // "more" count is per channel. In the other section, 5 remaining channels of 2 types
            // show both icons and the label reads 2 more (5 - 3).
            List<String> selectedTypes = getProviderTypes(selectedChannels);
            for (int i = 0; i < selectedTypes.size(); i++) {
                if (i >= firstVisibleCount) {
                    break;
                }
                String channelType = selectedTypes.get(i);
                ChannelTypeHelper.addIcon(getContext(),
                    view.channelList, channelType, true, 3.0F);
            }
            // if we have extra, show the "x more" label and click
            int extra = 0;
            if (firstVisibleCount > 0) {
                extra = selectedChannels.size() - firstVisibleCount;
            }
            if (extra > 0) {
                view.titleText.setText(
                    getString(R.string.share_connected_extra, extra));
                view.titleText.setOnClickListener(v ->
                    editAccounts(sharePost));
            }
        }
    }

    /**
     * Keeps the first occurrence of each provider string, in list order.
     */
    @NonNull
    private static List<String> getProviderTypes(
        @NonNull List<DsApiUserChannel> selectedChannels) {
        List<String> channelTypes = new ArrayList<>();
        for (DsApiUserChannel channel : selectedChannels) {
            if (!channelTypes.contains(channel.provider)) {
                channelTypes.add(channel.provider);
            }
        }
        return channelTypes;
    }

    /**
     * A focused input grows without a line limit and shows the keyboard; on losing focus it
     * shrinks to 5 lines, moves the cursor back to the start and hides the keyboard. Views that
     * are not EditText are ignored.
     */
    private void updateMaxLines(View view, boolean hasFocus) {
        Log.d(TAG, "updateMaxLines: view: " + view + ", hasFocus: " + hasFocus);
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            int maxLines = hasFocus ? Integer.MAX_VALUE : 5;
            editText.setMaxLines(maxLines);
            if (hasFocus) {
                getHostActivity().showKeyboard(editText);
            } else {
                editText.setSelection(0);
                getHostActivity().hideKeyboard(editText);
            }
        }
    }
}
