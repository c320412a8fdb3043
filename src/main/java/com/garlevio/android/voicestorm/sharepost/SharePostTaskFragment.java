/*
 * Runs a post's outbound sharing from a retained fragment: link shares to Facebook, Twitter,
 * LinkedIn and Xing or the clipboard, server-side shares and reactions on the user's channels, and
 * rescheduling of scheduled shares. Public share methods call sharePostLink through
 * runWhenAttached with a numeric code. The overridden sharePostContent routes that code to the
 * matching opener, which starts an app intent, a browser custom tab or the Facebook SDK dialog.
 * Network calls go through the ShareApi seam inside background ApiTask jobs, and results reach the
 * caller's Callback on the fragment's activity. Rescheduling cycles between ScheduleDialogFragment
 * and ShareConfirmDialogFragment, each step finding this fragment again by its tag.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ScheduleDialogFragment;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.util.BitmapSizing;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.AuthHelper;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.FeedCommentVisibilityStatusEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderReactionTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ScheduleTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivitySourceEnum;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Retained fragment that shares a post's content to external apps and manages scheduled shares.
 */
public class SharePostTaskFragment extends PostTaskFragment implements MessageDialogFragment.ButtonCallback {
    /**
     * Tag under which getInstance adds and later finds the single retained instance; the bundle
     * keys below are built from it so they stay unique to this class.
     */
    public static final String FRAGMENT_TAG = SharePostTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Bundle key for the request code that showScheduleOptions writes and onDialogButtonPressed
     * checks, so only buttons from this class's own schedule dialog are acted on.
     */
    public static final String REQUEST_CODE_KEY = FRAGMENT_TAG + ".BUNDLE_REQUEST_CODE";
    /**
     * Bundle key for the date a share had before editing; onScheduleConfirmed compares it with the
     * newly picked date to decide whether any server update is needed.
     */
    public static final String ORIGINAL_SCHEDULED_DATE_KEY = FRAGMENT_TAG + ".ORIGINAL_SCHEDULED_DATE";

    /**
     * Set by shareToFacebook and invoked by notifyShareResult with a Boolean outcome and a
     * message, so it has to be set before any Facebook outcome is reported.
     */
    Callback shareCallback;
    /**
     * Created anew for each SDK share; handleFacebookResult passes activity results to it so the
     * registered FacebookCallback can fire.
     */
    CallbackManager callbackManager;
    /**
     * Mode of the latest shareLinkWithDialog attempt; onError reads it to decide whether a
     * native-mode failure gets one retry in web mode.
     */
    ShareDialog.Mode lastShareMode;

    /**
     * Seam between the fragment and the server endpoints; every background job reaches the network
     * through getShareApi, which supplies DefaultShareApi.
     */
    private interface ShareApi {
        DsApiResponse<DsApiPostComment> createShare(
                String postId,
                ScheduleTypeEnum scheduleType,
                List<Long> channels,
                String text,
                UserActivityReasonEnum reasonType,
                List<Date> shareDates,
                String reason);

        DsApiResponse<DsApiSuccess> updateDefaultChannels(long userId, List<Long> channels);
        DsApiResponse<DsApiScheduledShare> putScheduledShare(long shareId, List<Date> shareDates);

        DsApiResponse<DsApiSuccess> postReaction(
                String postId,
                ProviderReactionTypeEnum reactionType,
                long providerId,
                List<Long> channels,
                String text,
                UserActivityReasonEnum reasonType,
                String reason);
    }

    /**
     * One message to post in a share together with the channels it goes to; submitShare sends one
     * createShare call per item.
     */
    static class CommentItem {
        public List<DsApiUserChannel> selectedChannels;
        public List<Long> selectedChannelIds;
        public String commentText;

        public CommentItem(List<DsApiUserChannel> selectedChannels, String commentText) {
            this.selectedChannels = selectedChannels;
            // The id list is built once here, so later edits to selectedChannels do not change the
            // ids that submitShare sends.
            this.selectedChannelIds = new ArrayList(ChannelTaskFragment.collectChannelIds(selectedChannels));
            this.commentText = commentText;
        }

        @NonNull
        @Override
        public String toString() {
            return "CommentItem{" +
                    "selectedChannels=" + ChannelTypeHelper.describeChannels(selectedChannels) +
                    ", selectedChannelIds=" + selectedChannelIds +
                    ", commentText='" + commentText + '\'' +
                    '}';
        }
    }

    /**
     * Accumulation of individual responses from share comment calls, one call per comment (message)
     * being posted for the share.  The posted to multiple channels all in a single call per message.
     */
    static class SharePostResult {
        /**
         * Indexed like commentItems: slot i holds the response for item i and stays null until
         * addResponse fills it.
         */
        @NonNull
        DsApiResponse[] responses;
        @NonNull
        List<CommentItem> commentItems;

        /**
         * Both counters count channels, not items. Example: items with 2 and 3 channels where only
         * the first call succeeds give totalSelectedChannels 5 and success 2, so hasAnySuccess is
         * true and allSucceeded is false.
         */
        int totalSelectedChannels = 0;
        int success = 0;

        /**
         * The array is sized once from the item list, so every index passed to addResponse has to
         * be below commentItems.size().
         */
        public SharePostResult(@NonNull List<CommentItem> commentItems) {
            responses = new DsApiResponse[commentItems.size()];
            this.commentItems = commentItems;
        }

        /**
         * Stores the response at index i and adds that item's channel count to the total, and to
         * success only when the response has a result; recording the same index twice counts its
         * channels twice.
         */
        public void addResponse(int i, DsApiResponse response) {
            Log.d(SharePostTaskFragment.class.getSimpleName(),
                    "SharePostResult.addResponse: index: " + i + ", response: " + response +
                            (DsApiUtilities.hasResult(response) ? " (success)" : " (failed)"));
            DsApiUtilities.logResponseErrors("SharePostTaskFragment", "SharePostResult.addResponse(" + i + ")", response);

            responses[i] = response;

            CommentItem commentItem = commentItems.get(i);
            int count = commentItem.selectedChannels.size();
            totalSelectedChannels += count;

            if (DsApiUtilities.hasResult(response))
                success += count;
        }

        /**
         * Were ALL channels resposnes a success?
         */
        @Deprecated
        public boolean isAllSucceededLegacy() {
            return allSucceeded();
        }

        /**
         * True only when every channel recorded so far belongs to a successful call; before any
         * response is added both counters are 0, so this is already true.
         */
        public boolean allSucceeded() {
            return success == totalSelectedChannels;
        }

        /**
         * Did ANY channels respond successfully?
         */
        @Deprecated
        public boolean hasSuccessLegacy() {
            return hasAnySuccess();
        }

        public boolean hasAnySuccess() {
            return success > 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "SharePostResult{" +
                    ", commentItems=" + commentItems +
                    ", responses=" + Arrays.toString(responses) +
                    ", totalSelectedChannels=" + totalSelectedChannels +
                    ", success=" + success +
                    '}';
        }

        @Nullable
        public String getScheduledDateText() {
            // Responses are scanned in item order, so the first item that has a date decides the
            // text even if later items carry other dates.
            for (DsApiResponse r : responses) {
                Object obj = r.result;
                if (obj instanceof DsApiPostComment) {
                    DsApiPostComment suc = (DsApiPostComment) obj;

                    if (suc.shareDate != null &&
                            !suc.shareDate.isEmpty()) {
                        Date shareDate = suc.shareDate.get(0);
                        if (shareDate != null) {
                            return DateTimes.formatWithPattern(shareDate, "MMM dd, yyyy hh:mm a").toString();
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * Bundles the three outcomes of submitShare so the job can return them as one result; the two
     * user responses stay null unless at least one channel succeeded.
     */
    class ShareResult {
        SharePostResult shareResult;
        DsApiResponse<DsApiSuccess> userChannelsResponse;
        DsApiResponse<DsApiUser> userResponse;
    }

    /**
     * Production ShareApi that forwards each call to DsApiEndpoints and logs response errors,
     * fixing the activity source to Android.
     */
    private static class DefaultShareApi implements ShareApi {
        @Override
        public DsApiResponse<DsApiPostComment> createShare(
                String postId,
                ScheduleTypeEnum scheduleType,
                List<Long> channels,
                String text,
                UserActivityReasonEnum reasonType,
                List<Date> shareDates,
                String reason) {
            // Source and visibility (Everywhere) are fixed here; only the post, schedule, dates,
            // channels, text and reason vary with the caller.
            DsApiResponse<DsApiPostComment> apiResponse = DsApiEndpoints.sharePost(
                    postId,
                    UserActivitySourceEnum.Android,
                    reasonType,
                    reason,
                    FeedCommentVisibilityStatusEnum.Everywhere,
                    null,
                    null,
                    scheduleType,
                    shareDates,
                    channels,
                    text,
                    null);
            DsApiUtilities.logResponseErrors("SharePostTaskFragment", "postPostShare", apiResponse);

            return apiResponse;
        }

        @Override
        public DsApiResponse<DsApiSuccess> updateDefaultChannels(long userId, List<Long> channels) {
            // setting app's default sharing channels
            return DsApiEndpoints.setDefaultSharingChannels(userId, channels);
        }

        @Override
        public DsApiResponse<DsApiScheduledShare> putScheduledShare(long shareId, List<Date> shareDates) {
            DsApiResponse<DsApiScheduledShare> response = DsApiEndpoints.scheduleShare(shareId, shareDates);
            DsApiUtilities.logResponseErrors("SharePostTaskFragment",
                    "sharePutScheduled",
                    response);

            return response;
        }

        @Override
        public DsApiResponse<DsApiSuccess> postReaction(
                String postId,
                ProviderReactionTypeEnum reactionType,
                long providerId,
                List<Long> channels,
                String text,
                UserActivityReasonEnum reasonType,
                String reason) {
            DsApiResponse<DsApiSuccess> response = DsApiEndpoints.addPostReaction(
                    postId,
                    UserActivitySourceEnum.Android,
                    reasonType,
                    reason,
                    reactionType,
                    channels,
                    text,
                    null);

            DsApiUtilities.logResponseErrors("SharePostTaskFragment",
                    "postPostReaction",
                    response);

            return response;
        }
    }

    private ShareApi shareApi;

    public SharePostTaskFragment() {
    }

    /**
     * Lazily creates the default implementation on first use, so all later calls reuse that one
     * instance.
     */
    private ShareApi getShareApi() {
        if (shareApi == null)
            shareApi = new DefaultShareApi();

        return shareApi;
    }

    /**
     * Checks whether the Facebook app is installed and enabled.
     */
    public static boolean isFacebookInstalled() {
        // A missing package throws NameNotFoundException and yields false; an installed but
        // disabled app also yields false.
        try {
            VoiceStormApp app = VoiceStormApp.getInstance();
            ApplicationInfo facebookInfo = app.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return (facebookInfo != null && facebookInfo.enabled);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Check if Facebook App ID is set.
     */
    public static boolean isFacebookAppIdSet() {
        return !TextUtils.isEmpty("YOUR_FACEBOOK_APP_ID");
    }

    /**
     * Find existing for activity or create new one.
     */
    public static SharePostTaskFragment getInstance(FragmentManager fm) {
        // Returns null when fm is null. Otherwise a fragment already registered under FRAGMENT_TAG
        // is reused, and a new one is retained so fields such as shareCallback and callbackManager
        // survive activity recreation.
        SharePostTaskFragment sharePostFragment = null;

        if (fm != null) {
            sharePostFragment = (SharePostTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (sharePostFragment == null) {
                sharePostFragment = new SharePostTaskFragment();
                sharePostFragment.setRetainInstance(true);
                fm.beginTransaction().add(sharePostFragment, FRAGMENT_TAG).commit();
            }
        }

        return sharePostFragment;
    }

    /**
     * Reports a Facebook outcome to shareCallback as {Boolean success, message}, picking the
     * success or default failure string; getString needs the fragment attached.
     */
    private void notifyShareResult(boolean success) {
        shareCallback.perform(getHostActivity(),
                new Object[]{
                        success,
                        getString(success ? R.string.share_success : R.string.share_failure_error_default)
                });
    }

    @CallbackKeep
    private void doShareOnFacebookViaSdk(final String postId, final Uri uri) {
        ShareDialog shareDialog = new ShareDialog(getHostActivity());
        // A new CallbackManager per share replaces the previous one, so only the latest dialog's
        // result is delivered through handleFacebookResult.
        callbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                notifyShareResult(true);
            }

            // A cancelled share reports nothing, so the caller's callback is not invoked at all.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // Only in native mode, and only when the error's text is exactly "null", the share
                // is retried in web mode; the retry sets lastShareMode to WEB, so a second such
                // error falls through to a failure report.
                if (lastShareMode == ShareDialog.Mode.NATIVE && error != null && "null".equalsIgnoreCase(error.toString())) {
                    // retry in web dialog mode
                    shareLinkWithDialog(postId, uri, shareDialog, ShareDialog.Mode.WEB);
                    return;
                }
                notifyShareResult(false);
            }
        });

        // Short-circuit order: web mode is tried only when native mode cannot show the link
        // content, and failure is reported only when both cannot.
        if (shareLinkWithDialog(postId, uri, shareDialog, ShareDialog.Mode.NATIVE) ||
                shareLinkWithDialog(postId, uri, shareDialog, ShareDialog.Mode.WEB))
            return;

        notifyShareResult(false);
    }

    /**
     * Same check as isFacebookInstalled for any package: false when the package is missing or
     * disabled.
     */
    private static boolean isAppInstalled(String appName) {
        try {
            VoiceStormApp app = VoiceStormApp.getInstance();
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(appName, 0);
            if (appInfo != null && appInfo.enabled)
                return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    public static boolean shareReactionToTwitter(BaseActivity activity, DsApiPost post, ProviderReactionTypeEnum action) {
        // Builds the reaction URL and opens it in the Twitter app if installed, otherwise in a
        // custom tab; returns false when no URL could be built.
        return openShareLink(activity, ShareIntents.buildTwitterActionUrl(post, action), "com.twitter.android");
    }

    private static boolean openShareLink(BaseActivity activity, String url, String packageName) {
        // An empty URL opens nothing and returns false; every other path returns true, with no
        // check of whether the launch itself worked.
        if (TextUtils.isEmpty(url))
            return false;

        if (isAppInstalled(packageName)) {
            // The intent names no package, so the system picks the handler for the URL; the
            // installed check only decides this path over the custom tab.
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
        } else {
            // Without the app, the URL opens in a browser custom tab tinted with the app's accent
            // colour and using a back arrow as its close button.
            CustomTabHelper customTabHelper = new CustomTabHelper(null);
            customTabHelper.bind(activity);

            customTabHelper.launchUrl(activity,
                    customTabHelper.createBuilder()
                            .setToolbarColor(VoiceStormApp.getAccentColor())
                            .setCloseButtonIcon(BitmapSizing.fromDrawable(activity.getActivityContext(), R.drawable.ic_arrow_back))
                            .build(),
                    url);
        }
        return true;
    }

    public void shareXingUri(Uri uri) {
        // The post link becomes the url parameter of Xing's share endpoint, opened in the Xing app
        // or a custom tab.
        String url = "https://www.xing.com/spi/shares/new?url=" + uri;

        openShareLink(getHostActivity(), url, "com.xing.android");
    }

    public void checkPostId(String postId) {
        // Copies the given string to the clipboard with no label and shows a toast;
        // sharePostContent reaches it with code 7, passing the post link. Nothing happens when the
        // clipboard service is unavailable.
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clip = ClipData.newPlainText(null, postId);
            clipboardManager.setPrimaryClip(clip);
            ViewUtils.showToast(getContext(), getString(R.string.copied_to_clip_tray));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6156 is the request code shareByType uses for the Facebook app intent; it reports
        // success whatever resultCode comes back, and every other code goes to the superclass.
        switch (requestCode) {
            // share intent sent to the Facebook app
            case 6156:
                notifyShareResult(true);
                return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDialogButtonPressed(Bundle bundle) {
        // Bundles carrying another request code are ignored, as are buttons other than negative
        // and positive.
        int requestCode = bundle.getInt(REQUEST_CODE_KEY);
        if (requestCode == 2563) {
            switch (bundle.getInt(MessageDialogFragment.BUTTON_WHICH)) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // With NO_CONFIRMATION set, the negative button only lets the dialog close;
                    // otherwise the confirmation reappears with the original date, so backing out
                    // of an edit leaves the shown date as it was.
                    if (!bundle.getBoolean("NO_CONFIRMATION", false)) {
                        Date originalScheduleDate = ScheduleDialogFragment.getDateExtra(bundle, ORIGINAL_SCHEDULED_DATE_KEY);

                        // restore the original date and show the confirmation again
                        SharePostTaskFragment fragment = getInstance(getFragmentManager());
                        // The fragment is looked up by tag, so the call goes to the instance
                        // registered in the fragment manager.
                        fragment.showScheduleConfirm(ScheduleDialogFragment.withScheduledDate(originalScheduleDate, bundle));
                    }
                    break;

                case DialogInterface.BUTTON_POSITIVE:
                    // Positive moves on to onScheduleConfirmed with the same bundle, which holds
                    // the picked date, the original date and the share ids.
                    getInstance(getFragmentManager()).onScheduleConfirmed(bundle);
                    break;
            }
        }
    }

    /**
     * Opens the date picker for scheduled shares; the caller's bundle is expected to carry the
     * share ids under SHARE_IDS and may carry the original date, the NO_CONFIRMATION flag and a
     * BUNDLE_CALLBACK, all read later by onScheduleConfirmed.
     */
    public void showScheduleOptions(Bundle bundle) {
        ScheduleDialogFragment dialog = new ScheduleDialogFragment();
        // Writes into the caller's bundle. setCallbackForFragment routes the button press back to
        // onDialogButtonPressed.
        bundle.putInt(REQUEST_CODE_KEY, 2563);
        bundle.putString(ScheduleDialogFragment.SCHEDULED_MSG, getString(R.string.scheduled_options_date_prompt_share));
        dialog.setArguments(bundle);
        dialog.setCallbackForFragment(this, this);
        dialog.show(getFragmentManager(), ScheduleDialogFragment.FRAGMENT_TAG);
    }

    /**
     * Shows the confirmation for the date in bundle; the dialog reads that date when it builds
     * itself.
     */
    public void showScheduleConfirm(Bundle bundle) {
        ShareConfirmDialogFragment dialog = new ShareConfirmDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), ShareConfirmDialogFragment.FRAGMENT_TAG);
    }

    /**
     * Confirmation dialog fragment after creating schedule share or rescheduling.
     * <p>
     * Launch from activity with call to SharePostTaskFragment.showScheduleConfirm().
     */
    public static class ShareConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
        public static final String FRAGMENT_TAG = ShareConfirmDialogFragment.class.getName() + ".FRAGMENT_TAG";
        /**
         * Read in onCreateDialog and handed back as the original date if the user chooses to edit
         * again.
         */
        private Date scheduledDate;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // bring up options dialog back and confirmation next
                    SharePostTaskFragment fragment = getInstance(getFragmentManager());
                    // The shown date is stored as the original, so picking the same date again in
                    // the options dialog skips the server update in onScheduleConfirmed.
                    Bundle bundle = ScheduleDialogFragment.putDateExtra(scheduledDate, getArguments(), ORIGINAL_SCHEDULED_DATE_KEY);

                    fragment.showScheduleOptions(bundle);
                    break;

                case DialogInterface.BUTTON_POSITIVE:
                    // share has been updated, inform recipient of the change
                    getInstance(getFragmentManager()).onShareOptionsChanged(getArguments());
                    break;
            }
            dismiss();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Read on creation: the message shows the confirmed date, and onClick can pass it back
            // to the options dialog.
            scheduledDate = ScheduleDialogFragment.getScheduledDate(getArguments());
            // Not cancelable by back press, and below not by outside touch either, so edit or OK
            // are the only ways to close it.
            AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                    .setMessage(getString(R.string.scheduled_confirmation_message, DateTimes.formatWithPattern(scheduledDate, "MMM dd, yyyy hh:mm a")))
                    .setNegativeButton(R.string.scheduled_confirmation_edit, this)
                    .setPositiveButton(R.string.ok, this)
                    .setCancelable(false)
                    .create();

            ScheduleDialogFragment.setCancelOnTouchOutside(dialog, false);

            return dialog;
        }
    }

    /**
     * Receives the confirmed arguments after OK; its body is empty, so accepting the confirmation
     * here only closes the dialog.
     */
    public void onShareOptionsChanged(Bundle arguments) {
    }

    public void onScheduleConfirmed(Bundle bundle) {
        // newScheduledDate has to be present, since equals is called on it; a missing original
        // date never equals it, so that case always goes to the server.
        Date newScheduledDate = ScheduleDialogFragment.getScheduledDate(bundle);
        Date originalScheduleDate = ScheduleDialogFragment.getDateExtra(bundle, ORIGINAL_SCHEDULED_DATE_KEY);
        boolean dismissOnNegative = bundle.getBoolean("NO_CONFIRMATION", false);

        // Example: identical dates send no request, show the confirmation again unless
        // NO_CONFIRMATION is set, and run no BUNDLE_CALLBACK; differing dates reschedule every
        // share id first.
        if (!newScheduledDate.equals(originalScheduleDate)) {
            long[] shareIds = bundle.getLongArray("SHARE_IDS");

            // date changed, update shares and then forward the callback
            updateScheduledShares(shareIds, newScheduledDate, responses -> {
                boolean success = false;

                // stop at the first error that the error handler consumed
                for (int i = 0; i < responses.size(); i++) {
                    // Any share with a result sets success; a failed share stops the loop only
                    // when handleErrors reports it consumed the error, and later responses are
                    // then not examined.
                    if (DsApiUtilities.hasResult(responses.get(i))) {
                        success = true;
                    } else if (handleErrors(true, null, null, new DsApiError[]{responses.get(i).error})) {
                        break;
                    }
                }
                // The confirmation reappears only after at least one share was moved, and only
                // when NO_CONFIRMATION is unset.
                if (success) {
                    if (!dismissOnNegative)
                        showScheduleConfirm(bundle);
                }

                // The caller's callback runs whether or not any share succeeded, receiving the
                // whole bundle as its single argument.
                Callback callback = bundle.getParcelable("BUNDLE_CALLBACK");
                if (callback != null) {
                    callback.perform(getActivity(), new Object[]{bundle});
                }
            });
        } else {
            if (!dismissOnNegative)
                showScheduleConfirm(bundle);
        }
    }

    private interface ShareScheduleCallback {
        /**
         * Receives the per-share responses in the same order as the share ids.
         */
        void onSharesScheduled(List<DsApiResponse<DsApiScheduledShare>> responses);
    }

    /**
     * Sends one request per share id in sequence on a background job, each with the same
     * single-date list; the responses are wrapped as one result so ApiTask can deliver them, and
     * single failures stay inside that list.
     */
    private void updateScheduledShares(long[] shareIds, Date scheduleTime, ShareScheduleCallback callback) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<List<DsApiResponse<DsApiScheduledShare>>>() {
            @Override
            public DsApiResponse<List<DsApiResponse<DsApiScheduledShare>>> performRequest() {
                List<Date> scheduleTimes = Arrays.asList(scheduleTime);
                List<DsApiResponse<DsApiScheduledShare>> responses = new ArrayList<>(shareIds.length);

                for (long shareId : shareIds) {
                    responses.add(getShareApi().putScheduledShare(shareId, scheduleTimes));
                }

                return new DsApiResponse<>(responses);
            }

            @Override
            protected void onFailure() {
                // Both outcomes make the same ContentCache call; only success passes the responses
                // on, so after a job failure the dialog flow stops here.
                ContentCache.onDebugFlagChanged(true);
            }

            @Override
            protected void onSuccess() {
                ContentCache.onDebugFlagChanged(true);

                if (callback != null) {
                    callback.onSharesScheduled(getResponse().result);
                }
            }
        });
    }

    public void copyPostLink(DsApiPost post) {
        // The link is built through sharePostLink and ends in sharePostContent with code 7, which
        // copies it to the clipboard.
        runWhenAttached(() -> sharePostLink(post.postId, post.title, post.description, 7, DsApiEnums.ShortUrlTypeEnum.CutAndPaste));
    }

    public void sharePostToLinkedIn(DsApiPost post) {
        // Code 10 routes the built link to shareLinkedInUri.
        runWhenAttached(() -> sharePostLink(post.postId, post.title, post.description, 10, DsApiEnums.ShortUrlTypeEnum.LinkedIn));
    }

    public void sharePostToTwitter(DsApiPost post) {
        // Code 8 routes to sharePostTextToTwitter, which adds suggested text and disclosures to
        // the link.
        runWhenAttached(() -> sharePostLink(post.postId, post.title, post.description, 8, DsApiEnums.ShortUrlTypeEnum.Twitter));
    }

    public void sharePostToXing(DsApiPost post) {
        // Code 9 routes the built link to shareXingUri.
        runWhenAttached(() -> sharePostLink(post.postId, post.title, post.description, 9, DsApiEnums.ShortUrlTypeEnum.Xing));
    }

    public void shareLinkedInUri(Uri uri) {
        // The post link becomes the url parameter of LinkedIn's offsite share page, opened in the
        // LinkedIn app or a custom tab.
        String url = "https://www.linkedin.com/sharing/share-offsite/?url=" + uri;

        openShareLink(getHostActivity(), url, "com.linkedin.android");
    }

    public void sharePostTextToTwitter(String title, Uri uri) {
        // The first argument is the key for ContentCache.getPost, the same value sharePostContent
        // receives as title.
        DsApiPost post = ContentCache.getPost(title);
        // Example: suggested text "Great read" and disclosure text "#ad" give "Great read #ad";
        // both empty give an empty text.
        String shareText = "";
        if (!TextUtils.isEmpty(post.shortSuggestedShareText))
            shareText += post.shortSuggestedShareText;

        String disclosuresString = ChannelTaskFragment.getShareDisclosureText(post, ChannelTypeEnum.TwitterNative.name());
        if (!TextUtils.isEmpty(disclosuresString)) {
            shareText += " " + disclosuresString;
        }

        String twitterUrl = ShareIntents.buildTwitterShareUrl(uri.toString(), shareText);
        openShareLink(getHostActivity(), twitterUrl, "com.twitter.android");
    }

    public void shareToFacebook(DsApiPost post, Callback callback) {
        // Stored before the link is built so notifyShareResult can reach the caller once Facebook
        // reports back.
        shareCallback = callback;
        // 6 shares through the Facebook SDK, 5 hands the link to the Facebook app
        runWhenAttached(() -> sharePostLink(post.postId, post.title, post.description, isFacebookAppIdSet() ? 6 : 5, DsApiEnums.ShortUrlTypeEnum.Facebook));
    }

    /**
     * Unlike checkPostId, this labels the clip and shows no toast; a missing clipboard service is
     * skipped without notice.
     */
    public static void copyTextToClipboard(Context context, String suggestion) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clip = ClipData.newPlainText(
                    context.getString(R.string.text_suggestion_clip_item_label),
                    suggestion);
            clipboardManager.setPrimaryClip(clip);
        }
    }

    @Override
    protected void sharePostContent(String title, String body, String description, String uriString, int code) {
        // Codes 5 to 10 are the ones this class passes to sharePostLink; any other code falls back
        // to the superclass.
        switch (code) {
            case 5:
            case 6:
                shareByType(title, code, Uri.parse(uriString));
                break;
            case 7:
                checkPostId(uriString);
                break;
            case 8:
                sharePostTextToTwitter(title, Uri.parse(uriString));
                break;
            case 9:
                shareXingUri(Uri.parse(uriString));
                break;
            case 10:
                shareLinkedInUri(Uri.parse(uriString));
                break;
            default:
                super.sharePostContent(title, body, description, uriString, code);
                break;
        }

        // Runs after every branch, including the superclass fallback, and before any opened app or
        // dialog reports back, so the post is marked shared even if the user then cancels.
        ContentCache.markPostShared(title);
        ContentCache.recordPostShare(title);
    }

    public void shareByType(String postId, int shareType, Uri postUri) {
        // Code 5 sends the link as plain text straight to the Facebook app and waits for request
        // code 6156; code 6 uses the SDK dialog with the post's Facebook disclosure text; any
        // other type does nothing.
        if (shareType == 5) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, postUri.toString());
            share.setPackage("com.facebook.katana");
            startActivityForResult(share, 6156);
        } else if (shareType == 6) {
            DsApiPost post = ContentCache.getPost(postId);
            String disclosuresString = ChannelTaskFragment.getShareDisclosureText(post, ChannelTypeEnum.FacebookNative.name());
            doShareOnFacebookViaSdk(disclosuresString, postUri);
        }
    }

    private boolean shareLinkWithDialog(String postId, Uri postUri, ShareDialog dialog, ShareDialog.Mode mode) {
        // Set before canShow, so lastShareMode names the last mode tried even when that mode could
        // not show.
        lastShareMode = mode;
        ShareHashtag hashtag = null;
        // An empty first argument leaves the hashtag null, so the content carries only the link.
        if (!TextUtils.isEmpty(postId)) {
            hashtag = new ShareHashtag.Builder().setHashtag(postId).build();
        }

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setShareHashtag(hashtag)
                .setContentUrl(postUri)
                .build();

        // Returns false without showing anything when the SDK cannot present link content in this
        // mode, letting the caller try the next mode.
        if (dialog.canShow(linkContent, mode)) {
            dialog.show(linkContent, mode);
            return true;
        }

        return false;
    }

    public boolean handleFacebookResult(int requestCode, int responseCode, Intent data) {
        // False before the first SDK share, when no CallbackManager exists yet; otherwise true
        // only when the SDK recognised the result as its own.
        return (callbackManager != null && callbackManager.onActivityResult(requestCode, responseCode, data));
    }

    /**
     * Posts the share as one createShare call per comment item on a background job, then, if any
     * channel succeeded, saves the union of all selected channels as the user's default sharing
     * channels and refreshes the current user. The callback gets {SharePostResult, default-channel
     * response, user response}.
     */
    public void submitShare(
            String postId,
            ScheduleTypeEnum scheduleType,
            UserActivityReasonEnum reasonType,
            String reason,
            Callback callback,
            @Nullable List<Date> shareDates,
            @Nullable List<CommentItem> commentItems) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<ShareResult>() {
            @Override
            public DsApiResponse<ShareResult> performRequest() {
                // No items means no request at all and a null return; onFailure copes with a null
                // response by building a result of its own.
                if (commentItems == null || commentItems.size() == 0)
                    return null;

                ShareResult result = new ShareResult();
                result.shareResult = new SharePostResult(commentItems);
                int i;

                // create list of all channels to update
                List<Long> updatedChannels = new ArrayList<>();
                // Example: items with channels [1, 2] and [2, 3] give updatedChannels [1, 2, 3],
                // keeping first-seen order.
                for (i = 0; i < commentItems.size(); i++) {
                    CommentItem commentItem = commentItems.get(i);
                    for (Long channelId : commentItem.selectedChannelIds) {
                        if (!updatedChannels.contains(channelId)) {
                            updatedChannels.add(channelId);
                        }
                    }
                }

                // create all shares for each item as we go
                for (i = 0; i < commentItems.size(); i++) {
                    // Calls run one after another in item order and each response lands at its
                    // item's index, so one failing item does not stop the rest.
                    CommentItem commentItem = commentItems.get(i);
                    Log.d(SharePostTaskFragment.class.getSimpleName(), "startShare: " + i + ": " + commentItem);
                    result.shareResult.addResponse(i,
                            getShareApi().createShare(
                                    postId,
                                    scheduleType,
                                    commentItem.selectedChannelIds,
                                    commentItem.commentText,
                                    reasonType,
                                    shareDates,
                                    reason));
                }

                // success counts channels, so one successful item of any size is enough; if every
                // call fails, defaults and the cached user stay unchanged.
                if (result.shareResult.success > 0) {
                    // at least one share was shared to, so attempt to save these comments as defaults for this user
                    result.userChannelsResponse = getShareApi().updateDefaultChannels(
                            AuthHelper.from(SharePostTaskFragment.this.getActivity()).getAccount().getUserId(),
                            updatedChannels);

                    DsApiUtilities.logResponseErrors("PostUserDefaultSharingChannels",
                            "PostResponse",
                            result.userChannelsResponse);

                    if (DsApiUtilities.hasResult(result.userChannelsResponse)) {
                        // The user is refetched only after the defaults were saved, and
                        // DsApiCurrentUser is updated only when that fetch returned a result.
                        result.userResponse = DsApiEndpoints.getUsers(3);

                        if (DsApiUtilities.hasResult(result.userResponse)) {
                            DsApiCurrentUser.getInstance().setUser(result.userResponse.result);
                        }
                    }
                }

                return new DsApiResponse<>(result);
            }

            @Override
            protected void onFailure() {
                if (callback != null) {
                    // Both outcomes pass the same three values: the share result, the
                    // default-channel response and the user response. Without a result, every
                    // item counts as failed, so the screen shows the share error.
                    ShareResult result = response != null && response.result != null ? response.result : new ShareResult();
                    if (result.shareResult == null) {
                        result.shareResult = new SharePostResult(commentItems != null ? commentItems : new ArrayList<>());
                        for (int i = 0; i < result.shareResult.commentItems.size(); i++) {
                            result.shareResult.addResponse(i, response);
                        }
                    }
                    SharePostTaskFragment.this.runWhenAttached(() -> callback.perform(SharePostTaskFragment.this.getActivity(), new Object[]{
                            result.shareResult,
                            result.userChannelsResponse,
                            result.userResponse
                    }));
                }
            }

            @Override
            protected void onSuccess() {
                // Only a non-null callback is invoked; it gets the three values straight from the
                // job's result.
                if (callback != null) {
                    SharePostTaskFragment.this.runWhenAttached(() -> callback.perform(SharePostTaskFragment.this.getActivity(), new Object[]{
                            response.result.shareResult,
                            response.result.userChannelsResponse,
                            response.result.userResponse
                    }));
                }
            }
        });
    }

    /**
     * Posts one reaction to the given channels on a background job; both outcomes hand the
     * callback {reactionType, response}, so it has to inspect the response to tell success from
     * failure.
     */
    public void submitReaction(
            String postId,
            ProviderReactionTypeEnum reactionType,
            long providerId,
            List<Long> updatedChannels,
            String reactionText,
            UserActivityReasonEnum reasonType,
            String reason,
            Callback callback) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>() {
            @Override
            public DsApiResponse<DsApiSuccess> performRequest() {
                return getShareApi().postReaction(
                        postId,
                        reactionType,
                        providerId,
                        updatedChannels,
                        reactionText,
                        reasonType,
                        reason);
            }

            @Override
            protected void onFailure() {
                SharePostTaskFragment.this.runWhenAttached(() -> callback.perform(SharePostTaskFragment.this.getActivity(), new Object[]{reactionType, response}));
            }

            @Override
            protected void onSuccess() {
                SharePostTaskFragment.this.runWhenAttached(() -> callback.perform(SharePostTaskFragment.this.getActivity(), new Object[]{reactionType, response}));
            }
        });
    }

    @NonNull
    public static String getProviderName(DsApiPost post) {
        // The provider key is resolved from post.provider and looked up in the cached settings; an
        // unknown key yields an empty name rather than null.
        DsApiProvider provider = (DsApiProvider) DsApiSettings.getInstance().getProviders()
                .get(PostHelpers.resolveProviderKey(post.provider));

        return (provider != null ? provider.displayName : "");
    }
}
