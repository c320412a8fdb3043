/*
 * Shows the signed-in user's notification list in a tab and opens the screen that a tapped row or
 * a launching push intent points to. The list holds only notification ids kept in ContentCache,
 * and each row looks up its full notification by id when bound. setUpView builds the binding
 * lazily when the fragment becomes active. It then either queues a first-page request or, when the
 * cached ids are fresh, tries to open the notification named by the activity intent. Results come
 * back through the inner adapter's ContentCache listener callbacks, where the request id decides
 * whether a page replaces the list, extends it or is an error. Both row taps and intent matches
 * end in onAction, which launches a screen, and in markNotificationAction, which acknowledges the
 * notification.
 */
package com.garlevio.android.voicestorm.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.NavigationTabActivity;
import com.garlevio.android.voicestorm.databinding.FragmentNotificationBinding;
import com.garlevio.android.voicestorm.databinding.ItemNotificationBinding;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.tracking.UserActivityTracker;
import com.garlevio.android.voicestorm.survey.SurveyCache;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.google.android.material.tabs.TabLayout;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Notification.NotificationListener, TabLayout.OnTabSelectedListener {
    private static final String FRAGMENT_TAG = NotificationFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Null until setUpView inflates it, and set back to null by releaseBinding. Code reached
     * before setUpView or after onDestroyView must not touch it.
     */
    private FragmentNotificationBinding binding;
    /**
     * The empty FrameLayout returned from onCreateView. The real layout is inflated into it later
     * by setUpView, so the fragment has a root view before any content exists.
     */
    private ViewGroup container;
    /**
     * True from the end of setUpView until onDestroyView. It records that binding and its adapter
     * exist, and it stops setUpView from inflating a second time.
     */
    private boolean viewReady;

    /**
     * Matches the host activity's push-intent extras against the cached notifications and opens
     * the first one whose type and ids match. If nothing matches, it shows an alert with the
     * intent title. It is called from setUpView when the cache is fresh, and from
     * onNotificationsLoaded after a first page arrives.
     */
    private void openFromIntent() {
        // Check if this was opened from push notification intent
        if (!DsApiFcmListenerService.hasNotificationId(getActivity().getIntent())) {
            return;
        }

        // Returning here leaves the intent extras in place, so the call made after the first page
        // loads can still match against them.
        if (ContentCache.getNotificationIds().size() < 1) {
            return;
        }

        // copy the notifications so we aren't looping thru a list that could change
        List<DsApiUserNotification> notifications = new ArrayList<>();
        // The ids are copied into a local list before the loop, so cache changes made by the
        // actions below do not shift the iteration. Index i still equals the row position at the
        // time of the copy.
        for (Long notificationId : ContentCache.getNotificationIds()) {
            notifications.add(ContentCache.getNotificationById(notificationId));
        }

        Intent intent = getActivity().getIntent();
        // A missing id extra reads as -1. A missing parent comment extra also reads as -1, which
        // makes the mention branch's parentCommentId > 0 test fail.
        Long intentNotificationId = intent.getLongExtra(BUNDLE_ARGS_NOTIFICATION_ID, -1);
        String intentTitle = intent.getStringExtra(BUNDLE_ARGS_TITLE);
        String intentPostId = intent.getStringExtra(BUNDLE_ARGS_POST_ID);
        String notificationType = intent.getStringExtra(BUNDLE_ARGS_NOTIFICATION_TYPE);
        Long parentCommentId = intent.getLongExtra(BUNDLE_ARGS_PARENT_COMMENT_ID, -1L);
        Integer notificationContentType = intent.getIntExtra(BUNDLE_ARGS_NOTIFICATION_CONTENT_TYPE, 0);
        // Every extra is dropped once it has been read. A later call from setUpView or from a page
        // load therefore cannot open the same notification a second time.
        intent.replaceExtras((Bundle) null);

        // The type strings are compared without regard to case, so "article" and "ARTICLE" both
        // select the article branch. At most one flag can be true, except that isMilestone accepts
        // two different strings.
        boolean isArticle = "Article".equalsIgnoreCase(notificationType);
        boolean isMention = "Mention".equalsIgnoreCase(notificationType);
        boolean isConversation = "Conversation".equalsIgnoreCase(notificationType);
        boolean isNotification = "PostAutoNotification".equalsIgnoreCase(notificationType);
        boolean isMilestone = "BirthdayMilestone".equalsIgnoreCase(notificationType) ||
                "WorkAnniversaryMilestone".equalsIgnoreCase(notificationType);
        //Find matching notification
        for (int i = 0; i < notifications.size(); i++) {
            DsApiUserNotification notification = notifications.get(i);
            // This branch matches on the broadcast's application notification id alone. When the
            // broadcast has no post, no screen opens, but the notification is still acknowledged.
            if (isNotification && (null != notification.broadcast)) {
                if (notification.broadcast.applicationNotificationId == intentNotificationId ) {
                    if (notification.broadcast.post != null) {
                        binding.notificationList.scrollToPosition(i);
                        onAction(NavigationHelper.ScreenTarget.ViewPostFull, buildPostArgs(notification.broadcast.post.postId, null));
                        UserNotificationsFragment.acknowledgeBroadcastById(getContext(), notification.broadcast.broadcastId);
                    }

                    markNotificationAction(notification, DsApiEnums.NotificationActionSource.NotificationBar, i);
                    return;
                }
            } else if (isArticle && (null != notification.broadcast) && (notification.broadcast.applicationNotificationId == intentNotificationId)) {
                if (notification.broadcast.newsletter != null) {
                    binding.notificationList.scrollToPosition(i);
                    onAction(NavigationHelper.ScreenTarget.ViewNewsletter, buildNewsletterArgs(notification));
                } else if (notification.broadcast.survey != null) {
                    binding.notificationList.scrollToPosition(i);
                    onAction(NavigationHelper.ScreenTarget.ViewBroadcastDetail, buildSurveyArgs(notification));
                } else if (!TextUtils.isEmpty(intentPostId)) {
                    if (notification.broadcast.post == null) {
                        binding.notificationList.scrollToPosition(i);
                        onAction(NavigationHelper.ScreenTarget.ViewBroadcastDetail, buildBroadcastArgs(notification));
                    } else if (notification.broadcast.post.postId.equals(intentPostId)) {
                        binding.notificationList.scrollToPosition(i);
                        onAction(NavigationHelper.ScreenTarget.ViewBroadcastDetail, buildBroadcastArgs(notification));
                    } else {
                        Log.d("NotificationFragment", "postId from the Intent didn't match postId from Caches");
                    }
                } else {
                    binding.notificationList.scrollToPosition(i);
                    onAction(NavigationHelper.ScreenTarget.ViewBroadcastDetail, buildBroadcastArgs(notification));
                }
                markNotificationAction(notification, DsApiEnums.NotificationActionSource.NotificationBar, i);
                return;
            } else if (isMention && notification.mention != null && parentCommentId > 0 && notification.mention.originalComment.commentId == parentCommentId) {
                if (!TextUtils.isEmpty(intentPostId) && intentPostId.equals(notification.mention.originalComment.postId)) {
                    binding.notificationList.scrollToPosition(i);
                    onAction(NavigationHelper.ScreenTarget.ViewPostFull, buildCommentArgs(intentPostId, null, notification.mention.originalComment));
                    UserActivityTracker.trackPostActivity(intentPostId, DsApiEnums.UserActivityReasonEnum.UserMention, String.valueOf(intentNotificationId));
                } else {
                    Log.d("NotificationFragment", "postId from the Intent didn't match postId from Caches");
                }

                markNotificationAction(notification, DsApiEnums.NotificationActionSource.NotificationBar, i);
                return;
            } else if (isMilestone && (null != notification.broadcast) && (notification.broadcast.applicationNotificationId == intentNotificationId)) {
                binding.notificationList.scrollToPosition(i);
                onAction(NavigationHelper.ScreenTarget.ViewBroadcastDetail, buildBroadcastArgs(notification));
                markNotificationAction(notification, DsApiEnums.NotificationActionSource.NotificationBar, i);
                return;
            }
        }

        // This is reached only when no cached notification matched. The alert shows the intent's
        // title, which is null if that extra was absent.
        MessageDialogFragment.showAlert(getHostActivity(), intentTitle, false);
    }

    /**
     * Unregisters the adapter from ContentCache before the binding is dropped, so cache callbacks
     * stop reaching an adapter whose views are gone. Its only caller is onDestroyView, which calls
     * it only while viewReady is true.
     */
    private void releaseBinding() {
        ContentCache.unregisterNotificationListener(binding.getNotificationState());
        binding.unbind();
        binding = null;
    }

    /**
     * Runs on every onBecomeActive, but the viewReady check makes only the first call after
     * onCreateView do any work.
     */
    private void setUpView() {
        if (viewReady) {
            return;
        }

        // Inflated with attach set to true, so the layout becomes a child of the FrameLayout
        // created in onCreateView.
        binding = FragmentNotificationBinding.inflate(LayoutInflater.from(getContext()), container, true);
        binding.setNotificationState(new NotificationAdapter(getContext()));

        binding.refreshLayout.setColorSchemeColors(VoiceStormApp.getAccentColor());
        binding.refreshLayout.setOnRefreshListener(this);

        viewReady = true;

        // When the ids are stale, the loading text is shown and the first page is requested.
        // openFromIntent then runs from onNotificationsLoaded once that page arrives. Otherwise
        // the intent is matched against the cached list at once.
        if (ContentCache.isNotificationIdsStale()) {
            showProgress(getString(R.string.progress_bar_loading), true);
            fetchNotifications();
        } else {
            openFromIntent();
        }

        // Responses to the requests queued above and to row fetches reach the fragment only
        // through this registration.
        ContentCache.registerNotificationListener(binding.getNotificationState());
    }

    /**
     * Needs a notification whose broadcast and survey are both non-null, and it uses only the
     * first entry of notificationIds.
     */
    public static Bundle buildSurveyArgs(DsApiUserNotification notification) {
        return BundleBuilder.create().
                put(NotificationFragment.BUNDLE_ARGS_NOTIFICATION_ID,
                        notification.notificationIds.get(0)).
                put(NotificationFragment.BUNDLE_ARGS_BROADCAST_ID,
                        notification.broadcast.broadcastId).
                put("com.garlevio.android.voicestorm.Reason",
                        DsApiEnums.UserActivityReasonEnum.Notification).
                put("com.garlevio.android.voicestorm.SurveyId",
                        notification.broadcast.survey.surveyId).
                put("com.garlevio.android.voicestorm.HomeUpActivity",
                        NavigationHelper.ScreenTarget.Notifications.toString()).
                build();
    }

    @Override
    protected void onBecomeActive() {
        super.onBecomeActive();

        setUpView();

        getHostActivity().setTitle(getString(R.string.fragment_title_notification_list));
        // The unread counter is cleared only once the binding and its adapter exist. On an
        // activation where setUpView returned early, the check is done against the binding built
        // earlier.
        if (viewReady && binding.getNotificationState() != null) {
            ContentCache.setUnreadCount(0);
        }
    }

    /**
     * Queues the next older page, 50 items, starting before the cursor's beforeId. A missing
     * cursor or a beforeId of 0 queues nothing and shows no footer spinner. Error handling retries
     * this by passing its name as a string to createCallback, so renaming it breaks that retry.
     */
    @CallbackKeep
    public void fetchMoreNotifications() {
        DsApiCursors cursors = ContentCache.getNotificationCursors();
        if (cursors != null && cursors.beforeId > 0) {
            binding.loadingIndicator.setVisibility(View.VISIBLE);
            UserNotificationsFragment.queueNotificationRequest(getContext(), cursors.beforeId, 7142421, 50);
        }
    }

    /**
     * Requests the newest 15 notifications under the id that onNotificationsLoaded treats as a
     * full replacement. The stale flag is cleared as soon as the request is queued, not when it
     * succeeds. Its retry, like fetchMoreNotifications, is referenced by name in a string.
     */
    @CallbackKeep
    public void fetchNotifications() {
        UserNotificationsFragment.queueNotificationRequest(getContext(), null, 713242, 15);
        ContentCache.setNotificationsStale(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only an empty container is returned. The list is built later in setUpView, when the
        // fragment becomes active.
        this.container = new FrameLayout(getHostActivity());

        enableOptionsMenu();
        ((NavigationTabActivity) getHostActivity()).addTabListener(this);

        return this.container;
    }

    @Override
    public void onDestroyView() {
        // The binding is released only if it was built, because an inactive fragment may never
        // have run setUpView.
        if (viewReady) {
            releaseBinding();
            viewReady = false;
        }

        ((NavigationTabActivity) getHostActivity()).removeTabListener(this);

        container = null;
        super.onDestroyView();
    }

    /**
     * Used by swipe-to-refresh and by onResume when the ids are stale. Besides reloading the first
     * page, it invalidates the survey state and the cached broadcast info, and it forces the
     * summary to reload.
     */
    @Override
    public void onRefresh() {
        fetchNotifications();
        SurveyCache.SurveyState.invalidate();
        ContentCache.clearBroadcastInfos();
        ContentCache.setSummaryForced(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The viewReady check keeps a resume before the first activation from triggering a
        // refresh, since showProgress and the adapter need the binding.
        if (viewReady && ContentCache.isNotificationIdsStale()) {
            onRefresh();
        }
    }

    /**
     * The parent and current comment ids go into a nested bundle stored under the likes screen's
     * key. The outer bundle opens the discussion tab with likes shown. A null activityId is stored
     * as 0.
     */
    static Bundle buildDiscussionCommentArgs(String postId, Long activityId, DsApiDiscussionComment comment) {
        Bundle args = BundleBuilder.create().
                put(BUNDLE_ARGS_PARENT_COMMENT_ID, comment.parentCommentId).
                put(BUNDLE_ARGS_CURRENT_COMMENT_ID, comment.commentId).
                build();
        return BundleBuilder.create().
                put(BUNDLE_ARGS_POST_ID, postId).
                put("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification).
                put("com.garlevio.android.voicestorm.ActivityId", activityId != null ? activityId : 0).
                put("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true).
                put("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", true).
                put(ViewDiscussionCommentLikesActivity.BUNDLE_ARGS_KEY, args).
                put("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.Notifications.toString()).
                build();
    }

    /**
     * Sets three states. With show true, the spinner and any text are visible and the list is
     * hidden. With show false and null text, only the list is visible. With show false and
     * non-empty text, the message replaces the list, which the empty and error cases use.
     */
    private void showProgress(String text, boolean show) {
        binding.pagingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            binding.refreshLayout.setRefreshing(false);
        }
        if (TextUtils.isEmpty(text)) {
            binding.emptyText.setVisibility(View.GONE);
        } else {
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.emptyText.setText(text);
        }
        binding.notificationList.setVisibility(!show && TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
    }

    /**
     * These keys name both the push-intent extras read in openFromIntent and the arguments placed
     * in bundles for the screens being launched.
     */
    public static final String BUNDLE_ARGS_NOTIFICATION_ID = "com.garlevio.android.voicestorm.NotificationId";
    public static final String BUNDLE_ARGS_TITLE = "com.garlevio.android.voicestorm.Title";
    public static final String BUNDLE_ARGS_POST_ID = "com.garlevio.android.voicestorm.PostId";
    public static final String BUNDLE_ARGS_BROADCAST_ID = "com.garlevio.android.voicestorm.BroadcastId";
    public static final String BUNDLE_ARGS_CURRENT_COMMENT_ID = "com.garlevio.android.voicestorm.CurrentCommentId";
    public static final String BUNDLE_ARGS_PARENT_COMMENT_ID = "com.garlevio.android.voicestorm.ParentCommentId";
    public static final String BUNDLE_ARGS_NOTIFICATION_TYPE = "com.garlevio.android.voicestorm.NotificationType";
    public static final String BUNDLE_ARGS_NOTIFICATION_CONTENT_TYPE = "com.garlevio.android.voicestorm.NotificationContentType";
    /**
     * Opens a post with the Notification reason. A null activityId is stored as 0, and the up
     * target returns to the notification list.
     */
    static Bundle buildPostArgs(String postId, Long activityId) {
        return BundleBuilder.create().
                put(BUNDLE_ARGS_POST_ID, postId).
                put("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification).
                put("com.garlevio.android.voicestorm.ActivityId", activityId != null ? activityId : 0).
                put("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.Notifications.toString()).
                build();
    }

    /**
     * Requires a non-null broadcast with a newsletter. The broadcast id serves as both the
     * broadcast argument and the activity id, with the reason set to Broadcast.
     */
    static Bundle buildNewsletterArgs(DsApiUserNotification notification) {
        return BundleBuilder.create().
                put(BUNDLE_ARGS_NOTIFICATION_ID, notification.notificationIds.get(0)).
                put(BUNDLE_ARGS_BROADCAST_ID, notification.broadcast.broadcastId).
                put("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Broadcast).
                put("com.garlevio.android.voicestorm.ActivityId", notification.broadcast.broadcastId).
                put("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.Notifications.toString()).
                put("BUNDLE_NEWSLETTER_ID", notification.broadcast.newsletter.newsletterId).
                build();
    }

    /**
     * Opens the post on its discussion tab and carries the parent comment id plus the comment to
     * focus. A null activityId becomes 0.
     */
    static Bundle buildCommentArgs(String postId, Long activityId, DsApiDiscussionComment comment) {
        return BundleBuilder.create().
                put(BUNDLE_ARGS_POST_ID, postId).
                put("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification).
                put("com.garlevio.android.voicestorm.ActivityId", activityId != null ? activityId : 0).
                put("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true).
                put(BUNDLE_ARGS_PARENT_COMMENT_ID, comment.parentCommentId).
                put("com.garlevio.android.voicestorm.NotificationForCommentId", comment.commentId).
                put("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.Notifications.toString()).
                build();
    }

    /**
     * Requires a non-null broadcast and at least one notification id. Only the first notification
     * id is sent.
     */
    static Bundle buildBroadcastArgs(DsApiUserNotification notification) {
        return BundleBuilder.create().
                put(BUNDLE_ARGS_NOTIFICATION_ID, notification.notificationIds.get(0)).
                put(BUNDLE_ARGS_BROADCAST_ID, notification.broadcast.broadcastId).
                put("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Broadcast).
                put("com.garlevio.android.voicestorm.ActivityId", notification.broadcast.broadcastId).
                put("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.Notifications.toString()).
                build();
    }

    private void markNotificationAction(DsApiUserNotification notification, DsApiEnums.NotificationActionSource notificationActionSource, int itemPosition) {
        // grouped notifications that were already read are only acknowledged again when opened from the notification bar
        if (notification.groupedReadDate == null || notificationActionSource == DsApiEnums.NotificationActionSource.NotificationBar) {
            // Responses to this acknowledgement come back under 580452, which
            // onNotificationResponse treats only as an error to log and handle.
            UserNotificationsFragment.postNotificationAcknowledge(this.getContext(), notification, notificationActionSource, 580452);
        }
    }

    /**
     * The adapter keeps no list of its own. Positions index directly into ContentCache's
     * notification id list, so any change to that list must be followed by a matching notify call,
     * or rows and positions drift apart.
     */
    public class NotificationAdapter extends BaseRecyclerAdapter implements ContentCache.NotificationListener, BaseRecyclerAdapter.LoadMoreListener {

        private Context context;

        public NotificationAdapter(Context context) {
            // Makes sure the id list is prepared before the RecyclerView asks for the item count.
            ContentCache.ensureNotificationIds();
            this.context = context;
            setHasStableIds(true);
            // Scrolling near the end calls onLoadMore, which fetches the next older page.
            setLoadMoreListener(this);
        }

        @Override
        public void onLoadMore() {
            NotificationFragment.this.fetchMoreNotifications();
        }

        public Long getItem(int position) {
            return ContentCache.getNotificationIds().get(position);
        }

        @Override
        public int getItemCount() {
            // A null id list counts as zero rows rather than failing.
            return ContentCache.getNotificationIds() != null ? ContentCache.getNotificationIds().size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Stable ids are the notification ids themselves, so rows keep their identity when
            // pages are inserted or items are removed.
            return ContentCache.getNotificationIds().get(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ((NotificationViewHolder) holder).bind(getItem(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView adds the row view itself.
            ItemNotificationBinding notificationBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_notification, parent, false);
            return new NotificationViewHolder(notificationBinding);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Lets the row's Notification wrapper be released when the view is reused.
            super.onViewRecycled(holder);
            ((NotificationViewHolder) holder).recycle();
        }

        @Override
        public void onSummaryChanged(ContentCache.NotificationSummaryHolder summary, int requestId) {
            // Any positive unread count reloads the first page. A null summary or a count of zero
            // does nothing.
            if (summary != null && summary.unreadCount > 0) {
                NotificationFragment.this.fetchNotifications();
            }
        }

        /**
         * The request id picks the action. 713242 replaces the whole list and 7142421 appends an
         * older page. Any other id is ignored and leaves the stored cursors unchanged.
         */
        @Override
        public void onNotificationsLoaded(List<DsApiUserNotification> page, DsApiCursors cursors, int requestId) {
            boolean success = false;
            if (requestId == 713242) {
                success = true;
                onDataChanged();
                ContentCache.setNotificationIds(page);
                // An empty first page shows the empty-state text in place of the list.
                if (page.size() == 0) {
                    showProgress(getString(R.string.notification_empty), false);
                    notifyDataSetChanged();
                } else {
                    showProgress(null, false);
                    // The intent is matched only after the new ids are stored, so it searches the
                    // fresh first page.
                    openFromIntent();
                    notifyDataSetChanged();
                }
            } else if (requestId == 7142421) {
                success = true;
                ContentCache.appendNotificationIds(page);
                binding.loadingIndicator.setVisibility(View.GONE);
                // The page arrived, so the next one may be asked for.
                resetLoadMoreState();
                // The start is computed after appending. For example, with 15 rows and a page of
                // 50, the size becomes 65 and the inserted range starts at 65 - 50 = 15 with 50
                // items.
                notifyItemRangeInserted(
                        ContentCache.getNotificationIds().size() - page.size(),
                        page.size());
            }

            if (success) {
                // The stored cursor supplies beforeId to the next fetchMoreNotifications call.
                ContentCache.setNotificationCursors(cursors);
            }
        }

        @Override
        public void onNotificationChanged(DsApiUserNotification notification, int changeType, Bundle args) {
            // A notification that is not in the list gives -1, which every branch below skips.
            int index = ContentCache.getNotificationIndex(notification);
            switch (changeType) {
                // Change types 0, 1 and 3 only redraw the row in place.
                case 0:
                case 1:
                case 3:
                    if (index > -1) {
                        notifyItemChanged(index);
                    }
                    break;
                case 4:
                    if (index > -1) {
                        // The id is removed from the cache list itself, and the row is removed
                        // from view only if a non-null id was taken out.
                        if (ContentCache.getNotificationIds().remove(index) != null) {
                            notifyItemRemoved(index);
                        }
                    }
                    break;
                case 5:
                    // Type 5 needs args with a position. The default of -1 inserts nothing.
                    int position = args.getInt("com.garlevio.android.voicestorm.Position", -1);
                    if (position > -1) {
                        ContentCache.getNotificationIds().add(position, ContentCache.getNotificationId(notification));
                        notifyItemInserted(position);
                    }
                default:
                    break;
            }
        }

        @Override
        public void onNotificationResponse(DsApiResponse response, int requestId, Object data) {
            switch (requestId) {
                case 580452:
                case 893565:
                // These three request ids share one path, which logs the message and passes the
                // error to the generic handler with no retry.
                case 5252714: {
                    Log.i("NotificationCenter", ErrorMessages.getErrorMessageOrDefault(getContext(), "Error loading notification summary or marking all notification as read", response.error));
                    handleErrors(false, null, null, response.error);
                }
                break;
                case 713242: {
                    // The handler gets a callback that calls fetchNotifications again by name. If
                    // it does not handle the error, the default error text takes the list's place.
                    if (!handleErrors(false, null, createCallback("fetchNotifications"), response.error)) {
                        showProgress(getResources().getString(R.string.get_notification_default_error), false);
                    }
                }
                break;
                case 7142421: {
                    // The footer spinner is hidden and load-more is reset before the error is
                    // handled, so a later scroll can ask for the page again.
                    binding.loadingIndicator.setVisibility(View.GONE);
                    resetLoadMoreState();
                    if (!handleErrors(false, null, createCallback("fetchMoreNotifications"), response.error)) {
                        ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), R.string.get_notification_default_error, response.error));
                    }
                }
                break;
            }
        }

        public void onReset() {

        }

        /**
         * Each bind builds a new Notification wrapper. Clicks on the row container and on the
         * call-to-action text both go to onClick.
         */
        private class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final ItemNotificationBinding binding;
            private Notification notification;
            /**
             * One builder is reused across binds and is cleared at the start of bindBody.
             */
            TextBuilder spanBuilder = new TextBuilder();

            NotificationViewHolder(ItemNotificationBinding binding) {
                super(binding.getRoot());
                this.binding = binding;

                binding.container.setOnClickListener(this);
                binding.cta.setTextColor(VoiceStormApp.getAccentColor());
            }

            /**
             * Shows the call-to-action text and wires its click when the wrapper has one, and
             * hides it otherwise. The return value reports whether it was shown, but bind ignores
             * it.
             */
            private boolean bindTitle() {
                if (!TextUtils.isEmpty(notification.getCta())) {
                    binding.cta.setText(notification.getCta());
                    binding.cta.setVisibility(View.VISIBLE);
                    binding.cta.setOnClickListener(this);
                } else {
                    binding.cta.setText(null);
                    binding.cta.setVisibility(View.GONE);
                    return false;
                }
                return true;
            }

            private boolean bindMessage() {
                // Puts the grouped creation time, as relative text, into the message view.
                binding.message.setText(DateTimes.formatRelativeTime(getContext(), notification.getGroupedCreatedTime()));
                return true;
            }

            /**
             * Shows the headline in the subtitle, and hides the subtitle when the headline is
             * empty.
             */
            private boolean bindTimestamp() {
                if (!TextUtils.isEmpty(notification.getHeadline())) {
                    binding.subtitle.setVisibility(View.VISIBLE);
                    binding.subtitle.setText(notification.getHeadline());
                    return true;
                } else {
                    binding.subtitle.setVisibility(View.GONE);
                    return false;
                }
            }

            private boolean bindBadge() {
                // The badge is visible only for urgent notifications that are still unread.
                binding.badge.setVisibility(notification.isUrgentUnread() ? View.VISIBLE : View.GONE);
                return false;
            }

            private boolean bindBackground() {
                // Read rows have their background cleared, and unread rows get a fixed tinted
                // color.
                if (notification.isRead()) {
                    binding.background.setBackground(null);
                } else {
                    binding.background.setBackgroundColor(Color.parseColor("#f9f9f9"));
                }
                return false;
            }

            /**
             * When the priority has an icon, it goes before the title as an image span over a
             * single space, followed by a plain space.
             */
            private boolean bindBody() {
                spanBuilder.reset();
                Drawable icon = Utilities.getPriorityIcon(getContext(), notification.getPriority());
                if (icon != null) {
                    // ImageSpan draws its drawable within the drawable's bounds, so the bounds are
                    // set to the icon's intrinsic size first.
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    spanBuilder.pushSpanWithFlags(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).
                            append(" ").popSpan().append(" ");
                }
                spanBuilder.append(notification.getTitle());
                binding.body.setText(spanBuilder.build());
                return true;
            }

            private boolean bindAvatar() {
                // Anonymous senders show the app logo instead of a user avatar.
                if (Notification.isAnonymousUser(notification.getSender())) {
                    ImageLoader.loadAppLogo(binding.avatar);
                } else {
                    ImageLoader.loadUserAvatar(binding.avatar, notification.getSender());
                }
                return true;
            }

            /**
             * Returns the context that the adapter was created with.
             */
            public Context getContext() {
                return NotificationAdapter.this.context;
            }

            public void recycle() {
                Notification.recycle(notification);
            }

            @Override
            public void onClick(View v) {
                notification.performAction();
                DsApiUserNotification userNotification = notification.getNotification();
                DsApiEnums.NotificationEventType notificationType = userNotification.getNotificationType();
                if (notificationType == DsApiEnums.NotificationEventType.PostAutoNotification
                || notificationType == DsApiEnums.NotificationEventType.Birthday
                || notificationType == DsApiEnums.NotificationEventType.WorkAnniversary) {
                    UserNotificationsFragment.acknowledgeBroadcastById(getContext(), userNotification.broadcast.broadcastId);
                }
                NotificationFragment.this.markNotificationAction(
                        userNotification,
                        DsApiEnums.NotificationActionSource.Default,
                        getAdapterPosition());
            }

            /**
             * When the id is not yet cached, the row asks for that single notification and stays
             * INVISIBLE, so it keeps its space. A later cache change redraws it.
             */
            void bind(Long notificationId) {
                DsApiUserNotification userNotification = ContentCache.getNotificationById(notificationId);
                if (userNotification == null) {
                    UserNotificationsFragment.fetchUserNotification(getContext(), notificationId, 0);
                    binding.getRoot().setVisibility(View.INVISIBLE);
                } else {
                    binding.getRoot().setVisibility(View.VISIBLE);
                    notification = Notification.create(getContext(), userNotification);
                    // The fragment is the listener, so actions started from the row reach onAction
                    // and open their screens.
                    notification.setListener(NotificationFragment.this);
                    bindBody();
                    bindTimestamp();
                    bindBackground();
                    bindMessage();
                    bindTitle();
                    bindAvatar();
                    bindBadge();
                }
            }
        }
    }

    @Override
    public void onAction(NavigationHelper.ScreenTarget screenTarget, Bundle params) {
        // Every screen launch in this fragment, from both intent matching and row actions, goes
        // through NavigationHelper with the host activity.
        NavigationHelper.launchScreen(getActivity(), screenTarget, params);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A selection of this fragment's own tab scrolls the list back to the top, but only once
        // the binding exists.
        if (NavigationTabActivity.isTabForFragment(tab, this)) {
            if (viewReady) {
                binding.notificationList.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
