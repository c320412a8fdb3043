/*
 * Feeds a RecyclerView with up to two leading rows followed by the posts: a quick-links row when
 * custom links exist, a custom-page row when custom pages exist, then one row per post, or a
 * single empty-state row when there are no posts. Positions map to post indexes by subtracting one
 * for each leading row present, and getItemCount, getItemViewType, getPost, appendPosts and
 * refreshPost all depend on that same order. Every post row uses the one view type chosen by
 * setItemViewType, and each holder copies the adapter's callbacks when it is constructed. Bound
 * post rows register the shared ContentCache observer for their post and drop it when recycled,
 * with observingRows deciding which row owns each registration.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.custompage.CustomPage;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.databinding.QuickLinksBinding;
import com.garlevio.android.voicestorm.databinding.AbstractPostViewBinding;
import com.garlevio.android.voicestorm.databinding.ManageSubscriptionBindingBase;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for items in the "feed"; including posts and discussion & quick poll views.
 */
public class FeedAdapter extends BaseRecyclerAdapter {
    /**
     * Gathers every callback interface the feed rows need, so one object can be handed to
     * setFeedListener, which passes it to each individual setter.
     */
    public interface FeedListener extends PostView.ShareReactionListener, PostView.PostCallback, View.OnClickListener, DocumentsView.DocumentEventListener, DiscussionHeaderView.ActionCallback, ContentCache.PostListener, MediaEventLogger.MediaEventListener, BaseRecyclerAdapter.LoadMoreListener, QuickPollView.VoteListener, QuickLinkView.LinkClickListener, ShareView.ShareCallback, CustomPageViewModel.PageCallback, CarouselView.OnPostClickListener {
    }

    /**
     * Ids returned by getItemViewType and switched on in onCreateViewHolder. The three post types
     * are not chosen per row but come from setItemViewType. Footer (the quick-links row), custom
     * page and no-posts are picked by position.
     */
    private static final int VIEW_TYPE_DISCUSSION = 0;
    private static final int VIEW_TYPE_LIVE_STREAM = 1;
    private static final int VIEW_TYPE_QUICK_POLL = 3;
    private static final int VIEW_TYPE_FOOTER = 4;
    private static final int VIEW_TYPE_CUSTOM_PAGE = 5;
    private static final int VIEW_TYPE_NO_POSTS = 6;

    private Context context;
    private LayoutInflater inflater;

    /**
     * displayMode is passed to every PostView and CustomPageView bind. postSpacing is 8dp
     * converted to pixels and used as top padding on row 0 and bottom padding on the last row.
     */
    private int displayMode;
    private int postSpacing;
    /**
     * Working list of feed posts: appendPosts adds to it in place and refreshPost replaces entries
     * by index.
     */
    private List<DsApiPost> posts;
    /**
     * Never null after construction, because setCustomLinks swaps null or empty input for an empty
     * list.
     */
    private List<DsApiCustomLink> customLinks;

    private View.OnClickListener footerClickListener;
    /**
     * Read only when the empty-state row binds. setFooter stores these without notifying, so they
     * show on the next bind of that row.
     */
    private boolean footerVisible;
    private String footerText;
    /**
     * Single ContentCache listener shared by all post rows. While it is null, rows skip
     * registration entirely.
     */
    private ContentCache.PostListener observer;
    // The row that last registered the observer for each post: a row recycled after another row took
    // its post over (an item change animates the old row out) leaves the observer to that row.
    private final Map<String, BasePostViewHolder> observingRows = new HashMap<>();
    private PostView.ShareReactionListener postShareCallback;
    private PostView.PostCallback viewCallback;
    private DocumentsView.DocumentEventListener documentListener;
    private DiscussionHeaderView.ActionCallback discussionCallback;
    private ShareView.ShareCallback shareViewCallback;
    private MediaEventLogger.MediaEventListener postActionCallback;
    private QuickPollView.VoteListener quickPollCallback;
    /**
     * View type returned for every post row. It stays 0, the discussion type, until
     * setItemViewType is called.
     */
    private int itemViewType;
    private QuickLinkView.LinkClickListener linkClickListener;
    /**
     * Null until setCustomPages is first called, and hasCustomPages treats that like an empty map.
     */
    private Map<Long, CustomPage> customPages;
    private CustomPageViewModel customPageViewModel;
    private CarouselView.OnPostClickListener carouselCallback;

    public FeedAdapter(Context context, int displayMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.displayMode = displayMode;

        postSpacing = Utilities.dpToPx(this.context, 8.0F);

        // Starts empty so getItemCount works before any data arrives; a page may be appended
        // before the first setPosts, so the post list can be added to.
        posts = new ArrayList<>();
        // An empty list that setCustomLinks replaces rather than adds to.
        customLinks = Collections.emptyList();
    }

    @Override
    public int getItemCount() {
        // Counts the post rows with a minimum of one, so the empty-state row appears when there
        // are no posts, plus one row each for links and pages. For example, no posts with links
        // and pages gives 1 + 1 + 1 = 3 rows, and four posts with links only gives 4 + 1 = 5.
        return (getPosts().size() == 0 ? 1 : getPosts().size()) + (hasCustomLinks() ? 1 : 0) + (hasCustomPages() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Leading rows come in a fixed order: links row, then pages row, then the posts or the
        // empty-state row. Each branch works out which of those lands on this position; with
        // links, pages and no posts, positions 0, 1 and 2 give footer, custom page and no-posts.
        if (position == 0) {
            if (hasCustomLinks()) {
                return VIEW_TYPE_FOOTER;
            } else if (hasCustomPages()) {
                return VIEW_TYPE_CUSTOM_PAGE;
            } else if (getPosts().size() == 0) {
                return VIEW_TYPE_NO_POSTS;
            }
        } else if (position == 1) {
            if (hasCustomLinks()) {
                if (hasCustomPages()) {
                    return VIEW_TYPE_CUSTOM_PAGE;
                } else if (getPosts().size() == 0) {
                    return VIEW_TYPE_NO_POSTS;
                }
            } else if (hasCustomPages() && getPosts().size() == 0) {
                return VIEW_TYPE_NO_POSTS;
            }
        } else if (position == 2
                && hasCustomLinks()
                && hasCustomPages()
                && getPosts().size() == 0) {
            return VIEW_TYPE_NO_POSTS;
        }

        // Any position not claimed above is a post row, so all posts share the single configured
        // type.
        return this.itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The three post types inflate the same item_feed layout and differ only in the holder
        // class that binds it.
        switch (viewType) {
            case VIEW_TYPE_DISCUSSION:
                AbstractPostViewBinding discussionbinding = DataBindingUtil.inflate(inflater,
                        R.layout.item_feed, parent, false);

                return new DiscussionPostViewHolder(discussionbinding);
            case VIEW_TYPE_LIVE_STREAM:
                AbstractPostViewBinding livestreambinding = DataBindingUtil.inflate(inflater,
                        R.layout.item_feed, parent, false);

                return new LiveStreamPostViewHolder(livestreambinding);
            case VIEW_TYPE_QUICK_POLL:
                AbstractPostViewBinding quickpollbinding = DataBindingUtil.inflate(inflater,
                        R.layout.item_feed, parent, false);

                return new QuickPollPostViewHolder(quickpollbinding);
            case VIEW_TYPE_FOOTER:
                QuickLinksBinding binding = QuickLinksBinding
                        .inflate(inflater, parent, false);

                return new LinkListViewHolder(binding);
            case VIEW_TYPE_CUSTOM_PAGE:
                View view = inflater.inflate(R.layout.view_custom_page, parent, false);

                return new CustomPageViewHolder(view);
            case VIEW_TYPE_NO_POSTS:
                ManageSubscriptionBindingBase noPostsBinding
                        = DataBindingUtil.inflate(inflater, R.layout.item_feed_no_posts, parent, false);

                return new NoPostsViewHolder(noPostsBinding);
        }

        return null;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Only post holders have media to stop and an observer registration to release. The
        // empty-state holder is also a BasePostViewHolder, which is why recycle checks postView
        // for null.
        if (viewHolder instanceof BasePostViewHolder) {
            ((BasePostViewHolder) viewHolder).recycle();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Non-post holders ignore payloads and rebind fully. They return before getPost because
        // their positions do not map to a post index.
        if (holder instanceof CustomPageViewHolder) {
            ((CustomPageViewHolder)holder).bindPages();

            return;
        } else if (holder instanceof LinkListViewHolder) {
            ((LinkListViewHolder)holder).bindLinks();

            return;
        } else if (holder instanceof NoPostsViewHolder) {
            ((NoPostsViewHolder) holder).bindEmptyState();

            return;
        }

        DsApiPost post = getPost(position);
        if (post == null) return;

        // A payload such as DISCUSSION lets the holder redraw only that part. An empty or unknown
        // payload leads to a full bindPost.
        String payload = firstPayload(payloads);

        BasePostViewHolder postHolder = (BasePostViewHolder) holder;
        boolean updated = postHolder.applyPartialUpdate(post, payload);
        if (!updated) {
            postHolder.bindPost(post);
        }
    }

    /**
     * Returns the first payload when it is a String. When the list is empty or the first item
     * fails the cast, it returns an empty string instead, which matches no case in
     * applyPartialUpdate, so the result is never null.
     */
    private String firstPayload(@NonNull List list) {
        if(list.size() < 1)
            return "";

        String payload;
        try {
            payload = (String) list.get(0);
        } catch(Exception e) {
            payload = "";
        }

        return payload;
    }

    public void appendPosts(@NonNull List<DsApiPost> posts) {
        // Finds the first new row before adding. When the list was empty, the empty-state row
        // holds the last slot, so start points at it. With no leading rows and an empty list,
        // getItemCount is 1 and start is 0, so appending three posts changes row 0 and inserts
        // rows 1 and 2. With links and five posts, start is 6.
        int oldSize = this.posts.size();
        int start = getItemCount() - (oldSize == 0 ? 1 : 0);
        this.posts.addAll(posts);
        // Appending nothing to an empty list takes the else branch, which reports an insert of
        // zero rows and leaves the empty-state row in place.
        if (oldSize == 0 && !posts.isEmpty()) {
            // The empty-state row becomes the first post row.
            notifyItemChanged(start);
            notifyItemRangeInserted(start + 1, posts.size() - 1);
        } else {
            notifyItemRangeInserted(start, posts.size());
        }
    }

    public void setPosts(@NonNull List<DsApiPost> posts) {
        // Keeps the caller's list itself, so that list must accept the addAll done by appendPosts
        // and the set done by refreshPost.
        resetLoadMoreState();
        this.posts = posts;
        notifyDataSetChanged();
    }

    public void setCustomLinks(List<DsApiCustomLink> customLinks) {
        // Null or empty input becomes an empty list, so hasCustomLinks is false and the links row
        // disappears. Every change rebinds everything because all post positions shift by one.
        if (customLinks != null && customLinks.size() > 0) {
            this.customLinks = customLinks;
        } else {
            this.customLinks = Collections.emptyList();
        }

        resetLoadMoreState();
        notifyDataSetChanged();
    }

    public Map<Long, CustomPage> getCustomPages() {
        return customPages;
    }

    public List<DsApiPost> getPosts() {
        return posts;
    }

    public List<DsApiCustomLink> getCustomLinks() {
        return customLinks;
    }

    public boolean hasCustomPages() {
        // Also false before setCustomPages is first called, while the map is still null.
        return getCustomPages() != null && !getCustomPages().isEmpty();
    }

    public boolean hasCustomLinks() {
        return getCustomLinks() != null && getCustomLinks().size() > 0;
    }

    public void unregisterObserver() {
        // Passes the shared observer to ContentCache.unregisterPostListener, and does nothing when
        // no observer was ever set.
        if (observer != null) {
            ContentCache.unregisterPostListener(observer);
        }
    }

    public void refreshPost(DsApiPost post, String payload) {
        // Matches by postId, stores the new post object in place, then converts the index to a row
        // by adding one for each leading row. A post at index 2 with both links and pages is row
        // 4. The payload reaches onBindViewHolder so the row can redraw only the named part. A
        // post not in the list is ignored.
        int postIndex = indexOfPost(post);

        if (postIndex >= 0) {
            posts.set(postIndex, post);
            int linkOffset = (hasCustomLinks() ? 1 : 0);
            int linkIndex = postIndex + linkOffset;

            int pageOffset = (hasCustomPages() ? 1 : 0);
            int pageIndex = linkIndex + pageOffset;

            notifyItemChanged(pageIndex, payload);
        }
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    /**
     * Binds one post row and owns its ContentCache registration: bindPost records postId and
     * registers, and recycle stops media and unregisters. postObservable is kept from the last
     * registration so unregistering targets the same observable.
     */
    private abstract class BasePostViewHolder extends RecyclerView.ViewHolder implements CustomChromeClient.ChromeSetup {
        PostView postView;
        String postId;
        ContentCache.PostObservable postObservable;

        /**
         * Used by the empty-state row, which has no PostView; recycle and unregisterObserver both
         * tolerate the missing view and observable.
         */
        public BasePostViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Callbacks are read from the adapter fields here, once, so listeners set after a holder
         * is created do not reach that holder.
         */
        public BasePostViewHolder(View itemView, PostView postView) {
            super(itemView);
            this.postView = postView;

            this.postView.setViewCallback(viewCallback);
            this.postView.setShareCallback(postShareCallback);
            this.postView.setDiscussionCallback(discussionCallback);
            this.postView.setShareCallback(shareViewCallback);
            this.postView.setDocumentEventListener(documentListener);
            this.postView.setQuickPollCallback(quickPollCallback);
        }

        void bindPost(DsApiPost post) {
            // postId must be set first, because registerObserver, the URL click handler and the
            // fullscreen callback all read it.
            postId = post.postId;

            postView.bindPost(post, displayMode);
            postView.setTagToThisAndChildViews(post);

            // A new logger on each bind ties media events to this post rather than to one the
            // holder showed earlier.
            MediaEventLogger mediaEventLogger = new MediaEventLogger(postActionCallback);
            mediaEventLogger.setPost(post);
            postView.setMediaEventListener(mediaEventLogger);
            // The lambda reads the postId field when the click happens, so it always reports the
            // post the row is showing at that moment.
            postView.setUrlClickHandler(() -> viewCallback.onUrlClick(postId));
            postView.setFullScreenListener(this);

            // add some padding to the top & bottom
            int topSpacing = (getAdapterPosition() == 0 ? postSpacing : 0);
            int bottomSpacing = (getAdapterPosition() == (getItemCount() - 1) ? postSpacing : 0);
            itemView.setPadding(itemView.getPaddingLeft(), topSpacing, itemView.getPaddingRight(), bottomSpacing);

            registerObserver();
        }

        public void recycle() {
            // postView is null for the empty-state row.
            if (this.postView != null){
                this.postView.stopMedia();
            }

            unregisterObserver();
        }

        void registerObserver() {
            // Claims the post's entry in observingRows even when the observer is already
            // registered, so a newer row showing the same post takes ownership. The
            // isObserverRegistered check keeps the same observer from being added twice to one
            // observable.
            if (observer == null) return;

            postObservable = ContentCache.getPostObservable(postId);
            observingRows.put(postId, this);
            if (!postObservable.isObserverRegistered(observer)) {
                postObservable.registerObserver(observer);
            }
        }

        void unregisterObserver() {
            // Skips unregistering when another row has since claimed this post in observingRows.
            // Without this, recycling the old row would cut off updates to the row now showing the
            // post.
            if ((postObservable != null) &&
                (observer != null) &&
                (observingRows.get(postId) == this) &&
                (postObservable.isObserverRegistered(observer))) {
                postObservable.unregisterObserver(observer);
            }
        }

        /**
         * Returns true when the payload names a part that is redrawn alone. BOOKMARK updates the
         * tint and then returns false, so the caller also runs a full bindPost. Any other payload,
         * including an empty one, returns false. The payload must not be null, which firstPayload
         * ensures.
         */
        boolean applyPartialUpdate(DsApiPost post, String payload) {
            switch (payload) {
                case "DISCUSSION":
                    postView.setDiscussionHeaderView(post);

                    return true;
                case "LIVE_STREAM":
                    postView.setLiveStreamState(post);

                    return true;
                case "QUICK_POLL_RESULTS":
                    postView.setQuickPollResults(post);

                    return true;
                case "BOOKMARK":
                    postView.setBookmarkTint(post);
                    break;
            }

            return false;
        }

        void setVisibleOrHide(View view, boolean show) {
            // Showing keeps the view's present visibility, stores the row's post as the view tag
            // and attaches the adapter's shared click listener. Hiding removes both the listener
            // and clickability.
            if (show) {
                view.setVisibility(view.getVisibility());
                view.setTag(getPost(getAdapterPosition()));
                view.setOnClickListener(footerClickListener);
            } else {
                view.setVisibility(View.GONE);
                view.setOnClickListener(null);
                view.setClickable(false);
            }
        }

        @Override
        public boolean onEnterFullScreen(View view) {
            // Opens fullscreen media from this row's media container for the current postId and
            // returns that call's result.
            return MediaView.openFullscreen(context, postView.mediaContainer, view, postId);
        }


        @Override
        public void onExitFullScreen(View viewClickedOn) {
            FullscreenWebViewActivity.applyLocale();
        }
    }

    /**
     * Discussion rows show and wire all four click targets: header, content, menu and more.
     */
    private class DiscussionPostViewHolder extends BasePostViewHolder {
        private final AbstractPostViewBinding binding;

        public DiscussionPostViewHolder(AbstractPostViewBinding binding) {
            super(binding.getRoot(), binding.postView);
            this.binding = binding;
        }

        @Override
        void bindPost(DsApiPost post) {
            super.bindPost(post);

            setVisibleOrHide(binding.headerClickArea, true);
            setVisibleOrHide(binding.contentClickArea, true);
            setVisibleOrHide(binding.menuButton, true);
            setVisibleOrHide(binding.moreButton, true);
        }
    }

    /**
     * Live-stream rows wire only the header and content click areas, and also call
     * highlightMatches on the post.
     */
    private class LiveStreamPostViewHolder extends BasePostViewHolder {
        private final AbstractPostViewBinding binding;
        public LiveStreamPostViewHolder(AbstractPostViewBinding binding) {
            super(binding.getRoot(), binding.postView);
            this.binding = binding;
        }

        @Override
        void bindPost(DsApiPost post) {
            super.bindPost(post);

            setVisibleOrHide(binding.headerClickArea, true);
            setVisibleOrHide(binding.contentClickArea, true);
            postView.highlightMatches(post);
        }
    }

    /**
     * Quick-poll rows hide the header and content click areas and force the footer action bar on
     * instead. Like shows only when the post is likeable, comment only when internal discussions
     * are enabled, and share always shows. updateVisibility runs after all three binds.
     */
    private class QuickPollPostViewHolder extends BasePostViewHolder {
        private final AbstractPostViewBinding binding;
        public QuickPollPostViewHolder(AbstractPostViewBinding binding) {
            super(binding.getRoot(), binding.postView);
            this.binding = binding;
        }

        @Override
        void bindPost(DsApiPost post) {
            super.bindPost(post);

            binding.headerClickArea.setVisibility(View.GONE);
            binding.contentClickArea.setVisibility(View.GONE);
            binding.postFooter.actionBar.setVisibility(View.VISIBLE);
            binding.postFooter.actionBar.bindLikeAction(post.isLikeable ? View.VISIBLE : View.GONE, post.isLikedByUser);
            binding.postFooter.actionBar.bindCommentAction(post.internalDiscussionsEnabled ?
                    View.VISIBLE : View.GONE, false, null);
            binding.postFooter.actionBar.bindShareAction(View.VISIBLE, false, null);
            binding.postFooter.actionBar.updateVisibility();
        }
    }

    /**
     * Shows the custom links; its click listener is taken from the adapter once, at construction.
     */
    private class LinkListViewHolder extends RecyclerView.ViewHolder {
        private final QuickLinksBinding binding;

        public LinkListViewHolder(QuickLinksBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.quickLinkView.setLinkClickListener(linkClickListener);
        }

        void bindLinks() {
            // Passes null when there are no links, though this row only exists while
            // hasCustomLinks is true.
            binding.quickLinkView.setLinks(hasCustomLinks() ? getCustomLinks() : null);
        }
    }

    /**
     * The view_custom_page layout root must be a CustomPageView, because the constructor casts it.
     * The document listener, carousel listener and view model are read from the adapter only here,
     * so setCustomPageViewModel must come before this row is created.
     */
    private class CustomPageViewHolder extends RecyclerView.ViewHolder {
        private final CustomPageView customPageView;

        public CustomPageViewHolder(View itemView) {
            super(itemView);
            customPageView = ((CustomPageView) itemView);
            customPageView.setDocumentListener(documentListener);
            customPageView.setCarouselClickListener(carouselCallback);
            customPageView.setCustomPageViewModel(customPageViewModel);
        }

        void bindPages() {
            customPageView.renderPageModules(getCustomPages(), displayMode);
        }
    }

    /**
     * Empty-state row. It extends BasePostViewHolder without a PostView, so its recycle only
     * reaches the null-safe paths.
     */
    private class NoPostsViewHolder extends BasePostViewHolder {
        private final ManageSubscriptionBindingBase binding;

        public NoPostsViewHolder(ManageSubscriptionBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindEmptyState() {
            binding.messageText.setText(footerText);
            // The action button appears only when the footer is marked visible and ContentCache
            // reports offline mode; for example, footerVisible true while online keeps it hidden.
            binding.actionButton.setVisibility(footerVisible && ContentCache.isOfflineMode() ? View.VISIBLE : View.GONE);
            binding.actionButton.setOnClickListener(footerClickListener);
        }
    }

    public void setCustomPages(Map<Long, CustomPage> customPages) {
        // Null or empty input becomes an empty map, so the pages row disappears and every later
        // row shifts up by one, which is why everything is rebound.
        if (customPages != null && !customPages.isEmpty()) {
            this.customPages = customPages;
        } else {
            this.customPages = Collections.emptyMap();
        }

        resetLoadMoreState();
        notifyDataSetChanged();
    }

    public void setCustomPageViewModel(CustomPageViewModel customPageViewModel) {
        this.customPageViewModel = customPageViewModel;
    }

    /**
     * Linear scan that returns the first post whose postId equals the given one, compared
     * null-safely, or -1 when none matches.
     */
    private int indexOfPost(DsApiPost inPost) {
        List<DsApiPost> posts = getPosts();
        for (int i = 0; i < posts.size(); i++) {
            DsApiPost post = posts.get(i);
            if (Utilities.equalsNullSafe(inPost.postId, post.postId)) {
                return i;
            }
        }
        return -1;
    }

    public void setFooter(String footerText, boolean footerVisible) {
        this.footerText = footerText;
        this.footerVisible = footerVisible;
    }

    // Registers one listener for every callback the feed items use
    public void setFeedListener(FeedListener listener) {
        setDiscussionCallback(listener);
        setShareViewCallback(listener);
        setClickListener(listener);
        setObserver(listener);
        setLoadMoreListener(listener);
        setPostShareCallback(listener);
        setViewCallback(listener);
        setDocumentListener(listener);
        setPostActionCallback(listener);
        setQuickPollCallback(listener);
        setLinkClickListener(listener);
        setCarouselCallback(listener);
    }

    /**
     * The same listener serves the empty-state action button and the click areas wired through
     * setVisibleOrHide.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.footerClickListener = clickListener;
    }

    public void setObserver(ContentCache.PostListener observer) {
        this.observer = observer;
    }

    public void setPostShareCallback(PostView.ShareReactionListener postShareCallback) {
        this.postShareCallback = postShareCallback;
    }

    public void setViewCallback(PostView.PostCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void setDocumentListener(DocumentsView.DocumentEventListener listener) {
        this.documentListener = listener;
    }

    public void setDiscussionCallback(DiscussionHeaderView.ActionCallback discussionCallback) {
        this.discussionCallback = discussionCallback;
    }

    public void setShareViewCallback(ShareView.ShareCallback shareViewCallback) {
        this.shareViewCallback = shareViewCallback;
    }

    public void setPostActionCallback(MediaEventLogger.MediaEventListener postActionCallback) {
        this.postActionCallback = postActionCallback;
    }

    public void setQuickPollCallback(QuickPollView.VoteListener quickPollCallback) {
        this.quickPollCallback = quickPollCallback;
    }

    public void setLinkClickListener(QuickLinkView.LinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    public void setCarouselCallback(CarouselView.OnPostClickListener carouselCallback) {
        this.carouselCallback = carouselCallback;
    }

    public DsApiPost getPost(int position) {
        // Inverse of the row mapping in refreshPost: it subtracts one for the links row and one
        // for the pages row, so with both present, row 4 gives post index 2. It is only valid for
        // post rows, since a leading or empty-state row yields an index outside the list.
        int postIndex = position - (hasCustomLinks() ? 1 : 0);

        if (hasCustomPages()) {
            postIndex = postIndex - 1;
        }

        return getPosts().get(postIndex);
    }
}
