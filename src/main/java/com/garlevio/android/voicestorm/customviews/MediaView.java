/*
 * Shows one post's media in a FrameLayout as a native video player, a WebView video, a swipeable
 * image gallery or a single image. setMediaInfo and setMediaInfoInternal test the MediaInfo in
 * that order and call one show method. That method hides the other child views, sizes the visible
 * one and loads a thumbnail through Glide into ImageTarget or ImageLoadListener. The chosen mode
 * is kept in displayState, and the detach, display-hint and fullscreen code test its 2 and 4 bits.
 * Once resetViews has run, child views send clicks back to onClick, except where a show method
 * gives the thumbnail its own tap handler. Fullscreen events also pass through this view, so it
 * can track fullScreenClickConsumed before forwarding them.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.CustomViewStyleables;
import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.uipath.hq.garlevio.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import java.util.List;

/**
 * This is a widget that can display any of these types (in order of preference)
 * <ol>
 * <li>a playable native video</li>
 * <li>a playable web video</li>
 * <li>an image gallery</li>
 * <li>an image.</li>
 * </ol>
 * <p/>
 * It includes an Image member and separate video Views. For videos, it will initially show the thumbnail and a
 * overlay 'Play' button; OnClick will show and start the video player.
 */
public class MediaView extends BaseEditorView implements View.OnClickListener, View.OnLongClickListener, CustomChromeClient.ChromeSetup {

    /**
     * WebViewClient that hands the WebView to ViewUtils.simulateTap once a page finishes loading.
     * showWebVideo installs a fresh one each time it runs, and resetViews removes it.
     */
    public static class PageFinishedClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            ViewUtils.simulateTap(webView);
        }
    }

    /**
     * Package-private so the static ImageLoadListener can read the live-stream flags through its
     * containing view. It is null until setMediaInfo or setImageInfo runs, and the show methods
     * dereference it without checking.
     */
    @Nullable MediaInfo mediaInfo;

    /**
     * Null when video is disabled in XML or WebViewUtils.createWebView gives null. showWebVideo
     * returns early in that case, so displayState 5 implies this view exists.
     */
    private WebView webView;
    ForegroundImageView imageView;
    /**
     * Null when video is disabled. showNativeVideo sets state 3 only after checking it exists, so
     * code guarded by the 2 bit can use it.
     */
    ExoPlayerView videoView;
    private FrameLayout galleryContainer;
    private ViewPager imageViewPager;
    private ImageButton swipeLeftButton;
    private ImageButton swipeRightButton;
    private ScrollingPagerIndicator pagerIndicator;

    private CustomChromeClient chromeClient;
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;
    /**
     * Outer listener for fullscreen events. The chrome client and the player report to this view
     * instead, and it forwards them here.
     */
    private CustomChromeClient.ChromeSetup fullScreenListener;
    /**
     * The last logger added to the player, kept so the next setMediaEventListener call can remove
     * it.
     */
    private MediaEventLogger mediaEventLogger;
    /**
     * True when XML sets android:clickable to true or setOnClickListener has run. With no stored
     * listener, it stops onClick from passing the click to the parent.
     */
    private boolean clickable;
    /**
     * Current mode: 0 none, 1 image, 3 native video, 5 web video, 8 gallery. States 3 and 5 share
     * the 1 bit but differ in the 2 and 4 bits, so (state & 2) picks out native video and (state &
     * 4) web video.
     */
    private int displayState;
    /**
     * Read from the styleable and true by default. It lets isNativeVideoPlayable accept media that
     * MediaResolver also treats as an image.
     */
    private boolean autoPlay;
    /**
     * Holds the fullscreen listener's answer to the last enter event. While it is true,
     * onDisplayHint skips pausing, so media hidden behind a fullscreen player keeps going.
     */
    private boolean fullScreenClickConsumed;
    /**
     * Set only when onDisplayHint itself paused playback. A later VISIBLE hint therefore resumes
     * only what this view stopped.
     */
    private boolean pausedByHint;

    public MediaView(@NonNull Context context) {
        super(context);
        // Every constructor ends in initView, which inflates the layout and builds the video
        // views.
        initView(context, null, 0);
    }

    private void showImage() {
        // State 1 has neither the 2 nor the 4 bit, so detach and display hints leave a still image
        // alone.
        displayState = 1;
        // This needs mediaInfo.image to be non-null. Live streams get the live overlay on top
        // of the image.
        showImageInfo(mediaInfo.maxWidth, mediaInfo.image);
        if (mediaInfo.isLiveStream) {
            imageView.setForegroundResource(R.drawable.ic_live_stream_overlay);
        }
    }

    private void showNativeVideo() {
        if (null == videoView) {
            return;
        }

        displayState = 3;

        // Replaces the white background set by initView with transparent while the player is in
        // use.
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        // Non-playable live streams get the live badge and everything else gets the play button.
        // ImageLoadListener picks again once the thumbnail has loaded.
        if (mediaInfo.isLiveStream && !mediaInfo.isLiveStreamPlayable) {
            imageView.setForegroundResource(R.drawable.ic_live_stream_overlay);
        } else {
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        }
        videoView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        // maxHeight is refreshed from the base class before applySize sizes the player's layout
        // params from MediaInfo.
        mediaInfo.maxHeight = getMaxHeight();
        mediaInfo.applySize(layoutParams);
        videoView.setVisibility(VISIBLE);
        ViewUtils.hide(imageView, webView, galleryContainer);

        if (mediaInfo.hasImage()) {
            // Fits the thumbnail inside maxWidth by getMaxHeight; see scaleToFit for how the
            // factor is chosen.
            Size desiredSize = scaleToFit(mediaInfo.image.width, mediaInfo.image.height, mediaInfo.maxWidth, getMaxHeight());
            if (desiredSize.getWidth() > 0 && desiredSize.getHeight() > 0) {
                imageView.setLayoutParams(new FrameLayout.LayoutParams
                    (desiredSize.getWidth(), desiredSize.getHeight(), Gravity.CENTER));
            }
            // Uses ImageLoadListener rather than ImageTarget, so the overlay is chosen again after
            // loading and a failed load leaves the image view as it was.
            Glide.with(this).load(mediaInfo.image.url).apply(new RequestOptions().override(desiredSize.getWidth(),
                desiredSize.getHeight()))
                .into(new MediaView.ImageLoadListener(this));
            imageView.setVisibility(VISIBLE);
            // The player stays hidden behind the thumbnail until it is tapped.
            videoView.setVisibility(GONE);
            // When the media also counts as an image, which can only reach here with autoPlay on,
            // no tap handler is installed. Thumbnail taps then keep going to onClick.
            if (!MediaResolver.ImageEligibility.isImage(mediaInfo.media)) {
                // Tap handler that replaces the onClick listener from resetViews until the next
                // reset.
                imageView.setOnClickListener(v -> {
                    videoView.setPlayerCallback(new PlayerCallback(MediaView.this));
                    // WRAP_CONTENT is -2 and MATCH_PARENT is -1, so a player that applySize left
                    // without a pixel height takes the thumbnail's size. For example, a 640x360
                    // thumbnail gives a 640x360 player.
                    if (videoView.getLayoutParams().height < 1) {
                        ViewUtils.copySize(imageView, videoView);
                    }
                    // Uses the signed-in user's primaryLanguage, or the settings'
                    // defaultInterfaceLanguage when there is no current user.
                    DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
                    String language = (null == currentUser.getCurrentUser()) ?
                        DsApiSettings.getInstance().getSettings().defaultInterfaceLanguage :
                        currentUser.getCurrentUser().primaryLanguage;
                    videoView.setPreferredLanguage(language);
                    videoView.setMediaSource(Uri.parse(mediaInfo.media.url), mediaInfo.media.mimeType,
                        mediaInfo.media.cookies);
                    imageView.setVisibility(INVISIBLE);
                    videoView.setVisibility(VISIBLE);
                    // performClick reaches onClick through the listener set in resetViews. The id
                    // check there starts playback, and the click then goes on to clickListener or
                    // the parent.
                    videoView.performClick();
                });
            }
        } else {
            // With no thumbnail the player stays hidden and a filler takes its place: the live
            // filler for live streams, otherwise a grey 4:3 cover.
            videoView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            if (mediaInfo.isLiveStream) {
                setDefaultLiveStreamImage(mediaInfo);
            }
            else {
                setDefaultCoverImageForVideo(imageView);
            }
        }
    }

    private void showWebVideo() {
        if (webView == null) {
            return;
        }

        // Web video is state 5, which onDisplayHint and openFullscreen recognise by its 4 bit.
        displayState = 5;
        mediaInfo.maxHeight = getMaxHeight();
        mediaInfo.applySize(webView.getLayoutParams());
        webView.setVisibility(VISIBLE);
        ViewUtils.hide(imageView, videoView, galleryContainer);
        // Clients and settings are applied on every call because resetViews clears both clients.
        webView.setWebViewClient(new PageFinishedClient());
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // With loadUrlDirectly the page loads at once and the WebView stays visible with no
        // thumbnail. Otherwise a thumbnail is shown, and the WebView stays hidden until it is
        // tapped.
        if (mediaInfo.loadUrlDirectly) {
            webView.loadUrl(mediaInfo.media.url);
        } else {
            if (mediaInfo.hasImage()) {
                Size desiredSize = scaleToFit(mediaInfo.image.width, mediaInfo.image.height, mediaInfo.maxWidth, getMaxHeight());
                if (desiredSize.getWidth() > 0 && desiredSize.getHeight() > 0) {
                    imageView.setLayoutParams(new FrameLayout.LayoutParams
                        (desiredSize.getWidth(), desiredSize.getHeight(), Gravity.CENTER));
                }
                // ImageTarget swaps in the error drawable if the thumbnail fails to load.
                Glide.with(this).load(mediaInfo.image.url).apply(new RequestOptions().override(desiredSize.getWidth(),
                    desiredSize.getHeight())).into(new ImageTarget());
            } else {
                setDefaultCoverImageForVideo(imageView);
            }
            // YouTube media get their own badge, and other embeds get the generic play circle.
            if (mediaInfo.youtube) {
                imageView.setForegroundResource(R.drawable.ic_youtube);
            }
            else {
                imageView.setForegroundResource(R.drawable.ic_play_circle);
            }
            imageView.setOnClickListener(v -> {
                // Same size rule as the native tap handler: a WebView without a pixel height
                // copies the thumbnail's size.
                if (webView.getLayoutParams().height < 1) {
                    ViewUtils.copySize(imageView, webView);
                }
                // Loads the embed markup with a null base URL, so it is not tied to any page
                // origin.
                webView.loadDataWithBaseURL(null, mediaInfo.embedHtml, "text/html", "utf-8", null);
                imageView.setVisibility(GONE);
                webView.setVisibility(VISIBLE);
            });
            webView.setVisibility(GONE);
        }
    }

    private boolean hasImageInfo() {
        return mediaInfo.hasImage();
    }

    private boolean hasUrlMedia() {
        // Returns mediaInfo.hasGallery(), which setMediaInfoInternal uses to choose gallery mode.
        return mediaInfo.hasGallery();
    }

    private boolean isNativeVideoPlayable() {
        // Needs a video that MediaResolver finds playable. Media it also classes as an image
        // qualify only with autoPlay on. For example, with autoPlay false and isImage true this is
        // false, and setMediaInfoInternal falls through to hasWebVideo.
        return mediaInfo.hasVideo() && MediaResolver.ImageEligibility.isPlayable(mediaInfo.media)
            && (autoPlay || !MediaResolver.ImageEligibility.isImage(mediaInfo.media));
    }

    private boolean hasWebVideo() {
        // The same hasVideo test as the native path, so a video rejected by isNativeVideoPlayable
        // goes to web mode, which shows nothing without a WebView.
        return mediaInfo.hasVideo();
    }

    /**
     * Hides every child and routes their clicks back to this view. An existing background is kept;
     * black is used only when there is none.
     */
    public void resetViews() {
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        }

        if (imageView != null) {
            // Clears the old picture and overlay so the next post starts from a blank image view.
            imageView.setImageBitmap(null);
            imageView.setForeground(null);
            imageView.setVisibility(GONE);
            // Puts this view back as listener, undoing the tap handlers installed by
            // showNativeVideo and showWebVideo.
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
            imageView.setFocusable(true);
        }
        if (webView != null) {
            webView.setVisibility(GONE);
            webView.setOnTouchListener(null);
            // Detaches PageFinishedClient and chromeClient until showWebVideo sets them again.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
        }
        if (videoView != null) {
            videoView.setVisibility(GONE);
            videoView.setOnClickListener(this);
        }
        if (galleryContainer != null) {
            galleryContainer.setVisibility(View.GONE);
            imageViewPager.setOnTouchListener(null);
            galleryContainer.setOnClickListener(this);
        }
        // The super call is needed because the setOnClickListener override below only stores the
        // listener.
        super.setOnClickListener(this);
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public void onClick(View view) {
        // Native player taps start playback first; the click is then forwarded like any other.
        if (view.getId() == R.id.view_media_native_video) {
            videoView.play();
        }
        // A stored listener gets every click. Without one, a view marked clickable swallows the
        // click and any other view passes it to its parent. For example, setOnClickListener(null)
        // leaves clickListener null and clickable true, so clicks stop here.
        if (clickListener != null) {
            clickListener.onClick(view);
        } else {
            if (clickable) {
                return;
            }
            if (getParent() instanceof View) {
                // Propagate the click to the parent view.
                ((View) (getParent())).performClick();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pauses a playing native video when the view leaves the window. The 2 bit guarantees that
        // videoView exists.
        if ((getDisplayState() & 2) != 0 && videoView.isPlaying()) {
            videoView.pausePlayer();
        }
    }

    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        // Resumes only media that an earlier hint paused: the WebView for the 4 bit, the player
        // for the 2 bit.
        if (hint == VISIBLE && pausedByHint) {
            if ((getDisplayState() & 4) != 0) {
                webView.onResume();
            } else if ((getDisplayState() & 2) != 0) {
                videoView.play();
            }
            pausedByHint = false;
        } else if (hint != VISIBLE && !fullScreenClickConsumed) {
            if ((getDisplayState() & 4) != 0 && mediaInfo.hasVideo()) {
                webView.onPause();
                pausedByHint = true;
            } else if ((getDisplayState() & 2) != 0 && videoView.isPlaying()) {
                videoView.pausePlayer();
                pausedByHint = true;
            }
        }
    }

    @Override
    public void onExitFullScreen(View view) {
        if (fullScreenListener != null) {
            fullScreenListener.onExitFullScreen(view);
            // The flag is cleared only when a listener exists. This matches onEnterFullScreen,
            // which can set it true only when a listener exists.
            fullScreenClickConsumed = false;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (longClickListener != null) {
            return longClickListener.onLongClick(view);
        }
        return false;
    }

    /**
     * Grey filler with a play overlay, sized to mediaInfo.maxWidth with a height of three quarters
     * of that by integer division. For example, 1001 px wide gives 3003/4 = 750 px high. It needs
     * mediaInfo set and existing layout params on the given view.
     */
    public void setDefaultCoverImageForVideo(ForegroundImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(0xfff8f8f8));
        imageView.setForegroundResource(R.drawable.ic_play_circle);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = mediaInfo.maxWidth;
        layoutParams.height = layoutParams.width * 3 / 4;
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(VISIBLE);
    }

    /**
     * Fits the bundled filler drawable to maxWidth by getMaxHeight, leaving the layout as is when
     * a side rounds to zero. Only playable live streams get the play overlay; all others get none.
     */
    public void setDefaultLiveStreamImage(MediaInfo mediaInfo) {
        imageView.setVisibility(VISIBLE);

        Drawable image = getResources().getDrawable(R.drawable.live_stream_filler, null);
        imageView.setImageDrawable(image);
        Size desiredSize = scaleToFit(image.getIntrinsicWidth(),
            image.getIntrinsicHeight(), mediaInfo.maxWidth, getMaxHeight());
        if (desiredSize.getWidth() > 0 && desiredSize.getHeight() > 0) {
            imageView.setLayoutParams(new FrameLayout.LayoutParams
                (desiredSize.getWidth(), desiredSize.getHeight(), Gravity.CENTER));
        }

        if (mediaInfo.isLiveStream && mediaInfo.isLiveStreamPlayable) {
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        }
        else
        {
            imageView.setForeground(null);
        }
    }

    public void setFullScreenListener(CustomChromeClient.ChromeSetup fullScreenListener) {
        // The chrome client and the video report to this view rather than to the given listener.
        // This lets onEnterFullScreen and onExitFullScreen track fullScreenClickConsumed before
        // forwarding.
        this.fullScreenListener = fullScreenListener;
        if (chromeClient != null) {
            chromeClient.setFullScreenListener(this);
        }
        if (videoView != null) {
            videoView.setFullscreenListener(this);
        }
    }

    /**
     * Shows the gallery from local URIs without changing mediaInfo.
     */
    public void setImageGallery(List<Uri> images) {
        showGallery(null, images);
    }

    public void setImageInfo(DsApiImageInfo imageInfo) {
        // A null image leaves the view showing whatever it had.
        if (imageInfo != null) {
            setMediaInfoInternal(new MediaInfo(imageInfo, null, null));
        }
    }

    /**
     * Shows a local image at full width and wrapped height with no overlay, or hides the whole
     * view for null. displayState and mediaInfo are not changed.
     */
    public void setImageUri(@Nullable Uri imageUri) {
        if (imageUri != null) {
            setVisibility(VISIBLE);
            ViewUtils.hide(webView, videoView, galleryContainer);
            imageView.setForeground(null);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            Glide.with(this).load(imageUri).into(new ImageTarget());
        } else {
            setVisibility(GONE);
        }
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        // A null argument leaves the current media in place rather than clearing it.
        if (mediaInfo != null) {
            setMediaInfoInternal(mediaInfo);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only stores the listener, because the platform listener stays this view from resetViews
        // and onClick decides who gets each click. clickable becomes true even when l is null.
        clickListener = l;
        clickable = true;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        this.longClickListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        imageView.setOnTouchListener(onTouchListener);
        super.setOnTouchListener(onTouchListener);
    }

    /**
     * Shows a video's thumbnail with a play overlay at the fixed submit_image_long by
     * submit_image_short size, or hides the view for null.
     */
    public void setVideoUri(@Nullable Uri videoUri) {
        if (videoUri != null) {
            setVisibility(VISIBLE);
            ViewUtils.hide(webView, videoView, galleryContainer);
            imageView.setForegroundResource(R.drawable.ic_play_circle);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.submit_image_long);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.submit_image_short);
            imageView.setLayoutParams(layoutParams);
            Glide.with(this).load(videoUri).into(new ImageTarget());
        } else {
            setVisibility(GONE);
        }
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {

        // Reads the MediaView styleable from the theme; the clickable flag below is read from the
        // raw attributes instead.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, CustomViewStyleables.MediaView, defStyleAttr, 0);
        if (attrs != null) {
            // Boolean.valueOf is true only for the text "true", ignoring case, so a missing
            // attribute or a resource reference gives false.
            clickable = Boolean.valueOf(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "clickable"));
        }
        // Both flags default to true when the attribute is unset; ta is recycled right after and
        // must not be used again.
        boolean enableVideo = ta.getBoolean(2, true);
        autoPlay = ta.getBoolean(1, true);
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_media, this, true);
        imageView = findViewById(R.id.view_media_image);
        if (enableVideo) {
            // createWebView may give null, in which case no chromeClient is created either; the
            // later null checks rely on this.
            webView = WebViewUtils.createWebView(this);
            if (webView != null) {
                webView.setId(R.id.view_media_web_video);
                chromeClient = new CustomChromeClient();
                WebViewClient webViewClient = new WebViewClient();
            }
        }
        if (enableVideo) {
            // The player is built from the same attrs and style as this view.
            videoView = new ExoPlayerView(context, attrs, defStyleAttr);
            videoView.setId(R.id.view_media_native_video);
            FrameLayout.LayoutParams libraryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            videoView.setLayoutParams(libraryParams);
            // Gravity is set on the same params object already given to the player, so it still
            // applies when the player is added.
            libraryParams.gravity = Gravity.CENTER;
            addView(videoView);
        }

        imageViewPager = findViewById(R.id.view_media_image_viewer);
        galleryContainer = findViewById(R.id.view_media_image_gallery_container);
        swipeLeftButton = findViewById(R.id.view_media_swipe_left);
        swipeRightButton = findViewById(R.id.view_media_swipe_right);
        pagerIndicator = findViewById(R.id.view_media_image_viewer_indicator);

        // resetViews runs before the background is set, so its black fallback is replaced right
        // away by white, or by the preview drawable in the layout editor.
        resetViews();
        if (isInEditMode()) {
            setBackgroundResource(R.drawable.onboarding_static_image_content);
        } else {
            setBackgroundResource(R.color.white);
        }
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public int getDisplayState() {
        return displayState;
    }

    /**
     * Drives the player's play/pause controls. openFullscreen's receiver calls it after the
     * fullscreen activity closes.
     */
    public void stopVideo() {
        videoView.clickPlayPauseButtons();
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Brings back the thumbnail with a play overlay without changing displayState.
     */
    public void showCoverImage() {
        if (null != imageView) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        }
    }

    public void releaseMedia() {
        // The WebView is released only once it has a URL, and the player whenever it exists.
        // mediaInfo and displayState are not cleared here.
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            WebViewUtils.releaseWebView(webView);
        }
        if (videoView != null) {
            videoView.release();
        }
        resetViews();
    }

    /**
     * Inner class, so it writes to the enclosing view's imageView. It is used for still images,
     * web-video thumbnails and local URIs.
     */
    public class ImageTarget extends SimpleTarget<Drawable> {
        @Override
        public void onLoadFailed(@Nullable Drawable drawable) {
            // Shows an error placeholder instead of the image
            if (imageView != null) {
                imageView.setImageResource(R.drawable.error_author_view);
                imageView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (imageView != null) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageDrawable(resource);
                // Animatable drawables stay still until started.
                if (resource instanceof Animatable) {
                    ((Animatable) resource).start();
                }
            }
        }
    }

    public boolean setMediaInfoInternal(MediaInfo media) {
        // Each call starts from state 0, so a new post never inherits the previous mode.
        this.mediaInfo = media;
        displayState = 0;
        // Null or media-less input hides every child and the view itself, and reports false.
        if (media == null || !media.hasMedia()) {
            displayState = 0;
            ViewUtils.hide(imageView, webView, videoView, galleryContainer);
            setVisibility(GONE);
            return false;
        }

        // Picks the first mode that fits: native video, web video, gallery, single image, then the
        // live-stream filler. The filler and the no-match case leave state 0 while the view is
        // still made visible.
        if (isNativeVideoPlayable()) {
            showNativeVideo();
        } else if (hasWebVideo()) {
            showWebVideo();
        } else if (hasUrlMedia()) {
            showGallery(media.gallery, null);
        } else if (hasImageInfo()) {
            showImage();
        } else if (mediaInfo.isLiveStream) {
            setDefaultLiveStreamImage(mediaInfo);
        }
        setVisibility(VISIBLE);
        return true;
    }

    private void showGallery(List<DsApiImageInfo> dsApiImageInfoList, List<Uri> imageUriList) {
        // The gallery is state 8, which has neither the 2 nor the 4 bit, so pause and fullscreen
        // code ignore it.
        displayState = 8;
        setVisibility(VISIBLE);
        ViewUtils.hide(imageView, webView, videoView);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext());
        // Counts whichever list is given, preferring API images. With both lists null the adapter
        // gets no images and the count stays 0.
        int imageCount = 0;
        if (dsApiImageInfoList != null) {
            adapter.setImages(dsApiImageInfoList);
            imageCount = dsApiImageInfoList.size();
        } else if (imageUriList != null) {
            adapter.setImageUris(imageUriList);
            imageCount = imageUriList.size();
        }
        imageViewPager.setAdapter(adapter);
        pagerIndicator.attachToPager(imageViewPager);
        ViewUtils.show(galleryContainer, imageViewPager, swipeLeftButton, swipeRightButton, pagerIndicator);
        // Effectively final copy for use inside the anonymous listener.
        int pageCount = imageCount;
        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position 0 hides the left arrow, the last page hides the right arrow, and
                // anything else shows both. With one page, position 0 matches the first branch, so
                // only the left arrow is hidden.
                if (position == 0) {
                    swipeLeftButton.setVisibility(View.GONE);
                } else if (position == pageCount - 1) {
                    swipeRightButton.setVisibility(View.GONE);
                } else {
                    swipeLeftButton.setVisibility(View.VISIBLE);
                    swipeRightButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each arrow moves the pager one page in its direction.
        swipeLeftButton.setOnClickListener(v -> imageViewPager.arrowScroll(View.FOCUS_LEFT));
        swipeRightButton.setOnClickListener(v -> imageViewPager.arrowScroll(View.FOCUS_RIGHT));
    }

    public void setScrollListener(BasePlayerView.ScrollListener listener) {
        if (videoView != null) {
            videoView.setScrollListener(listener);
        }
    }

    /**
     * The logger hears the playback events of the inline video player, in place of the logger of
     * the post this view showed before.
     */
    public void setMediaEventListener(MediaEventLogger logger) {
        if (videoView != null) {
            // The first call passes null here because no logger has been stored yet.
            videoView.removePlaybackListener(mediaEventLogger);
            videoView.addPlaybackListener(mediaEventLogger = logger);
        }
    }

    public void setGalleryListener(ImagePagerAdapter.PagerClickListener listener) {
        // Has effect only after showGallery has installed an adapter. Each showGallery creates a
        // new adapter without this listener, so it must be set again afterwards.
        if ((imageViewPager != null) && (imageViewPager.getAdapter() != null)) {
            ((ImagePagerAdapter) imageViewPager.getAdapter()).setPagerClickListener(listener);
        }
    }

    private void showImageInfo(int width, @NonNull DsApiImageInfo imageInfo) {
        // TextUtils.isEmpty also covers null, so a missing URL hides the whole view.
        if (!TextUtils.isEmpty(imageInfo.url)) {
            setVisibility(VISIBLE);
            ViewUtils.hide(webView, videoView, galleryContainer);
            imageView.setForeground(null);
            // The layout is left as is when a fitted side is zero, but Glide is still given that
            // size as its override.
            Size desiredSize = scaleToFit(imageInfo.width, imageInfo.height, width, getMaxHeight());
            if (desiredSize.getWidth() > 0 && desiredSize.getHeight() > 0) {
                imageView.setLayoutParams(new FrameLayout.LayoutParams(desiredSize.getWidth(),
                    desiredSize.getHeight(), Gravity.CENTER));
            }
            Glide.with(this).load(imageInfo.url).apply(new RequestOptions().override(desiredSize.getWidth(),
                desiredSize.getHeight())).into(new ImageTarget());
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Returns the actual size times one factor: the width ratio by default, or the height ratio
     * when it is clearly smaller.
     */
    private static Size scaleToFit(int actualWidth, int actualHeight, int maxWidth, int maxHeight) {
        // Scale down both width and height by the same factor
        float upscaleWidth = Utilities.intRatio(maxWidth, actualWidth);
        float upscaleHeight = Utilities.intRatio(maxHeight, actualHeight);

        // Use the height ratio only when it is clearly smaller than the width ratio
        float ratio = (upscaleHeight * 1.05 < upscaleWidth) ? upscaleHeight : upscaleWidth;

        // For example, with a height ratio of 0.5 and a width ratio of 0.6, 0.525 < 0.6 picks 0.5,
        // so 1000x800 becomes 500x400. With a height ratio of 0.58, 0.609 is not below 0.6, so 0.6
        // is used and the result is 600x480.
        return new Size(Math.round(actualWidth * ratio), Math.round(actualHeight * ratio));
    }

    /**
     * Static target holding an explicit reference to its view. It loads native-video thumbnails
     * and picks the overlay once the drawable arrives.
     */
    private static class ImageLoadListener extends SimpleTarget<Drawable> {
        final private MediaView containingView;

        public ImageLoadListener(final MediaView containingView) {
            this.containingView = containingView;
        }

        /**
         * A failed load changes nothing, so the image view keeps its previous picture and overlay.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable drawable) {
        }

        @Override
        public void onResourceReady(@NonNull Drawable loadedDrawable, @Nullable Transition<? super Drawable> transition) {
            containingView.imageView.setImageDrawable(loadedDrawable);
            // Everything except a non-playable live stream gets the play circle. Unlike
            // ImageTarget, Animatable drawables are not started here.
            if (loadedDrawable instanceof Animatable) {
                containingView.imageView.setForegroundResource(R.drawable.ic_play_circle);
            } else if (containingView.mediaInfo != null && containingView.mediaInfo.isLiveStream
                && !containingView.mediaInfo.isLiveStreamPlayable) {
                containingView.imageView.setForegroundResource(R.drawable.ic_live_stream_overlay);
            } else {
                containingView.imageView.setForegroundResource(R.drawable.ic_play_circle);
            }
        }
    }

    public void playMedia(DsApiPostMedia media) {
        // Plays the given media straight away, bypassing mediaInfo and displayState, with the same
        // language choice as the thumbnail tap.
        DsApiCurrentUser user = DsApiCurrentUser.getInstance();
        String language = (user.getCurrentUser() != null) ?
            user.getCurrentUser().primaryLanguage : DsApiSettings.getInstance().getSettings().defaultInterfaceLanguage;
        videoView.setPreferredLanguage(language);
        videoView.setMediaSource(Uri.parse(media.url), media.mimeType, media.cookies);
        videoView.setVisibility(VISIBLE);
        videoView.play();
    }

    public boolean isVideoPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean onEnterFullScreen(View view) {
        // Records the listener's answer so onDisplayHint knows whether fullscreen took over.
        // Without a listener the flag is cleared and false is returned.
        if (fullScreenListener != null) {
            fullScreenClickConsumed = fullScreenListener.onEnterFullScreen(view);
            return fullScreenClickConsumed;
        }
        fullScreenClickConsumed = false;
        return false;
    }

    ////////////////////
    // Static methods //
    ////////////////////

    public static boolean openFullscreen(Context context,
                                         MediaView mediaView,
                                         View view, String
                                             dsObjectId) {
        // Start Fullscreen activity
        if ((mediaView.getDisplayState() & 4) != 0) {
            // For web video, media wider than tall, such as 1920x1080, locks to sensor landscape.
            // Taller or square media allow any sensor orientation. The live WebView itself is
            // handed to the fullscreen activity.
            int orientation = mediaView.getMediaInfo().media.width >
                mediaView.getMediaInfo().media.height ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
            FullscreenWebViewActivity.start(context,
                mediaView.webView, view, orientation);
            return true;
        } else if ((mediaView.getDisplayState() & 2) != 0) {
            // For native video, starts FullscreenVideoActivity with the post id and the media
            // arguments, then waits for its DESTROY_ACTION broadcast.
            BundleBuilder builder = BundleBuilder.create();
            builder.put("com.garlevio.android.voicestorm.PostId", dsObjectId);
            builder.putAll(FullscreenVideoActivity.createArguments(mediaView.getMediaInfo().media));
            Bundle args = builder.build();
            Intent intent = new Intent(context, FullscreenVideoActivity.class);
            intent.putExtras(args);
            context.startActivity(intent);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregisters first, so the receiver runs once per opening. view must be the
                    // ExoPlayerView for the cast below.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    ((ExoPlayerView) view).setFullscreenController(false);
                    mediaView.onExitFullScreen(view);
                    boolean shouldStop = intent.getBooleanExtra("BUNDLE_IS_VIDEO_PLAYING",
                        false);
                    // Calls stopVideo only when the closing activity's extra reports the video as
                    // playing; a missing extra counts as false.
                    if (shouldStop) {
                        mediaView.stopVideo();
                    }
                }
            };
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter(FullscreenVideoActivity.DESTROY_ACTION));
            return true;
        }
        // Every branch returns true, including when neither mode bit is set.
        return true;
    }
}
