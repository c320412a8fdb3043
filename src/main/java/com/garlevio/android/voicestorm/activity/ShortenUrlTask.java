/*
 * Requests a short URL for a post and then finishes the share that PostTaskFragment.sharePostLink
 * started. The fragment passes in the share text, title and mode, plus a one-element holder for
 * the progress dialog. When the request completes, whether it succeeded or failed, the dialog is
 * dismissed and the fragment either shares with the short URL or shows an error.
 */
package com.garlevio.android.voicestorm.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.uipath.hq.garlevio.R;

class ShortenUrlTask extends ApiTask<DsApiShortenUrl> {

    final PostTaskFragment fragment;
    final DsApiEnums.ShortUrlTypeEnum shortUrlType;
    final String postId;
    final String title;
    /**
     * Shared with sharePostLink. onComplete overwrites the slot with the dialog found by tag
     * before dismissing it.
     */
    final MessageDialogFragment[] dialogHolder;
    final String shareText;
    final int shareType;

    ShortenUrlTask(PostTaskFragment fragment, DsApiEnums.ShortUrlTypeEnum shortUrlType, String postId, String shareText, MessageDialogFragment[] dialogHolder, String title, int shareType) {
        this.fragment = fragment;
        this.shortUrlType = shortUrlType;
        this.postId = postId;
        this.title = title;
        this.dialogHolder = dialogHolder;
        this.shareText = shareText;
        this.shareType = shareType;
    }

    @Override
    protected void onComplete(boolean success_ignored) {
        ApiTask.MAIN_HANDLER.post(() -> {
            fragment.runWhenAttached(() -> {
                try {
                    // The dialog is looked up by its tag when the request completes. If none is
                    // showing, nothing is dismissed.
                    dialogHolder[0] = (MessageDialogFragment) fragment.getFragmentManager().findFragmentByTag(MessageDialogFragment.FRAGMENT_TAG);
                    if (dialogHolder[0] != null)
                        dialogHolder[0].dismiss();
                    try {
                        // With no result, reading response.result.shortUrl throws
                        // NullPointerException, which selects the error branch below.
                        fragment.sharePostContent(postId, title, shareText, response.result.shortUrl, shareType);
                    } catch (NullPointerException e) {
                        DsApiUtilities.logResponseErrors(PostTaskFragment.TAG, "shortenPostUrl", response);

                        // Sharing-cap errors, when the cap is enabled in settings, get a dialog
                        // naming the short-URL type (Email when none was given). Every other
                        // failure goes to handleErrors with a default message.
                        if (ErrorMessages.isSharingCapped(response.error) &&
                                DsApiSettings.getInstance().isSharingCapEnabled()) {

                            final String dialogTitle = fragment.getString(R.string.share_capping_title);
                            final String messageText = fragment.getString(R.string.em_sharing_capped1, (shortUrlType == null ? DsApiEnums.ShortUrlTypeEnum.Email : shortUrlType).name());
                            final String positiveBtnText = fragment.getString(R.string.label_back_to_share);

                            FragmentManager fm = ((AppCompatActivity) fragment.getActivity()).getSupportFragmentManager();
                            MessageDialogFragment dialog = MessageDialogFragment.newInstance(null, dialogTitle, messageText);
                            dialog.setPositiveText(positiveBtnText);
                            dialog.show(fm, PostTaskFragment.FRAGMENT_TAG);
                        } else {
                            String errorMessage = fragment.getString(R.string.post_menu_getting_shorten_url_error_default);
                            fragment.handleErrors(true, errorMessage, null, response.error);
                        }
                    }
                } catch (Exception e) {
                    // Anything thrown while dismissing, sharing or showing dialogs is only
                    // printed, instead of propagating out of the main-thread runnable.
                    e.printStackTrace();
                }
            });
        });
    }

    @Override
    public DsApiResponse<DsApiShortenUrl> performRequest() {
        // A null type defaults to Email. The two flags follow the type: Email gives TRUE and
        // FALSE, CutAndPaste gives FALSE and TRUE, and ShareSheet gives FALSE for both. The share
        // text is sent with the request.
        DsApiEnums.ShortUrlTypeEnum urlType = shortUrlType == null ? DsApiEnums.ShortUrlTypeEnum.Email : shortUrlType;
        return DsApiEndpoints.shortenPostUrl(postId,
                DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic,
                null,
                urlType == DsApiEnums.ShortUrlTypeEnum.Email ? Boolean.TRUE : Boolean.FALSE,
                urlType == DsApiEnums.ShortUrlTypeEnum.CutAndPaste ? Boolean.TRUE : Boolean.FALSE,
                urlType,
                null,
                shareText, null);
    }

    @Override
    protected void onSuccess() {

    }

    @Override
    protected void onFailure() {

    }
}
