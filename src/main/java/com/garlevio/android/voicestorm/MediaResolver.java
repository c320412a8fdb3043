package com.garlevio.android.voicestorm;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chooses which of a post's media files the app shows or plays, and answers what kind of media a
 * post carries.
 */
public final class MediaResolver {

    private static final String HLS_MIME_TYPE = "application/x-mpegURL";

    private MediaResolver() {
    }

    /**
     * Puts the post's media best suited to maxWidth into info, with maxWidth and the height the
     * media area takes at that width; a YouTube link is taken as a web video when the post has no
     * media the app plays itself. Returns whether the post has media to show.
     */
    public static boolean resolve(DsApiPost post, int maxWidth, MediaInfo info) {
        info.maxWidth = maxWidth;
        info.isLiveStream = post.isLiveStream;
        info.media = ImageEligibility.findBestMedia(post.media, maxWidth);
        if (info.media != null) {
            info.isLiveStreamPlayable = post.isLiveStream && ImageEligibility.isPlayable(info.media);
        } else {
            info.media = VideoEligibility.findBestMedia(post.media, maxWidth);
            if (info.media != null) {
                String videoId = VideoEligibility.getVideoId(info.media);
                info.youtube = true;
                info.thumbnailUrl = VideoEligibility.getThumbnailUrl(videoId);
                info.embedHtml = VideoEligibility.getEmbedHtml(videoId);
            }
        }
        info.layoutHeight = layoutHeight(post, info, maxWidth);
        return info.media != null;
    }

    /**
     * The media scaled to maxWidth; a web video of unknown size at 16:9; without media, for a
     * gallery post the tallest gallery image scaled to maxWidth. 0 when none of these is known.
     */
    private static int layoutHeight(DsApiPost post, MediaInfo info, int maxWidth) {
        if (maxWidth <= 0) {
            return 0;
        }
        if (info.media != null) {
            if (info.media.width > 0 && info.media.height > 0) {
                return Math.round((float) info.media.height * maxWidth / info.media.width);
            }
            return info.youtube ? maxWidth * 9 / 16 : 0;
        }
        int height = 0;
        if (PostHelpers.isGallery(post)) {
            for (DsApiImageInfo image : post.imageGallery) {
                if (image != null && image.width > 0 && image.height > 0) {
                    height = Math.max(height, Math.round((float) image.height * maxWidth / image.width));
                }
            }
        }
        return height;
    }

    /**
     * From media, the file whose MIME type starts with mimeTypePrefix and whose URL starts with one
     * of urlPrefixes ("" allows any), leaving out the MIME types in excludedMimeTypes (may be null),
     * that best fits maxWidth: the widest one not wider than maxWidth, else the narrowest. Null when
     * none qualifies.
     */
    @Nullable
    public static DsApiPostMedia resolve(@Nullable List<DsApiPostMedia> media, int maxWidth, List<String> urlPrefixes,
                                         @Nullable List<String> excludedMimeTypes, String mimeTypePrefix) {
        DsApiPostMedia best = null;
        if (media == null) {
            return null;
        }
        for (DsApiPostMedia candidate : media) {
            if (candidate == null || TextUtils.isEmpty(candidate.url) || candidate.mimeType == null) {
                continue;
            }
            if (!candidate.mimeType.toLowerCase().startsWith(mimeTypePrefix.toLowerCase())) {
                continue;
            }
            if (excludedMimeTypes != null && excludedMimeTypes.contains(candidate.mimeType)) {
                continue;
            }
            if (!startsWithAny(candidate.url, urlPrefixes)) {
                continue;
            }
            if (best == null || fitsBetter(candidate, best, maxWidth)) {
                best = candidate;
            }
        }
        return best;
    }

    /**
     * The post's first media file the player can play, or null.
     */
    @Nullable
    public static DsApiPostMedia findVideoMedia(DsApiPost post) {
        if (post.media != null) {
            for (DsApiPostMedia media : post.media) {
                if (ImageEligibility.isPlayable(media)) {
                    return media;
                }
            }
        }
        return null;
    }

    /**
     * Whether the post carries documents.
     */
    public static boolean isDocument(DsApiPost post) {
        return post.documents != null && !post.documents.isEmpty();
    }

    /**
     * Whether the post shows a picture rather than a video: it has an image and nothing to play.
     */
    public static boolean isImage(DsApiPost post) {
        return findVideoMedia(post) == null
                && ((post.images != null && !post.images.isEmpty()) || ImageEligibility.findBestMedia(post.media, Integer.MAX_VALUE) != null);
    }

    /**
     * A native video can't be shared to LinkedIn.
     */
    public static boolean isLinkedInRestricted(DsApiPost post) {
        return post.getPostType() == DsApiEnums.ArticleTypeEnum.Video || findVideoMedia(post) != null;
    }

    /**
     * Whether some channels can't share the post (a native video, or documents).
     */
    public static boolean hasChannelRestrictions(DsApiPost post) {
        return isLinkedInRestricted(post) || isDocument(post);
    }

    private static boolean startsWithAny(String url, @Nullable List<String> prefixes) {
        if (prefixes == null || prefixes.isEmpty()) {
            return true;
        }
        for (String prefix : prefixes) {
            if (prefix != null && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean fitsBetter(DsApiPostMedia candidate, DsApiPostMedia best, int maxWidth) {
        boolean candidateFits = candidate.width <= maxWidth;
        boolean bestFits = best.width <= maxWidth;
        if (candidateFits != bestFits) {
            return candidateFits;
        }
        return candidateFits ? candidate.width > best.width : candidate.width < best.width;
    }

    /**
     * Media the app shows or plays itself: images, video files and HLS playlists.
     */
    public static final class ImageEligibility {

        private ImageEligibility() {
        }

        public static boolean isImage(@Nullable DsApiPostMedia media) {
            return media != null && media.mimeType != null && media.mimeType.toLowerCase().startsWith("image/");
        }

        public static boolean isPlayable(@Nullable DsApiPostMedia media) {
            return media != null && media.mimeType != null && !TextUtils.isEmpty(media.url)
                    && (media.mimeType.toLowerCase().startsWith("video/") || HLS_MIME_TYPE.equalsIgnoreCase(media.mimeType));
        }

        public static boolean isSupported(@Nullable DsApiPostMedia media) {
            return media != null && !TextUtils.isEmpty(media.url) && (isImage(media) || isPlayable(media));
        }

        /**
         * Whether the post has media the app can show itself.
         */
        public static boolean isEligible(DsApiPost post) {
            return findBestMedia(post.media, Integer.MAX_VALUE) != null;
        }

        /**
         * The supported media that best fits maxWidth, a playable one before an image; null when
         * there is none.
         */
        @Nullable
        public static DsApiPostMedia findBestMedia(@Nullable List<DsApiPostMedia> media, int maxWidth) {
            DsApiPostMedia best = null;
            if (media == null) {
                return null;
            }
            for (DsApiPostMedia candidate : media) {
                if (!isSupported(candidate)) {
                    continue;
                }
                if (best == null
                        || (isPlayable(candidate) && !isPlayable(best))
                        || (isPlayable(candidate) == isPlayable(best) && fitsBetter(candidate, best, maxWidth))) {
                    best = candidate;
                }
            }
            return best;
        }
    }

    /**
     * Web videos (YouTube links), shown as a thumbnail that opens the video.
     */
    public static final class VideoEligibility {

        private static final Pattern YOUTUBE_ID = Pattern.compile(
                "(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

        private VideoEligibility() {
        }

        public static boolean isSupportedUrl(@Nullable String url) {
            return url != null && YOUTUBE_ID.matcher(url).find();
        }

        /**
         * The first media with a supported URL; the width plays no part for web videos.
         */
        @Nullable
        public static DsApiPostMedia findBestMedia(@Nullable List<DsApiPostMedia> media, int maxWidth) {
            if (media != null) {
                for (DsApiPostMedia candidate : media) {
                    if (candidate != null && isSupportedUrl(candidate.url)) {
                        return candidate;
                    }
                }
            }
            return null;
        }

        @Nullable
        public static String getVideoId(@Nullable DsApiPostMedia media) {
            if (media == null || media.url == null) {
                return null;
            }
            Matcher matcher = YOUTUBE_ID.matcher(media.url);
            return matcher.find() ? matcher.group(1) : null;
        }

        /**
         * A page that plays the video in the web view at its full width.
         */
        @Nullable
        public static String getEmbedHtml(@Nullable String videoId) {
            if (TextUtils.isEmpty(videoId)) {
                return null;
            }
            return "<html><body style=\"margin:0\"><iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/"
                    + Uri.encode(videoId) + "?autoplay=1\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
        }

        @Nullable
        public static String getThumbnailUrl(@Nullable String videoId) {
            if (TextUtils.isEmpty(videoId)) {
                return null;
            }
            return "https://img.youtube.com/vi/" + Uri.encode(videoId) + "/hqdefault.jpg";
        }
    }
}
