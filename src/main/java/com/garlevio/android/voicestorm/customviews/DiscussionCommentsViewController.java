/*
 * Shows the comment list for one post discussion inside a frame, loads comments through background
 * API jobs and reacts to the comment cache's events. A constructor inflates the binding,
 * setupChildViews then attaches it and creates the adapter, and setDiscussion must run before the
 * view is attached, because attach and detach use the subscription it sets. The first page is
 * requested with code 8001 and later pages with 8953. onCommentResponse reads the same codes back
 * to pick the error text and the method to retry. The adapter and this view both observe the same
 * cache subscription: the adapter handles the rows, and this view handles the spinners, scrolling
 * and errors.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ViewCallback;
import com.garlevio.android.voicestorm.databinding.DiscussionCommentsBinding;
import com.garlevio.android.voicestorm.discussions.CommentListAdapter;
import com.garlevio.android.voicestorm.discussions.CommentThreadViewHolder;
import com.garlevio.android.voicestorm.requests.CommentsRequest;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class DiscussionCommentsViewController extends FrameLayout implements ContentCache.CommentListener, CommentListAdapter.CommentAdapterListener {
  /**
   * Inflated without attaching; its root joins this frame only in setupChildViews, so nothing is
   * displayed before that call.
   */
  private DiscussionCommentsBinding binding;
  CommentListAdapter adapter;
  String postKey;
  long discussionId;
  /**
   * Set only by setDiscussion and null until then; onAttachedToWindow and onDetachedFromWindow use
   * it without a null check.
   */
  ContentCache.CommentObservable discussionSubscription;
  /**
   * Given in setupChildViews; it builds the adapter and reports API errors with a retry callback.
   */
  private BaseActivity helperActivity;

  public DiscussionCommentsViewController(@NonNull Context context) {
    super(context);
    initBinding();
  }

  private void initBinding() {
    binding = DiscussionCommentsBinding.inflate(LayoutInflater.from(getContext()), this, false);
  }

  private BaseActivity getHelperActivity() {
    return helperActivity;
  }

  /**
   * The method is named by a string in onCommentResponse's ViewCallback, so renaming it breaks the
   * retry.
   */
  @CallbackKeep
  public void fetchDiscussionComments() {
    // Shows the status text and spinner and hides the list; showLoading(null, false) in
    // onCommentsCleared brings the list back.
    showLoading(getContext().getString(R.string.progress_bar_loading), true);
    // The cached comments for this discussion are cleared before the first page is requested, so
    // the reload does not mix with old rows.
    ContentCache.clearDiscussionComments(postKey, discussionId);
    // Request comments
    VoiceStormApp.getInstance().getApiClient().addJobInBackground(new CommentsRequest(getContext(),
      8001, postKey, discussionId, null, null, null));
  }

  /**
   * Also retried by name from onCommentResponse; the paging spinner shown here is hidden by
   * onCommentsLoaded or by a code 8953 error.
   */
  @CallbackKeep
  public void fetchMoreDiscussionComments() {
    binding.pagingProgress.setVisibility(VISIBLE);

    // The cache's cursors for this discussion supply beforeId, which selects the page after the
    // loaded comments; the cursors are used without a null check.
    DsApiCursors cursors = ContentCache.getDiscussionCursors(postKey, discussionId);

    // Request comments
    VoiceStormApp.getInstance().getApiClient().addJobInBackground(new CommentsRequest(getContext(),
      8953, postKey, discussionId, cursors.beforeId, null, null));
  }

  public CommentListAdapter getAdapter() {
    return adapter;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Register for comments changes
    discussionSubscription.registerObserver(adapter);
    // This view is registered as well as the adapter, so it receives onCommentsLoaded,
    // onCommentAdded and the error responses.
    discussionSubscription.registerObserver(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Unregister for comments changes
    if (discussionSubscription.isObserverRegistered(adapter))
      discussionSubscription.unregisterObserver(adapter);
    // Each unregister is guarded by a registration check, so a detach only removes observers that
    // are actually registered.
    if (discussionSubscription.isObserverRegistered(this))
      discussionSubscription.unregisterObserver(this);
    super.onDetachedFromWindow();
  }

  /**
   * A null comment is ignored. Otherwise the adapter keeps it as pending, and a layout listener
   * waits until the list is laid out and has items before scrolling. Until then the listener stays
   * registered across layouts and is removed only once it has scrolled.
   */
  public void setCommentToHighlight(final DsApiDiscussionComment highlightedComment) {
    if (null == highlightedComment)
      return;

    adapter.setPendingComment(highlightedComment);
    binding.commentsList.getViewTreeObserver()
      .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          if (binding.commentsList.isLaidOut() && binding.commentsList.getAdapter() != null
                  && binding.commentsList.getAdapter().getItemCount() > 0) {
            long GId = highlightedComment.commentId;
            // Replies scroll to their thread's top-level row: a reply with commentId 42 and
            // parentCommentId 7 scrolls to the row whose commentId is 7.
            if (DsApiUtilities.isTopLevelComment(highlightedComment)) {
              GId = highlightedComment.commentId;
            } else {
              GId = highlightedComment.parentCommentId;
            }
            CommentListAdapter adapter = (CommentListAdapter) binding.commentsList.getAdapter();
            // The loop does not stop at a match, so every row with that id issues a scroll call.
            for (int i = 0; i < adapter.getItemCount(); i++)
              if (adapter.getItem(i).commentId == GId)
                binding.commentsList.smoothScrollToPosition(i);
            binding.commentsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
        }
      });
  }

  /**
   * Must run before setDiscussion, which calls the adapter created here. The adapter's listener is
   * this view, which receives onItemAction.
   */
  public void setupChildViews(@NonNull BaseActivity helperActivity) {
    this.helperActivity = helperActivity;
    // Create layout manager
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,true);
    binding.commentsList.setLayoutManager(layoutManager);
    binding.commentsList.setItemAnimator(ViewUtils.createItemAnimator());
    binding.commentsList.setNestedScrollingEnabled(true);
    binding.commentsList.setHasFixedSize(false);
    this.addView(binding.getRoot());

    // Our comments list adapter
    adapter = new CommentListAdapter(getHelperActivity());
    // This uses whatever postKey and discussionId hold at this point; setDiscussion sets them
    // again later.
    adapter.setPost(postKey, discussionId);
    adapter.setAdapterListener(this);
    // Assign adapter to comment list view
    binding.commentsList.setAdapter(adapter);
  }

  public void setDiscussion(String postKey, long discussionId) {
    this.postKey = postKey;
    this.discussionId = discussionId;
    adapter.setPost(postKey, discussionId);
    discussionSubscription = ContentCache.getDiscussionCommentObservable(postKey, discussionId);
  }

  public DiscussionCommentsViewController(@NonNull Context context,
                                          @Nullable AttributeSet attrs) {
    super(context, attrs);
    initBinding();
  }

  public DiscussionCommentsViewController(@NonNull Context context,
                                          @Nullable AttributeSet attrs,
                                          @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initBinding();
  }

  /**
   * A non-empty text shows the status line and hides the list. With an empty or null text, the
   * list is shown only when loading is false, so showLoading(null, true) leaves the list's
   * visibility unchanged. The spinner follows loading in every case.
   */
  private void showLoading(String text, boolean loading) {
    if (TextUtils.isEmpty(text)) {
      binding.statusText.setVisibility(View.GONE);
      if (!loading)
        binding.commentsList.setVisibility(View.VISIBLE);
    } else {
      binding.statusText.setText(text);
      binding.statusText.setVisibility(View.VISIBLE);
      binding.commentsList.setVisibility(View.GONE);
    }
    binding.loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onEmptyChanged() {

  }

  @Override
  public void onCommentsLoaded(String dynamicPostKey, Long discussionId, int maxChildrenLoaded, List<DsApiDiscussionComment> comments) {
    // The paging spinner is hidden once a load completes, whether or not any comments were loaded.
    binding.pagingProgress.setVisibility(View.GONE);
  }

  @Override
  public void onCommentsCleared() {
    showLoading(null, false);
  }

  /**
   * Jumps without animation to the new comment's row in the adapter.
   */
  @Override
  public void onCommentAdded(DsApiDiscussionComment comment, int commentPosition) {
    binding.commentsList.scrollToPosition(commentPosition);
  }

  @Override
  public void onCommentChanged(DsApiDiscussionComment comment, int commentPosition, String message) {

  }

  /**
   * Only the two request codes used by this view are handled; any other code is ignored. Each
   * error goes to the activity with a ViewCallback naming the fetch method to run again on retry.
   */
  @Override
  public void onCommentResponse(DsApiResponse response, int responseCode) {
    String errorMessage;
    switch (responseCode) {
      case 8001:
        errorMessage = getResources().getString(R.string.get_discussion_comments_error);
        getHelperActivity().handleApiErrors(true, errorMessage,
          new ViewCallback("fetchDiscussionComments", this), response.error);
        break;
      case 8953:
        // Only a paging error hides the paging spinner here; a first-page error leaves the loading
        // display to handleApiErrors.
        binding.pagingProgress.setVisibility(View.GONE);
        errorMessage = getResources().getString(R.string.get_discussion_comments_error);
        getHelperActivity().handleApiErrors(true, errorMessage,
          new ViewCallback("fetchMoreDiscussionComments", this), response.error);
        break;
    }
  }

  /**
   * Only rows of a CommentThreadViewHolder holding a top-level comment trigger a scroll. The
   * position is read when the delayed runnable runs, 300 ms later, so it reflects any adapter
   * changes made in between.
   */
  @Override
  public void onItemAction(RecyclerView.ViewHolder viewHolder, int position) {
    if (viewHolder instanceof CommentThreadViewHolder &&
            DsApiUtilities.isTopLevelComment(((CommentThreadViewHolder)viewHolder).getComment())) {
      binding.commentsList.postDelayed(new Runnable() {
        @Override
        public void run() {
          binding.commentsList.smoothScrollToPosition(viewHolder.getAdapterPosition());
        }
      }, 300);
    }
  }
}
