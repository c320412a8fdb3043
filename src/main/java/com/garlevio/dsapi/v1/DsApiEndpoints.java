package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiAnswers;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout;
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversations;
import com.garlevio.dsapi.v1.type.DsApiConversationsCount;
import com.garlevio.dsapi.v1.type.DsApiCustomLinks;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiCustomPages;
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiDocument;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiGalleryImageInfo;
import com.garlevio.dsapi.v1.type.DsApiIntegrationLog;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy;
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.garlevio.dsapi.v1.type.DsApiPostTranslation;
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions;
import com.garlevio.dsapi.v1.type.DsApiProviders;
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts;
import com.garlevio.dsapi.v1.type.DsApiRelayAuth;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.dsapi.v1.type.DsApiScriptRun;
import com.garlevio.dsapi.v1.type.DsApiSearch;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo;
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo;
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo;
import com.garlevio.dsapi.v1.type.DsApiTimeZones;
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserAddress;
import com.garlevio.dsapi.v1.type.DsApiUserAffiliation;
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions;
import com.garlevio.dsapi.v1.type.DsApiUserQuestionAnswerUpdate;
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method here is a static wrapper for one API endpoint. It builds a DsApiRequest typed with
 * the class the response is read into, forms a relative path, and hands send the HTTP method and a
 * map of named parameters. Boxed optional arguments go into the map only when non-null, so null
 * means "leave this parameter out", which differs from false, 0 or an empty list, all of which are
 * sent. Primitive arguments cannot be null, so they are always present, either in the path or in
 * the map. Long IDs are formatted with %d and String IDs with %s, so a null String ID becomes the
 * path segment null. The class holds no fields, and every call builds its own request and map. The
 * suppression keeps the IDE from suggesting narrower visibility for these public members.
 */
@SuppressWarnings("WeakerAccess")
public class DsApiEndpoints {

    /**
     * <h4>getCategories</h4>
     * <p>Returns the list of article categories.</p>
     */
    public static DsApiResponse<DsApiCategories> getCategories() {
        DsApiRequest<DsApiCategories> request = new DsApiRequest<>(DsApiCategories.class);
        return request.send("categories", "GET", null);
    }

    /**
     * <h4>getBroadcast</h4>
     * <p>Returns broadcast information.</p>
     * @param broadcastId Broadcast ID
     */
    public static DsApiResponse<DsApiBroadcastInfo> getBroadcast(long broadcastId) {
        DsApiRequest<DsApiBroadcastInfo> request = new DsApiRequest<>(DsApiBroadcastInfo.class);
        // %d writes the long in decimal, so broadcastId 42 gives "broadcast/42".
        String endpoint = String.format("broadcast/%d", broadcastId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>confirmBroadcastRead</h4>
     * <p>Sets read confirmation on this broadcast.</p>
     * @param broadcastId Broadcast ID
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiSuccess> confirmBroadcastRead(long broadcastId, Long userId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("broadcast/%d/readconfirmation", broadcastId);
        // When userId is null the map stays empty but is still passed. The endpoints here that
        // take no parameters pass null instead, so an empty map and null reach send as different
        // values.
        HashMap<String, Object> formData = new HashMap<>();
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>recordBroadcastView</h4>
     * <p>Records a view of the broadcast.</p>
     * @param broadcastId Broadcast ID
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiSuccess> recordBroadcastView(long broadcastId, Long userId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("broadcast/%d/view", broadcastId);
        HashMap<String, Object> formData = new HashMap<>();
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>unarchiveConversation</h4>
     * <p>Unarchives the specified conversation.</p>
     * @param conversationId Conversation ID
     */
    public static DsApiResponse<DsApiSuccess> unarchiveConversation(String conversationId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        // The body is passed as null rather than an empty map, because this call takes nothing
        // beyond the path ID.
        String endpoint = String.format("conversations/%s/unarchive", conversationId);
        return request.send(endpoint, "POST", null);
    }

    /**
     * <h4>getLeaderboards</h4>
     * <p>Returns the list of leaderboards.</p>
     */
    public static DsApiResponse<DsApiLeaderboardList> getLeaderboards() {
        DsApiRequest<DsApiLeaderboardList> request = new DsApiRequest<>(DsApiLeaderboardList.class);
        return request.send("leaderboards", "GET", null);
    }

    /**
     * <h4>getCustomPages</h4>
     * <p>Returns the list of custom pages.</p>
     */
    public static DsApiResponse<DsApiCustomPages> getCustomPages() {
        DsApiRequest<DsApiCustomPages> request = new DsApiRequest<>(DsApiCustomPages.class);
        return request.send("pages", "GET", null);
    }

    /**
     * <h4>getPostTags</h4>
     * <p>Returns the list of post tags.</p>
     */
    public static DsApiResponse<DsApiPostTags> getPostTags() {
        DsApiRequest<DsApiPostTags> request = new DsApiRequest<>(DsApiPostTags.class);
        return request.send("posttags", "GET", null);
    }

    /**
     * <h4>getProfileQuestions</h4>
     * <p>Returns the list of profile questions.</p>
     */
    public static DsApiResponse<DsApiProfileQuestions> getProfileQuestions() {
        DsApiRequest<DsApiProfileQuestions> request = new DsApiRequest<>(DsApiProfileQuestions.class);
        return request.send("profilequestions", "GET", null);
    }

    /**
     * <h4>getRelayAuth</h4>
     * <p>Returns relay authentication information.</p>
     */
    public static DsApiResponse<DsApiRelayAuth> getRelayAuth() {
        DsApiRequest<DsApiRelayAuth> request = new DsApiRequest<>(DsApiRelayAuth.class);
        return request.send("relay/auth", "GET", null);
    }

    /**
     * <h4>getUserLeaderboards</h4>
     * <p>Returns the rankings of the given user.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiUserLeaderboards> getUserLeaderboards(long userId) {
        DsApiRequest<DsApiUserLeaderboards> request = new DsApiRequest<>(DsApiUserLeaderboards.class);
        String endpoint = String.format("user/%d/rankings", userId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>getUserSubscriptions</h4>
     * <p>Returns the article category subscriptions of the given user.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiCategories> getUserSubscriptions(long userId) {
        DsApiRequest<DsApiCategories> request = new DsApiRequest<>(DsApiCategories.class);
        String endpoint = String.format("user/%d/subscriptions", userId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>getUserTargets</h4>
     * <p>Returns the targets of the given user.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiTargetsInfo> getUserTargets(long userId) {
        DsApiRequest<DsApiTargetsInfo> request = new DsApiRequest<>(DsApiTargetsInfo.class);
        String endpoint = String.format("user/%d/targets", userId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>createConversation</h4>
     * <p>Creates a new conversation.</p>
     * @param conversationType Conversation type
     * @param messageText Message text to send
     * @param messageTextWithEntities Message text with entity markup
     * @param postId Post ID to attach to conversation
     * @param userIds User IDs to participate in this conversation
     * @param inviteEmails Email addresses to invite into this conversation
     * @param includePosts Optionally include post data
     */
    public static DsApiResponse<DsApiConversation> createConversation(DsApiEnums.ConversationTypeEnum conversationType, String messageText, String messageTextWithEntities, String postId, Integer skip, Integer take, List<Long> userIds, List<String> inviteEmails, Boolean includePosts) {
        DsApiRequest<DsApiConversation> request = new DsApiRequest<>(DsApiConversation.class);
        // HashMap keeps no insertion order, so the order of the puts below says nothing about the
        // order of the entries. The checks can be rearranged without changing what the map holds.
        HashMap<String, Object> formData = new HashMap<>();
        if (conversationType != null) {
            // Enum values are stored as enum objects, not strings, and turning them into wire
            // values is left to send. Every field here is independent, and nothing checks that a
            // message or a participant is present.
            formData.put("conversationType", conversationType);
        }
        if (messageText != null) {
            formData.put("messageText", messageText);
        }
        if (messageTextWithEntities != null) {
            formData.put("messageTextWithEntities", messageTextWithEntities);
        }
        if (postId != null) {
            formData.put("postId", postId);
        }
        // Paging values travel with this creation request, and each is sent only when non-null.
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        // userIds and inviteEmails go in as unjoined Lists because this is a POST. An empty list
        // is still sent, since only null is checked.
        if (userIds != null) {
            formData.put("userIds", userIds);
        }
        if (inviteEmails != null) {
            formData.put("inviteEmails", inviteEmails);
        }
        if (includePosts != null) {
            formData.put("includePosts", includePosts);
        }
        return request.send("conversations", "POST", formData);
    }

    /**
     * <h4>getManageUserPostConfig</h4>
     * <p>Returns user post config information.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiManageUserPostConfig> getManageUserPostConfig(long userId) {
        DsApiRequest<DsApiManageUserPostConfig> request = new DsApiRequest<>(DsApiManageUserPostConfig.class);
        String endpoint = String.format("manage/user/%d/post/config", userId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>getUserNotificationPreferences</h4>
     * <p>Returns the notification preferences for the requested user ID.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiUserNotificationPreferences> getUserNotificationPreferences(long userId) {
        DsApiRequest<DsApiUserNotificationPreferences> request = new DsApiRequest<>(DsApiUserNotificationPreferences.class);
        String endpoint = String.format("user/%d/notifications/preferences", userId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>getUserOrgReportCounts</h4>
     * <p>Returns organization report counts for the given user.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiUserOrgReportCounts> getUserOrgReportCounts(long userId) {
        DsApiRequest<DsApiUserOrgReportCounts> request = new DsApiRequest<>(DsApiUserOrgReportCounts.class);
        String endpoint = String.format("user/%d/organization/counts", userId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>getUserProfile</h4>
     * <p>Returns the user profile information for the requested user ID.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiProfile> getUserProfile(long userId) {
        DsApiRequest<DsApiProfile> request = new DsApiRequest<>(DsApiProfile.class);
        String endpoint = String.format("user/%d/profile", userId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>getUserProfileQuestions</h4>
     * <p>Returns the user profile questions and answers for the requested user ID.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiUserProfileQuestions> getUserProfileQuestions(long userId) {
        DsApiRequest<DsApiUserProfileQuestions> request = new DsApiRequest<>(DsApiUserProfileQuestions.class);
        String endpoint = String.format("user/%d/profilequestions", userId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>getCommunityAbout</h4>
     * <p>Returns the "about" information for this community.</p>
     */
    public static DsApiResponse<DsApiCommunityAbout> getCommunityAbout() {
        DsApiRequest<DsApiCommunityAbout> request = new DsApiRequest<>(DsApiCommunityAbout.class);
        return request.send("community/about", "GET", null);
    }

    /**
     * <h4>getDivisions</h4>
     * <p>Returns the list of divisions.</p>
     */
    public static DsApiResponse<DsApiDivisions> getDivisions() {
        DsApiRequest<DsApiDivisions> request = new DsApiRequest<>(DsApiDivisions.class);
        return request.send("divisions", "GET", null);
    }

    /**
     * <h4>getLanguages</h4>
     * <p>Returns the list of supported languages.</p>
     */
    public static DsApiResponse<DsApiLanguages> getLanguages() {
        DsApiRequest<DsApiLanguages> request = new DsApiRequest<>(DsApiLanguages.class);
        return request.send("utility/languages", "GET", null);
    }

    /**
     * <h4>getTimeZones</h4>
     * <p>Returns the list of supported time zones.</p>
     */
    public static DsApiResponse<DsApiTimeZones> getTimeZones() {
        DsApiRequest<DsApiTimeZones> request = new DsApiRequest<>(DsApiTimeZones.class);
        return request.send("utility/timezones", "GET", null);
    }

    /**
     * <h4>trackDocumentEvent</h4>
     * <p>Tracks that the user opened the specified document.</p>
     * @param documentId Document ID
     * @param activitySource Source of user activity.
     * @param activityReason Reason for user activity.
     * @param activityDetail Optional additional info about this user activity event.
     */
    public static DsApiResponse<DsApiSuccess> trackDocumentEvent(String documentId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("event/documents/%s/track", documentId);
        HashMap<String, Object> formData = new HashMap<>();
        // The document ID is in the path, and all three activity fields are optional at this
        // layer.
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>getCategory</h4>
     * <p>Returns article category information.</p>
     * @param categoryId Article category ID
     */
    public static DsApiResponse<DsApiCategory> getCategory(long categoryId) {
        DsApiRequest<DsApiCategory> request = new DsApiRequest<>(DsApiCategory.class);
        String endpoint = String.format("categories/%d", categoryId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>markConversationRead</h4>
     * <p>Marks this conversation as read.</p>
     * @param conversationId Conversation ID
     */
    public static DsApiResponse<DsApiSuccess> markConversationRead(String conversationId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("conversations/%s/read", conversationId);
        return request.send(endpoint, "POST", null);
    }

    /**
     * <h4>getUserPermissions</h4>
     * <p>Returns the permissions of the given user.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiUserPermissionsInfo> getUserPermissions(long userId) {
        DsApiRequest<DsApiUserPermissionsInfo> request = new DsApiRequest<>(DsApiUserPermissionsInfo.class);
        String endpoint = String.format("manage/user/%d/permissions", userId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>excludePost</h4>
     * <p>Excludes this post.</p>
     * @param postId Post ID
     */
    public static DsApiResponse<DsApiSuccess> excludePost(String postId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("post/%s/exclude", postId);
        return request.send(endpoint, "POST", null);
    }

    /**
     * <h4>getCustomLinks</h4>
     * <p>Returns the list of community links.</p>
     */
    public static DsApiResponse<DsApiCustomLinks> getCustomLinks() {
        DsApiRequest<DsApiCustomLinks> request = new DsApiRequest<>(DsApiCustomLinks.class);
        return request.send("community/links", "GET", null);
    }

    /**
     * <h4>getConversationsCount</h4>
     * <p>Returns the conversations count.</p>
     */
    public static DsApiResponse<DsApiConversationsCount> getConversationsCount() {
        DsApiRequest<DsApiConversationsCount> request = new DsApiRequest<>(DsApiConversationsCount.class);
        return request.send("conversations/count", "GET", null);
    }

    /**
     * <h4>completeSurvey</h4>
     * <p>Marks this survey as complete.</p>
     * @param surveyId Survey ID
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiSuccess> completeSurvey(long surveyId, Long userId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("surveys/%d/complete", surveyId);
        HashMap<String, Object> formData = new HashMap<>();
        // A null userId leaves the map empty, but the map is still passed.
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>deleteShare</h4>
     * <p>Deletes the specified share.</p>
     * @param shareId Share ID
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiSuccess> deleteShare(long shareId, Long userId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        // This delete is a POST to a path ending in "/delete", not an HTTP DELETE.
        String endpoint = String.format("share/%d/delete", shareId);
        HashMap<String, Object> formData = new HashMap<>();
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>archiveConversation</h4>
     * <p>Archives the specified conversation.</p>
     * @param conversationId Conversation ID
     */
    public static DsApiResponse<DsApiSuccess> archiveConversation(String conversationId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("conversations/%s/archive", conversationId);
        return request.send(endpoint, "POST", null);
    }

    /**
     * <h4>getBroadcastDetails</h4>
     * <p>Returns broadcast detail information.</p>
     * @param broadcastId Broadcast ID
     */
    public static DsApiResponse<DsApiBroadcastDetails> getBroadcastDetails(long broadcastId) {
        DsApiRequest<DsApiBroadcastDetails> request = new DsApiRequest<>(DsApiBroadcastDetails.class);
        // This takes the same broadcast ID as getBroadcast but under "manage/", and it is read as
        // DsApiBroadcastDetails. For example, 42 gives "manage/broadcast/42".
        String endpoint = String.format("manage/broadcast/%d", broadcastId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>recordDiscussionView</h4>
     * <p>Records a discussion view of the post.</p>
     * @param postId Post ID
     * @param userId Optional user ID
     * @param activitySource Source of user activity performed
     * @param activityReason Optional reason for user activity performed
     * @param activityDetail Optional additional details for user activity performed
     */
    public static DsApiResponse<DsApiSuccess> recordDiscussionView(String postId, Long userId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("event/post/%s/discussionview", postId);
        HashMap<String, Object> formData = new HashMap<>();
        // userId and the activity fields are each sent only when non-null, so the body may be
        // empty.
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>getDiscussionComment</h4>
     * <p>Returns an individual discussion comment.</p>
     * @param postId Post ID.
     * @param activitySource Source of user activity.
     * @param activityReason Optional reason for user activity.
     * @param activityDetail Optional details for user activity.
     * @param commentId Discussion comment ID.
     * @param userId Optional user ID.
     */
    public static DsApiResponse<DsApiDiscussionIndividualComment> getDiscussionComment(String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail, long commentId, Long userId) {
        DsApiRequest<DsApiDiscussionIndividualComment> request = new DsApiRequest<>(DsApiDiscussionIndividualComment.class);
        String endpoint = String.format("post/%s/discussion/%d", postId, commentId);
        HashMap<String, Object> formData = new HashMap<>();
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        // This GET still carries a parameter map, including the activity-tracking fields. The same
        // path also takes PUT for updates and DELETE for removal in the methods below. For
        // example, postId "p1" and commentId 5 give "post/p1/discussion/5".
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>likeDiscussionComment</h4>
     * <p>Likes a specific discussion comment.</p>
     * @param postId Post ID.
     * @param activitySource Source of user activity.
     * @param activityReason Optional reason for user activity.
     * @param activityDetail Optional details for user activity.
     * @param commentId Discussion comment ID.
     * @param userId Optional user ID.
     */
    public static DsApiResponse<DsApiSuccess> likeDiscussionComment(String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail, long commentId, Long userId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("post/%s/discussion/%d/like", postId, commentId);
        HashMap<String, Object> formData = new HashMap<>();
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>updateUserSubscriptions</h4>
     * <p>Replaces the article category subscriptions of the given user.</p>
     * @param userId User ID
     * @param categoryIds Category IDs to subscribe to
     */
    public static DsApiResponse<DsApiCategories> updateUserSubscriptions(long userId, List<Long> categoryIds) {
        DsApiRequest<DsApiCategories> request = new DsApiRequest<>(DsApiCategories.class);
        String endpoint = String.format("user/%d/subscriptions", userId);
        HashMap<String, Object> formData = new HashMap<>();
        if (categoryIds != null) {
            formData.put("categoryIds", categoryIds);
        }
        // PUT goes to the same path where addUserSubscriptions sends POST and getUserSubscriptions
        // sends GET. The javadoc calls this a replacement and the POST an addition, so the method
        // string is all that tells the three calls apart.
        return request.send(endpoint, "PUT", formData);
    }

    /**
     * <h4>scheduleShare</h4>
     * <p>Schedules a share at the given dates.</p>
     * @param shareId Share ID
     * @param shareDates One or more times to share
     */
    public static DsApiResponse<DsApiScheduledShare> scheduleShare(long shareId, List<Date> shareDates) {
        DsApiRequest<DsApiScheduledShare> request = new DsApiRequest<>(DsApiScheduledShare.class);
        // The share ID goes into the path here, whereas getScheduledShares reads "share/scheduled"
        // with its ids joined into the query map.
        String endpoint = String.format("share/scheduled/%d", shareId);
        HashMap<String, Object> formData = new HashMap<>();
        if (shareDates != null) {
            // The list of Date objects is stored unconverted and unjoined. An empty list is still
            // sent, since only null omits the key.
            formData.put("shareDates", shareDates);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>getConversations</h4>
     * <p>Returns a list of conversations.</p>
     * @param archived Optional flag to retrieve archived conversations.
     * @param query Optional text query to filter results.
     */
    public static DsApiResponse<DsApiConversations> getConversations(Boolean archived, Integer skip, Integer take, String query) {
        DsApiRequest<DsApiConversations> request = new DsApiRequest<>(DsApiConversations.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (archived != null) {
            formData.put("archived", archived);
        }
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        if (query != null) {
            formData.put("query", query);
        }
        // The "conversations" path is shared with createConversation, which POSTs to it.
        return request.send("conversations", "GET", formData);
    }

    /**
     * <h4>acceptLoginCompliance</h4>
     * <p>Accepts the login compliance terms.</p>
     * @param accept Indicates whether to accept the terms.
     */
    public static DsApiResponse<DsApiSuccess> acceptLoginCompliance(Boolean accept) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        // A null accept omits the key, while false is a real value and is sent.
        if (accept != null) {
            formData.put("accept", accept);
        }
        return request.send("login/compliance", "POST", formData);
    }

    /**
     * <h4>getConversation</h4>
     * <p>Returns the specified conversation.</p>
     * @param conversationId Conversation ID
     * @param query Optional text query to filter results.
     * @param beforeDate Optional date filter; only messages before this date are included.
     * @param onlyUnread Optional flag to retrieve only unread messages.
     * @param markAsRead Optional flag to mark the conversation as read.
     * @param includePosts Optionally include post data
     */
    public static DsApiResponse<DsApiConversation> getConversation(String conversationId, Integer skip, Integer take, String query, Date beforeDate, Boolean onlyUnread, Boolean markAsRead, Boolean includePosts) {
        DsApiRequest<DsApiConversation> request = new DsApiRequest<>(DsApiConversation.class);
        String endpoint = String.format("conversations/%s", conversationId);
        HashMap<String, Object> formData = new HashMap<>();
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        if (query != null) {
            formData.put("query", query);
        }
        if (beforeDate != null) {
            // This is the only Date in the class passed through formatUtcDate before it is stored.
            // Every other Date argument, whether single or in a list, goes into the map as the
            // Date object itself. Keep the conversion if this method changes, because this GET
            // carries the value as a string while the others leave formatting to send.
            formData.put("beforeDate", DsApiUtilities.formatUtcDate(beforeDate));
        }
        if (onlyUnread != null) {
            formData.put("onlyUnread", onlyUnread);
        }
        if (markAsRead != null) {
            formData.put("markAsRead", markAsRead);
        }
        if (includePosts != null) {
            formData.put("includePosts", includePosts);
        }
        // markAsRead rides on this GET, so according to its javadoc, sending true marks the
        // conversation read as part of the fetch. Leaving it null sends nothing.
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>getScheduledShares</h4>
     * <p>Returns the list of scheduled shares.</p>
     * @param userId Optional user ID
     * @param ids Optional list of scheduled share IDs, sent comma delimited
     */
    public static DsApiResponse<DsApiScheduledShares> getScheduledShares(Long userId, List<Long> ids) {
        DsApiRequest<DsApiScheduledShares> request = new DsApiRequest<>(DsApiScheduledShares.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (ids != null) {
            // ids is collapsed into one value by toCommaList instead of being stored as a List.
            // Every GET in this class that takes a list does the same, while POST and PUT methods
            // store their lists unchanged. A list moved between a GET and a body method therefore
            // needs the matching treatment. Only null is checked, so an empty list still adds the
            // key.
            formData.put("ids", DsApiUtilities.toCommaList(ids));
        }
        return request.send("share/scheduled", "GET", formData);
    }

    /**
     * <h4>addUserSubscriptions</h4>
     * <p>Adds subscriptions for the given categories for the given user.</p>
     * @param userId User ID
     * @param categoryIds Categories for the given user to subscribe to
     */
    public static DsApiResponse<DsApiCategories> addUserSubscriptions(long userId, List<Long> categoryIds) {
        DsApiRequest<DsApiCategories> request = new DsApiRequest<>(DsApiCategories.class);
        String endpoint = String.format("user/%d/subscriptions", userId);
        HashMap<String, Object> formData = new HashMap<>();
        if (categoryIds != null) {
            formData.put("categoryIds", categoryIds);
        }
        // POST on this path adds subscriptions according to the javadoc, while
        // updateUserSubscriptions uses PUT on the same path to replace them.
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>getCustomPageSections</h4>
     * <p>Returns the sections of the given page.</p>
     * @param pageId Custom page ID
     */
    public static DsApiResponse<DsApiCustomPageSections> getCustomPageSections(String pageId) {
        DsApiRequest<DsApiCustomPageSections> request = new DsApiRequest<>(DsApiCustomPageSections.class);
        String endpoint = String.format("pages/%s/sections", pageId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>updateProfileAnswers</h4>
     * <p>Saves profile answers for the given user.</p>
     * @param userId User ID
     * @param answers Profile question answers.
     */
    public static DsApiResponse<DsApiUserProfileQuestions> updateProfileAnswers(long userId, List<DsApiUserQuestionAnswerUpdate> answers) {
        DsApiRequest<DsApiUserProfileQuestions> request = new DsApiRequest<>(DsApiUserProfileQuestions.class);
        // In this path the user ID follows "profilequestions", whereas getUserProfileQuestions
        // reads from "user/%d/profilequestions". The two are different paths, not one path with a
        // different method. For example, userId 7 gives "user/profilequestions/7".
        String endpoint = String.format("user/profilequestions/%d", userId);
        HashMap<String, Object> formData = new HashMap<>();
        if (answers != null) {
            formData.put("answers", answers);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>unlikeDiscussionComment</h4>
     * <p>Removes the like from a specific discussion comment.</p>
     * @param postId Post ID.
     * @param activitySource Source of user activity.
     * @param activityReason Optional reason for user activity.
     * @param activityDetail Optional details for user activity.
     * @param commentId Discussion comment ID.
     * @param userId Optional user ID.
     */
    public static DsApiResponse<DsApiSuccess> unlikeDiscussionComment(String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail, long commentId, Long userId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("post/%s/discussion/%d/like", postId, commentId);
        HashMap<String, Object> formData = new HashMap<>();
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        // This uses the same path and the same body fields as likeDiscussionComment. DELETE
        // instead of POST is the only thing that makes it an unlike, so the method string must
        // stay different from its neighbor's.
        return request.send(endpoint, "DELETE", formData);
    }

    /**
     * <h4>replyToConversation</h4>
     * <p>Replies to the specified conversation.</p>
     * @param conversationId Conversation ID
     * @param messageText Message text to send
     * @param messageTextWithEntities Message text with entity markup
     * @param postId Optional post ID to link this reply to
     * @param includePosts Optionally include post data
     */
    public static DsApiResponse<DsApiConversationMessage> replyToConversation(String conversationId, String messageText, String messageTextWithEntities, String postId, Boolean includePosts) {
        DsApiRequest<DsApiConversationMessage> request = new DsApiRequest<>(DsApiConversationMessage.class);
        String endpoint = String.format("conversations/%s/reply", conversationId);
        HashMap<String, Object> formData = new HashMap<>();
        if (messageText != null) {
            formData.put("messageText", messageText);
        }
        if (messageTextWithEntities != null) {
            formData.put("messageTextWithEntities", messageTextWithEntities);
        }
        if (postId != null) {
            formData.put("postId", postId);
        }
        if (includePosts != null) {
            formData.put("includePosts", includePosts);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>uploadPostDocument</h4>
     * <p>Uploads a document to the specified post ID.</p>
     * @param postId Post ID
     * @param filename The file name of the document
     * @param bytes A byte array of the document being uploaded.
     * @param contentType MIME content-type of the uploaded file.
     */
    public static DsApiResponse<DsApiDocumentInfo> uploadPostDocument(String postId, String filename, byte[] bytes, String contentType) {
        DsApiRequest<DsApiDocumentInfo> request = new DsApiRequest<>(DsApiDocumentInfo.class);
        // The filename is written into the query string as passed, and the path keeps a slash
        // before the question mark. For example, postId "p1" and filename "report.pdf" give
        // "post/p1/documents/?filename=report.pdf".
        String endpoint = String.format("post/%s/documents/?filename=%s", postId, filename);
        // This PUT sends the raw bytes and content type in place of a map.
        return request.send(endpoint, "PUT", bytes, contentType);
    }

    /**
     * <h4>setPostImageUrl</h4>
     * <p>Sets the post's image.</p>
     * @param postId Post ID
     * @param url The image URL of the post.
     */
    public static DsApiResponse<DsApiSuccess> setPostImageUrl(String postId, String url) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("post/%s/imageurl", postId);
        HashMap<String, Object> formData = new HashMap<>();
        if (url != null) {
            formData.put("url", url);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>searchDirectory</h4>
     * <p>Searches the user directory using the provided text query.</p>
     * @param term Text query to perform directory search.
     * @param searchType User directory search type.
     */
    public static DsApiResponse<DsApiDirectoryUsers> searchDirectory(String term, DsApiEnums.UserDirectorySearchType searchType, Integer skip, Integer take) {
        DsApiRequest<DsApiDirectoryUsers> request = new DsApiRequest<>(DsApiDirectoryUsers.class);
        // Directory search is a POST. skip and take are sent only when given.
        HashMap<String, Object> formData = new HashMap<>();
        if (term != null) {
            formData.put("term", term);
        }
        if (searchType != null) {
            formData.put("searchType", searchType);
        }
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        return request.send("directory/search", "POST", formData);
    }

    /**
     * <h4>likePost</h4>
     * <p>Likes the specified post.</p>
     * @param postId Post ID
     * @param activitySource Source of user activity performed
     * @param activityReason Optional reason for user activity performed
     * @param activityDetail Optional additional details for user activity performed
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiSuccess> likePost(String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail, Long userId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("post/%s/like", postId);
        HashMap<String, Object> formData = new HashMap<>();
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>getDocument</h4>
     * <p>Returns document information.</p>
     * @param documentId Document ID
     */
    public static DsApiResponse<DsApiDocument> getDocument(String documentId) {
        DsApiRequest<DsApiDocument> request = new DsApiRequest<>(DsApiDocument.class);
        String endpoint = String.format("documents/%s", documentId);
        return request.send(endpoint, "GET", null);
    }

    /**
     * <h4>trackClick</h4>
     * <p>Tracks a click event.</p>
     * @param clickData Click data to record.
     * @param activitySource Source of user activity.
     * @param activityReason Reason for user activity.
     * @param activityDetail Optional additional info about this user activity event.
     */
    public static DsApiResponse<DsApiSuccess> trackClick(String clickData, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        // clickData is an opaque string passed through as given, and it is omitted when null.
        if (clickData != null) {
            formData.put("clickData", clickData);
        }
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        return request.send("event/click", "POST", formData);
    }

    /**
     * <h4>removeMobileDevice</h4>
     * <p>Removes the specified mobile push notification device.</p>
     * @param deviceType Type of mobile device.
     * @param token Device token used for push notifications.
     * @param appId Mobile app ID
     */
    public static DsApiResponse<DsApiSuccess> removeMobileDevice(DsApiEnums.MobileDeviceTypeEnum deviceType, String token, String appId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (deviceType != null) {
            formData.put("deviceType", deviceType);
        }
        if (token != null) {
            formData.put("token", token);
        }
        if (appId != null) {
            formData.put("appId", appId);
        }
        return request.send("private/mobile/device/remove", "POST", formData);
    }

    /**
     * <h4>trackCommunityLinkClick</h4>
     * <p>Tracks that the user opened the specified community link.</p>
     * @param linkId Link ID
     * @param location Location of the link click.
     * @param activitySource Source of user activity.
     * @param activityReason Reason for user activity.
     * @param activityDetail Optional additional info about this user activity event.
     */
    public static DsApiResponse<DsApiSuccess> trackCommunityLinkClick(long linkId, DsApiEnums.CustomLinkTypeEnum location, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("event/click/community/link/%d", linkId);
        HashMap<String, Object> formData = new HashMap<>();
        // location is an enum object stored as is. The link ID is a long in the path, for example
        // "event/click/community/link/5".
        if (location != null) {
            formData.put("location", location);
        }
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>inviteContacts</h4>
     * <p>Invites the specified emails.</p>
     * @param emails Contact emails to invite.
     */
    public static DsApiResponse<DsApiSuccess> inviteContacts(List<String> emails) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        // The email list is stored unjoined, and an empty list is still sent.
        if (emails != null) {
            formData.put("emails", emails);
        }
        return request.send("private/mobile/invitecontacts", "POST", formData);
    }

    /**
     * <h4>sendVerifyEmail</h4>
     * <p>Sends a verification email.</p>
     * @param id User ID
     * @param email Optional email address
     */
    public static DsApiResponse<DsApiSuccess> sendVerifyEmail(long id, String email) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        // id is a primitive long and is put without a check, so the key is always present and 0 is
        // sent as 0. Only the email beside it is optional.
        formData.put("id", id);
        if (email != null) {
            formData.put("email", email);
        }
        return request.send("register/sendverifyemail", "POST", formData);
    }

    /**
     * <h4>trackInviteShare</h4>
     * <p>Tracks the user's invite share activity.</p>
     * @param activitySource Source of user activity.
     * @param activityReason Reason for user activity.
     * @param activityDetail Optional additional info about this user activity event.
     */
    public static DsApiResponse<DsApiSuccess> trackInviteShare(DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        // This event has no path ID; only the three activity fields make up the body.
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        return request.send("event/invite/share", "POST", formData);
    }

    /**
     * <h4>setDefaultSharingChannels</h4>
     * <p>Saves default sharing channels for the given user.</p>
     * @param userId User ID
     * @param userChannelIds User channel IDs to set as defaults
     */
    public static DsApiResponse<DsApiSuccess> setDefaultSharingChannels(long userId, List<Long> userChannelIds) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("user/%d/defaultsharingchannels", userId);
        HashMap<String, Object> formData = new HashMap<>();
        if (userChannelIds != null) {
            formData.put("userChannelIds", userChannelIds);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>trackBiometricLogin</h4>
     * <p>Tracks the user's biometric login.</p>
     * @param deviceId ID of the mobile device.
     * @param userId Optional user ID.
     * @param activitySource Source of user activity.
     * @param activityReason Reason for user activity.
     * @param activityDetail Optional additional info about this user activity event.
     */
    public static DsApiResponse<DsApiSuccess> trackBiometricLogin(String deviceId, Long userId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        // deviceId and userId are both optional here, and each is omitted when null.
        if (deviceId != null) {
            formData.put("deviceId", deviceId);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        return request.send("event/login/biometric", "POST", formData);
    }

    /**
     * <h4>unsubscribeCategory</h4>
     * <p>Removes category subscription for user.</p>
     * @param userId User ID
     * @param categoryId Article category ID
     */
    public static DsApiResponse<DsApiCategories> unsubscribeCategory(long userId, long categoryId) {
        DsApiRequest<DsApiCategories> request = new DsApiRequest<>(DsApiCategories.class);
        // Both IDs use %d in argument order. For example, userId 7 and categoryId 3 give
        // "user/7/subscriptions/3", and swapping the arguments swaps the segments.
        String endpoint = String.format("user/%d/subscriptions/%d", userId, categoryId);
        return request.send(endpoint, "DELETE", null);
    }

    /**
     * <h4>getUserNotification</h4>
     * <p>Returns a user notification.</p>
     * @param id User notification ID.
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiUserNotification> getUserNotification(long id, Long userId) {
        DsApiRequest<DsApiUserNotification> request = new DsApiRequest<>(DsApiUserNotification.class);
        // The notification ID is in the path and the optional userId is in the map; the path
        // itself names no user.
        String endpoint = String.format("user/notifications/%d", id);
        HashMap<String, Object> formData = new HashMap<>();
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>trackPostDuration</h4>
     * <p>Records post view duration details.</p>
     * @param postId Post ID
     * @param duration Duration value placed in the request path.
     * @param seconds Optional seconds value.
     * @param userId Optional user that is attached to this event.
     * @param activitySource Source of user activity.
     * @param activityReason Reason for user activity.
     * @param activityDetail Optional additional info about this user activity event.
     */
    public static DsApiResponse<DsApiSuccess> trackPostDuration(String postId, int duration, Integer seconds, Long userId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        // duration is a primitive int placed in the path, so it is always present, even as 0,
        // which gives "event/post/p1/duration/0". A negative value keeps its minus sign in the
        // segment. seconds is a separate optional body value that is dropped when null, so the two
        // values are independent of each other.
        String endpoint = String.format("event/post/%s/duration/%d", postId, duration);
        HashMap<String, Object> formData = new HashMap<>();
        if (seconds != null) {
            formData.put("seconds", seconds);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        return request.send(endpoint, "PUT", formData);
    }

    /**
     * <h4>confirmNotificationsRead</h4>
     * <p>Confirms that the specified notifications were read.</p>
     * @param userId Optional user ID
     * @param ids Notification IDs to confirm
     */
    public static DsApiResponse<DsApiSuccess> confirmNotificationsRead(Long userId, List<Long> ids) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (ids != null) {
            // ids is stored as an unjoined List because this is a POST, whereas getScheduledShares
            // joins its ids for a GET.
            formData.put("ids", ids);
        }
        return request.send("user/notifications/readconfirmation", "POST", formData);
    }

    /**
     * <h4>trackMediaView</h4>
     * <p>Records a post media view event.</p>
     * @param postId Post ID
     * @param eventType Type of event to record.
     * @param userId Optional user that is attached to this event.
     * @param activitySource Source of user activity.
     * @param activityReason Reason for user activity.
     * @param activityDetail Optional additional info about this user activity event.
     */
    public static DsApiResponse<DsApiSuccess> trackMediaView(String postId, DsApiEnums.MediaViewEventTypeEnum eventType, Long userId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("event/post/%s/mediaview", postId);
        HashMap<String, Object> formData = new HashMap<>();
        // eventType is an enum object, and it is omitted when null like the tracking fields.
        if (eventType != null) {
            formData.put("eventType", eventType);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>trackPostView</h4>
     * <p>Records a post view event.</p>
     * @param postId Post ID
     * @param externalUserId Optional external user ID
     * @param userId Optional user that is attached to this event.
     * @param activitySource Source of user activity.
     * @param activityReason Reason for user activity.
     * @param activityDetail Optional additional info about this user activity event.
     */
    public static DsApiResponse<DsApiSuccess> trackPostView(String postId, String externalUserId, Long userId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("event/post/%s/postview", postId);
        HashMap<String, Object> formData = new HashMap<>();
        // externalUserId is a String and userId a Long, and either or both may be sent.
        if (externalUserId != null) {
            formData.put("externalUserId", externalUserId);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>trackSession</h4>
     * <p>Records a session event with duration.</p>
     * @param startDate Date the session started
     * @param seconds The duration of the session, in seconds
     * @param userId Optional user that is attached to this event.
     * @param activitySource Source of user activity.
     * @param activityReason Reason for user activity.
     * @param activityDetail Optional additional info about this user activity event.
     */
    public static DsApiResponse<DsApiSuccess> trackSession(Date startDate, Integer seconds, Long userId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (startDate != null) {
            // startDate goes in as a Date object and seconds as a separate count. Nothing here
            // relates the two values.
            formData.put("startDate", startDate);
        }
        if (seconds != null) {
            formData.put("seconds", seconds);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        return request.send("event/session", "POST", formData);
    }

    /**
     * <h4>getInviteLink</h4>
     * <p>Returns an invite link.</p>
     * @param type Type of invite link to retrieve.
     */
    public static DsApiResponse<DsApiShortenUrl> getInviteLink(DsApiEnums.InviteLinkTypeEnum type) {
        DsApiRequest<DsApiShortenUrl> request = new DsApiRequest<>(DsApiShortenUrl.class);
        // A null type sends this GET with an empty map.
        HashMap<String, Object> formData = new HashMap<>();
        if (type != null) {
            formData.put("type", type);
        }
        return request.send("invite/link", "GET", formData);
    }

    /**
     * <h4>getLeaderboardRankings</h4>
     * <p>Returns the rankings of the requested leaderboard.</p>
     * @param leaderboardId Leaderboard ID.
     * @param sortMode Sort mode override
     */
    public static DsApiResponse<DsApiLeaderboardRanking> getLeaderboardRankings(long leaderboardId, Integer skip, Integer take, int include, DsApiEnums.LeaderboardSortModeEnum sortMode) {
        // include is a primitive int, so it has no null, and whether it yields a parameter depends
        // only on includesToString. skip, take and sortMode are each sent only when non-null. For
        // example, leaderboardId 12 gives "leaderboard/12/rankings".
        DsApiRequest<DsApiLeaderboardRanking> request = new DsApiRequest<>(DsApiLeaderboardRanking.class);
        String endpoint = String.format("leaderboard/%d/rankings", leaderboardId);
        HashMap<String, Object> formData = new HashMap<>();
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        // includesToString turns the int include value into the text sent as "include". The null
        // check must stay outside and ahead of isEmpty, because isEmpty on a null result would
        // throw NullPointerException. A null or empty result adds no key. include is a primitive
        // int, so unlike skip and take the caller cannot leave it out. Only the result of
        // includesToString decides whether the parameter appears.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        if (sortMode != null) {
            formData.put("sortMode", sortMode);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>startLiveStreamView</h4>
     * @param connectionType Connection type
     */
    public static DsApiResponse<DsApiStartLiveStream> startLiveStreamView(String id, DsApiEnums.LiveStreamConnectionType connectionType) {
        DsApiRequest<DsApiStartLiveStream> request = new DsApiRequest<>(DsApiStartLiveStream.class);
        HashMap<String, Object> formData = new HashMap<>();
        // id is an optional body value here, not a path segment, so a null id sends the request
        // without it.
        if (id != null) {
            formData.put("id", id);
        }
        if (connectionType != null) {
            formData.put("connectionType", connectionType);
        }
        return request.send("livestream/startview", "POST", formData);
    }

    /**
     * <h4>logIntegrationEvents</h4>
     * <p>Logs integration events.</p>
     * @param type Type of log
     * @param logs Logged entries
     */
    public static DsApiResponse<DsApiSuccess> logIntegrationEvents(DsApiEnums.LogTypeEnum type, List<DsApiIntegrationLog> logs) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (type != null) {
            formData.put("type", type);
        }
        // Each log object is stored as given inside the list, and the entries are not checked
        // here.
        if (logs != null) {
            formData.put("logs", logs);
        }
        return request.send("logging/integration", "POST", formData);
    }

    /**
     * <h4>changePassword</h4>
     * <p>Changes the password of the current user.</p>
     * @param currentPassword The user's current password
     * @param newPassword The user's new password
     */
    public static DsApiResponse<DsApiLogin> changePassword(String currentPassword, String newPassword) {
        // Both passwords are optional at this layer, and a null one is left out rather than sent
        // as an empty string.
        DsApiRequest<DsApiLogin> request = new DsApiRequest<>(DsApiLogin.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (currentPassword != null) {
            formData.put("currentPassword", currentPassword);
        }
        if (newPassword != null) {
            formData.put("newPassword", newPassword);
        }
        return request.send("login/changepassword", "POST", formData);
    }

    /**
     * <h4>loginWithToken</h4>
     * <p>Logs in with the given token.</p>
     * @param token User token.
     * @param deviceId Optional device ID.
     * @param activitySource Source of user activity.
     */
    public static DsApiResponse<DsApiLogin> loginWithToken(String token, String deviceId, DsApiEnums.UserActivitySourceEnum activitySource) {
        // Each field is dropped when null, so a call without a token sends no token key at all.
        DsApiRequest<DsApiLogin> request = new DsApiRequest<>(DsApiLogin.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (token != null) {
            formData.put("token", token);
        }
        if (deviceId != null) {
            formData.put("deviceId", deviceId);
        }
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        return request.send("login/token", "POST", formData);
    }

    /**
     * <h4>createBroadcast</h4>
     * <p>Creates a broadcast.</p>
     * @param subject Broadcast subject.
     * @param heading Broadcast heading.
     * @param message The message text of the broadcast.
     * @param mobileMessage Optional message text for mobile push notifications.
     * @param facebookMessage Optional message text for Facebook posts.
     * @param smsMessage Optional message text for SMS.
     * @param userIds User IDs to send this broadcast to.
     * @param groupIds Group IDs to send this broadcast to.
     * @param divisionIds Division IDs to send this broadcast to.
     * @param sendMobileNotification Send this broadcast as a mobile notification.
     * @param sendEmailNotification Send this broadcast as an email.
     * @param sendFacebookNotification Send this broadcast as a Facebook post.
     * @param sendSmsNotification Send this broadcast as an SMS/text.
     * @param sendDate Optional date to send the broadcast.
     * @param waitUntilReady Whether to wait until the broadcast is marked as ready.
     * @param priority Priority of this broadcast's messages.
     * @param readConfirmationRequested Whether users must confirm that they have read this broadcast.
     * @param tagIds Tag IDs to send this broadcast to.
     * @param senderId Optional user ID of the sender.
     * @param organizationalHierarchyRecipients Organizational hierarchy recipients.
     * @param staggerNotifications Whether to stagger notifications.
     * @param imageIdentifier Optional image ID to use.
     * @param postId Optional post ID.
     * @param documents Optional document IDs to send.
     */
    public static DsApiResponse<DsApiBroadcastInfo> createBroadcast(String subject, String heading, String message, String mobileMessage, String facebookMessage, String smsMessage, List<Long> userIds, List<Long> groupIds, List<Long> divisionIds, Boolean sendMobileNotification, Boolean sendEmailNotification, Boolean sendFacebookNotification, Boolean sendSmsNotification, Date sendDate, Boolean waitUntilReady, DsApiEnums.UserNotificationPriorityEnum priority, Boolean readConfirmationRequested, List<Long> tagIds, Long senderId, DsApiOrganizationalHierarchy organizationalHierarchyRecipients, Boolean staggerNotifications, String imageIdentifier, String postId, List<String> documents) {
        DsApiRequest<DsApiBroadcastInfo> request = new DsApiRequest<>(DsApiBroadcastInfo.class);
        // This request has 24 independent optional fields. None is required at this layer and none
        // depends on another, so a call with every argument null sends an empty map to
        // "manage/broadcast".
        HashMap<String, Object> formData = new HashMap<>();
        if (subject != null) {
            formData.put("subject", subject);
        }
        if (heading != null) {
            formData.put("heading", heading);
        }
        if (message != null) {
            formData.put("message", message);
        }
        if (mobileMessage != null) {
            formData.put("mobileMessage", mobileMessage);
        }
        if (facebookMessage != null) {
            formData.put("facebookMessage", facebookMessage);
        }
        if (smsMessage != null) {
            formData.put("smsMessage", smsMessage);
        }
        if (userIds != null) {
            formData.put("userIds", userIds);
        }
        if (groupIds != null) {
            formData.put("groupIds", groupIds);
        }
        if (divisionIds != null) {
            formData.put("divisionIds", divisionIds);
        }
        if (sendMobileNotification != null) {
            formData.put("sendMobileNotification", sendMobileNotification);
        }
        if (sendEmailNotification != null) {
            formData.put("sendEmailNotification", sendEmailNotification);
        }
        if (sendFacebookNotification != null) {
            formData.put("sendFacebookNotification", sendFacebookNotification);
        }
        if (sendSmsNotification != null) {
            formData.put("sendSmsNotification", sendSmsNotification);
        }
        if (sendDate != null) {
            // sendDate is stored as a Date object; unlike beforeDate in getConversation, it does
            // not pass through formatUtcDate.
            formData.put("sendDate", sendDate);
        }
        if (waitUntilReady != null) {
            formData.put("waitUntilReady", waitUntilReady);
        }
        if (priority != null) {
            formData.put("priority", priority);
        }
        if (readConfirmationRequested != null) {
            formData.put("readConfirmationRequested", readConfirmationRequested);
        }
        if (tagIds != null) {
            formData.put("tagIds", tagIds);
        }
        if (senderId != null) {
            formData.put("senderId", senderId);
        }
        if (organizationalHierarchyRecipients != null) {
            // The hierarchy object is stored as is, nested inside the map, and its own fields are
            // not inspected here.
            formData.put("organizationalHierarchyRecipients", organizationalHierarchyRecipients);
        }
        if (staggerNotifications != null) {
            formData.put("staggerNotifications", staggerNotifications);
        }
        if (imageIdentifier != null) {
            formData.put("imageIdentifier", imageIdentifier);
        }
        if (postId != null) {
            formData.put("postId", postId);
        }
        if (documents != null) {
            formData.put("documents", documents);
        }
        return request.send("manage/broadcast", "POST", formData);
    }

    /**
     * <h4>getBroadcastRecipients</h4>
     * <p>Returns recipients for a given broadcast ID.</p>
     * @param broadcastId Broadcast ID
     * @param hasViewed Filter by whether recipient has viewed broadcast
     * @param hasReadConfirmed Filter by whether recipient has confirmed reading the broadcast
     * @param hasViewedPost Filter by whether recipient has viewed the post attached to the broadcast
     * @param hasSharedPost Filter by whether recipient has shared the post attached to the broadcast
     */
    public static DsApiResponse<DsApiBroadcastRecipientList> getBroadcastRecipients(long broadcastId, Integer skip, Integer take, Boolean hasViewed, Boolean hasReadConfirmed, Boolean hasViewedPost, Boolean hasSharedPost) {
        // Each of the four Boolean filters is independent. null leaves a filter out, while false
        // is sent and makes a different request from null.
        DsApiRequest<DsApiBroadcastRecipientList> request = new DsApiRequest<>(DsApiBroadcastRecipientList.class);
        String endpoint = String.format("manage/broadcast/%d/recipients", broadcastId);
        HashMap<String, Object> formData = new HashMap<>();
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        if (hasViewed != null) {
            formData.put("hasViewed", hasViewed);
        }
        if (hasReadConfirmed != null) {
            formData.put("hasReadConfirmed", hasReadConfirmed);
        }
        if (hasViewedPost != null) {
            formData.put("hasViewedPost", hasViewedPost);
        }
        if (hasSharedPost != null) {
            formData.put("hasSharedPost", hasSharedPost);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>uploadBroadcastImage</h4>
     * <p>Uploads an image to be included in a broadcast.</p>
     * @param bytes A byte array of the image being uploaded.
     * @param contentType MIME content-type of the uploaded file.
     */
    public static DsApiResponse<DsApiUploadBroadcastImage> uploadBroadcastImage(byte[] bytes, String contentType) {
        DsApiRequest<DsApiUploadBroadcastImage> request = new DsApiRequest<>(DsApiUploadBroadcastImage.class);
        // The byte-array overload of send carries the image in place of a parameter map, and no ID
        // is in the path.
        return request.send("manage/broadcast/image", "PUT", bytes, contentType);
    }

    /**
     * <h4>getBroadcasts</h4>
     * <p>Returns the list of broadcasts.</p>
     */
    public static DsApiResponse<DsApiBroadcastInfoList> getBroadcasts(Integer skip, Integer take) {
        // The plural "manage/broadcasts" path lists broadcasts, while createBroadcast posts to the
        // singular "manage/broadcast".
        DsApiRequest<DsApiBroadcastInfoList> request = new DsApiRequest<>(DsApiBroadcastInfoList.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        return request.send("manage/broadcasts", "GET", formData);
    }

    /**
     * <h4>getCategorySubscriptionCounts</h4>
     * <p>Returns subscription counts of the given categories.</p>
     * @param categoryIds Category IDs, sent comma delimited.
     */
    public static DsApiResponse<DsApiCategorySubCounts> getCategorySubscriptionCounts(List<Long> categoryIds) {
        DsApiRequest<DsApiCategorySubCounts> request = new DsApiRequest<>(DsApiCategorySubCounts.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (categoryIds != null) {
            // As with the other GET list parameters, categoryIds is joined by toCommaList. A null
            // list omits the key, but an empty one still sends it.
            formData.put("categoryIds", DsApiUtilities.toCommaList(categoryIds));
        }
        return request.send("manage/categories/subscriptions/counts", "GET", formData);
    }

    /**
     * <h4>createManagePost</h4>
     * <p>Creates a new post.</p>
     * @param documents Document IDs
     * @param imageGallery Gallery images of the post
     * @param autoNotificationTypes Auto notification types for this post
     */
    public static DsApiResponse<DsApiPost> createManagePost(DsApiPostAuthor author, String title, String description, String content, Boolean sharable, String permaLink, String memberVideoUrl, DsApiEnums.ApprovalStateEnum approvalState, DsApiEnums.DisplayModeEnum displayMode, Date startDate, Date endDate, String largeImageAssetId, String language, String provider, String providerPostId, Date providerTimeStamp, String classification, List<Long> categoryIds, List<Long> targetIds, List<String> documents, List<DsApiGalleryImageInfo> imageGallery, List<DsApiEnums.PostNotificationTypeEnum> autoNotificationTypes) {
        // Management posts go to "manage/post", while createPost sends its own, larger field set
        // to "post".
        DsApiRequest<DsApiPost> request = new DsApiRequest<>(DsApiPost.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (author != null) {
            formData.put("author", author);
        }
        if (title != null) {
            formData.put("title", title);
        }
        if (description != null) {
            formData.put("description", description);
        }
        if (content != null) {
            formData.put("content", content);
        }
        if (sharable != null) {
            formData.put("sharable", sharable);
        }
        if (permaLink != null) {
            formData.put("permaLink", permaLink);
        }
        if (memberVideoUrl != null) {
            formData.put("memberVideoUrl", memberVideoUrl);
        }
        if (approvalState != null) {
            formData.put("approvalState", approvalState);
        }
        if (displayMode != null) {
            formData.put("displayMode", displayMode);
        }
        if (startDate != null) {
            formData.put("startDate", startDate);
        }
        if (endDate != null) {
            formData.put("endDate", endDate);
        }
        if (largeImageAssetId != null) {
            formData.put("largeImageAssetId", largeImageAssetId);
        }
        if (language != null) {
            formData.put("language", language);
        }
        if (provider != null) {
            formData.put("provider", provider);
        }
        if (providerPostId != null) {
            formData.put("providerPostId", providerPostId);
        }
        if (providerTimeStamp != null) {
            formData.put("providerTimeStamp", providerTimeStamp);
        }
        if (classification != null) {
            formData.put("classification", classification);
        }
        if (categoryIds != null) {
            formData.put("categoryIds", categoryIds);
        }
        if (targetIds != null) {
            formData.put("targetIds", targetIds);
        }
        if (documents != null) {
            formData.put("documents", documents);
        }
        if (imageGallery != null) {
            formData.put("imageGallery", imageGallery);
        }
        if (autoNotificationTypes != null) {
            formData.put("autoNotificationTypes", autoNotificationTypes);
        }
        return request.send("manage/post", "POST", formData);
    }

    /**
     * <h4>searchManageTypeahead</h4>
     * <p>Returns typeahead results that match the provided text.</p>
     */
    public static DsApiResponse<DsApiTypeAhead> searchManageTypeahead(List<Long> limitToDivisionIds, String term, DsApiEnums.SearchRequestType type, Integer take, Boolean includeMembers, Boolean includeManagers, Boolean includePreregistered, Boolean isOrganizationalManager, Boolean includeEmails, int include, Boolean includeSurveys) {
        // This carries the same fields as searchTypeahead plus limitToDivisionIds, and it is sent
        // to "manage/typeahead". The division list is stored unjoined because this is a POST.
        DsApiRequest<DsApiTypeAhead> request = new DsApiRequest<>(DsApiTypeAhead.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (limitToDivisionIds != null) {
            formData.put("limitToDivisionIds", limitToDivisionIds);
        }
        if (term != null) {
            formData.put("term", term);
        }
        if (type != null) {
            formData.put("type", type);
        }
        if (take != null) {
            formData.put("take", take);
        }
        if (includeMembers != null) {
            formData.put("includeMembers", includeMembers);
        }
        if (includeManagers != null) {
            formData.put("includeManagers", includeManagers);
        }
        if (includePreregistered != null) {
            formData.put("includePreregistered", includePreregistered);
        }
        if (isOrganizationalManager != null) {
            formData.put("isOrganizationalManager", isOrganizationalManager);
        }
        if (includeEmails != null) {
            formData.put("includeEmails", includeEmails);
        }
        // This follows the same include rule as everywhere else: the null check comes before
        // isEmpty, and an empty result adds nothing.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        if (includeSurveys != null) {
            formData.put("includeSurveys", includeSurveys);
        }
        return request.send("manage/typeahead", "POST", formData);
    }

    /**
     * <h4>getNewsletter</h4>
     * <p>Returns the specified newsletter.</p>
     * @param newsletterId Newsletter ID.
     * @param broadcastId Optional broadcast ID
     */
    public static DsApiResponse<DsApiNewsletter> getNewsletter(String newsletterId, Long broadcastId) {
        DsApiRequest<DsApiNewsletter> request = new DsApiRequest<>(DsApiNewsletter.class);
        // newsletterId is a String path segment, while broadcastId is an optional Long in the map.
        String endpoint = String.format("newsletters/%s", newsletterId);
        HashMap<String, Object> formData = new HashMap<>();
        if (broadcastId != null) {
            formData.put("broadcastId", broadcastId);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>createPost</h4>
     * <p>Creates a new post with the given properties.</p>
     * @param largeImageAssetId ID of the large image asset.
     * @param documents Document IDs
     * @param displayCreator Display the creator's name on the post
     * @param categoryIds Categories for this post
     * @param targetIds Target IDs to limit the post to.
     * @param imageGallery Gallery images of the post.
     */
    public static DsApiResponse<DsApiPost> createPost(String description, String tagLine, String content, String creatorComments, String location, String permaLink, Boolean internalDiscussionsEnabled, Boolean isLikeable, String title, String memberVideoUrl, DsApiEnums.ArticleTypeEnum postType, DsApiEnums.ArticleBylineTypeEnum postBylineType, String provider, DsApiEnums.ApprovalStateEnum approvalState, DsApiEnums.DisplayModeEnum displayMode, Boolean sharable, Date startDate, Date endDate, Date eventStartDate, Date eventEndDate, Date providerTimeStamp, String suggestedShareText, String shortSuggestedShareText, Integer sharePoints, Integer clickPoints, String providerPostId, String classification, Boolean shareWithImages, Boolean shareImagesOnly, List<DsApiPostLinkInfo> links, List<DsApiPostTag> tags, String largeImageAssetId, String language, List<String> documents, DsApiPostAuthor author, Long creatorId, Boolean displayCreator, List<Long> categoryIds, List<Long> targetIds, List<DsApiGalleryImageInfo> imageGallery) {
        // All 40 fields are independent and optional at this layer. A null argument is absent from
        // the map, so an all-null call sends an empty POST to "post".
        DsApiRequest<DsApiPost> request = new DsApiRequest<>(DsApiPost.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (description != null) {
            formData.put("description", description);
        }
        if (tagLine != null) {
            formData.put("tagLine", tagLine);
        }
        if (content != null) {
            formData.put("content", content);
        }
        if (creatorComments != null) {
            formData.put("creatorComments", creatorComments);
        }
        if (location != null) {
            formData.put("location", location);
        }
        if (permaLink != null) {
            formData.put("permaLink", permaLink);
        }
        if (internalDiscussionsEnabled != null) {
            formData.put("internalDiscussionsEnabled", internalDiscussionsEnabled);
        }
        if (isLikeable != null) {
            formData.put("isLikeable", isLikeable);
        }
        if (title != null) {
            formData.put("title", title);
        }
        if (memberVideoUrl != null) {
            formData.put("memberVideoUrl", memberVideoUrl);
        }
        if (postType != null) {
            formData.put("postType", postType);
        }
        if (postBylineType != null) {
            formData.put("postBylineType", postBylineType);
        }
        if (provider != null) {
            formData.put("provider", provider);
        }
        if (approvalState != null) {
            formData.put("approvalState", approvalState);
        }
        if (displayMode != null) {
            formData.put("displayMode", displayMode);
        }
        if (sharable != null) {
            formData.put("sharable", sharable);
        }
        if (startDate != null) {
            formData.put("startDate", startDate);
        }
        if (endDate != null) {
            formData.put("endDate", endDate);
        }
        if (eventStartDate != null) {
            formData.put("eventStartDate", eventStartDate);
        }
        if (eventEndDate != null) {
            formData.put("eventEndDate", eventEndDate);
        }
        if (providerTimeStamp != null) {
            formData.put("providerTimeStamp", providerTimeStamp);
        }
        if (suggestedShareText != null) {
            formData.put("suggestedShareText", suggestedShareText);
        }
        if (shortSuggestedShareText != null) {
            formData.put("shortSuggestedShareText", shortSuggestedShareText);
        }
        if (sharePoints != null) {
            formData.put("sharePoints", sharePoints);
        }
        if (clickPoints != null) {
            formData.put("clickPoints", clickPoints);
        }
        if (providerPostId != null) {
            formData.put("providerPostId", providerPostId);
        }
        if (classification != null) {
            formData.put("classification", classification);
        }
        if (shareWithImages != null) {
            formData.put("shareWithImages", shareWithImages);
        }
        if (shareImagesOnly != null) {
            formData.put("shareImagesOnly", shareImagesOnly);
        }
        if (links != null) {
            formData.put("links", links);
        }
        if (tags != null) {
            formData.put("tags", tags);
        }
        if (largeImageAssetId != null) {
            formData.put("largeImageAssetId", largeImageAssetId);
        }
        if (language != null) {
            formData.put("language", language);
        }
        if (documents != null) {
            formData.put("documents", documents);
        }
        if (author != null) {
            formData.put("author", author);
        }
        if (creatorId != null) {
            formData.put("creatorId", creatorId);
        }
        if (displayCreator != null) {
            formData.put("displayCreator", displayCreator);
        }
        if (categoryIds != null) {
            formData.put("categoryIds", categoryIds);
        }
        if (targetIds != null) {
            formData.put("targetIds", targetIds);
        }
        if (imageGallery != null) {
            formData.put("imageGallery", imageGallery);
        }
        return request.send("post", "POST", formData);
    }

    /**
     * <h4>getPost</h4>
     * <p>Returns information about the given post.</p>
     * @param postId Post ID
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiPost> getPost(String postId, int include, Long userId) {
        DsApiRequest<DsApiPost> request = new DsApiRequest<>(DsApiPost.class);
        String endpoint = String.format("post/%s", postId);
        HashMap<String, Object> formData = new HashMap<>();
        // When the include string is null or empty and userId is null, the GET carries an empty
        // map.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>completeVideoUpload</h4>
     * <p>Completes the video upload of the given post.</p>
     * @param postId Post ID
     * @param ticket Upload ticket
     * @param width Width of the video
     * @param height Height of the video
     * @param mimeType MIME type of the video file
     * @param duration Duration of the video
     */
    public static DsApiResponse<DsApiSuccess> completeVideoUpload(String postId, String ticket, Integer width, Integer height, String mimeType, Long duration) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("post/%s/completevideo", postId);
        HashMap<String, Object> formData = new HashMap<>();
        // width, height and duration are boxed so that each can be omitted on its own. duration is
        // a Long, while width and height are Integers.
        if (ticket != null) {
            formData.put("ticket", ticket);
        }
        if (width != null) {
            formData.put("width", width);
        }
        if (height != null) {
            formData.put("height", height);
        }
        if (mimeType != null) {
            formData.put("mimeType", mimeType);
        }
        if (duration != null) {
            formData.put("duration", duration);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>createDiscussionComment</h4>
     * <p>Adds a discussion comment to the specified post.</p>
     * @param postId Post ID.
     * @param activitySource Source of user activity.
     * @param activityReason Optional reason for user activity.
     * @param activityDetail Optional details for user activity.
     * @param commentText Text of discussion comment.
     * @param commentTextWithEntities Text of discussion comment with entity markup.
     * @param parentCommentId Optional parent comment ID.
     * @param userId Optional user ID.
     */
    public static DsApiResponse<DsApiDiscussionComment> createDiscussionComment(String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail, String commentText, String commentTextWithEntities, Long parentCommentId, Long userId) {
        DsApiRequest<DsApiDiscussionComment> request = new DsApiRequest<>(DsApiDiscussionComment.class);
        String endpoint = String.format("post/%s/discussion", postId);
        HashMap<String, Object> formData = new HashMap<>();
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        if (commentText != null) {
            formData.put("commentText", commentText);
        }
        if (commentTextWithEntities != null) {
            formData.put("commentTextWithEntities", commentTextWithEntities);
        }
        // parentCommentId is left out when null, but 0 is still sent as a value.
        if (parentCommentId != null) {
            formData.put("parentCommentId", parentCommentId);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>getDiscussionComments</h4>
     * <p>Returns the discussion comments of the post.</p>
     * @param postId Post ID.
     * @param parentCommentId Optional parent comment ID.
     */
    public static DsApiResponse<DsApiDiscussionComments> getDiscussionComments(String postId, Long parentCommentId, Long before, Long after, Integer limit) {
        // Paging here uses before and after cursors plus limit, not skip and take. Both cursors
        // are forwarded independently, so passing both sends both.
        DsApiRequest<DsApiDiscussionComments> request = new DsApiRequest<>(DsApiDiscussionComments.class);
        String endpoint = String.format("post/%s/discussion", postId);
        HashMap<String, Object> formData = new HashMap<>();
        if (parentCommentId != null) {
            formData.put("parentCommentId", parentCommentId);
        }
        if (before != null) {
            formData.put("before", before);
        }
        if (after != null) {
            formData.put("after", after);
        }
        if (limit != null) {
            formData.put("limit", limit);
        }
        // This shares its path with createDiscussionComment; GET here lists comments and POST
        // there creates one.
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>updateDiscussionComment</h4>
     * <p>Updates the text of an existing comment.</p>
     * @param postId Post ID.
     * @param activitySource Source of user activity.
     * @param activityReason Optional reason for user activity.
     * @param activityDetail Optional details for user activity.
     * @param commentId Discussion comment ID.
     * @param commentText Text of discussion comment.
     * @param commentTextWithEntities Text of discussion comment with entity markup.
     * @param userId Optional user ID.
     */
    public static DsApiResponse<DsApiDiscussionComment> updateDiscussionComment(String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail, long commentId, String commentText, String commentTextWithEntities, Long userId) {
        DsApiRequest<DsApiDiscussionComment> request = new DsApiRequest<>(DsApiDiscussionComment.class);
        String endpoint = String.format("post/%s/discussion/%d", postId, commentId);
        HashMap<String, Object> formData = new HashMap<>();
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        if (commentText != null) {
            formData.put("commentText", commentText);
        }
        if (commentTextWithEntities != null) {
            formData.put("commentTextWithEntities", commentTextWithEntities);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        // PUT goes to the same path that getDiscussionComment reads with GET and
        // deleteDiscussionComment removes with DELETE.
        return request.send(endpoint, "PUT", formData);
    }

    /**
     * <h4>deleteDiscussionComment</h4>
     * <p>Deletes an existing discussion comment.</p>
     * @param postId Post ID.
     * @param activitySource Source of user activity.
     * @param activityReason Optional reason for user activity.
     * @param activityDetail Optional details for user activity.
     * @param commentId Discussion comment ID.
     * @param userId Optional user ID.
     */
    public static DsApiResponse<DsApiSuccess> deleteDiscussionComment(String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail, long commentId, Long userId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("post/%s/discussion/%d", postId, commentId);
        HashMap<String, Object> formData = new HashMap<>();
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        // This DELETE still carries a body map. The same path answers GET and PUT in the sibling
        // methods.
        return request.send(endpoint, "DELETE", formData);
    }

    /**
     * <h4>getDiscussionLikes</h4>
     * <p>Returns the users who liked the comment.</p>
     * @param postId Post ID.
     * @param commentId Discussion comment ID.
     */
    public static DsApiResponse<DsApiContinuableUserOverview> getDiscussionLikes(String postId, long commentId, Integer limit, Long before, Long after) {
        // This uses the same cursor trio as getDiscussionComments, but in a different argument
        // order, with limit first. For example, postId "p1" and commentId 5 give
        // "post/p1/discussion/5/like/list".
        DsApiRequest<DsApiContinuableUserOverview> request = new DsApiRequest<>(DsApiContinuableUserOverview.class);
        String endpoint = String.format("post/%s/discussion/%d/like/list", postId, commentId);
        HashMap<String, Object> formData = new HashMap<>();
        if (limit != null) {
            formData.put("limit", limit);
        }
        if (before != null) {
            formData.put("before", before);
        }
        if (after != null) {
            formData.put("after", after);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>uploadPostGalleryImage</h4>
     * <p>Uploads an image to the gallery of the specified post ID.</p>
     * @param postId Post ID.
     * @param url Optional URL associated with image.
     * @param bytes A byte array of the image being uploaded.
     * @param contentType MIME content-type of the uploaded file.
     */
    public static DsApiResponse<DsApiSuccess> uploadPostGalleryImage(String postId, String url, byte[] bytes, String contentType) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        // A null url is replaced by the empty string first. Without that, String.format would
        // write the word null for the %s and the server would receive it as the URL value. For
        // example, postId "p1" with url null gives "post/p1/gallery/?url=", and with url "x" gives
        // "post/p1/gallery/?url=x".
        String endpoint = String.format("post/%s/gallery/?url=%s", postId, (url == null ? "" : encodeQueryValue(url)));
        // Gallery images use POST, while the main post image and documents use PUT.
        return request.send(endpoint, "POST", bytes, contentType);
    }

    /**
     * <h4>uploadPostImage</h4>
     * <p>Uploads a post image.</p>
     * @param postId Post ID.
     * @param bytes A byte array of the image being uploaded.
     * @param contentType MIME content-type of the uploaded file.
     */
    public static DsApiResponse<DsApiSuccess> uploadPostImage(String postId, byte[] bytes, String contentType) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("post/%s/image", postId);
        // Unlike the gallery upload, which POSTs, this uses PUT. Both go through the byte-array
        // form of send.
        return request.send(endpoint, "PUT", bytes, contentType);
    }

    /**
     * <h4>unlikePost</h4>
     * <p>Removes the like from the specified post.</p>
     * @param postId Post ID
     * @param activitySource Source of user activity performed
     * @param activityReason Optional reason for user activity performed
     * @param activityDetail Optional additional details for user activity performed
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiSuccess> unlikePost(String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail, Long userId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("post/%s/like", postId);
        HashMap<String, Object> formData = new HashMap<>();
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        // This mirrors likePost field for field; only the DELETE method makes it remove the like.
        return request.send(endpoint, "DELETE", formData);
    }

    /**
     * <h4>getPostLikes</h4>
     * <p>Returns the users who liked the specified post.</p>
     * @param postId Post ID
     * @param limit Optional limit on the number of likes returned.
     * @param before Optional; likes before this ID are returned.
     * @param after Optional; likes after this ID are returned.
     */
    public static DsApiResponse<DsApiContinuableUserOverview> getPostLikes(String postId, Integer limit, Long before, Long after) {
        // The cursor paging matches getDiscussionLikes without the discussion segment. For
        // example, postId "p1" gives "post/p1/like/list".
        DsApiRequest<DsApiContinuableUserOverview> request = new DsApiRequest<>(DsApiContinuableUserOverview.class);
        String endpoint = String.format("post/%s/like/list", postId);
        HashMap<String, Object> formData = new HashMap<>();
        if (limit != null) {
            formData.put("limit", limit);
        }
        if (before != null) {
            formData.put("before", before);
        }
        if (after != null) {
            formData.put("after", after);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>addPostReaction</h4>
     * <p>Adds a reaction to the post.</p>
     * @param postId Post ID
     * @param activitySource Source of user activity performed
     * @param activityReason Optional reason for user activity performed
     * @param activityDetail Optional additional details for user activity performed
     * @param reactionType Type of reaction to add.
     * @param userChannelIds Optional user channel IDs
     * @param comment Optional comment text for reaction
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiSuccess> addPostReaction(String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail, DsApiEnums.ProviderReactionTypeEnum reactionType, List<Long> userChannelIds, String comment, Long userId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        // reactionType is part of the path. It is formatted by %s through its toString() and is
        // not null-checked the way the body fields are, so null produces "post/p1/reaction/null".
        // Changing the enum's toString() changes the path this method sends.
        String endpoint = String.format("post/%s/reaction/%s", postId, reactionType);
        HashMap<String, Object> formData = new HashMap<>();
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        if (userChannelIds != null) {
            formData.put("userChannelIds", userChannelIds);
        }
        if (comment != null) {
            formData.put("comment", comment);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>sharePost</h4>
     * <p>Shares the post.</p>
     * @param postId Post ID
     * @param activitySource Source of user activity performed
     * @param activityReason Optional reason for user activity performed
     * @param activityDetail Optional additional details for user activity performed
     * @param visibility Share comment visibility.
     * @param shareAfterDate Optional date to share this post.
     * @param shareDelaySeconds Optional seconds to delay the share.
     * @param shareType Share schedule type.
     * @param requestedShareDates One or more times to share
     * @param userChannelIds Optional user channel IDs to share to
     * @param comment Optional comment text for the social post
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiPostComment> sharePost(String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail, DsApiEnums.FeedCommentVisibilityStatusEnum visibility, Date shareAfterDate, Integer shareDelaySeconds, DsApiEnums.ScheduleTypeEnum shareType, List<Date> requestedShareDates, List<Long> userChannelIds, String comment, Long userId) {
        DsApiRequest<DsApiPostComment> request = new DsApiRequest<>(DsApiPostComment.class);
        String endpoint = String.format("post/%s/share", postId);
        HashMap<String, Object> formData = new HashMap<>();
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        if (visibility != null) {
            formData.put("visibility", visibility);
        }
        if (shareAfterDate != null) {
            // shareAfterDate and requestedShareDates are stored as unconverted Date objects.
            // shareDelaySeconds and shareType are sent independently of both.
            formData.put("shareAfterDate", shareAfterDate);
        }
        if (shareDelaySeconds != null) {
            formData.put("shareDelaySeconds", shareDelaySeconds);
        }
        if (shareType != null) {
            formData.put("shareType", shareType);
        }
        if (requestedShareDates != null) {
            formData.put("requestedShareDates", requestedShareDates);
        }
        if (userChannelIds != null) {
            formData.put("userChannelIds", userChannelIds);
        }
        if (comment != null) {
            formData.put("comment", comment);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>getPostShareUsers</h4>
     * <p>Returns the users who shared the given post.</p>
     * @param postId Post ID.
     */
    public static DsApiResponse<DsApiPostUsersShared> getPostShareUsers(String postId, Integer skip, Integer take) {
        DsApiRequest<DsApiPostUsersShared> request = new DsApiRequest<>(DsApiPostUsersShared.class);
        String endpoint = String.format("post/%s/shares/users", postId);
        HashMap<String, Object> formData = new HashMap<>();
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>shortenPostUrl</h4>
     * <p>Returns a shortened URL that points to this post.</p>
     * @param postId Post ID
     * @param activitySource Source of user activity performed
     * @param activityReason Optional reason for user activity performed
     * @param activityDetail Optional additional details for user activity performed
     * @param email Optional email flag.
     * @param cutAndPaste Optional cut-and-paste flag.
     * @param urlType Type of URL to build.
     * @param userChannelIds Optional user channel IDs
     * @param comment Optional comment text for the social post
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiShortenUrl> shortenPostUrl(String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail, Boolean email, Boolean cutAndPaste, DsApiEnums.ShortUrlTypeEnum urlType, List<Long> userChannelIds, String comment, Long userId) {
        DsApiRequest<DsApiShortenUrl> request = new DsApiRequest<>(DsApiShortenUrl.class);
        String endpoint = String.format("post/%s/shorten", postId);
        HashMap<String, Object> formData = new HashMap<>();
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        // email and cutAndPaste are Booleans, so false is sent and only null is omitted.
        if (email != null) {
            formData.put("email", email);
        }
        if (cutAndPaste != null) {
            formData.put("cutAndPaste", cutAndPaste);
        }
        if (urlType != null) {
            formData.put("urlType", urlType);
        }
        if (userChannelIds != null) {
            formData.put("userChannelIds", userChannelIds);
        }
        if (comment != null) {
            formData.put("comment", comment);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>startPostVideoUpload</h4>
     * <p>Starts a video upload to the specified post ID.</p>
     * @param postId Post ID.
     * @param contentType The MIME content-type of the file
     * @param contentLength The number of bytes of the file.
     */
    public static DsApiResponse<DsApiStartUploadPostVideo> startPostVideoUpload(String postId, String contentType, Long contentLength) {
        DsApiRequest<DsApiStartUploadPostVideo> request = new DsApiRequest<>(DsApiStartUploadPostVideo.class);
        String endpoint = String.format("post/%s/startvideo", postId);
        HashMap<String, Object> formData = new HashMap<>();
        // contentLength is a Long, so sizes above Integer.MAX_VALUE (2147483647 bytes) fit. A null
        // value omits the key.
        if (contentType != null) {
            formData.put("contentType", contentType);
        }
        if (contentLength != null) {
            formData.put("contentLength", contentLength);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>getPostTranslation</h4>
     * <p>Returns a translation of the post.</p>
     * @param postId Post ID
     */
    public static DsApiResponse<DsApiPostTranslation> getPostTranslation(String postId, int include) {
        DsApiRequest<DsApiPostTranslation> request = new DsApiRequest<>(DsApiPostTranslation.class);
        String endpoint = String.format("post/%s/translate", postId);
        HashMap<String, Object> formData = new HashMap<>();
        // include is the only body value in this POST, so it may go out with an empty map.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        // This is sent as POST although the method returns a translation, and include travels in
        // the POST map.
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>importPost</h4>
     * <p>Imports a post by URL.</p>
     * @param url URL to import
     * @param userId Optional user ID
     * @param sourceId Optional post source ID
     * @param persist Optional persist flag.
     * @param publish Optional publish flag.
     * @param imageUrl Optional image URL to use in post
     * @param title Optional title text
     */
    public static DsApiResponse<DsApiPostImport> importPost(String url, Long userId, Long sourceId, Boolean persist, Boolean publish, String imageUrl, String title) {
        DsApiRequest<DsApiPostImport> request = new DsApiRequest<>(DsApiPostImport.class);
        HashMap<String, Object> formData = new HashMap<>();
        // url is optional at this layer, and a call without it sends no url key.
        if (url != null) {
            formData.put("url", url);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (sourceId != null) {
            formData.put("sourceId", sourceId);
        }
        if (persist != null) {
            formData.put("persist", persist);
        }
        if (publish != null) {
            formData.put("publish", publish);
        }
        if (imageUrl != null) {
            formData.put("imageUrl", imageUrl);
        }
        if (title != null) {
            formData.put("title", title);
        }
        return request.send("post/import", "POST", formData);
    }

    /**
     * <h4>getPosts</h4>
     * <p>Returns posts for the given IDs.</p>
     * @param ids Post IDs, sent comma delimited
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiPosts> getPosts(List<String> ids, int include, Long userId) {
        DsApiRequest<DsApiPosts> request = new DsApiRequest<>(DsApiPosts.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (ids != null) {
            // These post IDs are Strings, yet they go through the same toCommaList call as the
            // Long ID lists elsewhere.
            formData.put("ids", DsApiUtilities.toCommaList(ids));
        }
        // The include handling is independent of the ids list, and either can be absent.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send("posts", "GET", formData);
    }

    /**
     * <h4>getCategoryPosts</h4>
     * <p>Returns posts of the specified category.</p>
     * @param categoryId Category ID.
     * @param idsOnly Optionally return post IDs only
     */
    public static DsApiResponse<DsApiPostStream> getCategoryPosts(long categoryId, int include, Boolean idsOnly, Integer skip, Integer take) {
        DsApiRequest<DsApiPostStream> request = new DsApiRequest<>(DsApiPostStream.class);
        // Category posts live under "posts/categories/%d", not under the "categories/%d" path that
        // getCategory reads.
        String endpoint = String.format("posts/categories/%d", categoryId);
        HashMap<String, Object> formData = new HashMap<>();
        // include is a primitive int here, while idsOnly, skip and take are boxed and can be left
        // out.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        if (idsOnly != null) {
            formData.put("idsOnly", idsOnly);
        }
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>getPublicPosts</h4>
     * <p>Returns public posts.</p>
     * @param idsOnly Optionally return post IDs only
     */
    public static DsApiResponse<DsApiPostStream> getPublicPosts(int include, Boolean idsOnly, Integer skip, Integer take) {
        DsApiRequest<DsApiPostStream> request = new DsApiRequest<>(DsApiPostStream.class);
        // Only the include string, idsOnly and the paging values are sent; no path parameter is
        // involved.
        HashMap<String, Object> formData = new HashMap<>();
        // This is the same include handling as getCategoryPosts, with no path ID.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        if (idsOnly != null) {
            formData.put("idsOnly", idsOnly);
        }
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        return request.send("posts/public", "GET", formData);
    }

    /**
     * <h4>getRecommendedPosts</h4>
     * <p>Returns recommended posts.</p>
     */
    public static DsApiResponse<DsApiRecommendedPosts> getRecommendedPosts(Integer take, String after, int include) {
        // after is a String cursor here, unlike the Long before and after cursors of the comment,
        // like and notification listings. take is the only size control.
        DsApiRequest<DsApiRecommendedPosts> request = new DsApiRequest<>(DsApiRecommendedPosts.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (take != null) {
            formData.put("take", take);
        }
        if (after != null) {
            formData.put("after", after);
        }
        // include is checked after the cursor, but since the map keeps no order, that sequence has
        // no effect.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        return request.send("posts/recommended", "GET", formData);
    }

    /**
     * <h4>getTrendingPosts</h4>
     * <p>Returns trending posts.</p>
     * @param trendingType Trending type.
     */
    public static DsApiResponse<DsApiTrendingPosts> getTrendingPosts(DsApiEnums.TrendingTypeEnum trendingType, Integer skip, Integer take, int include) {
        DsApiRequest<DsApiTrendingPosts> request = new DsApiRequest<>(DsApiTrendingPosts.class);
        HashMap<String, Object> formData = new HashMap<>();
        // trendingType is stored as an enum object and is omitted when null.
        if (trendingType != null) {
            formData.put("trendingType", trendingType);
        }
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        // The include rule here is unchanged from the other post listings.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        return request.send("posts/trending", "GET", formData);
    }

    /**
     * <h4>registerMobileDevice</h4>
     * <p>Registers the user's mobile push notification device.</p>
     * @param deviceType Type of mobile device to be registered.
     * @param token Device token used for push notifications.
     * @param appId Mobile app ID
     */
    public static DsApiResponse<DsApiSuccess> registerMobileDevice(DsApiEnums.MobileDeviceTypeEnum deviceType, String token, String appId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (deviceType != null) {
            formData.put("deviceType", deviceType);
        }
        if (token != null) {
            formData.put("token", token);
        }
        if (appId != null) {
            formData.put("appId", appId);
        }
        // Registration posts to "private/mobile/device". Removal also uses POST, to the longer
        // "private/mobile/device/remove", rather than DELETE.
        return request.send("private/mobile/device", "POST", formData);
    }

    /**
     * <h4>getProviders</h4>
     * <p>Returns the list of data providers.</p>
     * @param type Type of providers to return.
     */
    public static DsApiResponse<DsApiProviders> getProviders(DsApiEnums.ProviderListTypeEnum type) {
        DsApiRequest<DsApiProviders> request = new DsApiRequest<>(DsApiProviders.class);
        // As in getInviteLink, a null type leaves the map empty.
        HashMap<String, Object> formData = new HashMap<>();
        if (type != null) {
            formData.put("type", type);
        }
        return request.send("providers", "GET", formData);
    }

    /**
     * <h4>verifyAccount</h4>
     * <p>Verifies the given account.</p>
     * @param id User ID
     * @param verificationCode Verification code
     * @param checkOnly Whether to only check the code.
     */
    public static DsApiResponse<DsApiSuccess> verifyAccount(long id, String verificationCode, Boolean checkOnly) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        // As in sendVerifyEmail, id is unconditional because a long cannot be null.
        // verificationCode and checkOnly are dropped when null, while checkOnly false is still
        // sent as false.
        formData.put("id", id);
        if (verificationCode != null) {
            formData.put("verificationCode", verificationCode);
        }
        if (checkOnly != null) {
            formData.put("checkOnly", checkOnly);
        }
        return request.send("register/verifyaccount", "POST", formData);
    }

    /**
     * <h4>runScript</h4>
     * <p>Sends the given data to the selected script.</p>
     * @param scriptId Script identifier
     * @param data Script data
     * @param scriptExecutionToken Optional script execution token.
     */
    public static DsApiResponse<DsApiScriptRun> runScript(String scriptId, JsonObject data, String scriptExecutionToken) {
        // scriptId goes into the path with %s. data is stored as the object given, with no
        // conversion here.
        DsApiRequest<DsApiScriptRun> request = new DsApiRequest<>(DsApiScriptRun.class);
        String endpoint = String.format("scripts/%s/run", scriptId);
        HashMap<String, Object> formData = new HashMap<>();
        if (data != null) {
            formData.put("data", data);
        }
        if (scriptExecutionToken != null) {
            formData.put("scriptExecutionToken", scriptExecutionToken);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>search</h4>
     * <p>Returns results that match the provided text query.</p>
     * @param term Text query to perform search.
     */
    public static DsApiResponse<DsApiSearch> search(String term, DsApiEnums.SearchRequestType type, DsApiEnums.ArticleSearchSortModeEnum sortBy, Integer skip, Integer take, int include) {
        // Search goes out as a POST, with include in the body.
        DsApiRequest<DsApiSearch> request = new DsApiRequest<>(DsApiSearch.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (term != null) {
            formData.put("term", term);
        }
        if (type != null) {
            formData.put("type", type);
        }
        if (sortBy != null) {
            formData.put("sortBy", sortBy);
        }
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        // include goes into the POST body here, not a query map.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        return request.send("search", "POST", formData);
    }

    /**
     * <h4>getSurvey</h4>
     * <p>Returns the requested survey.</p>
     * @param surveyId Survey ID
     * @param includeAnswers Whether to include answers
     * @param userId Optional user ID.
     */
    public static DsApiResponse<DsApiSurveyWithAnswers> getSurvey(long surveyId, Boolean includeAnswers, Long userId) {
        DsApiRequest<DsApiSurveyWithAnswers> request = new DsApiRequest<>(DsApiSurveyWithAnswers.class);
        String endpoint = String.format("surveys/%d", surveyId);
        HashMap<String, Object> formData = new HashMap<>();
        // includeAnswers false is sent as false, and only null leaves it out.
        if (includeAnswers != null) {
            formData.put("includeAnswers", includeAnswers);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>submitSurveyAnswers</h4>
     * <p>Submits answers for the given survey question.</p>
     * @param surveyId Survey ID
     * @param questionId Question ID
     * @param answers Submitted answers
     * @param userId Optional user ID.
     */
    public static DsApiResponse<DsApiAnswers> submitSurveyAnswers(long surveyId, Long questionId, List<DsApiSubmittedAnswer> answers, Long userId) {
        DsApiRequest<DsApiAnswers> request = new DsApiRequest<>(DsApiAnswers.class);
        String endpoint = String.format("surveys/%d/answers", surveyId);
        HashMap<String, Object> formData = new HashMap<>();
        // questionId is a boxed Long in the body, while surveyId is a primitive in the path.
        if (questionId != null) {
            formData.put("questionId", questionId);
        }
        if (answers != null) {
            formData.put("answers", answers);
        }
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>getSurveyResults</h4>
     * <p>Returns the results of the given survey.</p>
     * @param surveyId Survey ID.
     * @param userId Optional user ID.
     */
    public static DsApiResponse<DsApiSurveyResults> getSurveyResults(long surveyId, Long userId) {
        DsApiRequest<DsApiSurveyResults> request = new DsApiRequest<>(DsApiSurveyResults.class);
        String endpoint = String.format("surveys/%d/results", surveyId);
        HashMap<String, Object> formData = new HashMap<>();
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>getTargetDefinitions</h4>
     * <p>Returns the list of target definitions.</p>
     * @param childTargetsOnly Optional flag to return child targets only.
     */
    public static DsApiResponse<DsApiTargetDefinitionsInfo> getTargetDefinitions(Boolean childTargetsOnly) {
        DsApiRequest<DsApiTargetDefinitionsInfo> request = new DsApiRequest<>(DsApiTargetDefinitionsInfo.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (childTargetsOnly != null) {
            formData.put("childTargetsOnly", childTargetsOnly);
        }
        return request.send("targets", "GET", formData);
    }

    /**
     * <h4>searchTypeahead</h4>
     * <p>Returns typeahead results that match the provided text.</p>
     * @param term Text query
     * @param type Filter on specific type of result
     * @param take Limit number of returned results.
     * @param includeMembers Whether to include members.
     * @param includeManagers Whether to include managers.
     * @param includePreregistered Whether to include pre-registered users.
     * @param isOrganizationalManager Optional organizational manager flag.
     * @param includeEmails Optional flag to include emails.
     */
    public static DsApiResponse<DsApiTypeAhead> searchTypeahead(String term, DsApiEnums.SearchRequestType type, Integer take, Boolean includeMembers, Boolean includeManagers, Boolean includePreregistered, Boolean isOrganizationalManager, Boolean includeEmails, int include, Boolean includeSurveys) {
        // This builds the same map as searchManageTypeahead, minus limitToDivisionIds, and sends
        // it to "typeahead".
        DsApiRequest<DsApiTypeAhead> request = new DsApiRequest<>(DsApiTypeAhead.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (term != null) {
            formData.put("term", term);
        }
        if (type != null) {
            formData.put("type", type);
        }
        if (take != null) {
            formData.put("take", take);
        }
        if (includeMembers != null) {
            formData.put("includeMembers", includeMembers);
        }
        if (includeManagers != null) {
            formData.put("includeManagers", includeManagers);
        }
        if (includePreregistered != null) {
            formData.put("includePreregistered", includePreregistered);
        }
        if (isOrganizationalManager != null) {
            formData.put("isOrganizationalManager", isOrganizationalManager);
        }
        if (includeEmails != null) {
            formData.put("includeEmails", includeEmails);
        }
        // This is the same include handling as searchManageTypeahead.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        if (includeSurveys != null) {
            formData.put("includeSurveys", includeSurveys);
        }
        return request.send("typeahead", "POST", formData);
    }

    /**
     * <h4>getUsers</h4>
     * <p>Returns the current user.</p>
     */
    public static DsApiResponse<DsApiUser> getUsers(int include) {
        // The path is "user" with no ID, and getUser adds "/%d" for a specific user.
        DsApiRequest<DsApiUser> request = new DsApiRequest<>(DsApiUser.class);
        HashMap<String, Object> formData = new HashMap<>();
        // include is the only parameter, so when includesToString gives null or empty, the GET
        // goes out with an empty map.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        return request.send("user", "GET", formData);
    }

    /**
     * <h4>getUser</h4>
     * <p>Returns the requested user.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiUser> getUser(long userId, int include) {
        // This reads "user/%d", the same path updateUser POSTs to.
        DsApiRequest<DsApiUser> request = new DsApiRequest<>(DsApiUser.class);
        String endpoint = String.format("user/%d", userId);
        HashMap<String, Object> formData = new HashMap<>();
        // An empty include string leaves the map empty for this GET.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>updateUser</h4>
     * <p>Updates user information.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiUser> updateUser(long userId, DsApiUserAddress address, List<DsApiUserAffiliation> affiliations, String apiInfo, Date birthday, List<DsApiDivision> divisions, String email, String externalApiUserId, String firstName, DsApiEnums.GenderEnum gender, List<String> languages, String lastName, String location, Long managerUserId, DsApiPhoneNumber phoneNumber, String primaryLanguage, List<String> profileUrls, String timeZone, String title, DsApiUserScheduleSettings scheduleSettings) {
        DsApiRequest<DsApiUser> request = new DsApiRequest<>(DsApiUser.class);
        String endpoint = String.format("user/%d", userId);
        HashMap<String, Object> formData = new HashMap<>();
        if (address != null) {
            formData.put("address", address);
        }
        if (affiliations != null) {
            formData.put("affiliations", affiliations);
        }
        if (apiInfo != null) {
            formData.put("apiInfo", apiInfo);
        }
        if (birthday != null) {
            formData.put("birthday", birthday);
        }
        if (divisions != null) {
            formData.put("divisions", divisions);
        }
        if (email != null) {
            formData.put("email", email);
        }
        if (externalApiUserId != null) {
            formData.put("externalApiUserId", externalApiUserId);
        }
        if (firstName != null) {
            formData.put("firstName", firstName);
        }
        if (gender != null) {
            formData.put("gender", gender);
        }
        if (languages != null) {
            formData.put("languages", languages);
        }
        if (lastName != null) {
            formData.put("lastName", lastName);
        }
        if (location != null) {
            formData.put("location", location);
        }
        if (managerUserId != null) {
            formData.put("managerUserId", managerUserId);
        }
        if (phoneNumber != null) {
            formData.put("phoneNumber", phoneNumber);
        }
        if (primaryLanguage != null) {
            formData.put("primaryLanguage", primaryLanguage);
        }
        if (profileUrls != null) {
            formData.put("profileUrls", profileUrls);
        }
        if (timeZone != null) {
            formData.put("timeZone", timeZone);
        }
        if (title != null) {
            formData.put("title", title);
        }
        if (scheduleSettings != null) {
            formData.put("scheduleSettings", scheduleSettings);
        }
        // POST goes to "user/%d", the path getUser reads with GET, so only the method separates an
        // update from a read. A null argument is simply absent from the map, so this method cannot
        // send an explicit null for any field.
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>getUserBookmarks</h4>
     * <p>Returns the bookmarks of the given user.</p>
     * @param userId User ID
     * @param types Optional bookmark types, sent comma delimited.
     */
    public static DsApiResponse<DsApiUserBookmarks> getUserBookmarks(long userId, List<DsApiEnums.BookmarkTypeEnum> types) {
        DsApiRequest<DsApiUserBookmarks> request = new DsApiRequest<>(DsApiUserBookmarks.class);
        String endpoint = String.format("user/%d/bookmarks", userId);
        HashMap<String, Object> formData = new HashMap<>();
        if (types != null) {
            // The enum list is joined by toCommaList just like the ID lists, and the values are
            // not turned into strings by this class beforehand.
            formData.put("types", DsApiUtilities.toCommaList(types));
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>addUserBookmark</h4>
     * <p>Adds a bookmark for the given user.</p>
     * @param userId User ID
     * @param type Type of bookmark to create.
     * @param postId Post ID to bookmark.
     * @param activitySource Source of user activity performed
     * @param activityReason Optional reason for user activity performed
     * @param activityDetail Optional additional details for user activity performed
     */
    public static DsApiResponse<DsApiSuccess> addUserBookmark(long userId, DsApiEnums.BookmarkTypeEnum type, String postId, DsApiEnums.UserActivitySourceEnum activitySource, DsApiEnums.UserActivityReasonEnum activityReason, String activityDetail) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("user/%d/bookmarks", userId);
        HashMap<String, Object> formData = new HashMap<>();
        if (type != null) {
            formData.put("type", type);
        }
        if (postId != null) {
            formData.put("postId", postId);
        }
        if (activitySource != null) {
            formData.put("activitySource", activitySource);
        }
        if (activityReason != null) {
            formData.put("activityReason", activityReason);
        }
        if (activityDetail != null) {
            formData.put("activityDetail", activityDetail);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>removeUserBookmark</h4>
     * <p>Removes the given bookmark of the given user.</p>
     * @param userId User ID
     * @param bookmarkId Bookmark ID.
     */
    public static DsApiResponse<DsApiSuccess> removeUserBookmark(long userId, long bookmarkId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        // Both IDs are longs. For example, userId 7 and bookmarkId 9 give "user/7/bookmarks/9".
        String endpoint = String.format("user/%d/bookmarks/%d", userId, bookmarkId);
        return request.send(endpoint, "DELETE", null);
    }

    /**
     * <h4>removePostBookmark</h4>
     * <p>Removes the bookmark of the given user for the given post.</p>
     * @param userId User ID
     * @param postId Post ID of the bookmark.
     */
    public static DsApiResponse<DsApiSuccess> removePostBookmark(long userId, String postId) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        // The placeholders are mixed: userId uses %d and postId uses %s, as in
        // "user/7/bookmarks/posts/p1". This removes a bookmark by post rather than by bookmark ID.
        String endpoint = String.format("user/%d/bookmarks/posts/%s", userId, postId);
        return request.send(endpoint, "DELETE", null);
    }

    /**
     * <h4>getUserComments</h4>
     * <p>Returns the post comments of the given user.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiPostComments> getUserComments(long userId, Integer skip, Integer take, int include) {
        // skip and take page the comments, and include follows the same empty-string rule as the
        // other list calls.
        DsApiRequest<DsApiPostComments> request = new DsApiRequest<>(DsApiPostComments.class);
        String endpoint = String.format("user/%d/comments", userId);
        HashMap<String, Object> formData = new HashMap<>();
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        // The include rule here matches getUsers and getUser.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>deleteUserEmail</h4>
     * <p>Deletes the email of the given user.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiUser> deleteUserEmail(long userId) {
        DsApiRequest<DsApiUser> request = new DsApiRequest<>(DsApiUser.class);
        // This DELETE has no body, and the response is read as a DsApiUser rather than as
        // DsApiSuccess.
        String endpoint = String.format("user/%d/email", userId);
        return request.send(endpoint, "DELETE", null);
    }

    /**
     * <h4>updateNotificationPreferences</h4>
     * <p>Updates the notification preferences of the given user.</p>
     * @param userId User ID
     * @param preferences Notification preferences
     * @param subscribeToSms Whether the user subscribes to SMS
     * @param smsPhoneNumber The SMS phone number
     * @param smsReturnUrl Optional SMS return URL
     * @param subscribeToEmails Whether the user subscribes to emails
     * @param subscribeToDigests Whether the user subscribes to digests
     * @param subscribeToShareFollowup Whether the user subscribes to share follow-ups
     */
    public static DsApiResponse<DsApiUserNotificationPreferences> updateNotificationPreferences(long userId, Map<String, Boolean> preferences, Boolean subscribeToSms, String smsPhoneNumber, String smsReturnUrl, Boolean subscribeToEmails, Boolean subscribeToDigests, Boolean subscribeToShareFollowup) {
        DsApiRequest<DsApiUserNotificationPreferences> request = new DsApiRequest<>(DsApiUserNotificationPreferences.class);
        String endpoint = String.format("user/%d/notifications/preferences", userId);
        HashMap<String, Object> formData = new HashMap<>();
        if (preferences != null) {
            // The preferences map is nested as a single value, and its entries are not read here.
            // An empty map is still added.
            formData.put("preferences", preferences);
        }
        if (subscribeToSms != null) {
            formData.put("subscribeToSms", subscribeToSms);
        }
        if (smsPhoneNumber != null) {
            formData.put("smsPhoneNumber", smsPhoneNumber);
        }
        if (smsReturnUrl != null) {
            formData.put("smsReturnUrl", smsReturnUrl);
        }
        if (subscribeToEmails != null) {
            formData.put("subscribeToEmails", subscribeToEmails);
        }
        if (subscribeToDigests != null) {
            formData.put("subscribeToDigests", subscribeToDigests);
        }
        if (subscribeToShareFollowup != null) {
            formData.put("subscribeToShareFollowup", subscribeToShareFollowup);
        }
        // POST goes to the same path that getUserNotificationPreferences reads with GET.
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>getUserApprovedPosts</h4>
     * <p>Returns the approved posts of the given user.</p>
     * @param userId User ID
     */
    public static DsApiResponse<DsApiPostsWithSocialComments> getUserApprovedPosts(long userId, int include, Integer skip, Integer take) {
        // include is handled before skip and take, but since a HashMap keeps no order, that
        // sequence has no effect.
        DsApiRequest<DsApiPostsWithSocialComments> request = new DsApiRequest<>(DsApiPostsWithSocialComments.class);
        String endpoint = String.format("user/%d/posts/approved", userId);
        HashMap<String, Object> formData = new HashMap<>();
        // The include result is added only when it is non-null and non-empty.
        String includeString = DsApiUtilities.includesToString(include);
        if (includeString != null) {
            if (!includeString.isEmpty()) {
                formData.put("include", includeString);
            }
        }
        if (skip != null) {
            formData.put("skip", skip);
        }
        if (take != null) {
            formData.put("take", take);
        }
        return request.send(endpoint, "GET", formData);
    }

    /**
     * <h4>uploadProfileImage</h4>
     * <p>Uploads a profile image for the specified user ID.</p>
     * @param userId User ID
     * @param bytes A byte array of the file being uploaded.
     * @param contentType MIME content-type of the uploaded file.
     */
    public static DsApiResponse<DsApiSuccess> uploadProfileImage(long userId, byte[] bytes, String contentType) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("user/%d/profileimage", userId);
        // This is a PUT through the byte-array overload, and the user is identified only by the
        // path.
        return request.send(endpoint, "PUT", bytes, contentType);
    }

    /**
     * <h4>removeUserChannel</h4>
     * <p>Removes the specified channel of the given user.</p>
     * @param userId User ID
     * @param channelId User channel ID
     * @param userChannelIds Optional user channel IDs
     */
    public static DsApiResponse<DsApiSuccess> removeUserChannel(long userId, long channelId, List<Long> userChannelIds) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        // channelId is in the path, and the optional userChannelIds list is sent in the body
        // alongside it, not in its place.
        String endpoint = String.format("user/%d/removechannel/%d", userId, channelId);
        HashMap<String, Object> formData = new HashMap<>();
        if (userChannelIds != null) {
            formData.put("userChannelIds", userChannelIds);
        }
        return request.send(endpoint, "POST", formData);
    }

    /**
     * <h4>updateUserTargets</h4>
     * <p>Updates the targets of the given user.</p>
     * @param userId User ID
     * @param targetIds Optional target IDs.
     * @param definitionIds Optional target definition IDs.
     */
    public static DsApiResponse<DsApiSuccess> updateUserTargets(long userId, List<Long> targetIds, List<Long> definitionIds) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        String endpoint = String.format("user/%d/targets", userId);
        HashMap<String, Object> formData = new HashMap<>();
        if (targetIds != null) {
            formData.put("targetIds", targetIds);
        }
        if (definitionIds != null) {
            formData.put("definitionIds", definitionIds);
        }
        // PUT goes to the path that getUserTargets reads with GET. Each ID list is dropped
        // independently when null.
        return request.send(endpoint, "PUT", formData);
    }

    /**
     * <h4>getNotifications</h4>
     * <p>Returns notifications for the requested user.</p>
     * @param userId Optional user ID
     * @param states Optional states to filter by, sent comma delimited
     */
    public static DsApiResponse<DsApiUserNotifications> getNotifications(Long userId, List<DsApiEnums.UserNotificationState> states, Long before, Long after, Integer limit) {
        // before, after and limit page through the notifications, and each is sent only when
        // non-null. states is the only list and is joined because this is a GET.
        DsApiRequest<DsApiUserNotifications> request = new DsApiRequest<>(DsApiUserNotifications.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (states != null) {
            // states is joined by toCommaList because this is a GET. markNotificationsRead, which
            // is a POST, stores its ids list unjoined.
            formData.put("states", DsApiUtilities.toCommaList(states));
        }
        if (before != null) {
            formData.put("before", before);
        }
        if (after != null) {
            formData.put("after", after);
        }
        if (limit != null) {
            formData.put("limit", limit);
        }
        return request.send("user/notifications", "GET", formData);
    }

    /**
     * <h4>getNotificationsCount</h4>
     * <p>Returns the count of notifications with the given states.</p>
     * @param userId Optional user ID
     * @param states Optional states to filter by, sent comma delimited
     */
    public static DsApiResponse<DsApiUserNotificationsCount> getNotificationsCount(Long userId, List<DsApiEnums.UserNotificationState> states) {
        DsApiRequest<DsApiUserNotificationsCount> request = new DsApiRequest<>(DsApiUserNotificationsCount.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (states != null) {
            // This uses the same joining rule as getNotifications, so both calls send the same
            // states list in the same form.
            formData.put("states", DsApiUtilities.toCommaList(states));
        }
        return request.send("user/notifications/count", "GET", formData);
    }

    /**
     * <h4>markNotificationsRead</h4>
     * <p>Marks the specified notifications as read.</p>
     * @param userId Optional user ID
     * @param ids Notification IDs to mark as read
     * @param includePrevious Whether to include previous notifications
     * @param source Source of action.
     */
    public static DsApiResponse<DsApiSuccess> markNotificationsRead(Long userId, List<Long> ids, Boolean includePrevious, DsApiEnums.NotificationActionSource source) {
        DsApiRequest<DsApiSuccess> request = new DsApiRequest<>(DsApiSuccess.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (userId != null) {
            formData.put("userId", userId);
        }
        if (ids != null) {
            // ids stays a List in this POST body. includePrevious and source are sent only when
            // non-null, and includePrevious false is still sent.
            formData.put("ids", ids);
        }
        if (includePrevious != null) {
            formData.put("includePrevious", includePrevious);
        }
        if (source != null) {
            formData.put("source", source);
        }
        return request.send("user/notifications/read", "POST", formData);
    }

    /**
     * <h4>getNotificationsSummary</h4>
     * <p>Returns a summary of notifications.</p>
     * @param userId Optional user ID
     */
    public static DsApiResponse<DsApiUserNotificationsSummary> getNotificationsSummary(Long userId) {
        DsApiRequest<DsApiUserNotificationsSummary> request = new DsApiRequest<>(DsApiUserNotificationsSummary.class);
        HashMap<String, Object> formData = new HashMap<>();
        if (userId != null) {
            formData.put("userId", userId);
        }
        return request.send("user/notifications/summary", "GET", formData);
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
