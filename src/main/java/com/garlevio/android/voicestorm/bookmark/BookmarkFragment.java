/*
 * Lists the current user's bookmarks and deletes one on a left swipe. BookmarkViewModel does the
 * loading and deleting and reports back through onBookmarksLoaded and onDeleteResponse. The
 * fragment then updates the spinner, the message, and whether the recycler or the empty-state
 * contentLayout is visible. The private BookmarkAdapter draws its rows from the list the view
 * model holds, so that list must be set before an adapter is built. Tapping a row opens the full
 * post view for that post, with this screen as its up target.
 */
package com.garlevio.android.voicestorm.bookmark;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.customviews.CustomDialogFragment;
import com.garlevio.android.voicestorm.databinding.BookmarkFragmentBinding;
import com.garlevio.android.voicestorm.databinding.BookmarkItemBinding;
import com.garlevio.android.voicestorm.util.SwipeCallback;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks;
import com.garlevio.dsapi.v1.type.DsApiUserPostBookmark;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends SwipeProgressFragment implements SwipeCallback.SwipeCallbackListener, BookmarkViewModel.BookmarkViewModelListener, CustomDialogFragment.ButtonClickListener {

    private BookmarkFragmentBinding binding;
    private BookmarkViewModel viewModel;
    /**
     * Rebuilt by each showBookmarks call; onDeleteResponse notifies whichever instance is current.
     */
    private BookmarkAdapter adapter;

    public BookmarkFragment() {
    }

    /**
     * Populate adapter with data
     * @param bookmarks list of bookmarks
     */
    private void showBookmarks(List<DsApiUserBookmark> bookmarks) {
        // A null or empty list hides the recycler and shows contentLayout in its place; both lines
        // test the same condition, so exactly one of the two is visible.
        binding.recyclerView.setVisibility(bookmarks == null || bookmarks.isEmpty() ? View.GONE : View.VISIBLE);
        binding.contentLayout.setVisibility(!(bookmarks == null || bookmarks.isEmpty()) ? View.GONE : View.VISIBLE);
        // Must run before the adapter is built, since the adapter's constructor reads
        // viewModel.getBookmarks().
        viewModel.setBookmarks(bookmarks);
        setMessageAndLoading(null, false);
        adapter = new BookmarkAdapter(getContext());
        binding.recyclerView.setAdapter(adapter);
    }

    private void fetchUserBookmarks() {
        setMessageAndLoading(getResources().getString(R.string.bookmarks_loading_message), true);
        viewModel.loadBookmarks();
    }

    @Override
    public void onBookmarksLoaded(DsApiResponse<DsApiUserBookmarks> response) {
        // On failure, handleErrors gets a callback created from the name fetchUserBookmarks; only
        // when it returns false does the default error text replace the spinner.
        if (DsApiUtilities.hasResult(response)) {
            showBookmarks(response.result.bookmarks);
        } else {
            if (!handleErrors(false, null, createCallback("fetchUserBookmarks"), response.error)) {
                String errorMessage = getResources().getString(R.string.bookmarks_error_default);
                setMessageAndLoading(errorMessage, false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = BookmarkFragmentBinding.inflate(inflater, container, false);
        // Puts the inflated binding into the base fragment's layout; getRootView() is what this
        // method returns.
        replaceContent(binding.getRoot());
        swipeRefreshLayout.setEnabled(false);

        // The save-post popup appears only when AccountStore.shouldShowPopup allows it for this
        // id. It can be cancelled and has only a close button, whose clicks land in the empty
        // listener methods at the end of the class.
        if (AccountStore.shouldShowPopup(getContext(), "popup_id_save_post")) {
            CustomDialogFragment customDialogFragment = CustomDialogFragment.newInstance(getString(R.string.popup_title),
                    getString(R.string.popup_message),
                    R.drawable.save_post_popup);
            customDialogFragment.setPositiveButtonText(getString(R.string.close_popup));
            customDialogFragment.setCancelable(true);
            customDialogFragment.setListener(this);
            customDialogFragment.show(getFragmentManager(), CustomDialogFragment.FRAGMENT_TAG);

        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Scoped to this fragment, so the same view model instance is returned across view
        // recreation while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(BookmarkViewModel.class);
        setMessageAndLoading(getResources().getString(R.string.bookmarks_loading_message), true);
        viewModel.loadBookmarks();
        viewModel.setListener(this);

        // No drag directions and only a left swipe; the swiped row shows the delete label and
        // reports to onSwipe.
        SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this, getContext());
        swipeCallback.setLabel(getString(R.string.bookmark_delete));
        (new ItemTouchHelper(swipeCallback)).attachToRecyclerView(binding.recyclerView);
        return getRootView();
    }

    @Override
    public void onSwipe(RecyclerView.ViewHolder viewHolder, int direction, int adapterPosition) {
        // Sends the position, the current user's id and the bookmark at that position; the swiped
        // row is settled later in onDeleteResponse.
        viewModel.deleteBookmark(adapterPosition, DsApiCurrentUser.current().getId(), viewModel.getBookmark(adapterPosition));
    }

    @Override
    public void onDeleteResponse(int index, DsApiResponse<DsApiSuccess> response) {
        if (DsApiUtilities.hasResult(response)) {
            // The bookmark is looked up by index before removal, so index must still point to it.
            // A failed response keeps the bookmark and redraws its row, so the swiped row slides
            // back; no message is shown.
            viewModel.removeBookmark(viewModel.getBookmark(index));
            adapter.notifyItemRemoved(index);
            // Checked again after each removal, so deleting the last bookmark swaps the recycler
            // for contentLayout.
            binding.recyclerView.setVisibility(viewModel.isEmpty()? View.GONE : View.VISIBLE);
            binding.contentLayout.setVisibility(viewModel.isEmpty()? View.VISIBLE : View.GONE);
        } else {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Takes its rows from the view model's list instead of loading them itself; its load-more
     * hooks do nothing.
     */
    private class BookmarkAdapter extends BaseRecyclerAdapter implements BaseRecyclerAdapter.LoadMoreListener {
        private LayoutInflater inflater;
        /**
         * The empty list is replaced in the constructor by viewModel.getBookmarks().
         */
        private List<DsApiUserBookmark> bookmarks = new ArrayList<>();
        private Context context;

        public BookmarkAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.bookmarks = viewModel.getBookmarks();
            this.context = context;
            setLoadMoreListener(this);
        }

        @Override
        public int getItemCount() {
            return bookmarks.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent view without attaching to it.
            return new BookmarkViewHolder(DataBindingUtil.inflate(this.inflater, R.layout.item_user_bookmark, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Base binding runs first; a null entry then gets no bookmark-specific binding.
            super.onBindViewHolder(holder, position);
            DsApiUserBookmark bookmark = bookmarks.get(position);
            if (bookmark != null) {
                BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;
                viewHolder.bind(bookmark);
            }
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onLoadMoreComplete() {
        }

        class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private BookmarkItemBinding binding;

            BookmarkViewHolder(BookmarkItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.container.setOnClickListener(this);
            }

            private void bind(DsApiUserBookmark bookmark) {
                // The post is stored as the container's tag so onClick can read it back, where it
                // is cast to DsApiUserPostBookmark.
                binding.container.setTag(bookmark.post);
                binding.setBookmark(bookmark);
                // Shows the permalink's host name from Utilities.getHostName, or hides the view as
                // ViewUtils.setTextOrHide decides.
                ViewUtils.setTextOrHide(binding.postLink, Utilities.getHostName(bookmark.post.permaLink));
                binding.setAccentColor(VoiceStormApp.getAccentColor());
                // A failed image load shows the gray background drawable instead.
                Glide.with(context).load(bookmark.post.postImageUrlBase).apply(new RequestOptions().error(R.drawable.bg_gray)).into(binding.image);
            }

            @Override
            public void onClick(View view) {
                // Reads back the post that bind stored on this same container view.
                DsApiUserPostBookmark dsApiUserPostBookmark = (DsApiUserPostBookmark) view.getTag();
                BundleBuilder builder = BundleBuilder.create();
                builder.put("com.garlevio.android.voicestorm.PostId", dsApiUserPostBookmark.postId);
                // Sets the bookmark screen as the up target of the full post view opened here.
                builder.put("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.Bookmark);
                Bundle bundle = builder.build();
                NavigationHelper.launchScreen(BookmarkFragment.this.getContext(), NavigationHelper.ScreenTarget.ViewPostFull, bundle);
            }
        }
    }

    /**
     * Neither popup button needs extra handling here.
     */
    @Override
    public void onNegativeButtonClick() {

    }

    @Override
    public void onPositiveButtonClick() {

    }
}
