package com.garlevio.android.voicestorm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.translation.PostOverride;
import com.garlevio.android.voicestorm.translation.PostOverrideStore;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PostHelpers {
    protected static final Map<String, String> providerAliases = new HashMap<>();

    static {
        providerAliases.put(DsApiEnums.ChannelTypeEnum.FacebookPage.name(), DsApiEnums.ChannelTypeEnum.Facebook.name());
        providerAliases.put(DsApiEnums.ChannelTypeEnum.LinkedInPage.name(), DsApiEnums.ChannelTypeEnum.LinkedIn.name());
        providerAliases.put(DsApiEnums.ChannelTypeEnum.LinkedInGroup.name(), DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    private static List<DsApiMatchRange> matchRanges;
    public static final HashMap<String, Integer> mimeIconResources;

    static {
        mimeIconResources = new HashMap<>();
        mimeIconResources.put("image/png", R.drawable.ic_post_attch_png);
        mimeIconResources.put("image/gif", R.drawable.ic_post_attch_gif);
        mimeIconResources.put("image/jpeg", R.drawable.ic_post_attch_jpg);
        mimeIconResources.put("audio/mpeg", R.drawable.ic_post_attch_mp3);
        mimeIconResources.put("audio/mp3", R.drawable.ic_post_attch_mp3);
        mimeIconResources.put("text/plain", R.drawable.ic_post_attch_txt);
        mimeIconResources.put("text/calendar", R.drawable.ic_post_attch_ics);
        mimeIconResources.put("application/pdf", R.drawable.ic_post_attch_adobe);
        mimeIconResources.put("application/msword", R.drawable.ic_post_attch_doc);
        mimeIconResources.put("audio/vnd.dlna.adts", R.drawable.ic_post_attch_aac);
        mimeIconResources.put("application/postscript", R.drawable.ic_post_attch_ai);
        mimeIconResources.put("application/octet-stream", R.drawable.ic_post_attch_psd);
        mimeIconResources.put("image/vnd.adobe.photoshop", R.drawable.ic_post_attch_psd);
        mimeIconResources.put("application/vnd.ms-excel", R.drawable.ic_post_attch_xls);
        mimeIconResources.put("application/vnd.ms-powerpoint", R.drawable.ic_post_attch_ppt);
        mimeIconResources.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", R.drawable.ic_post_attch_xls);
        mimeIconResources.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", R.drawable.ic_post_attch_doc);
        mimeIconResources.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", R.drawable.ic_post_attch_ppt);
    }

    @NonNull
    public static DsApiProviderReaction[] getProviderReactions(String channelType) {
        DsApiProvider channelReaction = (DsApiProvider) DsApiSettings.getInstance().getProviders().get(resolveProviderKey(channelType));
        if (channelReaction != null) {
            return channelReaction.reactions.toArray(new DsApiProviderReaction[channelReaction.reactions.size()]);
        } else {
            // Twitter channels fall back to the TwitterNative provider's reactions when it is configured
            if (ChannelTypeHelper.isTwitter(channelType) && ChannelTypeHelper.isProviderConfigured(DsApiEnums.ChannelTypeEnum.TwitterNative)) {
                DsApiProvider twitterNative = (DsApiProvider) DsApiSettings.getInstance().getProviders().get(DsApiEnums.ChannelTypeEnum.TwitterNative.name());
                return twitterNative.reactions.toArray(new DsApiProviderReaction[twitterNative.reactions.size()]);
            }

            return new DsApiProviderReaction[0];
        }
    }

    public static boolean isUserLikeable(DsApiPost post) {
        return post.userLikeable;
    }

    public static boolean isUserCommentable(DsApiPost post) {
        return post.userCommentable;
    }

    @NonNull
    public static DsApiProviderReaction[] getReactions(Context context, DsApiPost post) {
        if ((post.sharable || !post.isSocialPost) && DsApiCurrentUser.getInstance().isSignedIn()) {
            return getProviderReactions(post.provider);
        } else {
            DsApiProviderReaction[] reactions = new DsApiProviderReaction[0];
            return reactions;
        }
    }

    public static boolean isUserShareable(DsApiPost post) {
        return post.userShareable;
    }

    public static boolean isShareable(@NonNull DsApiPost post) {
        return post.sharable && isProviderShareable(post.provider);
    }

    public static boolean isProviderShareable(@NonNull String provider) {
        return ChannelTypeHelper.containsChannelType(ChannelTypeHelper.SOCIAL_CHANNEL_TYPES, provider);
    }

    public static boolean canCommentPosts() {
        return DsApiCurrentUser.getInstance().getPrivileges().canCommentPosts;
    }

    public static boolean canLikePosts() {
        return DsApiCurrentUser.getInstance().getPrivileges().canLikePosts;
    }

    public static int getShareMode(@NonNull DsApiPost post) {
        if (!isUserShareable(post)) return 0;
        if (post.isSocialPost) {
            return DsApiSettings.getInstance().getSettings().shareButtonSocialPosts ? 2 : 1;
        }

        return 2;
    }

    public static boolean isAtLeastTwo(int value) {
        return 2 <= value;
    }

    public static boolean canShareNow(DsApiPost post) {
        return DsApiCurrentUser.getInstance().isSignedIn() && canShare(post);
    }

    public static boolean canShare(@NonNull DsApiPost post) {
        return isAtLeastTwo(getShareMode(post));
    }

    public static boolean canEnhancedShare(DsApiPost post) {
        return DsApiCurrentUser.getInstance().isSignedIn() && isAtLeastTwo(getShareMode(post));
    }

    /**
     * The providers key in getProviders can contain a value that differs from the provider name in a post.
     * Maps page and group channel types onto their base channel type.
     */
    public static String resolveProviderKey(String provider) {
        if (!TextUtils.isEmpty(provider) && providerAliases.containsKey(provider)) {
            provider = providerAliases.get(provider);
        }

        return provider;
    }

    public static ArrayList<String> getSuggestedShareTexts(DsApiPost post) {
        // override all/any post info
        PostOverride postOverride = PostOverrideStore.INSTANCE.get(post.postId);
        if (postOverride != null && postOverride.isEnabled() && postOverride.getPost().suggestedShareTextList != null && !postOverride.getPost().suggestedShareTextList.isEmpty()) {
            return postOverride.getPost().suggestedShareTextList;
        }

        return post.suggestedShareTextList;
    }

    public static String getSuggestedShareText(DsApiPost post) {
        // override all/any post info
        PostOverride postOverride = PostOverrideStore.INSTANCE.get(post.postId);
        if (postOverride != null && postOverride.isEnabled() && postOverride.getPost().suggestedShareTextList != null && !postOverride.getPost().suggestedShareTextList.isEmpty()) {
            return postOverride.getPost().suggestedShareTextList.get(0);
        }

        return post.suggestedShareText;
    }

    public static String getDescription(DsApiPost post) {
        // override all/any post info
        PostOverride postOverride = PostOverrideStore.INSTANCE.get(post.postId);
        if (postOverride != null && postOverride.isEnabled() && !TextUtils.isEmpty(postOverride.getPost().description))
            return postOverride.getPost().description;

        String description = post.description;
        return description;
    }

    public static String getTitle(DsApiPost post) {
        // override all/any post info
        PostOverride postOverride = PostOverrideStore.INSTANCE.get(post.postId);
        if (postOverride != null && postOverride.isEnabled() && !TextUtils.isEmpty(postOverride.getPost().title))
            return postOverride.getPost().title;

        String title = post.title;
        return title;
    }

    /**
     * Returns the post content, preferring a non-empty override.
     */
    public static String getContent(DsApiPost post) {
        // override all/any post info
        PostOverride postOverride = PostOverrideStore.INSTANCE.get(post.postId);
        if (postOverride != null && postOverride.isEnabled() && !TextUtils.isEmpty(postOverride.getPost().content))
            return postOverride.getPost().content;

        return post.content;
    }

    public static String getLinkTitle(DsApiPost post) {
        PostOverride postOverride = PostOverrideStore.INSTANCE.get(post.postId);

        boolean hasLinks = post.links != null && !post.links.isEmpty();
        if (!hasLinks) return null;

        // override all/any post info
        if (postOverride != null && postOverride.isEnabled() && !TextUtils.isEmpty(postOverride.getPost().linkTitle))
            return postOverride.getPost().linkTitle;

        return post.links.get(0).title;
    }

    @DrawableRes
    public static int getAttachmentIcon(DsApiDocumentInfo attachmentInfo) {
        String mimeType = attachmentInfo.mimeType;
        if (!TextUtils.isEmpty(mimeType) && mimeIconResources.containsKey(mimeType))
            return mimeIconResources.get(mimeType);
        else if (!TextUtils.isEmpty(attachmentInfo.url))
            return R.drawable.ic_post_attch_url;
        else
            return R.drawable.ic_post_attch_generic;
    }

    public static String getLiveStreamLabel(Context context, DsApiPost post) {
        if (post.isLiveStream) {
            DsApiEnums.LiveStreamStateEnum state = post.getLiveStreamState();
            if (state == null) state = DsApiEnums.LiveStreamStateEnum.Pending;
            switch (state) {
                case Pending:
                case PreparingToRun:
                    if (post.eventStartDate != null) {
                        return DateTimes.LiveStreamDates.scheduledMessage(context, post.eventStartDate);
                    }
                    break;
                case Running:
                    return context.getString(R.string.post_event_stream_live);
                case Completed:
                    return context.getString(R.string.post_event_stream_disconnected);
                case Disconnected:
                    if (post.eventStartDate != null) {
                        return DateTimes.LiveStreamDates.scheduledMessage(context, post.eventStartDate);
                    }
                    break;
            }
        }

        return null;
    }

    public static String getLiveStreamBadge(Context context, DsApiPost post) {
        if (post.isLiveStream) {
            DsApiEnums.LiveStreamStateEnum state = post.getLiveStreamState();
            if (state == null) state = DsApiEnums.LiveStreamStateEnum.Pending;
            switch (state) {
                case Pending:
                case PreparingToRun:
                    if (post.eventStartDate != null) {
                        return context.getString(R.string.event_stream_scheduled_badge);
                    }
                    break;
                case Running:
                    return context.getString(R.string.event_stream_live_badge);
                case Completed:
                    return context.getString(R.string.event_stream_ended_badge);
                case Disconnected:
                    if (post.eventStartDate != null) {
                        return context.getString(R.string.event_stream_scheduled_badge);
                    }
                    break;
            }
        }

        return null;
    }

    public static int getLiveStreamBadgeColor(Context context, DsApiPost post) {
        if (post.isLiveStream) {
            DsApiEnums.LiveStreamStateEnum state = post.getLiveStreamState();
            if (state == null)
                state = DsApiEnums.LiveStreamStateEnum.Pending;
            switch (state) {
                case Pending:
                case PreparingToRun:
                    if (post.eventStartDate != null) {
                        return ContextCompat.getColor(context, R.color.translucent_bg);
                    }
                    break;
                case Running:
                    break;
                case Completed:
                    return ContextCompat.getColor(context, R.color.translucent_bg);
                case Disconnected:
                    return ContextCompat.getColor(context, R.color.translucent_bg);
                default:
                    return Color.WHITE;
            }
            return ContextCompat.getColor(context, R.color.red);
        }

        return Color.WHITE;
    }

    public static boolean isGallery(DsApiPost post) {
        return post.getPostType() == DsApiEnums.ArticleTypeEnum.Gallery && post.imageGallery != null && post.imageGallery.size() > 1;
    }

    public static boolean hasShares(DsApiPost post) {
        return (post.userShareInfo != null && post.userShareInfo.shareCount > 0)
                || (post.statistics != null && 0 < post.statistics.shareCount);
    }

    /**
     * Whether the post has a link of its own to hand on (its permalink).
     */
    public static boolean hasUrl(DsApiPost post) {
        return !TextUtils.isEmpty(post.permaLink);
    }

    public static int getShareVisibility(DsApiPost post, boolean prohibited) {
        return PostHelpers.canEnhancedShare(post)
                ? (prohibited ? View.VISIBLE : DsApiSettings.getInstance().getSettings().enhancedSharingFlow ? View.GONE : View.VISIBLE)
                : View.GONE;
    }

    public static boolean isInApp(@NonNull String provider) {
        return "InApp".equalsIgnoreCase(provider);
    }

    public static SpannableStringBuilder buildPostSpannable(DsApiPost post) {
        SpannableStringBuilder s = new SpannableStringBuilder();

        String title = PostHelpers.getTitle(post);
        String description = PostHelpers.getDescription(post);

        switch (PostHelpers.resolveProviderKey(post.provider).toLowerCase(Locale.ROOT)) {
            case "facebook":
            case "linkedin":
                // Title
                s.append(new SpannableString(Utilities.nullToEmpty(title)));
                // Links
                if (post.links != null && !post.links.isEmpty()) {
                    DsApiPostLinkInfo linkInfo = post.links.get(0);
                    if (linkInfo != null) {
                        if (!TextUtils.isEmpty(linkInfo.title)) {
                            SpannableString linkSpan = new SpannableString(linkInfo.title);
                            linkSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, linkSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            linkSpan.setSpan(new ForegroundColorSpan(0xff222222), 0, linkSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            s.append("\n").append(linkSpan);
                        }
                        if (!TextUtils.isEmpty(linkInfo.caption)) {
                            SpannableString captionSpan = new SpannableString(linkInfo.caption);
                            captionSpan.setSpan(new ForegroundColorSpan(0xff3b5998), 0, captionSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            s.append("\n").append(captionSpan);
                        }
                        if (!TextUtils.isEmpty(linkInfo.description)) {
                            SpannableString descSpan = new SpannableString(linkInfo.description);
                            descSpan.setSpan(new ForegroundColorSpan(0xff999999), 0, descSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            descSpan.setSpan(new RelativeSizeSpan(0.85f), 0, descSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            s.append("\n").append(descSpan);
                        }
                    }
                }
                break;
            case "youtube":
                SpannableString titleYouTube = new SpannableString(Utilities.nullToEmpty(title));
                titleYouTube.setSpan(new StyleSpan(Typeface.BOLD), 0, titleYouTube.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString descriptionYouTube = new SpannableString(Utilities.nullToEmpty(description));

                s.append(titleYouTube).append("\n").append(descriptionYouTube);
                break;
            default:
                break;
        }

        // If all else fails, display the description
        if (s.length() == 0) {
            s.append(new SpannableString(Utilities.nullToEmpty(description)));
        }

        return s;
    }

    public static void bindShareText(Context context, TextView tv, DsApiPost post) {
        boolean hideView = true;
        if (tv != null) {
            bindShareTextWithFlag(context, tv, post, hideView);
        }
    }

    public static void bindShareTextWithFlag(Context context, TextView tv, DsApiPost post, boolean useHide) {
        if (tv != null) {
            if (post.userShareInfo != null && post.userShareInfo.shareCount > 0) {
                int shareTextRes = 1 == post.userShareInfo.shareCount ? R.string.post_shared_once : 2 == post.userShareInfo.shareCount ? R.string.post_shared_twice : R.string.post_shared_other;
                tv.setText(context.getString(shareTextRes, post.userShareInfo.shareCount, DateTimes.formatRelativeTime(context, post.userShareInfo.mostRecentShareDate.getTime())));
                tv.setVisibility(View.VISIBLE);
                tv.setSelected(true);
            } else {
                tv.setText(null);
                tv.setVisibility(useHide ? View.GONE : View.INVISIBLE);
            }
        }
    }

    public static SpannableStringBuilder buildAuthorSpannable(Context context, DsApiPost post) {
        SpannableStringBuilder s = new SpannableStringBuilder();

        String title = getTitle(post);

        switch (resolveProviderKey(post.provider).toLowerCase(Locale.ROOT)) {
            case "facebook":
            case "linkedin":
                SpannableString authorSpan = new SpannableString(Utilities.firstNonEmpty(new String[]{post.author.providerUserName, post.author.author}));
                authorSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, authorSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.append(authorSpan);
                break;
            case "twitter":
                // Title is actually the Author
                SpannableString titleSpan = new SpannableString(Utilities.nullToEmpty(post.author.author));
                titleSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                s.append(titleSpan);

                if (!TextUtils.isEmpty(post.author.providerUserName)) {
                    SpannableString userName = new SpannableString("@" + post.author.providerUserName);
                    userName.setSpan(new StyleSpan(Typeface.ITALIC), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userName.setSpan(new RelativeSizeSpan(0.85f), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int userNameColor = ContextCompat.getColor(context, R.color.app_fg_minor);
                    userName.setSpan(new ForegroundColorSpan(userNameColor), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.append(" ").append(userName);
                }
                break;
            case "youtube":
                SpannableString authorSpanGoogle = new SpannableString(Utilities.nullToEmpty(post.author.author));
                authorSpanGoogle.setSpan(new StyleSpan(Typeface.BOLD), 0, authorSpanGoogle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                s.append(authorSpanGoogle);
                break;
            default:
                break;
        }

        // If all else fails, display the title
        if (s.length() == 0) {
            SpannableString s2 = new SpannableString(Utilities.nullToEmpty(title));
            s2.setSpan(new StyleSpan(Typeface.BOLD), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.append(s2);
        }

        return s;
    }

    public static List<DsApiMatchRange> findMatchRanges(CharSequence text, ArrayList<DsApiMatchRange> ranges) {
        matchRanges = new ArrayList<>();
        if (ranges != null && ranges.size() > 0) {
            char[] charsArr = text.toString().toCharArray();
            for (int i = 0; i < charsArr.length; i++) {
                DsApiMatchRange range = ranges.get(0);
                if (i == range.start) {
                    matchRanges.add(range);
                    ranges.remove(range);
                    if (ranges.isEmpty()) break;
                    i += range.length - 1;
                } else if (isSurrogateOrVariation(charsArr[i])) {
                    // Surrogate or Variation character. Shift the remaining ranges to prevent them from being incorrect
                    for (DsApiMatchRange remaining : ranges) remaining.start++;
                }
            }
        }

        return matchRanges;
    }

    private static boolean isSurrogateOrVariation(Character ch) {
        return Character.isHighSurrogate(ch) || Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.VARIATION_SELECTORS;
    }

}
