/*
 * Loads a custom page's sections and turns each one into a CustomPage in a map keyed by display
 * order, then hands the map to a PageCallback. loadPage runs on a background job from the app's
 * API client and takes the section list from ContentCache unless forced or uncached.
 * populateSections then makes further blocking calls for script, URL, carousel and post-list
 * sections, one after another. Results reach the callback through the UiHandler. submitForm POSTs
 * form data on a background job and reports the HTTP status. The failure and form paths call the
 * callback without checking it, so setCallback must come first.
 */
package com.garlevio.android.voicestorm.custompage;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.network.UiHandler;
import com.garlevio.android.voicestorm.network.UiHandlerSingleton;
import com.garlevio.android.voicestorm.submit.ActionCallback;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts;
import com.garlevio.dsapi.v1.type.DsApiScriptRun;
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.uipath.hq.garlevio.R;

import com.google.gson.JsonObject;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CustomPageViewModel extends ViewModel {

    /**
     * TreeMap orders entries by ascending displayOrder, so sections 3, 1, 2 come out as 1, 2, 3.
     * Two sections with the same displayOrder keep only the later one.
     */
    private Map<Long, CustomPage> sections = new TreeMap<>();
    /**
     * Every callback result is passed through this handler's post instead of being called directly
     * on the background job's thread.
     */
    private UiHandler executor = UiHandlerSingleton.getInstance();
    private PageCallback callback;

    public interface PageCallback {
        // invoked if the call fails to initialize the page
        public void onPageLoadFailed(DsApiResponse response);
        // invoked when page is loaded successfully
        public void onPageLoaded(Map<Long, CustomPage> sections);
        /**
         * Receives the submitted form map and the HTTP status code, which is 404 when the request
         * threw an IOException before a status was read.
         */
        public void onFormSubmitted(Map<String, String> sections, int code);
    }

    public void setCallback(PageCallback callback) {
        this.callback = callback;
    }

    /**
     * A null id returns at once and no callback fires. Otherwise the work runs on a queued
     * background job, so this method returns before any result arrives.
     */
    public void loadPage(String customPageId, boolean isForceRefresh) {
        if (customPageId == null) {
            return;
        }
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ActionCallback() {
            @Override
            public void execute() {
                // only query if the section does not exist
                if (!isForceRefresh && ContentCache.hasCustomPageSections(customPageId)) {
                    // Only the section list is cached. populateSections still fetches scripts,
                    // URLs and posts again on every load.
                    populateSections(ContentCache.getCustomPageSections(customPageId));
                    return;
                }

                DsApiResponse response = DsApiEndpoints.getCustomPageSections(customPageId);
                if (DsApiUtilities.hasResult(response)) {
                    // Save the data in cache.
                    ContentCache.setCustomPageSections((DsApiCustomPageSections) response.result);
                    populateSections(((DsApiCustomPageSections) response.result).sections);
                } else {
                    // The whole failed response is handed to the callback, so the receiver can
                    // inspect its fields.
                    executor.post(() -> callback.onPageLoadFailed(response));
                }
            }
        });
    }

    /**
     * This API is a blocking API call. Call this method while in the background thread
     * @param scriptUrl url to fetch the json lines. return null if any error is encountered.
     * @return An array of json lines.
     */
    @WorkerThread
    private ArrayList<String> fetchUrlLines(String scriptUrl) {
        // Blocks on the network. Only status 200 yields lines; any other status, or an IOException
        // while opening or reading, returns null.
        try {
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                    (new URL(scriptUrl).openConnection()));
            if(conn.getResponseCode() == 200) {
                String out = Utilities.readStream(conn.getInputStream());
                // The body is read in full, then split into separate JSON item strings.
                return Utilities.extractJsonItems(out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @WorkerThread
    public ArrayList<DsApiPost> fetchTrendingPosts() {
        // Always asks for the Score trending type. The fetched posts are also stored in
        // ContentCache before the list is returned. It returns null when the response has no
        // result.
        DsApiResponse dsApiResponse = DsApiEndpoints.getTrendingPosts(DsApiEnums.TrendingTypeEnum.Score,
                0, 20, 465);
        if (DsApiUtilities.hasResult(dsApiResponse)) {
            ContentCache.cachePosts(((DsApiTrendingPosts) dsApiResponse.result).posts);
            return ((DsApiTrendingPosts)dsApiResponse.result).posts;
        }
        return null;
    }

    @WorkerThread
    public ArrayList<DsApiPost> fetchTrendingPostsByType(DsApiEnums.TrendingTypeEnum type) {
        // Same request as fetchTrendingPosts, but with the caller's trending type and a count
        // argument of 5 where that method passes 20.
        DsApiResponse dsApiResponse = DsApiEndpoints.getTrendingPosts(type,
                0, 5,
                465);
        if (DsApiUtilities.hasResult(dsApiResponse)) {
            ContentCache.cachePosts(((DsApiTrendingPosts) dsApiResponse.result).posts);
            return ((DsApiTrendingPosts)dsApiResponse.result).posts;
        }
        return null;
    }

    @WorkerThread
    public ArrayList<DsApiPost> fetchPostStream(long id, int postsCharacterLimit, Boolean removeInReplyContent) {
        // The caller's character limit and reply-content flag are passed through together with
        // fixed arguments 0 and 20. Any posts returned are cached before being handed back.
        DsApiResponse response = DsApiEndpoints.getCategoryPosts(
                id, postsCharacterLimit, removeInReplyContent,
                0, 20);
        if (DsApiUtilities.hasResult(response)) {
            ContentCache.cachePosts(((DsApiPostStream)response.result).posts);
            return ((DsApiPostStream)response.result).posts;
        }

        return null;
    }

    @WorkerThread
    public ArrayList<DsApiPost> fetchRecommendedPosts() {
        // Any posts returned are cached before being handed back. Null is returned when the
        // response has no result.
        DsApiResponse dsApiResponse = DsApiEndpoints.getRecommendedPosts(20, null, 465);
        if (DsApiUtilities.hasResult(dsApiResponse)) {
            ContentCache.cachePosts(((DsApiRecommendedPosts) dsApiResponse.result).posts);
            return ((DsApiRecommendedPosts)dsApiResponse.result).posts;
        }
        return null;
    }

    /**
     * This API is a blocking API call. Call this method while in the background thread
     * @param scriptId id of the custom script to fetch the json lines. return null if any error is encountered.
     * @return An array of json lines.
     */
    @WorkerThread
    public ArrayList<String> fetchScriptLines(String scriptId) {
        // The script runs with no parameters. Its data's string form is split into JSON item
        // strings, and null is returned if the run produced no result.
        DsApiScriptRun scriptRun = runScript(scriptId, null);
        if (scriptRun != null) {
            return Utilities.extractJsonItems(scriptRun.data.toString());
        }
        return null;
    }

    @WorkerThread
    public DsApiScriptRun runScript(String scriptId, JsonObject params) {
        DsApiScriptRun scriptRun = null;
        // Every run sends the feed key currently held in ContentCache. It returns null when the
        // response has no result.
        DsApiResponse response = DsApiEndpoints.runScript(scriptId,
                params, ContentCache.getFeedKey());
        if (DsApiUtilities.hasResult(response)) {
            scriptRun = ((DsApiScriptRun) response.result);
        }
        return scriptRun;
    }

    // create a Stock card from a stock quote json
    private StockCard parseStockQuote(String json) {
        // extract the stocks quote from the json
        Map<String, Object> stockData = Utilities.parseStockData(json);
        // A null parse result gives null, and the caller turns that into an error card. Keys not
        // matched below are ignored. Each value is cast to String or Double, so a value of another
        // type throws ClassCastException.
        if (stockData != null) {
            StockCard stockCard = new StockCard();
            for (Map.Entry<String, Object> item : stockData.entrySet()) {
                switch (item.getKey()) {
                    case "symbol":
                        stockCard.setSymbol((String) item.getValue());
                        break;
                    case "price":
                        stockCard.setPrice((String) item.getValue());
                        break;
                    case "text":
                        stockCard.setText((String) item.getValue());
                        break;
                    case "change":
                        final double value = (Double) item.getValue();
                        // A change above zero gives the green color, and zero or below gives red.
                        // For example, 0.0 shows red and 0.25 shows green.
                        stockCard.setChangeColor(ContextCompat.getColor(VoiceStormApp.getInstance(),
                                value > 0 ? R.color.stock_green : R.color.stock_red));
                        break;
                    case "textColor":
                        stockCard.setTextColor((String) item.getValue());
                        break;
                    case "time":
                        stockCard.setTime((String) item.getValue());
                }
            }
            return stockCard;
        }
        return null;
    }

    @WorkerThread
    private void populateSections(List<DsApiCustomPageSection> sections) {
        // A null list returns without calling the callback and leaves the current map in place.
        if (sections == null) {
            return;
        }

        // Each load fills a map of its own, so a later load leaves the one the callback was given
        // untouched.
        this.sections = new TreeMap<>();
        // Sections are handled one at a time on this background thread. Each network fetch below
        // blocks before the next section starts.
        for (DsApiCustomPageSection section : sections) {
            switch (section.getType()) {
                case StaticCard:
                    CustomPage staticSection = new CustomPage();
                    staticSection.setSection(section);
                    // Static sections need no fetch and keep the raw section for the view layer.
                    this.sections.put(section.displayOrder, staticSection);
                    break;
                case ScriptCard:
                    // A script section with no scriptId gets no map entry at all.
                    if (!TextUtils.isEmpty(section.scriptId)) {
                        ArrayList<String> contents = fetchScriptLines(section.scriptId);
                        CustomPage scriptSection = new CustomPage();
                        scriptSection.setScriptId(section.scriptId);

                        // each line of the contents is parsed as a json object
                        scriptSection.setType(DsApiEnums.CustomPageSectionTypeEnum.ScriptCard);
                        scriptSection.setDisplayOrder(section.displayOrder);
                        ArrayList<SectionCard> cards = new ArrayList<>();
                        // When the script fails, contents is null. The section is still added, but
                        // with an empty card list.
                        if (contents != null) {
                            for (String line : contents) {
                                // for each line, parse the json
                                SectionCard card = new SectionCard();
                                // Each line becomes exactly one SectionCard. ERROR cards carry
                                // only their type, and ADAPTIVECARD cards keep the raw JSON line
                                // for later rendering.
                                switch (Utilities.parseCustomPageType(line)) {
                                    case ADAPTIVECARD:
                                        card.setType(CardType.ADAPTIVECARD);
                                        card.setJson(line);
                                        break;
                                    case STOCK:
                                        card.setType(CardType.STOCK);
                                        StockCard stockCard = parseStockQuote(line);
                                        if (stockCard != null) {
                                            card.setStockCard(stockCard);
                                        } else {
                                            // An unparsable quote keeps the STOCK type but carries
                                            // an error message instead of a StockCard.
                                            card.setErrorMessage(VoiceStormApp.getInstance()
                                                    .getString(R.string.invalid_stocks_ticker_card));
                                        }
                                        break;
                                    case ERROR:
                                        card.setType(CardType.ERROR);
                                        break;
                                }
                                cards.add(card);
                            }
                        }
                        scriptSection.setSectionCards(cards);
                        this.sections.put(section.displayOrder, scriptSection);
                    }
                    break;
                case UrlModule:
                    // An empty url adds no entry. A failed fetch stores null as the section's URL
                    // cards, and the section is still added.
                    if (!TextUtils.isEmpty(section.url)) {
                        ArrayList<String> contents = fetchUrlLines(section.url);
                        CustomPage urlSection = new CustomPage();
                        urlSection.setType(DsApiEnums.CustomPageSectionTypeEnum.UrlModule);
                        urlSection.setUrlCards(contents);
                        urlSection.setDisplayOrder(section.displayOrder);
                        this.sections.put(section.displayOrder, urlSection);
                    }
                    break;
                // Video, DocumentModule and Content sections are stored like static ones, with the
                // raw section and no fetch.
                case Video:
                    CustomPage videoSection = new CustomPage();
                    videoSection.setSection(section);
                    this.sections.put(section.displayOrder, videoSection);
                    break;
                case DocumentModule:
                    CustomPage documentSection = new CustomPage();
                    documentSection.setSection(section);
                    this.sections.put(section.displayOrder, documentSection);
                    break;
                case Content:
                    CustomPage contentSection = new CustomPage();
                    contentSection.setSection(section);
                    this.sections.put(section.displayOrder, contentSection);
                    break;
                case Carousel:
                    CarouselSection carouselSection = new CarouselSection();
                    // Category and FeaturedCategory share one branch, and both are recorded as
                    // Category. Other carousel types leave posts null, so they add no entry below.
                    switch (section.getCarouselType()) {
                        case Category:
                        case FeaturedCategory:
                            carouselSection.posts = fetchPostStream(section.categoryId, 465, false);
                            carouselSection.carouselType = DsApiEnums.CarouselTypeEnum.Category;
                            carouselSection.setLabel(R.string.custom_page_carousel_category_label);
                            carouselSection.setCategoryId(section.categoryId);
                            break;
                        case TrendingPost:
                            // The posts come from the Score trending query no matter what the
                            // section's trending type is. That type is only stored on the
                            // carousel.
                            carouselSection.posts = fetchTrendingPosts();
                            carouselSection.carouselType = DsApiEnums.CarouselTypeEnum.TrendingPost;
                            carouselSection.setTitle(R.string.custom_page_trending_post_title);
                            carouselSection.setLabel(R.string.custom_page_help_copy_title);
                            carouselSection.trendingType = section.getTrendingType();
                            break;
                        case RecommendedPost:
                            carouselSection.posts = fetchRecommendedPosts();
                            carouselSection.carouselType = DsApiEnums.CarouselTypeEnum.RecommendedPost;
                            carouselSection.setTitle(R.string.custom_page_recommended_posts_title);
                            carouselSection.setLabel(R.string.custom_page_carousel_recommended_label);
                            break;
                    }
                    // A carousel is added only when it has at least one post, so a failed or empty
                    // fetch drops the whole section.
                    if (carouselSection.posts != null && !carouselSection.posts.isEmpty()) {
                        CustomPage carousel = new CustomPage();
                        carousel.setCarousel(carouselSection);
                        carousel.setCategoryId(section.categoryId);
                        carousel.setSection(section);
                        this.sections.put(section.displayOrder, carousel);
                    }
                    break;
                case PostList:
                    // Post lists use the section's own trending type and are dropped when the
                    // fetch gives null or no posts.
                    ArrayList<DsApiPost> posts = fetchTrendingPostsByType(section.getTrendingType());
                    if (posts != null && !posts.isEmpty()) {
                        CustomPage postList = new CustomPage();
                        postList.setPosts(posts);
                        postList.setSection(section);
                        this.sections.put(section.displayOrder, postList);
                    }
                    break;
            }
        }
        // The local copy makes the posted lambda deliver exactly the map built in this call.
        if (callback != null) {
            Map<Long, CustomPage> loaded = this.sections;
            executor.post(() -> callback.onPageLoaded(loaded));
        }
    }

    /**
     * This API is a blocking API call. Call this method while in the background thread
     */
    @WorkerThread
    public void submitForm(Map<String, String> form, String parameter) {
        // The POST runs inside a queued background job, and this method returns as soon as the job
        // is queued.
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ActionCallback() {
            @Override
            public void execute() throws IOException {
                Log.d("CustomPageFragment", "submitUrl: "  + form.get("submitUrl"));
                Log.d("CustomPageFragment", "parameter: "  + parameter);
                // A missing or malformed submitUrl throws here, outside the try below, so
                // onFormSubmitted is not called for that form.
                URL url = new URL(form.get("submitUrl"));
                HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument((url.openConnection()));
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The parameter string is sent as the body exactly as given, so it must already be
                // URL-encoded.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" );
                conn.setRequestProperty("charset", "utf-8");
                // This default survives only when writing the body or reading the status throws.
                // In that case the callback gets 404.
                int code = 404;
                try (OutputStream os = new BufferedOutputStream(conn.getOutputStream())) {
                    try (BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, StandardCharsets.UTF_8))) {
                        writer.write(parameter);
                        writer.flush();
                        writer.close();
                        os.close();
                        conn.connect();

                        // Reading the status code completes the request and waits for the server's
                        // reply.
                        code = conn.getResponseCode();
                        Log.d("CustomPageFragment", "Response Code: " + code);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                final int finalCode = code;
                // The callback gets the original form map with the final status, for example 200
                // on success or 404 after an IOException.
                executor.post(() -> callback.onFormSubmitted(form, finalCode));
            }
        });
    }
}
