/*
 * Builds a scrolling custom page by inflating one block per page module into the container found
 * at inflation, and acts as the Adaptive Cards action handler for every card it renders.
 * renderPageModules clears the container and, for each module type, adds document lists,
 * carousels, card lists, script or stock cards, media, HTML content or post lists. Card actions
 * come back through onAction: URLs open externally, show-card actions launch a separate screen,
 * submits and run-script actions go through the shared view model. A script run is queued as a
 * background job, and its result is posted to the UI handler, where renderScriptResult swaps the
 * old card views for new ones. The listeners and the view model must be set before
 * renderPageModules, because each binding reads them when it is created.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.BaseWebViewClient;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.custompage.AdaptiveCardHelper;
import com.garlevio.android.voicestorm.custompage.CarouselSection;
import com.garlevio.android.voicestorm.custompage.CustomPage;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.custompage.SectionCard;
import com.garlevio.android.voicestorm.custompage.StockCard;
import com.garlevio.android.voicestorm.databinding.CustomPageCardBinding;
import com.garlevio.android.voicestorm.databinding.CustomPageCarouselBinding;
import com.garlevio.android.voicestorm.databinding.DocumentsBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageWebViewBinding;
import com.garlevio.android.voicestorm.databinding.MediaBinding;
import com.garlevio.android.voicestorm.databinding.ScriptContainerBinding;
import com.garlevio.android.voicestorm.databinding.StockTickerBindingBase;
import com.garlevio.android.voicestorm.submit.ActionCallback;
import com.garlevio.android.voicestorm.network.UiHandlerSingleton;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.DeepLinkHandler;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiScriptRun;
import com.uipath.hq.garlevio.R;

import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;

import io.adaptivecards.objectmodel.ActionType;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.OpenUrlAction;
import io.adaptivecards.objectmodel.ShowCardAction;
import io.adaptivecards.objectmodel.SubmitAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Passes itself as the action handler to AdaptiveCardHelper.renderCard, so every button on every
 * card rendered here ends up in onAction.
 */
public class CustomPageView extends ScrollView implements ICardActionHandler {

    /**
     * Static, so each instance's setter overwrites the value for all instances and the last one
     * set wins. handleSubmitAction and executeScript read it, so it must be set before any card
     * action fires.
     */
    private static CustomPageViewModel customPageViewModel;

    /**
     * Created on first use by getNativeUrlMatcher and then reused for every link tapped in any
     * content web view on this page.
     */
    private DeepLinkHandler nativeUrlMatcher;
    private CarouselView.OnPostClickListener carouselClickListener;
    /**
     * Copied from the selectedModule argument of renderPageModules and passed to every later card
     * render, including cards rendered from script results.
     */
    private int pageIndex;
    /**
     * Null until onFinishInflate, so this view must be inflated from a layout that contains the
     * custom_page_parent child before any rendering or media call.
     */
    private LinearLayout pageContainer;
    /**
     * Read only while a document module is being bound, so changing it later does not affect lists
     * already on screen.
     */
    private DocumentsView.DocumentEventListener documentEventListener;
    /**
     * Handed to each post list module view when it is created in renderPageModules.
     */
    private CustomPageTopPostModuleView.EventListener topPostEventListener;

    public CustomPageView(Context context) {
        this(context, null);
    }

    public CustomPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Each shorter constructor passes null or 0 for the missing arguments and ends up here; no
     * fields are set, because the container is looked up later in onFinishInflate.
     */
    public CustomPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDisplayHint(int hint) {
        // Only direct children of the container are checked, so a MediaView nested deeper does not
        // receive the hint.
        if (pageContainer != null) {
            for (int i = 0; i < pageContainer.getChildCount(); ++i) {
                if (pageContainer.getChildAt(i) instanceof MediaView) {
                    pageContainer.getChildAt(i).dispatchDisplayHint(hint);
                }
            }
        }

        // The hint is forwarded to media children first, then handled by the scroll view itself.
        super.onDisplayHint(hint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pageContainer = findViewById(R.id.custom_page_parent);
    }

    public void setCarouselClickListener(CarouselView.OnPostClickListener carouselClickListener) {
        this.carouselClickListener = carouselClickListener;
    }

    /**
     * Writes the static field rather than a per-instance one.
     */
    public void setCustomPageViewModel(CustomPageViewModel customPageViewModel) {
        CustomPageView.customPageViewModel = customPageViewModel;
    }

    public void setDocumentListener(DocumentsView.DocumentEventListener documentEventListener) {
        this.documentEventListener = documentEventListener;
    }

    public void setTopPostViewEventListener(CustomPageTopPostModuleView.EventListener topPostEventListener) {
        this.topPostEventListener = topPostEventListener;
    }

    public void pauseMedia() {
        // Releases, rather than pauses, each direct MediaView child; calling it before inflation
        // does nothing because the container is still null.
        if (pageContainer != null) {
            for (int i = 0; i < pageContainer.getChildCount(); ++i) {
                if (pageContainer.getChildAt(i) instanceof MediaView) {
                    ((MediaView) pageContainer.getChildAt(i)).releaseMedia();
                }
            }
        }
    }

    private void showError(String errorMessage) {
        // A null message falls back to the default error string, so callers can pass a missing
        // script error message straight through.
        new CustomAlertDialogBuilder(getContext())
                .setTitle(R.string.error)
                .setMessage(errorMessage == null ? getResources().getString(R.string.error_default) : errorMessage)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    private void showInvalidJsonError() {
        // Appends an inline error card to the page rather than showing a dialog.
        showTextCard(getContext().getString(R.string.invalid_adaptive_cards_json_label));
    }

    public void renderPageModules(Map<Long, CustomPage> pageModules, int selectedModule) {
        pageIndex = selectedModule;

        // Clearing first makes a repeated call rebuild the page instead of appending a second
        // copy.
        pageContainer.removeAllViews();
        // Modules appear in the iteration order of the map passed in; a HashMap would give no
        // defined order, so callers rely on an ordered map for a stable layout.
        for (CustomPage customPage : pageModules.values()) {
            switch (customPage.getType()) {
                case DocumentModule:
                    // A document module without a document list adds nothing to the page.
                    if (customPage.getModule().documents != null) {
                        ArrayList<DsApiDocumentInfo> documents = customPage.getModule().documents;
                        DocumentsBinding documentsBinding = DocumentsBinding.inflate(LayoutInflater.from(getContext()), pageContainer, true);
                        documentsBinding.documentsView.setDocuments(documents);
                        documentsBinding.documentsView.setTitleViewVisibility(View.GONE);
                        documentsBinding.documentsView.setEventListener(documentEventListener);
                    }
                    break;
                case Carousel:
                    CarouselSection carouselSection = customPage.getCarousel();
                    ArrayList<DsApiPost> postList = carouselSection.posts;
                    // An empty post list adds no carousel at all, not even a title; the list
                    // itself is assumed non-null.
                    if (!postList.isEmpty()) {
                        CustomPageCarouselBinding carouselBinding = CustomPageCarouselBinding.inflate(LayoutInflater.from(getContext()), pageContainer, true);
                        carouselBinding.carouselView.setPosts(postList, selectedModule);
                        String carouselTitle = getCarouselTitle(customPage, carouselSection);
                        ViewUtils.setTextOrHide(carouselBinding.title, carouselTitle);
                        // Category carousels show the category description and hide the plain one,
                        // and every other type does the opposite; the label is then written only
                        // into whichever of the two is visible.
                        carouselBinding.description.setVisibility(carouselSection.carouselType == DsApiEnums.CarouselTypeEnum.Category ? View.GONE : View.VISIBLE);
                        carouselBinding.categoryDescription.setVisibility(carouselSection.carouselType == DsApiEnums.CarouselTypeEnum.Category ? View.VISIBLE : View.GONE);
                        if (carouselSection.carouselType == DsApiEnums.CarouselTypeEnum.Category) {
                            carouselBinding.categoryDescription.setText(carouselSection.getLabel());
                        } else {
                            carouselBinding.description.setText(carouselSection.getLabel());
                        }
                        carouselBinding.carouselView.setListener(carouselClickListener);
                        // When the accent color counts as light, the view-all text uses black
                        // instead of the accent; otherwise it uses the accent color.
                        carouselBinding.viewAll.setTextColor(
                                Utilities.isLightColor(VoiceStormApp.getAccentColor())
                                        ? ContextCompat.getColor(getContext(), R.color.black)
                                        : VoiceStormApp.getAccentColor());
                        carouselBinding.viewAll.setOnClickListener(v -> openCarouselFeed(carouselSection, carouselTitle));
                    }
                    break;
                case UrlModule:
                    // URL cards go into a fresh script container and get a null tag, so a
                    // run-script action from one of them cannot refetch script lines.
                    renderCardList(customPage.getUrlCards(), null, false, null);
                    break;
                case ScriptCard:
                    if (customPage.getSectionCards() != null && customPage.getSectionCards().size() > 0) {
                        // All section cards of one script module share a single container,
                        // appended to the page in module order.
                        ViewGroup scriptContainer = prepareScriptContainer(false, null);
                        for (SectionCard sectionCard : customPage.getSectionCards()) {
                            switch (sectionCard.getType()) {
                                case ADAPTIVECARD:
                                    // The script id becomes the rendered card's tag, which
                                    // handleRun later reads as a message id to refetch script
                                    // lines.
                                    renderCard(scriptContainer, sectionCard.getJson(), null, customPage.getScriptId());
                                    break;
                                case STOCK:
                                    renderStockCard(scriptContainer, sectionCard);
                                    break;
                                default:
                                    // An unknown section type adds the error card to the page
                                    // container, not to the script container, so it appears after
                                    // the whole script block.
                                    showInvalidJsonError();
                                    break;
                            }
                        }
                    } else {
                        showInvalidJsonError();
                    }
                    break;
                case StaticCard:
                    // Prefers the first data entry and uses the first card string only when data
                    // is null; either list must hold at least one entry, and the card is added
                    // straight to the page container.
                    renderCard(null, customPage.getModule().data != null ? customPage.getModule().data.get(0).toString() : customPage.getModule().cards.get(0), null, null);
                    break;
                case Video:
                    MediaInfo mediaInfo = new MediaInfo();

                    mediaInfo.image = DsApiUtilities.findBestImage(customPage.getModule().images, selectedModule);

                    // Use the first media item that one of the resolvers supports.
                    for (DsApiPostMedia media : customPage.getModule().media) {
                        // Only the first media item that either resolver accepts decides which
                        // resolver is used; that resolver then picks the best media from the whole
                        // list, so the chosen item may differ from this one. If no item qualifies,
                        // media and thumbnail stay unset.
                        if (MediaResolver.ImageEligibility.isSupported(media)) {
                            mediaInfo.media = MediaResolver.ImageEligibility.findBestMedia(customPage.getModule().media, selectedModule);
                            break;
                        } else if (MediaResolver.VideoEligibility.isSupportedUrl(media.url)) {
                            mediaInfo.media = MediaResolver.VideoEligibility.findBestMedia(customPage.getModule().media, selectedModule);
                            mediaInfo.thumbnailUrl = MediaResolver.VideoEligibility.getThumbnailUrl(MediaResolver.VideoEligibility.getVideoId(mediaInfo.media));
                            break;
                        }
                    }

                    // The media view is inflated even when no media was chosen above.
                    MediaBinding mediaBinding = MediaBinding.inflate(LayoutInflater.from(getContext()), pageContainer, true);
                    MediaView mediaView = mediaBinding.mediaView;
                    if (mediaView != null) {
                        mediaView.setMediaInfoInternal(mediaInfo);
                        //Set full screen click handler
                        mediaView.setFullScreenListener(new CustomChromeClient.ChromeSetup() {
                            @Override
                            public boolean onEnterFullScreen(View view) {
                                return MediaView.openFullscreen(getContext(), mediaView, view, null);
                            }

                            @Override
                            public void onExitFullScreen(View view) {
                                // Leaving full screen reapplies the app locale through the
                                // full-screen activity helper.
                                FullscreenWebViewActivity.applyLocale();
                            }
                        });
                    }
                    break;
                case Content:
                    ItemCustomPageWebViewBinding itemCustomPageWebViewBinding = ItemCustomPageWebViewBinding.inflate(LayoutInflater.from(getContext()), pageContainer, true);
                    // HTML is loaded with a null base URL and no history URL, so relative links in
                    // the content have no base to resolve against.
                    itemCustomPageWebViewBinding.webView.loadDataWithBaseURL(null, customPage.getModule().content, "text/html", "utf-8", null);
                    itemCustomPageWebViewBinding.webView.setWebViewClient(new BaseWebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                            DeepLinkHandler deepLinkHandler = getNativeUrlMatcher();
                            if (deepLinkHandler.handle(request.getUrl().toString())) {
                                NavigationHelper.launchScreen(getContext(), deepLinkHandler.getScreen(), deepLinkHandler.getParams().build());
                            } else {
                                CustomTabHelper.openInToolbar(request.getUrl().toString());
                            }
                            return true;
                        }
                    });
                    break;
                case PostList:
                    // A post list module with null posts adds nothing; the module view is built in
                    // code and then appended.
                    if (customPage.getPosts() != null) {
                        CustomPageTopPostModuleView customPageTopPostModuleView = new CustomPageTopPostModuleView(getContext());
                        customPageTopPostModuleView.setCustomPage(customPage);
                        customPageTopPostModuleView.setEventListener(topPostEventListener);
                        pageContainer.addView(customPageTopPostModuleView);
                    }
                    break;
            }
        }
    }

    /**
     * Category carousels use the module's category name; every other type resolves the section's
     * title as a string resource id.
     */
    private String getCarouselTitle(CustomPage customPage, CarouselSection carouselSection) {
        switch (carouselSection.carouselType) {
            case Category:
                return customPage.getModule().categoryName;
            default:
                return getResources().getString(carouselSection.getTitle());
        }
    }

    private void openCarouselFeed(CarouselSection carouselSection, String carouselTitle) {
        // Packs the carousel's category, trending type and title into the feed screen's extras;
        // the recommended-posts flag is true only for the RecommendedPost carousel type.
        BundleBuilder bundleBuilder = BundleBuilder.create();
        bundleBuilder.put("com.garlevio.android.voicestorm.CategoryId", carouselSection.getCategoryId());
        bundleBuilder.put("com.garlevio.android.voicestorm.TrendingType", carouselSection.trendingType);
        bundleBuilder.put("com.garlevio.android.voicestorm.ActivityTitle", carouselTitle);
        bundleBuilder.put("com.garlevio.android.voicestorm.RecommendedPosts",
                carouselSection.carouselType == DsApiEnums.CarouselTypeEnum.RecommendedPost);
        NavigationHelper.launchScreen(getContext(), NavigationHelper.ScreenTarget.FeedList, bundleBuilder.build());
    }

    private DeepLinkHandler getNativeUrlMatcher() {
        // Built on first call and then reused.
        if (nativeUrlMatcher == null) {
            nativeUrlMatcher = new DeepLinkHandler();
        }
        return nativeUrlMatcher;
    }

    /**
     * With shouldCache false, a new script container is appended to the page. With shouldCache
     * true, the parent of the given view is replaced at its own index by a new container; for
     * example, if that parent is child 3 of the page, the new container becomes child 3. The
     * parent must be a direct child of the page, and the page's layout params must be margin
     * params.
     */
    public ViewGroup prepareScriptContainer(boolean shouldCache, ViewGroup view) {
        ScriptContainerBinding scriptContainerBinding;
        if (shouldCache) {
            ViewGroup cardView = (ViewGroup) view.getParent();
            int index = pageContainer.indexOfChild(cardView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pageContainer.getLayoutParams();
            pageContainer.removeView(cardView);
            scriptContainerBinding = ScriptContainerBinding.inflate(LayoutInflater.from(getContext()), pageContainer, false);
            pageContainer.addView(scriptContainerBinding.getRoot(), index);
            // The page container's own margins, not the new child's, are reset to zero in the
            // replace path.
            params.setMargins(0, 0, 0, 0);
            pageContainer.setLayoutParams(params);

        } else {
            scriptContainerBinding = ScriptContainerBinding.inflate(LayoutInflater.from(getContext()), pageContainer, true);
        }
        return scriptContainerBinding.container;
    }

    public void renderCardList(ArrayList<String> cardList, String title, boolean shouldCache, ViewGroup view) {
        // A null or empty list adds an inline error card instead of an empty container.
        if (cardList != null && cardList.size() > 0) {
            ViewGroup scriptContainer = prepareScriptContainer(shouldCache, view);
            for (String card : cardList) {
                // Every card in the list gets the same tag, which is the title argument.
                renderCard(scriptContainer, card, null, title);
            }
        } else {
            showInvalidJsonError();
        }
    }

    public void renderCard(ViewGroup viewGroup, String html, View cacheView, String tag) {
        CustomPageCardBinding customPageCardBinding;
        // Three placements: with a cache view, the cache view's parent inside viewGroup is
        // replaced at the same index; with only a viewGroup, the card is appended there; with
        // neither, it is appended to the page container.
        if (cacheView != null) {
            ViewGroup cardView = (ViewGroup) cacheView.getParent();
            int index = viewGroup.indexOfChild(cardView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
            viewGroup.removeView(cardView);
            customPageCardBinding = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), viewGroup, false);
            viewGroup.addView(customPageCardBinding.getRoot(), index);
            // As in prepareScriptContainer, the margins reset here belong to the target group, not
            // to the new card.
            params.setMargins(0, 0, 0, 0);
            viewGroup.setLayoutParams(params);
        } else if (viewGroup != null) {
            customPageCardBinding = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), viewGroup, true);
        } else {
            customPageCardBinding = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), pageContainer, true);
        }

        // Renders with pageIndex and this view as action handler, so every action on the card
        // comes back to onAction.
        AdaptiveCardHelper.CardRenderResult results = AdaptiveCardHelper.renderCard(getContext(), html, pageIndex, this);

        if (results.isSuccess()) {
            // The tag goes on the rendered card view itself, where a later script run can read it
            // back.
            results.view.setTag(tag);
            customPageCardBinding.cardContainer.addView(results.view);
            customPageCardBinding.errorText.setVisibility(View.GONE);
        } else {
            // On failure the card frame stays in place, its error text is shown and the render
            // status is logged, so a bad card still takes space on the page.
            customPageCardBinding.errorText.setVisibility(View.VISIBLE);
            DsApiUtilities.postIntegrationLog("Card - Render Error", "Reason", results.getStatusMessage());
        }
    }

    public void renderStockCard(ViewGroup scriptContainer, SectionCard sectionCard) {
        StockCard stockCard = sectionCard.getStockCard();
        // A missing stock card becomes an inline text card showing the section's error message.
        if (stockCard != null) {
            StockTickerBindingBase stockViewTickerBinding = StockTickerBindingBase.inflate(LayoutInflater.from(getContext()), scriptContainer, true);
            stockViewTickerBinding.disclaimer.setOnClickListener(v -> new CustomAlertDialogBuilder(getContext())
                    .setTitle(getResources().getString(R.string.stock_disclaimer_title))
                    .setMessage(getResources().getString(R.string.stock_disclaimer_text))
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show());

            ViewUtils.setTextOrHide(stockViewTickerBinding.name, stockCard.getSymbol());
            ViewUtils.setTextOrHide(stockViewTickerBinding.price, stockCard.getPrice());
            ViewUtils.setTextOrHide(stockViewTickerBinding.change, stockCard.getText());
            stockViewTickerBinding.change.setTextColor(stockCard.getChangeColor());
            // The quote time is formatted as 12-hour clock time with an AM/PM marker, for example
            // 02:05 PM.
            ViewUtils.setTextOrHide(stockViewTickerBinding.time, DateTimes.formatDateString(stockCard.getTime(), "hh:mm a"));
        } else {
            showTextCard(sectionCard.getErrorMessage());
        }
    }

    private void showTextCard(String text) {
        // Unlike renderCard, the text card always goes straight into the page container and its
        // card area is hidden.
        CustomPageCardBinding textCardBinding = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), pageContainer, true);
        textCardBinding.errorText.setVisibility(VISIBLE);
        textCardBinding.errorText.setText(text);
        textCardBinding.cardContainer.setVisibility(GONE);
    }

    // Render card actions
    @Override
    public void onAction(BaseActionElement baseActionElement, RenderedAdaptiveCard renderContext) {
        // Only OpenUrl, ShowCard, Submit and Custom actions are handled; any other action type is
        // ignored.
        ActionType actionType = baseActionElement.GetElementType();
        switch (actionType) {
            case OpenUrl:
                handleOpenUrlAction(baseActionElement, renderContext);
                break;
            case ShowCard:
                handleShowCardAction(baseActionElement, renderContext);
                break;
            case Submit:
                handleSubmitAction(baseActionElement, renderContext);
                break;
            case Custom:
                handleCustomAction(baseActionElement, renderContext);
                break;
        }
    }

    private void handleCustomAction(BaseActionElement baseActionElement, RenderedAdaptiveCard renderContext) {
        AdaptiveCardHelper.RunScriptAction action;
        // Only the helper's RunScriptAction is accepted here; any other custom element throws an
        // InternalError.
        if (baseActionElement instanceof AdaptiveCardHelper.RunScriptAction) {
            action = (AdaptiveCardHelper.RunScriptAction) baseActionElement;
        } else {
            throw new InternalError("Unable to convert BaseActionElement to CustomAction object model.");
        }
        String jsonData = action.getData();

        // The inputs are copied into a new HashMap, so executeScript can add the script parameters
        // without changing the rendered card's own input map.
        executeScript(new HashMap<>(renderContext.getInputs()), jsonData, renderContext.getView());
    }

    private void handleOpenUrlAction(BaseActionElement element, RenderedAdaptiveCard renderContext) {
        OpenUrlAction openUrlAction;
        // Falls back to the native dynamic cast when the element is not already the Java subtype,
        // and throws only when that cast also fails.
        if (element instanceof OpenUrlAction) {
            openUrlAction = (OpenUrlAction) element;
        } else {
            openUrlAction = OpenUrlAction.dynamic_cast(element);
            if (openUrlAction == null) {
                throw new InternalError("Unable to convert BaseActionElement to OpenUrlAction object model.");
            }
        }

        CustomTabHelper.openInToolbar(openUrlAction.GetUrl());
    }

    private void handleShowCardAction(BaseActionElement baseActionElement, RenderedAdaptiveCard renderContext) {
        ShowCardAction showCardAction;
        if (baseActionElement instanceof ShowCardAction) {
            showCardAction = (ShowCardAction) baseActionElement;
        } else {
            showCardAction = ShowCardAction.dynamic_cast(baseActionElement);
            if (showCardAction == null) {
                throw new InternalError("Unable to convert BaseActionElement to ShowCardAction object model.");
            }
        }

        // The card travels to the next screen through ContentCache rather than through launch
        // extras, so it must be stored before the screen is launched.
        ContentCache.setAdaptiveCard(showCardAction.GetCard());
        NavigationHelper.launchScreen(getContext(), NavigationHelper.ScreenTarget.ShowCard);
    }

    private void handleSubmitAction(BaseActionElement baseActionElement, RenderedAdaptiveCard renderContext) {
        SubmitAction submitAction;
        if (baseActionElement instanceof SubmitAction) {
            submitAction = (SubmitAction) baseActionElement;
        } else {
            submitAction = SubmitAction.dynamic_cast(baseActionElement);
            if (submitAction == null) {
                throw new InternalError("Unable to convert BaseActionElement to ShowCardAction object model.");
            }
        }

        // The action's data JSON becomes a string map of request parameters.
        Map<String, String> actionParameters = Utilities.jsonDysiToStringMap(submitAction.GetDataJson());
        // For a standard Map string form, inputs {a=1, b=2} become "a=1, b=2"; any braces inside
        // input values are stripped too.
        String dataJson = renderContext.getInputs().toString().replace("{", "").replace("}", "");

        // Uses the static view model, so it must have been set on some instance first.
        customPageViewModel.submitForm(actionParameters, dataJson);
    }

    @Override
    public void onMediaPlay(BaseCardElement baseCardElement, RenderedAdaptiveCard renderContext) {
    }

    @Override
    public void onMediaStop(BaseCardElement baseCardElement, RenderedAdaptiveCard renderContext) {
    }

    /**
     * Script parameters are parsed twice: once for scriptId and errorMessage, and once more to
     * merge every parameter into the form data that is sent with the script run.
     */
    public void executeScript(Map<Object, Object> formDataMap, String scriptParametersJson, View view) {
        Map<String, String> scriptParameterMap = Utilities.jsonDysiToStringMap(scriptParametersJson);
        String scriptId = scriptParameterMap.get("scriptId");
        String errorMessage = scriptParameterMap.get("errorMessage");

        //grabs any parameters from the execute call and combines the data and execute parameters into a single json string
        formDataMap.putAll(Utilities.jsonToMapWithoutDysi(scriptParametersJson));

        // In this case we have no response handler. Just updating the adaptive card container when the request is complete.
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ActionCallback() {
            @Override
            public void execute() {
                // Runs inside the background job and builds the request body from the merged form
                // data map.
                handleRun(customPageViewModel.runScript(scriptId, Utilities.mapToJsonObject(formDataMap)));
            }

            private void handleRun(DsApiScriptRun result) {
                // A null run result shows the error dialog, posted to the UI handler because this
                // code runs inside the job.
                if (result != null) {
                    String scriptResponse = result.data.toString();
                    // When the response carries an action, the card is rebuilt from script lines
                    // fetched by the view's tag; a view without a String tag gets no update at
                    // all.
                    if (Utilities.hasAction(scriptResponse)) {
                        // Load new card in existing container.
                        if (view.getTag() instanceof String) {
                            String messageId = (String) view.getTag();
                            ArrayList<String> cardList = customPageViewModel.fetchScriptLines(messageId);
                            UiHandlerSingleton.getInstance().post(() ->
                                    renderScriptResult(cardList, true, errorMessage, view));
                        }
                    } else {
                        // Otherwise the response itself is split into card JSON items, and the
                        // first one replaces the card that started the run.
                        ArrayList<String> cardList = Utilities.extractJsonItems(scriptResponse);
                        UiHandlerSingleton.getInstance().post(() ->
                                renderScriptResult(cardList, false, errorMessage, view));
                    }

                } else {
                    UiHandlerSingleton.getInstance().post(() -> showError(errorMessage));
                }
            }
        });
    }

    private void renderScriptResult(ArrayList<String> cardList, boolean newScript, String errorMessage,
                                    View view) {
        // A null card list shows the error dialog, falling back to the default message when
        // errorMessage is null.
        if (cardList != null) {
            // For a new script run, the whole container two levels above the view is rebuilt with
            // every fetched card, each tagged again with the same tag so later actions can
            // refetch.
            if (newScript && view != null) {
                // Load new card in existing container.
                renderCardList(cardList, (String) view.getTag(), true,
                        (ViewGroup) view.getParent().getParent());

            } else {
                // Otherwise the view's direct parent inside its grandparent is swapped for one
                // card built from the first item, with a null tag; the list must not be empty.
                renderCard((ViewGroup) view.getParent().getParent(), cardList.get(0), view, null);
            }

        } else {
            showError(errorMessage);
        }
    }
}
