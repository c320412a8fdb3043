package com.garlevio.dsapi.v1.type;

import com.google.gson.annotations.SerializedName;

/**
 * The enumerations of the API. Each constant is named as the server writes it: Gson reads and
 * writes constants by name, and request parameters send them with toString, which gives the name
 * unless an enum says otherwise.
 */
public class DsApiEnums {

    /**
     * Returns the constant of the given enum that value names, or null when value is null or names
     * none, where valueOf would throw. Model getters use it to read a field the server sends as a
     * string.
     */
    public static <E extends Enum<E>> E parse(Class<E> type, String value) {
        if (value == null) {
            return null;
        }
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equals(value)) {
                return constant;
            }
        }
        return null;
    }

    public enum AllowImageSubmissionEnum {
        Enabled
    }

    public enum AllowOrRequireEnum {
        Disabled,
        Required
    }

    public enum ApprovalStateEnum {
        Excluded
    }

    public enum ArticleBylineTypeEnum {
        Hidden
    }

    public enum ArticleSearchSortModeEnum {
        Relevance
    }

    public enum ArticleTypeEnum {
        Text,
        Video,
        Gallery,
        Survey
    }

    public enum BookmarkTypeEnum {
        Post
    }

    public enum CarouselTypeEnum {
        Category,
        FeaturedCategory,
        TrendingPost,
        RecommendedPost
    }

    /**
     * The sizes the image service makes; each is also the key of that size in an image map.
     */
    public enum CdnArticleImageSizeEnum {
        Box40,
        Box80,
        Box100,
        Box320,
        Box640,
        Box960,
        Box1280,
        Original
    }

    /**
     * The kinds of channel a post can be shared to; a channel's provider string is one of these
     * names.
     */
    public enum ChannelTypeEnum {
        None,
        InApp,
        Email,
        SMS,
        CutAndPaste,
        MobileShareSheet,
        RegularShareLink,
        GenericUrl,
        SyndicatedUrl,
        Bitly,
        GoogleContact,
        Office365,
        Facebook,
        FacebookNative,
        FacebookPage,
        Twitter,
        TwitterNative,
        LinkedIn,
        LinkedInNative,
        LinkedInGroup,
        LinkedInPage,
        Xing,
        XingNative,
        Instagram,
        InstagramBusiness,
        YouTube,
        Pinterest,
        Posterous,
        Jive,
        JivePlace,
        Yelp
    }

    public enum CommentVisibilityStatus {
        Visible,
        BlockedByManager
    }

    /**
     * The parts GET community can include.
     */
    public enum CommunityIncludesEnum {
        Info,
        Settings,
        Legal,
        Security
    }

    public enum ConversationTypeEnum {
        MemberToMember,
        ManagerToMember
    }

    public enum CustomLinkTypeEnum {
        MobileMenu,
        QuickLinks
    }

    public enum CustomPageSectionTypeEnum {
        StaticCard,
        ScriptCard,
        UrlModule,
        Video,
        DocumentModule,
        Content,
        Carousel,
        PostList
    }

    public enum DedicatedAreaEnum {
        MobileHomeTab,
        MobileFeedShowcase
    }

    public enum DisplayModeEnum {
        DisplayInApp,
        OpenExternally,
        Popup
    }

    public enum EnableSuggestedShareTextEnum {
        Disabled,
        EnabledAllChannels,
        EnabledAllExceptFacebook
    }

    public enum ExternalAuthenticationBehaviorEnum {
        FlushCookies
    }

    public enum FeedCommentVisibilityStatusEnum {
        Everywhere
    }

    public enum GenderEnum {
    }

    public enum InviteLinkTypeEnum {
        Downloads
    }

    public enum LeaderboardSortModeEnum {
    }

    /**
     * The network a live stream is watched over. The server names them "LTE" and "3G"; a Java
     * name cannot start with a digit, so the constant is _3G and its name on the wire is given
     * apart.
     */
    public enum LiveStreamConnectionType {
        WiFi("WiFi"),
        LTE("LTE"),
        @SerializedName("3G")
        _3G("3G");

        private final String value;

        LiveStreamConnectionType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum LiveStreamStateEnum {
        Pending,
        PreparingToRun,
        Running,
        Disconnected,
        Completed
    }

    public enum LogLevelEnum {
        Info
    }

    public enum LogTypeEnum {
        Android
    }

    /**
     * Where a search term matched a post; the name is the key of that text in a result's matches.
     */
    public enum MatchTypeEnum {
        PostTitle,
        PostDescription
    }

    public enum MediaViewEventTypeEnum {
        LivestreamStarted,
        LivestreamStopped,
        LivestreamEnded,
        Started,
        Paused,
        Resumed,
        Ended
    }

    public enum MobileDeviceTypeEnum {
        Android
    }

    public enum NotificationActionSource {
        Default,
        NotificationBar
    }

    public enum NotificationEventType {
        Unknown,
        ArticleBroadcast,
        ArticleCommentLike,
        ArticleCommentReply,
        UserMention,
        PostApproval,
        PostAutoNotification,
        Birthday,
        WorkAnniversary
    }

    /**
     * How far below a manager an organizational broadcast reaches. The org_hierarchy_type string
     * array is read by ordinal, so the order here is its order.
     */
    public enum OrganizationalSearchTypeEnum {
        DirectReports,
        ExtendedReports,
        FullOrganization
    }

    public enum PostAutoNotificationStatusEnum {
        Enabled
    }

    public enum PostNotificationTypeEnum {
    }

    public enum PostSharingStateEnum {
        Shareable
    }

    public enum ProfileQuestionTypeEnum {
        SingleAnswer,
        MultipleAnswer,
        FreeText
    }

    public enum ProviderListTypeEnum {
        All
    }

    /**
     * The reactions a channel offers. SocialReactionsView reads its icons in triples by ordinal,
     * so the order here is the order of each triple.
     */
    public enum ProviderReactionTypeEnum {
        Comment,
        Share,
        Like
    }

    public enum RegistrationPrivacyTypeEnum {
        Public
    }

    public enum ScheduleTypeEnum {
        Now,
        Auto,
        Manual
    }

    public enum SearchRequestResponseType {
        User,
        Group,
        Tag,
        Email
    }

    public enum SearchRequestType {
        Post,
        User
    }

    public enum ShortUrlTypeEnum {
        Email,
        CutAndPaste,
        ShareSheet,
        Facebook,
        Twitter,
        LinkedIn,
        Xing
    }

    public enum SurveyQuestionTypeEnum {
        MultipleChoice,
        MultiSelect,
        FreeForm,
        Rating,
        NetPromoterScore,
        Ranking
    }

    /**
     * Where a survey stands in its schedule. The survey screens read the status string with
     * valueOf, so every status the server sends is a constant here.
     */
    public enum SurveyStatusEnum {
        NotStarted,
        Started,
        Finished
    }

    public enum SurveyType {
        Standard
    }

    public enum TranslationItemEnum {
        Title,
        Description,
        Content,
        SuggestedShareText,
        LinkTitle
    }

    public enum TrendingTypeEnum {
        Score
    }

    public enum UserActivityReasonEnum {
        Unknown,
        Organic,
        Notification,
        Broadcast,
        UserMention,
        InvitationLink
    }

    public enum UserActivitySourceEnum {
        Android
    }

    public enum UserChannelStatusEnum {
        AuthRequired,
        Archived
    }

    public enum UserDetailsTypeEnum {
        Email,
        PhoneNumber,
        TimeZone,
        Identifier,
        Attribute,
        Division,
        Tags,
        Target,
        ProfileQuestion,
        OrganizationalManager,
        OrganizationalReports
    }

    public enum UserDirectorySearchType {
    }

    /**
     * The notification_priority string array is read by ordinal, so the order here is its order.
     */
    public enum UserNotificationPriorityEnum {
        Low,
        Normal,
        Urgent
    }

    public enum UserNotificationState {
        New
    }

    public enum UserStatusEnum {
        Preregistered,
        Suspended
    }
}
