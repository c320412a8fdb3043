package com.garlevio.android.voicestorm.viewpost;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.List;

/**
 * What a MediaView shows for a post, a broadcast or a page module: a single image, the post's
 * media (native or web video), or an image gallery, together with the size the media area may
 * take. Callers and MediaResolver fill the fields; MediaView reads them.
 */
public class MediaInfo {

    /**
     * The single image, or the thumbnail shown before a video plays.
     */
    public DsApiImageInfo image;
    /**
     * The post media to play, or null when there is none.
     */
    public DsApiPostMedia media;
    /**
     * Gallery images, shown in a pager instead of the single image.
     */
    public List<DsApiImageInfo> gallery;
    public String thumbnailUrl;
    /**
     * Embed HTML of a web video, loaded when its thumbnail is tapped.
     */
    public String embedHtml;
    public boolean youtube;
    public boolean isLiveStream;
    public boolean isLiveStreamPlayable;
    /**
     * A web video whose URL is loaded at once instead of showing a thumbnail first.
     */
    public boolean loadUrlDirectly;
    /**
     * The width the media area may take, in pixels.
     */
    public int maxWidth;
    /**
     * The height the media area may take, in pixels; 0 means no limit.
     */
    public int maxHeight;
    /**
     * The height the media area takes at maxWidth, in pixels; 0 when not known.
     */
    public int layoutHeight;

    public MediaInfo() {
    }

    public MediaInfo(DsApiImageInfo image, DsApiPostMedia media, List<DsApiImageInfo> gallery) {
        this.image = image;
        this.media = media;
        this.gallery = gallery;
    }

    /**
     * Clears everything, so one instance can be bound again for another post.
     */
    public void reset() {
        image = null;
        media = null;
        gallery = null;
        thumbnailUrl = null;
        embedHtml = null;
        youtube = false;
        isLiveStream = false;
        isLiveStreamPlayable = false;
        loadUrlDirectly = false;
        maxWidth = 0;
        maxHeight = 0;
        layoutHeight = 0;
    }

    public boolean hasImage() {
        return image != null;
    }

    public boolean hasUrl() {
        return image != null && !TextUtils.isEmpty(image.url);
    }

    public boolean hasVideo() {
        return media != null;
    }

    /**
     * The same as hasVideo.
     */
    public boolean isVideo() {
        return hasVideo();
    }

    /**
     * Media that is played from its URL rather than shown as an image.
     */
    public boolean isUrlMedia() {
        return media != null && !TextUtils.isEmpty(media.url);
    }

    public boolean hasGallery() {
        return gallery != null && !gallery.isEmpty();
    }

    /**
     * Anything the media view can show, the live-stream filler included.
     */
    public boolean hasMedia() {
        return hasImage() || hasVideo() || hasGallery() || isLiveStream;
    }

    /**
     * Something that can be shown as a still picture: a gallery or an image.
     */
    public boolean hasDisplayableMedia() {
        return hasGallery() || hasImage();
    }

    /**
     * Whether the attachment shows at all; the same as hasMedia.
     */
    public boolean isVisible() {
        return hasMedia();
    }

    /**
     * A web video that plays inside the view, either loaded at once or from its embed HTML.
     */
    public boolean isInlinePlayable() {
        return hasVideo() && (loadUrlDirectly || !TextUtils.isEmpty(embedHtml));
    }

    public boolean isFixedHeight() {
        return layoutHeight > 0;
    }

    public boolean isSquare() {
        return image != null && image.width > 0 && image.width == image.height;
    }

    /**
     * Sizes the params to the media (or, without media size, the image) scaled to fit maxWidth and
     * maxHeight, keeping its aspect ratio, and keeps the height in layoutHeight. Without a known
     * size or width the params are left as they are.
     */
    public void applySize(ViewGroup.LayoutParams params) {
        int width = 0;
        int height = 0;
        if (media != null && media.width > 0 && media.height > 0) {
            width = media.width;
            height = media.height;
        } else if (image != null && image.width > 0 && image.height > 0) {
            width = image.width;
            height = image.height;
        }
        if (width <= 0 || maxWidth <= 0) {
            return;
        }
        float scale = (float) maxWidth / width;
        if (maxHeight > 0 && height * scale > maxHeight) {
            scale = (float) maxHeight / height;
        }
        params.width = Math.round(width * scale);
        params.height = Math.round(height * scale);
        layoutHeight = params.height;
    }
}
