/*
 * Shows the users who liked a post, or a comment on it, and offers a like toggle for the current
 * user. onCreate reads the post id and comment ids from the arguments and looks the post up in
 * ContentCache. onCreateView builds the list, wires the toggle, registers as a post observer and
 * starts the first page fetch. fetchUsers runs a background API job: success goes to
 * onUsersFetched, which replaces or appends rows by request code, and failure goes to
 * onNotificationResponse. A like update reported through onPostUpdated refreshes the toggle and
 * adds or removes the current user locally, with no refetch.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.databinding.MentionItemBinding;
import com.garlevio.android.voicestorm.jobs.LikePostTask;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ItemClickSupport;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * LoadMoreListener lets the adapter ask for the next page, and PostListener delivers cache
 * updates; of its callbacks only onPostUpdated does any work here.
 */
public class ViewDiscussionLikeFragment extends SwipeProgressFragment implements BaseRecyclerAdapter.LoadMoreListener, ContentCache.PostListener {

    public static final String TAG = ViewDiscussionLikeFragment.class.getName();
    /**
     * An int visibility passed to setLikeButtonVisibility; View.VISIBLE is used when the argument
     * is absent.
     */
    public static final String ARG_LIKE_BUTTON_VISIBILITY = TAG + ".BUNDLE_USER_LIKE_BTN_VISIBILITY";

    /**
     * These request codes tell responses apart in onNotificationResponse and onUsersFetched.
     */
    private static final int REQUEST_POST_LIKED = 4854;
    private static final int REQUEST_REFRESH = 216546;
    private static final int REQUEST_LOAD_MORE = 654894;
    /**
     * The only post update type that onPostUpdated reacts to.
     */
    private static final int POST_UPDATE_REASON_LIKES = 0;
    /**
     * The view type for the single row shown when the list is empty.
     */
    private static final int ITEM_TYPE_EMPTY_VIEW = 0;
    private static final int ITEM_TYPE_USER = 5;

    CompoundButton likeCheckBox;
    LikesAdapter likesAdapter;

    /**
     * Set from ContentCache in onCreate and replaced by the instance passed to onPostUpdated.
     */
    DsApiPost post;
    /**
     * Both ids are 0 when their argument is absent, because getLong defaults to 0.
     */
    long parentCommentId;
    long currentCommentId;
    int likeButtonVisibility = View.VISIBLE;

    /**
     * Mirrors post.isLikedByUser into the checked state and the label. It runs at view creation,
     * after a like update and after a failed like request.
     */
    private void updateLikeState() {
        likeCheckBox.setChecked(post.isLikedByUser);
        likeCheckBox.setText(getString(post.isLikedByUser ? R.string.post_liked : R.string.post_like));
    }

    /**
     * Runs only after the first page has loaded. performClick goes through the click listener, so
     * the box is disabled and the like task is queued. An already liked post is skipped so that
     * the request cannot unlike it.
     */
    private void likeIfRequested() {
        if (getFragmentArgs().getBoolean("com.garlevio.android.voicestorm.DoLikePost", false)) {
            if (post != null && !post.isLikedByUser) {
                likeCheckBox.performClick();
            }
        }
    }

    /**
     * Clears the loading message. A refresh replaces the list and an extra page is appended; any
     * other code is ignored.
     */
    private void onUsersFetched(List<DsApiUserOverview> users, DsApiCursors cursors, int requestCode) {
        setMessageAndLoading(null, false);
        switch (requestCode) {
            case REQUEST_REFRESH:
                likesAdapter.replaceUsers(users, cursors);
                likeIfRequested();
                break;
            case REQUEST_LOAD_MORE:
                likesAdapter.appendUsers(users, cursors);
                break;
        }
    }

    /**
     * The name is also passed as a string to createCallback in onNotificationResponse, so renaming
     * this method breaks the retries.
     */
    @CallbackKeep
    private void fetchUsers(final Long beforeId, final Long afterId, final int requestCode) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiContinuableUserOverview>(getContext()) {
                                                        @Override
                                                        public DsApiResponse<DsApiContinuableUserOverview> performRequest() {
                                                            // Page size for each request.
                                                            int limit = 10;
                                                            // A positive currentCommentId selects that comment's
                                                            // likes, whether or not a parent id is set.
                                                            // Otherwise the post's likes are fetched, and with
                                                            // no post there is no request.
                                                            if (post != null && parentCommentId > 0 && currentCommentId > 0) {
                                                                return DsApiEndpoints.getDiscussionLikes(post.postId, currentCommentId, limit, beforeId, afterId);
                                                            }
                                                            if (post != null && currentCommentId > 0) {
                                                                return DsApiEndpoints.getDiscussionLikes(post.postId, currentCommentId, limit, beforeId, afterId);
                                                            }
                                                            if (post != null) {
                                                                return DsApiEndpoints.getPostLikes(post.postId, limit, beforeId, afterId);
                                                            }
                                                            return null;
                                                        }

                                                        @Override
                                                        protected void onFailure() {
                                                            // Passing the same request code lets
                                                            // onNotificationResponse build a retry for the right
                                                            // page.
                                                            onNotificationResponse(getResponse(), requestCode, null);
                                                        }

                                                        @Override
                                                        protected void onSuccess() {
                                                            onUsersFetched(getResponse().result.users, getResponse().result.cursors, requestCode);
                                                        }
                                                    }
        );
    }

    @Override
    protected void onBecomeInactive() {
        super.onBecomeInactive();
        getHostActivity().hideKeyboard(null);
    }


    /* sets the visibility of the container holding the like button */
    public void setLikeButtonVisibility(int visibility) {
        ((View) likeCheckBox.getParent()).setVisibility(visibility);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
        parentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.ParentCommentId");
        currentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.CurrentCommentId");
        likeButtonVisibility = getArguments().getInt(ARG_LIKE_BUTTON_VISIBILITY, View.VISIBLE);

        post = ContentCache.getPost(postId);

        enableOptionsMenu();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setContentLayout(R.layout.fragment_view_discussion_like);
        View rootView = getRootView();

        // Pull-to-refresh is off; the list loads only from the initial fetch and later pages.
        swipeRefreshLayout.setEnabled(false);

        likesAdapter = new LikesAdapter();
        RecyclerView recyclerView = (RecyclerView) findView(R.id.fragment_view_discussion_likes);

        LinearLayoutManager linearLayoutManager = new com.garlevio.android.voicestorm.LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(likesAdapter);


        ItemClickSupport.attachTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position, View v) {
                // The adapter's item ids are user ids, so the clicked row's id is used as the
                // profile id.
                long userId = parent.getAdapter().getItemId(position);
                NavigationHelper.openProfile(getContext(), userId);
            }
        });


        // Setup likes checkbox
        likeCheckBox = (CompoundButton) findView(R.id.fragment_view_discussion_like_check_box);
        // This must follow the findView above, because it hides or shows the box's parent
        // container.
        setLikeButtonVisibility(likeButtonVisibility);
        CompoundButtonCompat.setButtonTintList(likeCheckBox, ViewUtils.checkedTintList(getContext(), VoiceStormApp.getAccentColor()));
        likeCheckBox.setOnClickListener(v -> {
            // The box stays disabled until onPostUpdated or a REQUEST_POST_LIKED failure
            // re-enables it. The task asks for the opposite of the post's current like state.
            likeCheckBox.setEnabled(false);
            VoiceStormApp.getInstance().getApiClient().addJobInBackground(new LikePostTask(getContext(), REQUEST_POST_LIKED, post.postId, !post.isLikedByUser, TAG));
        });
        likeCheckBox.setTextColor(VoiceStormApp.getAccentColor());

        // The initial state comes from the cached post.
        updateLikeState();

        likesAdapter.setLoadMoreListener(this);

        // Paired with the unregister in onDestroyView.
        ContentCache.getPostObservable(post.postId).registerObserver(this);
        // The first page is requested with no cursors. The loading message stays until
        // onUsersFetched clears it.
        fetchUsers(null, null, REQUEST_REFRESH);
        setMessageAndLoading(getString(R.string.progress_bar_loading), true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only when registered.
        if (ContentCache.getPostObservable(post.postId).isObserverRegistered(this)) {
            ContentCache.getPostObservable(post.postId).unregisterObserver(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels queued jobs carrying TAG, the tag the like task is created with.
        VoiceStormApp.getInstance().getApiClient().cancelJobsInBackground(null, com.birbit.android.jobqueue.TagConstraint.ANY, TAG);
    }

    /**
     * Only the post id key is required; the comment ids and button visibility fall back to
     * defaults.
     */
    public static ViewDiscussionLikeFragment newInstance(Bundle args) {
        if (!args.containsKey("com.garlevio.android.voicestorm.PostId")) {
            throw new RuntimeException(TAG + " args must have key com.garlevio.android.voicestorm.PostId");
        }
        ViewDiscussionLikeFragment fragment = new ViewDiscussionLikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // The afterId is stored from the last page. Only a positive value starts another page;
        // otherwise the list is treated as complete.
        long afterId = likesAdapter.cursors.afterId;

        if (afterId > 0) {
            fetchUsers(null, afterId, REQUEST_LOAD_MORE);
        }
    }

    @Override
    public void onPostUpdated(DsApiPost post, int type, Object... params) {
        switch (type) {
            case POST_UPDATE_REASON_LIKES:
                // Keeping the new instance means the next tap sends the negation of the updated
                // state.
                this.post = post;
                updateLikeState();
                likeCheckBox.setEnabled(true);

                // add or remove the current user in the list of likes
                DsApiCurrentUser me = DsApiCurrentUser.getInstance();
                // The current user's row is built locally from DsApiCurrentUser and added, or
                // removed by user id, instead of reloading the list.
                if (post.isLikedByUser) {
                    DsApiUserOverview user = new DsApiUserOverview();
                    user.displayName = me.getDisplayName(getContext());
                    user.profilePictureImages = me.getUser().profilePictureImages;
                    user.userId = me.getUserId();
                    likesAdapter.addUser(user);
                } else {
                    likesAdapter.removeUser(me.getUserId());
                }
                break;
        }
    }

    @Override
    public void onNotificationResponse(final DsApiResponse response, final int requestId, Object data) {
        // Computed up front with an empty error array, so the default like-list error text is used
        // whenever handleErrors does not handle the error.
        String genericErrorMessage = ErrorMessages.getErrorMessageOrDefault(getContext(), getString(R.string.fragment_post_discussion_likes_error_default), new DsApiError[]{});
        switch (requestId) {
            case REQUEST_POST_LIKED:
                // the like was not saved: the box shows the post's state again and can be tapped
                updateLikeState();
                likeCheckBox.setEnabled(true);
                // When handleErrors returns false, the generic message is shown.
                if (!handleErrors(false, null, null, new DsApiError[]{response.error})) {
                    setMessageAndLoading(genericErrorMessage, false);
                }
                break;
            case REQUEST_REFRESH:
                // The retry calls fetchUsers by name with the same arguments as the first request.
                if (!handleErrors(false, null, createCallback("fetchUsers").withArgs(new Object[]{null, null, REQUEST_REFRESH}), new DsApiError[]{response.error})) {
                    setMessageAndLoading(genericErrorMessage, false);
                }
                break;
            case REQUEST_LOAD_MORE:
                // The retry uses the adapter's current afterId. A failed extra page shows a toast
                // instead of replacing the list with a message.
                if (!handleErrors(false, null, createCallback("fetchUsers").withArgs(new Object[]{null, likesAdapter.cursors.afterId, REQUEST_LOAD_MORE}), new DsApiError[]{response.error})) {
                    ViewUtils.showToast(getContext(), genericErrorMessage);
                }
                break;
        }
    }

    /**
     * These PostListener callbacks do nothing here; only like updates change this screen.
     */
    @Override
    public void onPostCached(@NonNull DsApiPost post) {

    }

    @Override
    public void onLiveStreamStateChanged(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum state) {

    }

    @Override
    public void onSurveyResultsChanged(@NonNull DsApiPost post, @NonNull DsApiSurveyResults results) {

    }

    @Override
    public void onPostChanged(@NonNull DsApiPost post) {

    }

    @Override
    public void onItemsChanged() {

    }

    @Override
    public void onPostsCleared() {

    }

    /**
     * Holds user ids only and reads each overview back from ContentCache when binding. While
     * isEmpty is set, it shows a single message row instead.
     */
    private class LikesAdapter extends BaseRecyclerAdapter {

        /**
         * Starts false, so the list shows no rows at all before the first fetch finishes.
         */
        private boolean isEmpty;

        List<Long> userIds = new ArrayList<>();

        /**
         * Replaced whole on a refresh; on append only afterId is copied, and onLoadMore reads it.
         */
        DsApiCursors cursors = new DsApiCursors();

        LikesAdapter() {
            // Stable ids are the user ids; the empty row reports -2.
            setHasStableIds(true);
        }

        /**
         * The insert range is computed after addAll: with 10 rows held and 10 arriving, size 20
         * minus 10 gives a start of 10 and a count of 10.
         */
        void appendUsers(List<DsApiUserOverview> users, DsApiCursors cursors) {
            userIds.addAll(ContentCache.cacheUserOverviews(users));
            isEmpty = userIds.size() == 0;
            this.cursors.afterId = cursors.afterId;
            notifyItemRangeInserted(userIds.size() - users.size(), users.size());
        }

        /**
         * notifyDataSetChanged covers every switch at once, including between the empty row and
         * user rows.
         */
        void replaceUsers(List<DsApiUserOverview> users, DsApiCursors cursors) {
            userIds = ContentCache.cacheUserOverviews(users);
            isEmpty = userIds.size() == 0;
            this.cursors = cursors;
            notifyDataSetChanged();
        }

        /**
         * Adding to an empty list removes the message row first. For example, with 0 ids the count
         * is 1; after the add there is 1 id, so row 0 is removed and then row 0 is inserted.
         */
        void addUser(DsApiUserOverview user) {
            userIds.add(ContentCache.cacheUserOverviewAndGetId(user));
            boolean wasEmpty = isEmpty;
            isEmpty = userIds.size() == 0;
            if (wasEmpty != isEmpty) {
                notifyItemRemoved(0);
            }
            notifyItemInserted(userIds.size() - 1);
        }

        /**
         * Removes the first matching id only; an id that is not found changes nothing. Removing
         * the last id inserts the message row at 0, so the count goes from 1 to 0 and back to 1.
         */
        void removeUser(long userId) {
            for (int i = 0; i < userIds.size(); i++) {
                if (userIds.get(i) == userId) {
                    userIds.remove(i);
                    isEmpty = userIds.size() == 0;
                    notifyItemRemoved(i);
                    if (isEmpty) {
                        notifyItemInserted(0);
                    }
                    return;
                }
            }
        }

        @Override
        public int getItemCount() {
            // The single empty row counts as one item.
            return isEmpty ? 1 : userIds.size();
        }

        @Override
        public long getItemId(int position) {
            return isEmpty ? -2L : userIds.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 can be the empty row, since the count is 1 in that state.
            if(isEmpty && position == 0) {
                return ITEM_TYPE_EMPTY_VIEW;
            }
            return ITEM_TYPE_USER;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if(holder instanceof UserViewHolder) {
                ((UserViewHolder) holder).bind(ContentCache.getUserOverview(userIds.get(position)));
            } else if(holder instanceof EmptyViewHolder) {
                ((EmptyViewHolder) holder).bindEmpty();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than the empty type inflates a user row with data binding.
            if(viewType != ITEM_TYPE_EMPTY_VIEW) {
                return new UserViewHolder(DataBindingUtil.inflate(LayoutInflater.from(ViewDiscussionLikeFragment.this.getContext()), R.layout.item_user, parent, false));
            }
            // The empty row is a plain TextView, styled by EmptyViewHolder.
            TextView textView = new ViewUtils.TextViewBuilder(ViewDiscussionLikeFragment.this.getContext()).build();
            return new EmptyViewHolder(textView);
        }

        class EmptyViewHolder extends RecyclerView.ViewHolder {

            private TextView emptyTextView;

            public EmptyViewHolder(TextView itemView) {
                super(itemView);
                this.emptyTextView = itemView;
                // Sets 12sp gray text with 20dp left and 18dp top padding, converted to pixels for
                // this context.
                emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                emptyTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_gray));
                emptyTextView.setPadding(Utilities.dpToPx(ViewDiscussionLikeFragment.this.getContext(), 20f), Utilities.dpToPx(ViewDiscussionLikeFragment.this.getContext(), 18f), 0, 0);
            }

            public void bindEmpty() {
                emptyTextView.setText(ViewDiscussionLikeFragment.this.getContext().getString(R.string.empty_like_list_text));
            }
        }

        private class UserViewHolder extends RecyclerView.ViewHolder {

            MentionItemBinding binding;

            public UserViewHolder(MentionItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;

            }

            /**
             * The display name comes from the DsApiUtilities helper rather than straight from the
             * overview.
             */
            public void bind(DsApiUserOverview userOverview) {
                binding.setDisplayName(DsApiUtilities.getOverviewDisplayName(ViewDiscussionLikeFragment.this.getContext(), userOverview));
                binding.setProfileImages(userOverview.profilePictureImages);
                binding.setUserId(userOverview.userId);
            }
        }

    }
}
