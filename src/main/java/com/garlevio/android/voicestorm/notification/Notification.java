/*
 * Turns each server-side user notification record into an object that supplies display text
 * (headline, title, call to action), the sender and a tap action for the notifications list.
 * create() picks a concrete subclass from the record's notification type and, for broadcasts, from
 * whether a survey or newsletter is attached. It takes an instance from a static per-class pool,
 * or builds one by reflection, and then attaches the record. Callers hand instances back through
 * recycle() so later create() calls can reuse them. A tap ends in performAction(), which passes a
 * screen target and argument Bundle to the registered NotificationListener.
 */
package com.garlevio.android.voicestorm.notification;

import android.content.Context;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentViewHolder;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiNotificationBroadcast;
import com.garlevio.dsapi.v1.type.DsApiNotificationLikeOnComment;
import com.garlevio.dsapi.v1.type.DsApiNotificationSurvey;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public abstract class Notification {

    /**
     * The backing record, set by setNotification(); every getter here dereferences it, so it must
     * be attached (create() does this) before any getter runs.
     */
    private DsApiUserNotification userNotification;
    /**
     * May be null, and then actions are dropped; recycle() does not clear it, so a reused instance
     * keeps the listener it had before.
     */
    private NotificationListener listener;
    /**
     * One stack of recycled instances per concrete runtime class, shared by every Notification
     * because the map is static; stacks are created lazily in recycle().
     */
    private static Map<Class, Stack<Notification>> pools = new HashMap<>();
    /**
     * Held weakly so a notification kept in a pool does not keep an Activity alive; getContext()
     * covers the case where the referent has been collected.
     */
    private WeakReference<Context> contextRef;

    public Notification(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    private static <T extends Notification> T obtainFromPool(Context context, Class<T> clazz) {
        if (pools.get(clazz) == null || pools.get(clazz).isEmpty()) {
            try {
                //noinspection unchecked
                return (T) clazz.getDeclaredConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Reused instance: its record and listener are still the old ones until the caller
        // replaces them.
        T notification = (T) pools.get(clazz).pop();
        // setContext() only replaces a context that has been collected, so a reused instance keeps
        // its first context while that one is still alive.
        notification.setContext(context);
        return notification;
    }

    public Context getContext() {
        // Falls back to the application instance, so string and color lookups still work after the
        // original Context is gone.
        return contextRef.get() != null ? contextRef.get() : VoiceStormApp.getInstance();
    }

    public long getGroupedCreatedTime() {
        // groupedCreatedDate must be non-null, or this throws.
        return userNotification.groupedCreatedDate.getTime();
    }

    public DsApiUserNotification getNotification() {
        return userNotification;
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getTitle();

    public abstract CharSequence getCta();

    public abstract DsApiUserOverview getSender();

    public DsApiEnums.UserNotificationPriorityEnum getPriority() {
        return userNotification.getPriority();
    }

    /**
     * Acknowledgement (readConfirmationDate) is tracked apart from being read (groupedReadDate); a
     * notification can be read but not acknowledged.
     */
    public boolean isAcknowledged() {
        return userNotification.readConfirmationDate != null;
    }

    /**
     * True only for Urgent priority with neither date set. For example, an Urgent notification
     * that has been read but not acknowledged returns false.
     */
    public boolean isUrgentUnread() {
        return userNotification.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent &&
                !isRead() &&
                !isAcknowledged();
    }

    public boolean isRead() {
        return userNotification.groupedReadDate != null;
    }

    public abstract void performAction();

    /**
     * Keys on the runtime class, so each subclass instance returns to the stack that
     * obtainFromPool() reads for that class. The record and listener are left in place; the next
     * create() overwrites the record.
     */
    public static void recycle(Notification notification) {
        if (notification == null) return;
        if (pools.get(notification.getClass()) == null) {
            pools.put(notification.getClass(), new Stack<Notification>());
        }
        pools.get(notification.getClass()).push(notification);
    }

    /**
     * The mapping decides which subclass renders a type. Birthday and WorkAnniversary share
     * MilestoneNotification, and any unlisted type gets UnknownNotification. setNotification() is
     * called after the instance is obtained, so pooled instances get the new record and the survey
     * subclass refreshes its cached fields.
     */
    public static Notification create(Context context, DsApiUserNotification userNotification) {
        Notification notification;
        switch (userNotification.getNotificationType()) {
            case UserMention:
                notification = obtainFromPool(context, UserMentionNotification.class);
                break;
            case ArticleBroadcast:
                // The broadcast must be non-null for this type. Survey is checked before
                // newsletter, so a broadcast carrying both is shown as a survey.
                DsApiNotificationBroadcast broadcast = userNotification.broadcast;
                if (broadcast.survey != null) {
                    notification = obtainFromPool(context, ArticleBroadcastSurveyNotification.class);
                } else if (broadcast.newsletter != null) {
                    notification = obtainFromPool(context, ArticleBroadcastNewsletterNotification.class);
                } else {
                    notification = obtainFromPool(context, ArticleBroadcastNotification.class);
                }
                break;
            case ArticleCommentLike:
                notification = obtainFromPool(context, ArticleCommentLikeNotification.class);
                break;
            case ArticleCommentReply:
                notification = obtainFromPool(context, ArticleCommentReplyNotification.class);
                break;
            case PostApproval:
                notification = obtainFromPool(context, PostApproveNotification.class);
                break;
            case PostAutoNotification:
                notification = obtainFromPool(context, PostAutoNotification.class);
                break;
            case Birthday:
            case WorkAnniversary:
                notification = obtainFromPool(context, MilestoneNotification.class);
                break;
            default:
                notification = obtainFromPool(context, UnknownNotification.class);
                break;
        }
        notification.setNotification(userNotification);
        return notification;
    }

    /**
     * Treats a missing user or a non-positive id as anonymous; for example, userId 0 is anonymous
     * and the broadcast titles then omit a sender name.
     */
    public static boolean isAnonymousUser(DsApiUserOverview userOverview) {
        return userOverview == null || userOverview.userId <= 0;
    }

    public void setNotification(DsApiUserNotification notification) {
        this.userNotification = notification;
    }
    
    /**
     * Only swaps in the new context when the old weak reference has been cleared; a live older
     * context is kept.
     */
    public void setContext(Context context) {
        if (contextRef.get() == null) {
            this.contextRef = new WeakReference<>(context);
        }
    }
    
    protected void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    /**
     * Silently does nothing when no listener has been set.
     */
    protected void notifyListener(NavigationHelper.ScreenTarget target, Bundle args) {
        if (this.listener != null) {
            this.listener.onAction(target, args);
        }
    }

    /**
     * Fallback for unrecognised types: every text and the sender are null, and a tap does nothing.
     */
    private static class UnknownNotification extends Notification {
        @Keep
        public UnknownNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getHeadline() {
            return null;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public CharSequence getCta() {
            return null;
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override
        public void performAction() {
        }
    }


    /**
     * Built for UserMention records; reads the mention's original comment and post.
     */
    private static class UserMentionNotification extends Notification {
        @Keep
        UserMentionNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getHeadline() {
            // Shows the comment text with mentions highlighted in the accent color, but an empty
            // string when the comment is not Visible, so hidden comment text is never displayed.
            return getNotification().mention.originalComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible ?
                    DiscussionCommentViewHolder.highlightMentions(getNotification().mention.originalComment.commentTextWithEntities,
                            VoiceStormApp.getAccentColor()) : "";
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_title_mention, getNotification().mention.originalComment.creatorInfo.displayName);
        }

        @Override
        public CharSequence getCta() {
            return null;
        }

        @Override
        public DsApiUserOverview getSender() {
            return getNotification().mention.originalComment.creatorInfo;
        }

        @Override
        public void performAction() {
            // Opens the full post at the comment in which the user was mentioned.
            notifyListener(NavigationHelper.ScreenTarget.ViewPostFull,
                    NotificationFragment.buildCommentArgs(getNotification().mention.post.postId, null,
                            getNotification().mention.originalComment));
        }
    }


    /**
     * Built for ArticleCommentLike records; reads the likers list and the total point value.
     */
    private static class ArticleCommentLikeNotification extends Notification {

        @Keep
        ArticleCommentLikeNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getHeadline() {
            return getNotification().likeOnComment.originalComment.getVisibilityStatus() ==
                    DsApiEnums.CommentVisibilityStatus.Visible ?
                    DiscussionCommentViewHolder.highlightMentions(
                            getNotification().likeOnComment.originalComment.commentTextWithEntities,
                            VoiceStormApp.getAccentColor()) : "";
        }

        @Override
        public CharSequence getTitle() {
            DsApiNotificationLikeOnComment likeOnComment = getNotification().likeOnComment;
            // Number of likers; every branch below reads index 0, so the list must hold at least
            // one entry.
            final int LIKE_COUNT = likeOnComment.likes.size();
            // The cast to int drops any fraction; a result of 0 selects the wording without
            // points.
            final int POINT_COUNT = (int) likeOnComment.totalPointValue;
            final boolean ARE_POINTS_ACTIVE = POINT_COUNT != 0;

            // One or two likers are named directly. Three or more name the first two and count the
            // rest; for example, 5 likes and 0 points call notification_title_comment_likes_many
            // with quantity 3, the two names and 3.
            if (LIKE_COUNT == 1) {
                String likeMaker = getNotification().likeOnComment.likes.get(0).displayName;
                return ARE_POINTS_ACTIVE ?
                        getContext().getString(R.string.notification_title_comment_likes_and_points_one,
                                likeMaker, POINT_COUNT) :
                        getContext().getString(R.string.notification_title_comment_likes_one, likeMaker);
            } else if (LIKE_COUNT == 2) {
                String likeMaker = getNotification().likeOnComment.likes.get(0).displayName;
                String likeMaker2 = getNotification().likeOnComment.likes.get(1).displayName;
                return ARE_POINTS_ACTIVE ?
                        getContext().getString(R.string.notification_title_comment_likes_and_points_two,
                                likeMaker, likeMaker2, POINT_COUNT) :
                        getContext().getString(R.string.notification_title_comment_likes_two,
                                likeMaker, likeMaker2);
            } else {
                // Reached for every count other than 1 and 2, so the list is expected to hold at
                // least three entries here.
                String likeMaker = getNotification().likeOnComment.likes.get(0).displayName;
                String likeMaker2 = getNotification().likeOnComment.likes.get(1).displayName;
                return ARE_POINTS_ACTIVE ?
                        getContext().getResources()
                                .getQuantityString(
                                        R.plurals.notification_title_comment_likes_and_points_many,
                                        LIKE_COUNT - 2, likeMaker, likeMaker2, LIKE_COUNT - 2,
                                        POINT_COUNT) :
                        getContext().getResources()
                                .getQuantityString(R.plurals.notification_title_comment_likes_many,
                                        LIKE_COUNT - 2, likeMaker, likeMaker2, LIKE_COUNT - 2);
            }
        }

        @Override
        public CharSequence getCta() {
            return null;
        }

        @Override
        public DsApiUserOverview getSender() {
            // The first liker is shown as the sender.
            return getNotification().likeOnComment.likes.get(0);
        }

        @Override
        public void performAction() {
            // Opens the post at the liked comment, using the discussion-comment argument builder.
            notifyListener(NavigationHelper.ScreenTarget.ViewPostFull,
                    NotificationFragment.buildDiscussionCommentArgs(getNotification().likeOnComment.postId,
                            null, getNotification().likeOnComment.originalComment));
        }
    }


    /**
     * Built for ArticleCommentReply records; reads the replies list and the original comment.
     */
    private static class ArticleCommentReplyNotification extends Notification {
        @Keep
        ArticleCommentReplyNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getHeadline() {
            return getNotification().replyToComment.originalComment.getVisibilityStatus() ==
                    DsApiEnums.CommentVisibilityStatus.Visible ?
                    DiscussionCommentViewHolder.highlightMentions(
                            getNotification().replyToComment.originalComment.commentTextWithEntities,
                            VoiceStormApp.getAccentColor()) : "";
        }

        /**
         * Counted on each call, so the title stays in step with the record currently attached.
         */
        private int getReplyCount() {
            return getNotification().replyToComment.replies.size();
        }

        @Override
        public CharSequence getTitle() {
            // Counts below 2 take the single-name wording, which reads index 0, so replies must
            // not be empty. Four replies give the plural form with quantity 2 after the first two
            // names.
            if (getReplyCount() < 2) {
                return getContext().getString(R.string.notification_title_comment_replies_one,
                        getNotification().replyToComment.replies.get(0).creatorInfo.displayName);
            } else if (getReplyCount() < 3) {
                return getContext().getString(R.string.notification_title_comment_replies_two,
                        getNotification().replyToComment.replies.get(0).creatorInfo.displayName,
                        getNotification().replyToComment.replies.get(1).creatorInfo.displayName);
            } else {
                return getContext().getResources().getQuantityString(
                        R.plurals.notification_title_comment_replies_many, getReplyCount() - 2, getNotification().replyToComment.replies.get(0).creatorInfo.displayName,
                        getNotification().replyToComment.replies.get(1).creatorInfo.displayName,
                        getReplyCount() - 2);
            }
        }

        @Override
        public CharSequence getCta() {
            return null;
        }

        @Override
        public DsApiUserOverview getSender() {
            // The author of the first reply is shown as the sender.
            return getNotification().replyToComment.replies.get(0).creatorInfo;
        }

        @Override
        public void performAction() {
            // Opens the post at the first reply rather than at the user's original comment.
            notifyListener(NavigationHelper.ScreenTarget.ViewPostFull, NotificationFragment.buildCommentArgs(getNotification().replyToComment.postId, null,
                    getNotification().replyToComment.replies.get(0)));
        }
    }


    /**
     * Built for PostApproval records: the headline is the approved post's title, with a fixed
     * title and no sender.
     */
    private static class PostApproveNotification extends Notification {
        @Keep
        PostApproveNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getHeadline() {
            return getNotification().postApproved.title;
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_title_post_approved);
        }

        @Override
        public CharSequence getCta() {
            return null;
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override
        public void performAction() {
            // Opens the approved post with no extra argument.
            notifyListener(NavigationHelper.ScreenTarget.ViewPostFull, NotificationFragment.buildPostArgs(getNotification().postApproved.postId, null));
        }
    }


    /**
     * Built for PostAutoNotification records; unlike the broadcast subclasses, it reads the post
     * attached to the broadcast.
     */
    private static class PostAutoNotification extends Notification {

        @Keep
        public PostAutoNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getHeadline() {
            return getNotification().broadcast.post.title;
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_title_new_post);
        }

        @Override
        public CharSequence getCta() {
            return null;
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override
        public void performAction() {
            notifyListener(NavigationHelper.ScreenTarget.ViewPostFull, NotificationFragment.buildPostArgs(
                    getNotification().broadcast.post.postId, null));
        }
    }


    /**
     * Shared by the Birthday and WorkAnniversary types; the headline comes from the broadcast,
     * with a fixed title and no sender.
     */
    private static class MilestoneNotification extends Notification {

        @Keep
        public MilestoneNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getHeadline() {
            return getNotification().broadcast.headline;
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_milestone_title);
        }

        @Override
        public CharSequence getCta() {
            return null;
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override
        public void performAction() {
            // Opens the broadcast detail screen for the whole record.
            notifyListener(NavigationHelper.ScreenTarget.ViewBroadcastDetail, NotificationFragment.buildBroadcastArgs(getNotification()));
        }
    }


    /**
     * Default for ArticleBroadcast records with neither a survey nor a newsletter, and base class
     * of the survey and newsletter variants.
     */
    public static class ArticleBroadcastNotification extends Notification {

        /**
         * Static, so one builder is shared by every broadcast instance and by buildSurveyCta();
         * each use resets it before appending.
         */
        static TextBuilder ctaBuilder = new TextBuilder();

        @Keep
        ArticleBroadcastNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getHeadline() {
            // The broadcast headline may contain HTML markup, which is stripped before display.
            return Utilities.stripHtml(getNotification().broadcast.headline);
        }

        @Override
        public CharSequence getTitle() {
            // Four outcomes: with or without the sender's name, each wrapped in the urgent prefix
            // format when the priority is Urgent.
            if (isAnonymousUser(getSender())) {
                return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ?
                        getContext().getString(R.string.notification_urgent_prefix, getContext().getString(R.string.notification_broadcast_title)) :
                        getContext().getString(R.string.notification_broadcast_title);
            } else {
                return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ?
                        getContext().getString(R.string.notification_urgent_prefix, getContext().getString(R.string.notification_broadcast_user_title, getSender().displayName)) :
                        getContext().getString(R.string.notification_broadcast_user_title, getSender().displayName);
            }
        }

        @Override
        public CharSequence getCta() {
            // Acknowledgement takes precedence: once confirmed, the label becomes gray text.
            // Otherwise a prompt is shown only if a read confirmation was requested, and there is
            // no call to action at all when none was requested.
            if (isAcknowledged()) {
                ctaBuilder.reset();
                ctaBuilder.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primary_gray)));
                ctaBuilder.append(getContext().getString(R.string.notification_acknowledged));
                ctaBuilder.popSpan();
                return ctaBuilder.build();
            } else if (getNotification().readConfirmationRequested) {
                return getContext().getString(R.string.notification_broadcast_cta_acknowledge);
            } else {
                return null;
            }
        }

        @Override
        public DsApiUserOverview getSender() {
            return getNotification().broadcast.senderInfo;
        }

        @Override
        public void performAction() {
            notifyListener(NavigationHelper.ScreenTarget.ViewBroadcastDetail,
                    NotificationFragment.buildBroadcastArgs(getNotification()));
        }
    }


    /**
     * Variant for broadcasts carrying a survey; the title uses survey wording and the call to
     * action reflects survey progress.
     */
    public static class ArticleBroadcastSurveyNotification extends ArticleBroadcastNotification {
        DsApiSurveySettings surveySettings;
        String surveyStatus;

        @Keep
        ArticleBroadcastSurveyNotification(Context context) {
            super(context);
        }

        @Override
        public void setNotification(DsApiUserNotification notification) {
            // The parent runs first so getNotification() returns the new record; then the survey
            // settings and status are cached. This assumes broadcast.survey is non-null, which
            // create() ensures by choosing this class only in that case.
            super.setNotification(notification);
            DsApiNotificationSurvey notificationSurvey = notification.broadcast.survey;
            this.surveySettings = notificationSurvey.settings;
            this.surveyStatus = notificationSurvey.status;
        }

        @Override
        public CharSequence getTitle() {
            if (isAnonymousUser(getSender())) {
                return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ?
                        getContext().getString(R.string.notification_urgent_prefix, getContext().getString(R.string.notification_broadcast_survey_title)) :
                        getContext().getString(R.string.notification_broadcast_survey_title);
            } else {
                return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ?
                        getContext().getString(R.string.notification_urgent_prefix, getContext().getString(R.string.notification_broadcast_survey_user_title, getSender().displayName)) :
                        getContext().getString(R.string.notification_broadcast_survey_user_title, getSender().displayName);
            }
        }

        @Override
        public void performAction() {
            notifyListener(NavigationHelper.ScreenTarget.ViewBroadcastDetail,
                    NotificationFragment.buildBroadcastArgs(getNotification()));
        }


        @Override
        public CharSequence getCta() {
            // Status and settings come from the fields cached at attach time, while the start and
            // completion dates are read from the current record.
            return buildSurveyCta(getContext(), surveyStatus, getNotification().broadcast.survey.userStartDate, getNotification().broadcast.survey.userCompleteDate, surveySettings);
        }

        /**
         * Checks run in priority order: a Finished survey shows a gray ended label even if the
         * user completed it. Next, completion shows an edit prompt when editing after completion
         * is allowed, otherwise a gray completed label. Otherwise the label is continue if started
         * and start if not.
         */
        public static CharSequence buildSurveyCta(Context context, String surveyStatus, Date userStartDate, Date userCompleteDate, DsApiSurveySettings surveySettings) {
            // Null or empty status skips the Finished check; any other value must exactly match an
            // enum constant name, since valueOf throws IllegalArgumentException otherwise.
            if (surveyStatus != null &&
                    !surveyStatus.isEmpty() &&
                    DsApiEnums.SurveyStatusEnum.valueOf(surveyStatus) == DsApiEnums.SurveyStatusEnum.Finished) {
                ctaBuilder.reset();
                ctaBuilder.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_gray)));
                ctaBuilder.append(context.getString(R.string.broadcast_cta_ended_survey));
                ctaBuilder.popSpan();
                return ctaBuilder.build();
            } else if (userCompleteDate != null) {
                // surveySettings must be non-null whenever a completion date is present.
                if (surveySettings.isEditableAfterComplete) {
                    return context.getString(R.string.broadcast_cta_editable_survey);
                } else {
                    ctaBuilder.reset();
                    ctaBuilder.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_gray)));
                    ctaBuilder.append(context.getString(R.string.broadcast_cta_completed_survey));
                    ctaBuilder.popSpan();
                    return ctaBuilder.build();
                }
            } else if (userStartDate != null) {
                return context.getString(R.string.broadcast_cta_continue_survey);
            } else {
                return context.getString(R.string.broadcast_cta_start_survey);
            }
        }
    }


    /**
     * Variant for broadcasts carrying a newsletter: its title ignores priority, its call to action
     * is constant, and a tap opens the newsletter screen.
     */
    public static class ArticleBroadcastNewsletterNotification extends ArticleBroadcastNotification {
        @Keep
        ArticleBroadcastNewsletterNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getTitle() {
            // An anonymous sender gets the generic newsletter title instead of the named one.
            if (isAnonymousUser(getSender())) {
                return getContext().getString(R.string.notification_broadcast_newsletter_title);
            }
            return getContext().getString(R.string.notification_broadcast_newsletter_user_title, getSender().displayName);
        }

        @Override
        public CharSequence getCta() {
            return getContext().getString(R.string.notification_broadcast_newsletter_cta);
        }

        @Override
        public void performAction() {
            notifyListener(NavigationHelper.ScreenTarget.ViewNewsletter,
                    NotificationFragment.buildNewsletterArgs(getNotification()));
        }
    }

    /**
     * Receives the screen target and argument Bundle chosen by each subclass's performAction().
     */
    public interface NotificationListener {
        void onAction(NavigationHelper.ScreenTarget target, Bundle args);
    }
}
