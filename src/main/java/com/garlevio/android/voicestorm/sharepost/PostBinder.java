/*
 * Fills a channel-selector row from a post with three pieces: the creator's comments, a title and
 * a thumbnail. bind returns at once for a null post, then sets each view on its own, so one view's
 * result does not affect the others. For the thumbnail, resolveMedia builds a MediaInfo holding a
 * media item, a gallery or a plain image. mediaUrl picks one URL from it, and Glide loads that
 * URL, with a play or YouTube overlay for video.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.customviews.ForegroundImageView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.databinding.ChannelSelectorBinding;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

public class PostBinder {
    public static void bind(ChannelSelectorBinding viewBinding, DsApiPost post) {
        if (post == null)
            return;
        bindCreatorComments(viewBinding.creatorCommentsView, post);
        bindMediaThumbnail(viewBinding.thumbnailView, post);
        bindTitle(viewBinding.titleView, post);
    }

    private static void bindTitle(TextView titleView, DsApiPost post) {
        String titleStr = PostHelpers.getTitle(post);
        // Facebook and LinkedIn posts that carry links show the first link's title in place of the
        // post title. valueOf throws IllegalArgumentException if the resolved provider key names
        // no ChannelTypeEnum constant.
        if (PostHelpers.isProviderShareable(post.provider) && PostView.hasLinks(post)) {
            DsApiEnums.ChannelTypeEnum channelType = DsApiEnums.ChannelTypeEnum.valueOf(PostHelpers.resolveProviderKey(post.provider));
            if (channelType == DsApiEnums.ChannelTypeEnum.Facebook || channelType == DsApiEnums.ChannelTypeEnum.LinkedIn)
                titleStr = post.links.get(0).title;
        }
        titleView.setText(titleStr);
    }

    private static void bindCreatorComments(TextView creatorCommentsView, DsApiPost post) {
        if (!TextUtils.isEmpty(post.creatorComments)) {
            creatorCommentsView.setVisibility(View.VISIBLE);
            creatorCommentsView.setText(post.creatorComments);
        } else {
            creatorCommentsView.setVisibility(View.GONE);
        }
    }

    private static MediaInfo resolveMedia(Context context, DsApiPost post) {
        MediaInfo mediaInfo = new MediaInfo();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The first branch is for posts the resolver finds media in; the image is looked up
        // separately and may come back null.
        if (MediaResolver.resolve(post, dm.widthPixels, mediaInfo)) {
            // image is either attached to the media (as a thumbnail like in video) or directly in post
            mediaInfo.image = DsApiUtilities.getPostImage(post, dm.widthPixels);
            if (mediaInfo.image == null) {
                // With no post image, an eligible post gets an image built from the media itself.
                // An HLS playlist (application/x-mpegURL) keeps the mime type but gets no URL,
                // because a playlist cannot be shown as a still picture.
                if (MediaResolver.ImageEligibility.isEligible(post)) {
                    mediaInfo.image = new DsApiImageInfo();
                    mediaInfo.image.mimeType = mediaInfo.media.mimeType;
                    if (!"application/x-mpegURL".equalsIgnoreCase(mediaInfo.image.mimeType))
                        mediaInfo.image.url = mediaInfo.media.url;
                }
            }
            // A positive media width replaces the image's dimensions with the media's, so the
            // thumbnail takes the media's size.
            if (mediaInfo.image != null && mediaInfo.media.width > 0) {
                mediaInfo.image.width = mediaInfo.media.width;
                mediaInfo.image.height = mediaInfo.media.height;
            }
        } else if (PostHelpers.isGallery(post)) {
            // Gallery images are resized to the screen width and half the screen height. For
            // example, a 1080×2340 screen caps them at 1080×1170.
            mediaInfo.gallery = DsApiUtilities.resizeImages(post.imageGallery, dm.widthPixels, context.getResources().getDisplayMetrics().heightPixels / 2);
            mediaInfo.image = null;
            mediaInfo.media = null;
        } else {
            // With neither media nor gallery, only the post's own image, if any, is kept.
            mediaInfo.image = DsApiUtilities.getPostImage(post, dm.widthPixels);
            mediaInfo.media = null;
        }
        return mediaInfo;
    }

    /**
     * A gallery's first image wins over a single image. The result is null when the MediaInfo has
     * neither.
     */
    private static String mediaUrl(MediaInfo mediaInfo) {
        String url = null;
        if (mediaInfo.hasGallery())
            url = mediaInfo.gallery.get(0).url;
        else if (mediaInfo.hasImage())
            url = mediaInfo.image.url;
        return url;
    }

    private static void bindMediaThumbnail(ForegroundImageView thumbnailView, DsApiPost post) {
        MediaInfo mediaInfo = resolveMedia(thumbnailView.getContext(), post);

        // With nothing displayable, the thumbnail is hidden and no load is started.
        if (mediaInfo == null || !mediaInfo.hasDisplayableMedia())
            thumbnailView.setVisibility(View.GONE);
        else {
            // The overlay icon is set only for video: YouTube gets its own icon and any other
            // video gets a play circle, both 80×80.
            if (mediaInfo.isVideo()) {
                if (mediaInfo.youtube) {
                    thumbnailView.setOverlayIcon(R.drawable.ic_youtube, 80, 80);
                } else {
                    thumbnailView.setOverlayIcon(R.drawable.ic_play_circle, 80, 80);
                }
            }
            String url = mediaUrl(mediaInfo);
            // Center-crop fills the view. If the load fails, the author error drawable is shown
            // instead.
            RequestOptions glideOptions = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.error_author_view);
            Glide.with(thumbnailView.getContext())
                    .load(url)
                    .apply(glideOptions)
                    .into(thumbnailView);
            thumbnailView.setVisibility(View.VISIBLE);
        }
    }
}
