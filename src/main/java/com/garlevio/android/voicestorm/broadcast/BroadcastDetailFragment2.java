/*
 * Shows one broadcast and lets the user read, acknowledge, answer or share it. refreshContent is
 * the hub: it takes the broadcast info from ContentCache, or fetches it in the background when it
 * is missing or stale and then runs again from onBroadcastInfo. It builds or rebinds the broadcast
 * model, adds survey answers and media, binds the detail view and marks the broadcast read.
 * Acknowledgement, survey results, live stream changes and new survey answers all end by calling
 * refreshContent again. The activity-scoped SurveyViewModel is set up in onCreate before
 * onCreateView starts observing it.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.ErrorAlertDialog;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.databinding.FragmentViewBroadcastDetailBinding;
import com.garlevio.android.voicestorm.livestream.LiveStreamHandler;
import com.garlevio.android.voicestorm.notification.UserNotificationsFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostTaskFragment;
import com.garlevio.android.voicestorm.survey.SurveyUtils;
import com.garlevio.android.voicestorm.survey.SurveyViewModel;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.uipath.hq.garlevio.R;

import java.util.Date;

/**
 * Detail page for viewing or acknowledging a broadcast.
 */
public class BroadcastDetailFragment2 extends SwipeProgressFragment
    implements MessageDialogFragment.ButtonCallback, BroadcastDetailView.EventListener,
    DocumentsView.DocumentEventListener, ContentCache.PostListener {
  /**
   * Used in the error message thrown by newInstance.
   */
  public static final String CLASS_NAME = BroadcastDetailFragment2.class.getName();

  /**
   * Inflated in onCreateView; its contentLayout is searched for the detail view and the attachment
   * media view.
   */
  FragmentViewBroadcastDetailBinding binding;

  BroadcastDetailView detailView;

  /**
   * Null until refreshContent first has both cached info and, for surveys, answers; it is created
   * once and rebound on later refreshes, so the same object persists.
   */
  ArticleBroadcast broadcast;

  private SurveyViewModel surveyViewModel;

  /**
   * Set by refreshSurvey after the survey screen returns OK; the survey observer clears it after
   * forcing a full reload and showing the snackbar.
   */
  private boolean surveyRefreshPending;

  /**
   * Created only when a live stream post's media is clicked; onActivityResult offers it each
   * result.
   */
  private LiveStreamHandler liveStreamHelper;
  /**
   * notificationId stays null unless a notification opened the page; broadcastId is required by
   * newInstance.
   */
  Long notificationId, broadcastId;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoped to the activity, so survey answers loaded elsewhere in the same activity are visible
    // here.
    surveyViewModel = ViewModelProviders.of(getActivity()).get(SurveyViewModel.class);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_view_broadcast_detail, container,
        false);

    detailView = binding.contentLayout.findViewById(R.id.broadcast_detail_view);

    // The binding root goes into the progress container, which is why getRootView is returned
    // rather than the binding root.
    replaceContent(binding.getRoot());

    // Stays visible until refreshContent finishes binding, or until onBroadcastInfo shows an
    // error.
    setMessageAndLoading(getString(R.string.progress_bar_loading), true);

    // Bundle.getLong yields 0 when a key is absent, so notificationId is read only when the key is
    // present and stays null when no notification opened this page.
    notificationId = getFragmentArgs().containsKey("com.garlevio.android.voicestorm.NotificationId")
        ? getFragmentArgs().getLong("com.garlevio.android.voicestorm.NotificationId") : null;
    // newInstance ensures this key exists; a fragment built another way would read 0.
    broadcastId = getFragmentArgs().getLong("com.garlevio.android.voicestorm.BroadcastId");

    // Registered before the first refresh so answers arriving later still trigger a rebind.
    observeSurveyAnswers();
    refreshContent();

    return getRootView();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Tells the attachment media view it is hidden; onResume restores VISIBLE.
    setAttachmentDisplayHint(View.INVISIBLE);
  }

  @Override
  public void onResume() {
    super.onResume();
    setAttachmentDisplayHint(View.VISIBLE);
  }

  public static BroadcastDetailFragment2 newInstance(Bundle args) {
    // Rejects the arguments up front so broadcastId is always readable in onCreateView.
    if (!args.containsKey("com.garlevio.android.voicestorm.BroadcastId")) {
      throw new IllegalArgumentException(CLASS_NAME + " needs broadcast id");
    }
    BroadcastDetailFragment2 f = new BroadcastDetailFragment2();
    f.setArguments(args);
    return f;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ArticleBroadcast ab = broadcast;

    // Only post broadcasts registered as post observers in refreshContent, so only they need
    // unregistering.
    if (ab instanceof ArticleBroadcast.PostArticleBroadcast) {

      DsApiPost post = ((ArticleBroadcast.PostArticleBroadcast) broadcast).getPost();

      ContentCache.PostObservable observable = ContentCache.getPostObservable(post.postId);

      if (observable != null && observable.isObserverRegistered(this)) {
        observable.unregisterObserver(this);
      }
    }
  }

  @CallbackKeep
  public void onMarkBroadcastAsRead(final DsApiResponse<DsApiSuccess> response) {
    if (!DsApiUtilities.hasResult(response)) {
      handleErrors(false, null, createCallback("markBroadcastAsRead"),
          new DsApiError[]{response.error});
    }
  }

  @CallbackKeep
  private void onBroadcastInfo(final DsApiResponse<DsApiBroadcastInfo> response) {

    // On success the info is cached and refreshContent runs again, this time finding it in
    // ContentCache.
    if (DsApiUtilities.hasResult(response)) {
      ContentCache.addBroadcastInfo(response.result);
      refreshContent();
    } else if (!handleErrors(false, null,
        createCallback("fetchBroadcastInfo"), new DsApiError[]{response.error})) {
      // Reached only when handleErrors did not deal with the error itself; the spinner stops and a
      // default message shows.
      setMessageAndLoading(getResources().getString(R.string.broadcast_error_default),
          false);
    }
  }

  @CallbackKeep
  private void fetchBroadcastInfo() {
    // The request runs on the API client's background jobs; completion is posted to the main
    // handler because onBroadcastInfo updates views.
    VoiceStormApp.getInstance().getApiClient().addJobInBackground(
        new ApiTask<DsApiBroadcastInfo>(getContext()) {
          protected void onStart() {
          }

          protected void onStop() {
          }

          @Override
          protected void onComplete(boolean success) {
            super.onComplete(success);
            MAIN_HANDLER.post(() -> onBroadcastInfo(getResponse()));
          }

          @Override
          public DsApiResponse<DsApiBroadcastInfo> performRequest() {
            return DsApiEndpoints.getBroadcast(broadcastId);
          }
        });
  }

  public void refreshContent() {
    // Nothing can be shown without a host activity
    if (getActivity() == null) {
      return;
    }

    DsApiBroadcastInfo broadcastInfo = ContentCache.getBroadcastInfo(broadcastId);
    // Either case returns now; the fetch result comes back through onBroadcastInfo, which calls
    // this method again.
    if (broadcastInfo == null || ContentCache.isBroadcastsStale()) {
      fetchBroadcastInfo();
      return;
    }

    if (broadcast == null) {
      broadcast = ArticleBroadcast.create(getContext(), broadcastInfo);
    } else {
      broadcast.bind(broadcastInfo);
    }

    if (broadcast instanceof ArticleBroadcast.ArticleBroadcastSurvey) {
      ArticleBroadcast.ArticleBroadcastSurvey surveyBroadcast = (ArticleBroadcast.ArticleBroadcastSurvey) broadcast;
      long surveyId = surveyBroadcast.getSurveyId();
      DsApiSurveyWithAnswers answers = surveyViewModel.getSurvey(surveyId);
      // Without answers the page keeps its loading state; the survey observer calls refreshContent
      // again once answers arrive.
      if (answers == null) {
        return;
      }
      surveyBroadcast.bindSurvey(answers);
    }

    ((ViewBroadcastDetailActivity) getActivity()).setHomeUpEnabled(
        !broadcast.needsReadConfirmation() || broadcastInfo.getPriority() != DsApiEnums.UserNotificationPriorityEnum.Urgent);

    // The estimated width picks the cached broadcast image size and caps the media width.
    int width = getHostActivity().estimateViewWidth(detailView, binding.getRoot());
    MediaInfo mediaInfo = new MediaInfo();
    mediaInfo.image = DsApiUtilities.getCachedPostImage(broadcast.getImages(), width);
    mediaInfo.maxWidth = width;

    if (broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
      DsApiPost post =
          ((ArticleBroadcast.PostArticleBroadcast) broadcast).getPost();
      // Lets the resolver fill mediaInfo from the post, including the layoutHeight used for
      // galleries below.
      MediaResolver.resolve(post, width, mediaInfo);

      if (PostHelpers.isGallery(post)) {
        // Gallery images are sized to the screen width and half the screen height, and the single
        // image is cleared so only the gallery is shown.
        mediaInfo.gallery = DsApiUtilities.resizeImages(post.imageGallery,
            getResources().getDisplayMetrics().widthPixels,
            getResources().getDisplayMetrics().heightPixels / 2);
        mediaInfo.image = null;

        MediaView mediaView = binding.contentLayout.findViewById(R.id.broadcast_attachment_media);
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaInfo.layoutHeight));
      } else if (mediaInfo.image == null) {
        // fall back to the post's own image
        mediaInfo.image = DsApiUtilities.getPostImage(post, width);
      }

      // need to cache the post for comments and other reasons
      if (ContentCache.getPost(post.postId) == null) {
        ContentCache.cachePost(post);
      }

      // The post was cached just above, so an observable is expected; the registration check stops
      // repeated refreshes from adding this fragment twice.
      ContentCache.PostObservable observable = ContentCache.getPostObservable(post.postId);
      if (!observable.isObserverRegistered(this)) {
        observable.registerObserver(this);
      }
    }

    detailView.bindBroadcast(broadcast, mediaInfo);
    detailView.setDocumentEventListener(this);
    detailView.setEventListener(this);
    // The click handlers identify the broadcast through the tag of the clicked view.
    detailView.setTag(broadcast);

    // Called on every refresh; it returns at once when the read is already confirmed.
    markBroadcastAsRead();

    setMessageAndLoading(null, false);
    // Pull-to-refresh stays off once content is shown.
    swipeRefreshLayout.setEnabled(false);
  }

  @CallbackKeep
  private void markBroadcastAsRead() {
    if (broadcast.isReadConfirmed()) {
      return;
    }

    // The server reply arrives in onMarkBroadcastAsRead through the named callback.
    UserNotificationsFragment.markBroadcastAsRead(getHostActivity(),
        broadcast.getBroadcastInfo(), createCallback("onMarkBroadcastAsRead"));

    if (notificationId != null) {
      // The opening notification, if any, is also marked read.
      UserNotificationsFragment.markNotificationAsRead(getContext(), ContentCache.getNotificationById(notificationId),
          DsApiEnums.NotificationActionSource.Default, 0);
    }
  }

  private void setAttachmentDisplayHint(int displayHint) {
    MediaView mediaView = binding.contentLayout.findViewById(R.id.broadcast_attachment_media);
    // The media view may be absent, so the hint is sent only when it is found.
    if (mediaView != null) {
      mediaView.dispatchDisplayHint(displayHint);
    }
  }

  @Override
  public void onShareReaction(View view, DsApiEnums.ProviderReactionTypeEnum reaction) {
    ArticleBroadcast b = broadcast;
    if (b instanceof ArticleBroadcast.PostArticleBroadcast) {
      ArticleBroadcast.PostArticleBroadcast pb = (ArticleBroadcast.PostArticleBroadcast) b;
      if (SharePostTaskFragment.shareReactionToTwitter(getHostActivity(), pb.getPost(), reaction)) {
        return;
      }
      BundleBuilder bb = BundleBuilder.create();
      bb.putString("com.garlevio.android.voicestorm.PostId", pb.getPost().postId);
      bb.putSerializable("com.garlevio.android.voicestorm.ReactionType", reaction);
      bb.putString("com.garlevio.android.voicestorm.PostId", pb.getPost().postId);
      Bundle args = bb.build();
      Intent i = NavigationHelper.buildSharePostIntent(getContext(), args);
      startActivityForResult(i, 11446);
    }
  }

  @Override
  public void onMoreClicked(DocumentsView view) {

  }

  @Override
  public void onDocumentClicked(DocumentsView documentsView, @NonNull DsApiDocumentInfo doc) {
    // openDocument returns a boolean: false leads to PostTaskFragment.openDocument, true to
    // downloadDocument.
    if (!DocumentsView.openDocument(getContext(), doc)) {
      PostTaskFragment.findOrCreate(getFragmentManager()).openDocument(doc);
    } else {
      PostTaskFragment.findOrCreate(getFragmentManager()).downloadDocument(doc);
    }
  }

  @Override
  public void onCtaClick(View ctaView) {
    // A survey tag is checked first and opens the survey screen under request code 107. Otherwise
    // a broadcast needing confirmation gets the acknowledge dialog, a shareable post opens with
    // the share dialog, and anything else is handled as a media click.
    if (ctaView.getTag() instanceof ArticleBroadcast.ArticleBroadcastSurvey) {

      Context ctx = getContext();
      NavigationHelper.ScreenTarget target =
          NavigationHelper.ScreenTarget.SurveyQuestion;
      BundleBuilder bb = BundleBuilder.create();
      bb.putLong("com.garlevio.android.voicestorm.SurveyId",
          ((ArticleBroadcast.ArticleBroadcastSurvey) broadcast).getSurveyId());
      Intent intent = NavigationHelper
          .createIntent(ctx, target, bb.build(),
              Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivityForResult(intent, 107);

    } else if (ctaView.getTag() instanceof ArticleBroadcast) {

      ArticleBroadcast b = (ArticleBroadcast) ctaView.getTag();
      if (b.needsReadConfirmation()) {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
            getString(R.string.broadcast_dialog_confirm_title_ack),
            getString(R.string.broadcast_dialog_confirm_message_ack),
            null);
        dialog.setPositiveText(getString(R.string.broadcast_dialog_confirm_positive_button_text));
        dialog.setNegativeText(getString(R.string.cancel));
        // Routes the dialog's button presses to onDialogButtonPressed.
        dialog.setCallbackForFragment(this, this);
        dialog.show(getFragmentManager(), MessageDialogFragment.FRAGMENT_TAG);
      } else if (ctaView.getTag() instanceof ArticleBroadcast.PostArticleBroadcast
          && ((ArticleBroadcast.PostArticleBroadcast) ctaView.getTag())
          .canShare()) {
        openPost(
            ((ArticleBroadcast.PostArticleBroadcast) ctaView.getTag()).getPost().postId);
      } else {
        onMediaClick(ctaView);
      }

    }
  }

  @Override
  public void onMediaClick(View mediaView) {
    // Uses the first post of the broadcast info. Excluded posts show a dialog, live streams go to
    // the live stream handler, and other posts open in full view without the share dialog.
    if (mediaView.getTag() instanceof ArticleBroadcast) {
      ArticleBroadcast b = (ArticleBroadcast) mediaView.getTag();
      if (b instanceof ArticleBroadcast.ArticleBroadcastSurvey) {
        // it's a survey, do nothing
      } else if (b instanceof ArticleBroadcast.PostArticleBroadcast) {
        DsApiPost post = b.getBroadcastInfo().posts.get(0);
        if (post != null && !TextUtils.isEmpty(post.postId)) {
          if (post.getApprovalState() == DsApiEnums.ApprovalStateEnum.Excluded) {
            showExcludedPostDialog(post);
          } else if (post.isLiveStream) {
            liveStreamHelper = new LiveStreamHandler(getActivity());
            liveStreamHelper.openLiveStream(post);
          } else {
            openPostFull(post.postId, false);
          }
        }
      }
    }
  }

  @Override
  public void onDialogButtonPressed(Bundle extras) {
    int which = extras.getInt(MessageDialogFragment.BUTTON_WHICH);
    // Only the positive button acknowledges; every button still dismisses the dialog below.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      UserNotificationsFragment.acknowledgeBroadcast(getHostActivity(), broadcast.getBroadcastInfo(),
          createCallback("onAcknowledgeBroadcast"));

      if (notificationId != null) {
        UserNotificationsFragment.markNotificationAcknowledged(getContext(),
            ContentCache.getNotificationById(notificationId), 0);
      }
      // Keeps the button from being pressed again while the request runs; onAcknowledgeBroadcast
      // re-enables it on failure.
      detailView.setCtaEnabled(false);
    }
    // Dismiss this dialog
    MessageDialogFragment dialog =
        (MessageDialogFragment) getFragmentManager().findFragmentByTag(
            MessageDialogFragment.FRAGMENT_TAG);
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @CallbackKeep
  public void onAcknowledgeBroadcast(final DsApiResponse response) {
    if (DsApiUtilities.hasResult(response)) {
      // Stamping the cached info locally lets refreshContent treat the broadcast as confirmed
      // without fetching it again.
      ContentCache.getBroadcastInfo(broadcastId).readConfirmationDate = new Date();
      refreshContent();
    } else {
      detailView.setCtaEnabled(true);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 11446) {
      SharePostFragment.handleShareResult(resultCode, data, getFragmentManager());
    } else if (requestCode == 107) {
      // Only a completed survey (RESULT_OK) reloads the answers; cancelling leaves the page as it
      // is.
      if (resultCode == Activity.RESULT_OK) {
        long surveyId = ((ArticleBroadcast.ArticleBroadcastSurvey) broadcast).getSurveyId();
        refreshSurvey(surveyId);
      }
    }
    // Every result is also offered to the live stream handler when one exists.
    if (liveStreamHelper == null || !liveStreamHelper
        .handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }

  }

  public void openPost(String postId) {
    // Opens the full post with its share dialog; media clicks use openPostFull with false instead.
    openPostFull(postId, true);
  }

  public void openPostFull(String postId, boolean openShareDialog) {
    Context ctx = getContext();
    NavigationHelper.ScreenTarget target =
        NavigationHelper.ScreenTarget.ViewPostFull;
    BundleBuilder builder = BundleBuilder.create();
    builder.putString("com.garlevio.android.voicestorm.PostId",
        postId);
    // Reason and ActivityId are copied from this fragment's arguments; getLong gives 0 when
    // ActivityId is absent.
    builder.putString("com.garlevio.android.voicestorm.Reason",
        getFragmentArgs().getString("com.garlevio.android.voicestorm.Reason"));
    builder.putLong("com.garlevio.android.voicestorm.ActivityId",
        getFragmentArgs().getLong("com.garlevio.android.voicestorm.ActivityId"));
    // Up navigation from the post screen leads to the notifications screen.
    builder.putString("com.garlevio.android.voicestorm.HomeUpActivity",
        NavigationHelper.ScreenTarget.Notifications.toString());
    builder.putBoolean("com.garlevio.android.voicestorm.OpenShareDialog", openShareDialog);
    NavigationHelper.navigate(ctx, target, builder.build(), null);
  }

  /**
   * Reloads the survey answers; the survey observer refreshes the page and shows a snackbar
   * once they arrive.
   *
   * @param surveyId voicestorm ID for the survey
   */
  @CallbackKeep
  private void refreshSurvey(long surveyId) {
    // Ignores non-positive ids, and then the pending flag is not set.
    if (surveyId > 0) {
      surveyRefreshPending = true;
      surveyViewModel.loadSurvey(surveyId);
    }
  }

  private void showExcludedPostDialog(DsApiPost post) {
    // The dialog shows a fixed title and message with only an OK button.
    ErrorAlertDialog.Builder b = new ErrorAlertDialog.Builder();
    b.setTitle(R.string.broadcast_excluded_post_dialog_title);
    b.setMessage(R.string.broadcast_excluded_post_dialog_message);
    b.setPositiveButton(android.R.string.ok);
    b.show(getFragmentManager());
  }

  @Override
  public void onClick(View v) {

  }

  /**
   * Of the post observer callbacks, only live stream state changes affect this page; the others do
   * nothing.
   */
  @Override
  public void onPostsCleared() {

  }

  @Override
  public void onPostChanged(@NonNull DsApiPost post) {

  }

  @Override
  public void onPostCached(@NonNull DsApiPost post) {

  }

  @Override
  public void onPostUpdated(@NonNull DsApiPost post, int updateType, Object... args) {

  }

  @Override
  public void onSurveyResultsChanged(@NonNull DsApiPost post,
      @NonNull DsApiSurveyResults survey) {

  }

  @Override
  public void onLiveStreamStateChanged(@NonNull DsApiPost post,
      @NonNull DsApiEnums.LiveStreamStateEnum state) {
    // Replaces the first cached post with the updated one so the rebind shows the new stream
    // state.
    ContentCache.getBroadcastInfo(broadcastId).posts.set(0, post);
    refreshContent();
  }

  @Override
  public void onNotificationResponse(DsApiResponse response, int requestId, Object data) {
    // Only errors from notification responses are surfaced here.
    handleErrors(false, null, null, new DsApiError[]{response.error});
  }

  private void observeSurveyAnswers() {
    // The observer is tied to this fragment's view lifecycle. The first refresh binds any newly
    // arrived answers.
    surveyViewModel.getSurveyAnswers().observe(getViewLifecycleOwner(), surveyAnswersHolder -> {
      refreshContent();
      if (surveyRefreshPending) {
        // Set when the survey screen returned a result.
        ContentCache.clearBroadcastInfos();
        // The cache was just cleared, so this call finds no info and fetches it; onBroadcastInfo
        // then refreshes a third time with server data.
        refreshContent();
        SurveyUtils.Companion.showSurveySubmissionSnackbar(surveyAnswersHolder, getView());
        // Later emissions without a survey result then cause only the single refresh.
        surveyRefreshPending = false;
      }
    });
  }
}
