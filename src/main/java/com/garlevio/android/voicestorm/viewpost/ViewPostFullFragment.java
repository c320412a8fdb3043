/*
 * Shows one post, looked up in ContentCache by the id in the fragment arguments, with its text,
 * banners, HTML body, poll, documents, discussion header, translation control and media. onCreate
 * restores or reads the native-video and live-stream flags. onCreateView loads the post, finds the
 * views, runs bindPost, then builds the MediaInfo that picks a video, a single image or a gallery
 * and may resume playback. Lifecycle hooks pass visibility hints to the media view, track and
 * untrack the post view, and unbind the custom-tab helper. Link taps in the HTML body open in-app
 * screens for deep links, external intents for mail or phone URLs, or a custom tab for the rest.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.NestedScrollView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.GestureTouchListener;
import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.BaseFeedFragment;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.livestream.LiveStreamHandler;
import com.garlevio.android.voicestorm.tracking.DeepLinkRouter;
import com.garlevio.android.voicestorm.util.BitmapSizing;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.DeepLinkHandler;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.util.Collections;

/**
 * Displays a post, providing the full capabilities of the screen.
 */
public class ViewPostFullFragment extends BaseFeedFragment implements DocumentsView.DocumentEventListener,
        CustomChromeClient.ChromeSetup, MediaEventLogger.MediaEventListener, ImagePagerAdapter.PagerClickListener,
        View.OnClickListener, TranslateView.OnTranslationActionListener
{
    /**
     * Tag built from the class name, for adding and finding this fragment in a fragment manager.
     */
    public static final String FRAGMENT_TAG = ViewPostFullFragment.class.getName() + ".FRAGMENT_TAG";
    private static final String TAG = "ViewPostFullFragment";

    /**
     * Request code given to startActivityForResult when the fullscreen video activity is launched,
     * and matched again in onActivityResult.
     */
    private static final int REQUEST_FULLSCREEN_VIDEO = 7319;
    /**
     * Key for whether native video was playing; it is written to saved instance state and also
     * read from launch extras.
     */
    private static final String BUNDLE_NATIVE_VIDEO_PLAYING = "BUNDLE_NATIVE_VIDEO_PLAYING";

    /**
     * Set in onCreateView from loadPost; every bind method dereferences it, so binding must come
     * after a non-null post is loaded.
     */
    private DsApiPost post;

    /**
     * Built in onCreateView and handed to mediaView; onClick, resumeNativeVideo and the fullscreen
     * logic read it later.
     */
    private MediaInfo mediaState;
    /**
     * Set from MediaResolver.ImageEligibility; it gates media event logging, saving the play flag
     * and restoring playback.
     */
    private boolean supportsNativeVideo;
    /**
     * Filled in onCreate from saved state or launch extras and read once in onCreateView to decide
     * on resuming playback.
     */
    private boolean isNativeVideoPlaying;
    protected NestedScrollView scrollView;
    protected ViewGroup webContentContainer;
    protected CustomWebView webView;
    protected TextView bodyView, titleView, subtitleView, authorView, categoriesView, viewCountView, pointsBannerView,
                    streamBannerView, liveBadgeView;
    protected MediaView mediaView;
    protected DocumentsView documentsView;
    protected DiscussionHeaderView discussionHeaderView;
    protected TranslateView translateView;
    protected QuickPollView quickPollView;
    /**
     * Bound lazily on the first external link tap and unbound and cleared in onStop, so each start
     * binds a fresh one.
     */
    private CustomTabHelper customTabHelper;
    /**
     * Read from the host intent only on a first creation; onViewCreated opens the live stream when
     * it is true.
     */
    private boolean openLiveStream;
    /**
     * Created on first use; onActivityResult consults it only when it already exists.
     */
    private LiveStreamHandler liveStreamHelper;

    /**
     * Reads the raw resource "style" and wraps it in a style tag; bindContent puts this before the
     * post HTML, so the resource is read again on each bind.
     */
    private String buildStyleHtml()
    {
        String css = Utilities.readRawResource("style", getContext());
        return "<style>" + css + "</style>" ;
    }

    /**
     * Creates the handler once per fragment from the host activity and returns the same one
     * afterwards.
     */
    private LiveStreamHandler getLiveStreamHelper()
    {
        if (liveStreamHelper == null)
            liveStreamHelper = new LiveStreamHandler(getHostActivity());
        return liveStreamHelper;
    }

    /**
     * Returns the stored helper if there is one; otherwise it creates one and keeps it only when
     * bind succeeds, so a null result means no custom tab can be used.
     */
    private CustomTabHelper createCustomTabHelper(Context context)
    {
        if (this.customTabHelper != null)
            return this.customTabHelper;
        CustomTabHelper customTabHelper = new CustomTabHelper(null);
        if (customTabHelper.bind(context))
        {
            Log.d(TAG, "createCustomTabHelper: context: " + context);
            this.customTabHelper = customTabHelper;
        }
        else
            this.customTabHelper = null;
        return this.customTabHelper;
    }

    /**
     * Joins all category names with ", ", for example [News, HR] gives "News, HR"; a null or empty
     * list sets null text.
     */
    private void bindCategories()
    {
        String postCategoryText = null;
        if (post.categories != null && post.categories.size() != 0)
        {
            postCategoryText = post.categories.get(0).name;
            for (int i = 1; i < post.categories.size(); i++)
            {
                postCategoryText += ", " + post.categories.get(i).name;
            }
        }

        categoriesView.setText(postCategoryText);

    }

    /**
     * The order matters: bindTitle makes the title visible and bindSurvey then hides it when a
     * survey exists, so swapping them would show the title beside the poll.
     */
    private void bindPost()
    {
        bindBanners();
        bindSharePoints();
        bindTitle();
        bindTagLine();
        bindAuthor();
        bindContent();
        bindSurvey();
        bindCategories();
        bindViewCount();
        bindDocuments();
        bindDiscussionHeader();
        translateView.bind(post, this);
    }

    /**
     * Requires post.author to be non-null; a null or empty author name hides the view.
     */
    public void bindAuthor()
    {
        if (!TextUtils.isEmpty(post.author.author))
        {
            authorView.setVisibility(View.VISIBLE);
            authorView.setText(getString(R.string.view_post_full_by_author, post.author.author));
        }
        else
        {
            authorView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the web view only when it exists and the post has content; otherwise it hides the web
     * view and its container and falls back to the spannable text in bodyView.
     */
    public void bindContent()
    {
        if (webView != null && !TextUtils.isEmpty(post.content))
        {
            String html = PostHelpers.getContent(post);

            webView.setVisibility(View.VISIBLE);
            webContentContainer.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // Empty em pairs are removed from the HTML before loading, and the stylesheet is
            // prepended so the post is styled.
            webView.loadHtml(buildStyleHtml() + html.replace("<em></em>", ""));
            // The client intercepts link taps in the loaded content; see PostLinkWebViewClient.
            webView.setWebViewClient(new PostLinkWebViewClient());

            bodyView.setVisibility(View.GONE);
        }
        else
        {
            ViewUtils.hide(new View[]{webContentContainer, webView});
            ViewUtils.setTextOrHide(bodyView, PostHelpers.buildPostSpannable(post));
        }
    }

    /**
     * Casts the host activity to DiscussionHeaderView.ActionCallback, so any activity hosting this
     * fragment must implement it or a ClassCastException is thrown.
     */
    public void bindDiscussionHeader()
    {
        discussionHeaderView.setVisibility(View.VISIBLE);
        discussionHeaderView.setHorizontalMarginsForTopBorder(0);
        discussionHeaderView.setCallback((DiscussionHeaderView.ActionCallback) getActivity());
        discussionHeaderView.bindPost(post, true);
    }

    /**
     * Hidden for a null or empty list; otherwise this fragment receives document clicks through
     * DocumentEventListener.
     */
    public void bindDocuments()
    {
        if(post.documents == null || post.documents.size() == 0)
            documentsView.setVisibility(View.GONE);
        else
        {
            documentsView.setDocuments(post.documents);
            documentsView.setEventListener(this);
            documentsView.setVisibility(View.VISIBLE);
        }

    }

    public void bindBanners()
    {
        ViewUtils.setTextOrHide(streamBannerView, PostHelpers.getLiveStreamLabel(getContext(), post));
        ViewUtils.setTextOrHide(liveBadgeView, PostHelpers.getLiveStreamBadge(getContext(), post));
    }

    /**
     * Shown only for a sharable post with a positive point count; a sharable post with 0 points
     * hides the banner.
     */
    public void bindSharePoints()
    {
        if (post.sharable && 0 < post.sharePoints)
        {
            pointsBannerView.setText(getContext().getString(R.string.post_share_points, post.sharePoints));
            pointsBannerView.setVisibility(View.VISIBLE);
        }
        else
        {
            pointsBannerView.setVisibility(View.GONE);
        }
    }


    public void bindTitle()
    {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(PostHelpers.buildAuthorSpannable(getContext(), post));
    }

    /**
     * quickPollView may be null, and then nothing changes; when a survey exists the poll replaces
     * the title.
     */
    public void bindSurvey()
    {
        if (quickPollView != null)
        {
            if (post.survey != null)
            {
                quickPollView.setVisibility(View.VISIBLE);
                quickPollView.setPost(post);
                quickPollView.setListener(this);
                titleView.setVisibility(View.GONE);
            }
            else
            {
                quickPollView.setVisibility(View.GONE);
            }
        }
    }

    public void bindTagLine()
    {
        if (!TextUtils.isEmpty(post.tagLine))
        {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(post.tagLine);
        }
        else
        {
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * The leading ", " joins this text to the text before it; the plural is chosen by the count
     * cast to int, and a count of 0 or less hides the view.
     */
    public void bindViewCount()
    {
        if (0 < post.statistics.viewedCount)
        {
            viewCountView.setVisibility(View.VISIBLE);
            viewCountView.setText(", " + getContext().getResources().getQuantityString(R.plurals.post_views_count, (int) post.statistics.viewedCount, Utilities.formatCount(post.statistics.viewedCount)));
        }
        else
        {
            viewCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds every view from the post field, not from the parameter.
     */
    @Override
    public void onTranslationSelected(DsApiPost post)
    {
        bindPost();
    }

    /**
     * True only when both ratios exceed 1; for example a 1920x1080 screen (1.78) with 1280x720
     * media (1.78) gives true, and a 1080x1920 portrait screen gives false.
     */
    private boolean isScreenAndMediaLandscape()
    {
        DisplayMetrics displayMetrics = Utilities.getRealDisplayMetrics(getContext());
        float screenRatio = (float) displayMetrics.widthPixels / (float) displayMetrics.heightPixels;
        float videoRatio = (float) mediaState.media.width / (float) mediaState.media.height;
        return 1 < screenRatio && 1 < videoRatio;
    }

    /**
     * Copies the fragment arguments, adds the post id and the media arguments, and starts the
     * activity for a result so that its outcome comes back to onActivityResult.
     */
    private void launchFullscreenVideo()
    {
        BundleBuilder builder = BundleBuilder.fromBundle(getArguments());
        builder.put("com.garlevio.android.voicestorm.PostId", post.postId);
        builder.putAll(FullscreenVideoActivity.createArguments(mediaState.media));
        Bundle args = builder.build();
        // launched by this activity, we care about result
        Intent intent = new Intent(getContext(), FullscreenVideoActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, REQUEST_FULLSCREEN_VIDEO);
    }

    /**
     * Plays only URL media; for other media it does nothing.
     */
    private void resumeNativeVideo()
    {
        if (mediaState.isUrlMedia())
        {
            mediaView.playMedia(mediaState.media);
        }
    }

    private void showLiveStream()
    {
        getLiveStreamHelper().handlePostState(post);
    }

    /**
     * Protected so a subclass can load the post another way; a null result makes onCreateView
     * return no view.
     */
    protected DsApiPost loadPost(String postId)
    {
        return ContentCache.getPost(postId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode +
                ", resultCode: " + resultCode +
                ", data: " + data);

        // For the fullscreen request, result code 2 (logged as an orientation change) resumes
        // inline playback; a cancel, 1 and other codes are only logged. Other request codes go to
        // the live-stream handler first when it exists, and super is called in every branch.
        switch (requestCode)
        {
            case REQUEST_FULLSCREEN_VIDEO :
            {
                switch (resultCode)
                {
                    case Activity.RESULT_CANCELED :
                    {
                        Log.d(TAG, "onActivityResult: REQUEST_FULLSCREEN_VIDEO: Activity.RESULT_CANCELED");
                        break;
                    }
                    case 1 :
                    {
                        Log.d(TAG, "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_VIDEO_ENDED");
                        break;
                    }
                    case 2 :
                    {
                        Log.d(TAG, "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_ORIENTATION_CHANGE");
                        resumeNativeVideo();
                        break;
                    }
                    default :
                    {
                        Log.d(TAG, "onActivityResult: REQUEST_FULLSCREEN_VIDEO: default: " + resultCode);
                    }
                }
                break;
            }
            default :
            {
                if (liveStreamHelper != null
                        && !liveStreamHelper.handleActivityResult(requestCode, resultCode, data))
                {
                    Log.d(TAG, "onActivityResult: " + requestCode);
                    super.onActivityResult(requestCode, resultCode, data);
                }
                else
                {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Decides per tapped link whether the app handles it or the WebView loads it.
     */
    private class PostLinkWebViewClient extends WebViewClient
    {
        private DeepLinkHandler urlRouter = new DeepLinkHandler();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // Returning false lets the WebView load the request itself.
            if (request.getUrl() == null)
                return false;

            String url = request.getUrl().toString();
            // For a deep link, the Reason and ActivityId extras of the host intent are copied into
            // the router's parameters so the target screen gets the same tracking context;
            // ActivityId is -1 when it is absent.
            if (urlRouter.handle(url))
            {
                Intent intent = getHostActivity().getIntent();
                BundleBuilder builder = urlRouter.getParams();
                builder.put("com.garlevio.android.voicestorm.Reason",
                        intent.getStringExtra("com.garlevio.android.voicestorm.Reason"));
                builder.put("com.garlevio.android.voicestorm.ActivityId",
                        intent.getLongExtra("com.garlevio.android.voicestorm.ActivityId", -1));
                NavigationHelper.navigate(view.getContext(), urlRouter.getScreen(), urlRouter.getParams().build(), null);
                return true;
            }
            else if (ShareIntents.isMailOrPhoneScheme(url))
            {
                Intent intent = ShareIntents.createSchemeIntent(getContext(), url);
                startActivity(intent);
                return true;
            }
            else
            {
                // A helper already bound is reused; otherwise one is bound and stored in the field.
                CustomTabHelper customTabHelper = createCustomTabHelper(getContext());
                // When binding fails the helper is null and the method returns false, so the
                // WebView opens the URL.
                if (customTabHelper != null)
                {
                    // The custom tab uses the app accent color for its toolbar and a back arrow as
                    // its close icon.
                    CustomTabsIntent intent = customTabHelper.createBuilder()
                        .setToolbarColor(VoiceStormApp.getAccentColor())
                        .setCloseButtonIcon(BitmapSizing.fromDrawable(getContext(), R.drawable.ic_arrow_back))
                        .build();
                    customTabHelper.launchUrl(getContext(), intent, url);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A live-stream post opens the live stream; otherwise non-URL media with an image URL opens
     * the pinch-to-zoom viewer on that image; in all other cases the click does nothing.
     */
    @Override
    public void onClick(View v)
    {
        v.getId();
        if (post.isLiveStream)
        {
            showLiveStream();
        }
        else if (!mediaState.isUrlMedia() && mediaState.hasUrl())
        {
            PinchToZoomActivity.launch(getHostActivity(), mediaState.image.url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true);

        if (savedInstanceState != null)
        {
            // The key may be absent because onSaveInstanceState writes it only when native video
            // is supported.
            if (savedInstanceState.containsKey(BUNDLE_NATIVE_VIDEO_PLAYING))
            {
                isNativeVideoPlaying = savedInstanceState.getBoolean(BUNDLE_NATIVE_VIDEO_PLAYING);
            }
        }
        else
        {
            // On a first creation the flags come from the activity intent; getBoolean gives false
            // when the key is missing, and openLiveStream is never set on a recreation.
            Bundle launchBundle = getActivity().getIntent().getExtras();
            if (launchBundle != null)
            {
                isNativeVideoPlaying = launchBundle.getBoolean(BUNDLE_NATIVE_VIDEO_PLAYING);
                this.openLiveStream = getHostActivity().getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenLiveStream", false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragmentView = inflater.inflate(R.layout.fragment_view_post_full, container, false);
        replaceContent(fragmentView);
        // Pull-to-refresh is turned off for a single post; onRefresh also stops the spinner.
        swipeRefreshLayout.setEnabled(false);
        post = loadPost(getFragmentArgs().getString("com.garlevio.android.voicestorm.PostId"));
        // Returning early leaves every view field null, which is why onDestroyView and
        // dispatchMediaDisplayHint check mediaView for null.
        if (post == null)
            return null;
        // Asks the base class for poll results for just this post.
        maybeGetQuickPollResults(Collections.singletonList(post));
        scrollView = (NestedScrollView) findView(R.id.scroll_view);
        webContentContainer = (ViewGroup) findView(R.id.post_web_content_container);
        // The web view is created inside the container by WebViewUtils rather than found in the
        // layout, so bindContent checks it for null.
        webView = WebViewUtils.createWebView(webContentContainer);
        bodyView = (TextView) findView(R.id.post_body);
        quickPollView = (QuickPollView) findView(R.id.post_quick_poll);
        titleView = (TextView) findView(R.id.post_title);
        subtitleView = (TextView) findView(R.id.post_subtitle);
        authorView = (TextView) findView(R.id.post_author);
        categoriesView = (TextView) findView(R.id.post_categories);
        viewCountView = (TextView) findView(R.id.post_view_count);
        pointsBannerView = (TextView) findView(R.id.post_points_banner);
        streamBannerView = (TextView) findView(R.id.post_stream_banner);
        liveBadgeView = (TextView) findView(R.id.live_stream_badge);
        documentsView = (DocumentsView) findView(R.id.documents_view);
        discussionHeaderView = (DiscussionHeaderView) findView(R.id.post_discussion_header_view);
        translateView = (TranslateView) findView(R.id.post_translation_view);
        mediaView = (MediaView) findView(R.id.post_media_container);

        // Must run after all the view fields above are assigned, because the bind methods use
        // them.
        bindPost();
        ImageButton privateView = (ImageButton) findView(R.id.post_lock);
        // The lock icon is shown only for posts that cannot be shared.
        privateView.setVisibility(post.sharable ? View.GONE : View.VISIBLE);

        TextView postPublishDate = (TextView) findView(R.id.post_publish_date);
        // Social posts show their start date and other posts their publish date, formatted as
        // relative time.
        postPublishDate.setText(DateTimes.formatRelativeTime(getContext(), (post.isSocialPost ? post.startDate : post.publishDate).getTime()));

        mediaState = new MediaInfo();
        mediaState.maxHeight = getHostActivity().estimateViewWidth(mediaView, container);
        supportsNativeVideo = MediaResolver.ImageEligibility.isEligible(post);

        mediaState.image = DsApiUtilities.getPostImage(post, mediaState.maxHeight);
        // When resolve returns true it has filled mediaState.media; the image is fetched again at
        // the media width, and when that width is positive the image takes the media size, for
        // example 640x360, so the thumbnail matches the media.
        if (MediaResolver.resolve(post, mediaState.maxHeight, mediaState))
        {
            mediaState.image = DsApiUtilities.getPostImage(post, mediaState.media.width);
            if (supportsNativeVideo)
            {
                mediaView.setMediaEventListener(new MediaEventLogger(this));
            }

            if (mediaState.image != null && 0 < mediaState.media.width)
            {
                mediaState.image.width = mediaState.media.width;
                mediaState.image.height = mediaState.media.height;
            }
        }
        else
        {
            // A gallery of more than one image is resized to fit the screen width and half the
            // screen height, for example 1080x1170 on a 1080x2340 screen, and it clears image and
            // media; otherwise a single image is used.
            if (post.imageGallery != null && 1 < post.imageGallery.size())
            {
                mediaState.gallery = DsApiUtilities.resizeImages(post.imageGallery,
                        getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels / 2);
                mediaState.image = null;
                mediaState.media = null;
            }
            else
            {
                mediaState.image = DsApiUtilities.getPostImage(post, mediaState.maxHeight);
            }
        }

        // The media view gets the state and uses this fragment as its click, fullscreen and
        // gallery listener.
        mediaView.setMediaInfoInternal(mediaState);
        mediaView.setOnClickListener(this);
        mediaView.setFullScreenListener(this);
        mediaView.setGalleryListener(this);

        // Fixed-height media gets full width and the computed layoutHeight.
        if (mediaState.isFixedHeight())
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mediaState.layoutHeight);
            mediaView.setLayoutParams(params);
        }

        // Restores playback that was running before: in landscape screen and media it goes to the
        // fullscreen activity, otherwise it resumes inline.
        if (supportsNativeVideo && isNativeVideoPlaying)
        {
            if (isScreenAndMediaLandscape())
            {
                launchFullscreenVideo();
            }
            else
            {
                resumeNativeVideo();
            }
        }

        // The layout params are cast only when the banner exists; the styling also gets the square
        // flag and whether the post is a video or has fixed-height media.
        RelativeLayout.LayoutParams pointsLayoutParams = (pointsBannerView != null) ? (RelativeLayout.LayoutParams)pointsBannerView.getLayoutParams() : null;
        PostView.applyTextStyle(getContext(), pointsBannerView, pointsLayoutParams, shouldShowSharePoints(),
                mediaState.isSquare(), post.getPostType() == DsApiEnums.ArticleTypeEnum.Video || mediaState.isFixedHeight());
        // Passes touch event handling to system back button
        scrollView.performClick();
        // A recognized gesture on the scroll view acts as a back press and consumes the event.
        scrollView.setOnTouchListener(new GestureTouchListener(getContext())
        {
            @Override
            public boolean onGesture()
            {
                getActivity().onBackPressed();
                return true;
            }
        });
        // Returns the base class root view, into which replaceContent put the inflated layout.
        return getRootView();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Frees the media once the view is gone; the null check covers an early return from
        // onCreateView.
        if (mediaView != null)
            mediaView.releaseMedia();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Tells the media view it is no longer visible while the fragment is paused.
        dispatchMediaDisplayHint(View.INVISIBLE);
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();
        // Stops the refresh spinner right after the base refresh runs.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Tells the media view it is visible again on resume, matching onPause.
        dispatchMediaDisplayHint(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves whether video is playing only when native video is supported; onCreate checks for
        // the key to match this.
        if (supportsNativeVideo)
        {
            outState.putBoolean(BUNDLE_NATIVE_VIDEO_PLAYING, mediaView.isVideoPlaying());
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Tracks the post view with the Reason enum from the arguments; a missing ActivityId
        // becomes "0" because getLong defaults to 0. onStop untracks it.
        DeepLinkRouter.getInstance().trackPostView(post,
                BaseFragment.getEnumArg(DsApiEnums.UserActivityReasonEnum.class,
                        getFragmentArgs(),
                        "com.garlevio.android.voicestorm.Reason"),
                String.valueOf(getFragmentArgs().getLong("com.garlevio.android.voicestorm.ActivityId")));
    }

    @Override
    public void onStop()
    {
        Log.d(TAG, "onStop: ");
        // Unbinds the custom-tab helper and clears it, so the next link tap binds a new one
        // through createCustomTabHelper.
        if (customTabHelper != null)
        {
            customTabHelper.unbind(getContext());
            customTabHelper = null;
        }
        super.onStop();
        DeepLinkRouter.getInstance().untrackPostView(post);
    }

    private boolean shouldShowSharePoints()
    {
        return true;
    }

    @Override
    public void onMoreClicked(DocumentsView documentsView)
    {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // After the view exists, a ViewPostFullActivity host applies its launch extras to this
        // fragment, and then the live stream opens if the launch asked for it.
        if (getHostActivity() instanceof ViewPostFullActivity)
            ((ViewPostFullActivity)getHostActivity()).handleLaunchExtras(this);
        if (openLiveStream)
        {
            getLiveStreamHelper().handlePostState(post);
        }
    }

    @Override
    public void onPageClicked()
    {
        // Adds the gallery fragment into R.id.container on top of this one and puts it on the back
        // stack, so back returns to the post.
        getFragmentManager().beginTransaction()
                .add(R.id.container, PostImageGalleryFragment.newInstance(post.postId), PostImageGalleryFragment.FRAGMENT_TAG)
                .addToBackStack(PostImageGalleryFragment.FRAGMENT_TAG)
                .commit();
    }

    /**
     * Writes the keys that onCreateView, onStart and onMediaEvent read; activityId must be
     * non-null because putLong unboxes it.
     */
    public static ViewPostFullFragment newInstance(String postId, Long activityId, String reason)
    {
        ViewPostFullFragment fragment = new ViewPostFullFragment();
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        args.putLong("com.garlevio.android.voicestorm.ActivityId", activityId);
        args.putString("com.garlevio.android.voicestorm.Reason", reason);
        fragment.setArguments(args);
        return fragment;
    }

    private void dispatchMediaDisplayHint(int hint)
    {
        // mediaView is null before the view exists or after an early return from onCreateView.
        if (mediaView != null)
            mediaView.dispatchDisplayHint(hint);
    }


    @Override
    public void onExitFullScreen(View mediaView)
    {

    }

    @Override
    public boolean onEnterFullScreen(View v)
    {
        // Opens fullscreen through MediaView with this fragment's media view, the tapped view and
        // the post id; the result reports whether fullscreen was opened.
        return MediaView.openFullscreen(getActivity(), mediaView, v, post.postId);
    }

    @Override
    public void onMediaEvent(MediaEventLogger mediaEventLogger, DsApiEnums.MediaViewEventTypeEnum eventType)
    {
        // Logs only while the fragment is active; an ActivityId of 0 or less is sent as null, for
        // example 0 gives null and 42 gives "42".
        if (isActive())
        {
            DsApiEnums.UserActivityReasonEnum reason = BaseFragment.getEnumArg(DsApiEnums.UserActivityReasonEnum.class, getFragmentArgs(),
                    "com.garlevio.android.voicestorm.Reason");
            Long activityId = getFragmentArgs().getLong("com.garlevio.android.voicestorm.ActivityId", 0);
            String activityIdText = 0 < activityId ? String.valueOf(activityId) : null;
            MediaEventLogger.logEvent(getHostActivity(), eventType, post.postId, reason, activityIdText);
        }
    }

    @Override
    public void onDocumentClicked(DocumentsView postView, DsApiDocumentInfo info)
    {
        // When DocumentsView.openDocument returns false, the task fragment is asked to open the
        // document; otherwise it is asked to download it.
        if(!DocumentsView.openDocument(getContext(), info))
        {
            PostTaskFragment.findOrCreate(getFragmentManager()).openDocument(info);
        }
        else
        {
            PostTaskFragment.findOrCreate(getFragmentManager()).downloadDocument(info);
        }
    }
}
