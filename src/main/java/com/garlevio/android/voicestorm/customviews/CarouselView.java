/*
 * A horizontally scrolling list of post cards, each showing a title and an image, with clicks
 * passed on to a registered listener. All setup happens in onFinishInflate, which creates the
 * layout manager, the spacing decoration and the adapter, so setPosts and setListener can only be
 * called once the view has been inflated. The adapter holds the post list, and each bound card
 * keeps its post as the root view's tag so a listener can read back which post was clicked. The
 * static openPost helper opens the full screen for a post id, choosing a logged-in or public
 * screen.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.BaseDialogFragment;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.databinding.ItemCarouselPostBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a horizontally scrolling recycler view to display of a list of vertical posts
 * <p>
 * It takes a list of {@link DsApiPost} and displays in a recycler.
 */
public class CarouselView extends RecyclerView {

    private CarouselAdapter adapter;

    public CarouselView(@NonNull Context context) {
        this(context, null);
    }

    public CarouselView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set posts to the adapter and notify data has changed
     */
    public void setPosts(ArrayList<DsApiPost> posts, int clickedPosition) {
        // A null or empty list is ignored, so whatever posts were shown before stay on screen.
        if (posts != null && posts.size() > 0) {
            adapter.setPosts(posts);
        }
    }

    /**
     * The post id goes into the extras under a fixed key; a logged-in user gets ViewPostFull and
     * anyone else gets PublicPostFull.
     */
    static public void openPost(@NonNull Context context, @NonNull String postId) {
        BundleBuilder bundleBuilder = BundleBuilder.create();
        bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", postId);
        Bundle extras = bundleBuilder.build();
        NavigationHelper.ScreenTarget lockedTarget;
        if (DsApiCurrentUser.getInstance().isLoggedIn()) {
            lockedTarget = NavigationHelper.ScreenTarget.ViewPostFull;
        } else {
            lockedTarget = NavigationHelper.ScreenTarget.PublicPostFull;
        }
        NavigationHelper.openScreen(context, lockedTarget, extras);
    }

    private static class CarouselAdapter extends Adapter {
        /**
         * Null until setPosts is first called; getItem and getItemCount treat null as an empty
         * list.
         */
        List<DsApiPost> posts;
        OnPostClickListener listener;

        public void setPosts(List<DsApiPost> posts) {
            // The given list itself is kept, and notifyDataSetChanged then rebinds every visible
            // card.
            this.posts = posts;
            notifyDataSetChanged();
        }

        @Nullable
        public DsApiPost getItem(int position) {
            // Returns null only when no list has been set; position is expected to be within the
            // list's range.
            return posts != null ? posts.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return posts != null ? posts.size() : 0;
        }

        @Override
        public long getItemId(int i) {
            // The id is the hash of postId, which RecyclerView uses to match cards across updates
            // because stable ids are enabled; two posts whose ids hash alike would share an id.
            return getItem(i).postId.hashCode();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((PostViewHolder) holder).bind(getItem(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            return new PostViewHolder(ItemCarouselPostBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        public void setListener(OnPostClickListener listener) {
            this.listener = listener;
        }

        class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ItemCarouselPostBinding binding;


            private String getDisplayTitle(DsApiPost post) {
                String titleToShow = post.title;

                // Social posts from providers other than Twitter show their first link's title;
                // for example, a social post with links [A, B] shows A's title, while a Twitter
                // post or a post with no links keeps post.title.
                if (post.isSocialPost && !ChannelTypeHelper.isTwitter(post.provider)) {
                    if (post.links != null && post.links.size() > 0) {
                        titleToShow = post.links.get(0).title;
                    }
                }
                return titleToShow;
            }


            private PostViewHolder(@NonNull ItemCarouselPostBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            private Context getContext() {
                return binding.getRoot().getContext();
            }

            private void bind(DsApiPost post) {

                binding.titleView.setText(getDisplayTitle(post));

                // If there is no original image or its URL is empty, the placeholder drawable is
                // loaded instead; both requests skip the memory cache, and the URL request also
                // falls back to the placeholder on error.
                DsApiImageInfo imageInfo = DsApiUtilities.getOriginalImage(post.images);
                if (imageInfo != null && !TextUtils.isEmpty(imageInfo.url)) {
                    Glide.with(getContext())
                            .load(imageInfo.url)
                            .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.ic_emptystate_image))
                            .into(binding.image);
                } else {
                    Glide.with(getContext())
                            .load(Integer.valueOf(R.drawable.ic_emptystate_image))
                            .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(binding.image);
                }
                // The tag lets a listener that only receives the View find the clicked post.
                binding.getRoot().setTag(post);
                binding.getRoot().setOnClickListener(this);
            }


            @Override
            public
            void onClick(View v) {
                // Clicks are dropped when no listener has been set.
                if (listener != null) {
                    listener.onPostClick(v);
                }
            }
        }
    }

    /**
     * The View is the clicked card's root, and its tag holds the DsApiPost.
     */
    public interface OnPostClickListener {
        void onPostClick(View v);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tells RecyclerView that changes to the adapter's contents never change the carousel's
        // own size.
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Eight dp are converted to pixels, so the gap between cards scales with screen density.
        BaseDialogFragment interval = new BaseDialogFragment(Utilities.dpToPx(getContext(), 8.0F));
        interval.setSpacingEnabled(true);
        addItemDecoration(interval);
        adapter = new CarouselAdapter();
        // This must come before setAdapter, because RecyclerView does not allow stable ids to
        // change once the adapter has observers.
        adapter.setHasStableIds(true);
        setAdapter(adapter);
    }

    /**
     * Needs onFinishInflate to have run first, since that is where the adapter is created.
     */
    public void setListener(OnPostClickListener listener) {
        adapter.setListener(listener);
    }
}
