/*
 * Carries a community post as Gson reads it: its texts, share texts, dates, per-user flags,
 * statistics, media and share rules. The post type arrives as a string, and getPostType maps it to
 * ArticleTypeEnum through DsApiEnums.parse on each call. Display mode, approval state, live-stream
 * state and byline type are enum fields that Gson fills by name. Only display mode has a setter,
 * so it can be changed after the post is read.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A post (article) of the community.
 */
public class DsApiPost {
    public String postId;
    /**
     * Read through getPostType. For example, "Video" gives ArticleTypeEnum.Video, while null or a
     * name outside Text, Video, Gallery and Survey gives null.
     */
    public String postType;
    public String title;
    public String linkTitle;
    public String description;
    public String content;
    public String tagLine;
    public String provider;
    public String permaLink;
    public String cleanPermaLink;
    public String creatorComments;
    public String suggestedShareText;
    public String shortSuggestedShareText;
    public ArrayList<String> suggestedShareTextList;
    public List<String> shortSuggestedShareTextList;
    public Date publishDate;
    public Date startDate;
    public Date eventStartDate;
    public Date eventEndDate;
    public boolean pinned;
    public boolean sharable;
    public boolean shareImagesOnly;
    public boolean isSocialPost;
    public boolean isLiveStream;
    public boolean isLikeable;
    public boolean isLikedByUser;
    public boolean isBookmarkedByUser;
    public boolean isCommentedByUser;
    public boolean isSharedByUser;
    public boolean isViewedByUser;
    public boolean userLikeable;
    public boolean userShareable;
    public boolean userCommentable;
    public boolean userTranslatable;
    public boolean userHidden;
    public boolean internalDiscussionsEnabled;
    public long surveyId;
    public int sharePoints;
    public DsApiPostAuthor author;
    public DsApiUserOverview creatorInfo;
    public DsApiPostStatistics statistics;
    public DsApiUserShareInfo userShareInfo;
    public DsApiSurveyWithAnswers survey;
    public List<DsApiCategoryOverview> categories;
    /**
     * Keyed by size name, using the CdnArticleImageSizeEnum names such as Box640.
     */
    public HashMap<String, DsApiImageInfo> images;
    public List<DsApiImageInfo> imageGallery;
    public List<DsApiPostMedia> media;
    public ArrayList<DsApiDocumentInfo> documents;
    public List<DsApiPostLinkInfo> links;
    public List<DsApiDirectShare> directShares;
    public List<DsApiPostShareCommentRules> shareCommentRules;
    public List<DsApiPostShareDisclosure> shareDisclosures;
    public List<DsApiPostSocialComment> socialComments;
    /**
     * Gson sets these by constant name, and a name the enum lacks reads as null. Approval state
     * and byline type each list a single constant, so any other value the server sends comes back
     * null.
     */
    private DsApiEnums.DisplayModeEnum displayMode;
    private DsApiEnums.ApprovalStateEnum approvalState;
    private DsApiEnums.LiveStreamStateEnum liveStreamState;
    private DsApiEnums.ArticleBylineTypeEnum postBylineType;

    /**
     * The constant named by {@link #postType}; null when it names none.
     */
    public DsApiEnums.ArticleTypeEnum getPostType() {
        return DsApiEnums.parse(DsApiEnums.ArticleTypeEnum.class, postType);
    }

    public DsApiEnums.DisplayModeEnum getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DsApiEnums.DisplayModeEnum displayMode) {
        this.displayMode = displayMode;
    }

    public DsApiEnums.ApprovalStateEnum getApprovalState() {
        return approvalState;
    }

    public DsApiEnums.LiveStreamStateEnum getLiveStreamState() {
        return liveStreamState;
    }

    public DsApiEnums.ArticleBylineTypeEnum getPostBylineType() {
        return postBylineType;
    }
}
