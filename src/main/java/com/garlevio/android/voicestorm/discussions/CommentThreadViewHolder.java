/*
 * Shows one comment in a list item and can open its replies below it, using a
 * DiscussionCommentsViewController placed into the item's replies container. bind() attaches the
 * holder to a comment, runs the highlight check against the adapter's pending comment and, when a
 * replies listing already exists, shows or hides it. While replies are visible the holder observes
 * the cursor observable keyed by the comment's post and comment id, and uses the cursor callbacks
 * to update the "previous replies" link. Because that registration is keyed by the bound comment,
 * it has to be dropped whenever the holder is rebound to another comment or the replies are
 * hidden.
 */
package com.garlevio.android.voicestorm.discussions;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.customviews.DiscussionCommentsViewController;
import com.garlevio.android.voicestorm.databinding.CommentItemBinding;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.uipath.hq.garlevio.R;

public class CommentThreadViewHolder extends RecyclerView.ViewHolder implements
		ContentCache.CommentCursorListener {

	private CommentListAdapter adapter;

	/**
	 * Replies listing shown below this comment
	 *
	 * @see #removeReplies()
	 */
	private DiscussionCommentsViewController commentsView;
	/**
	 * Holder that binds the comment data to the item views.
	 */
	private DiscussionCommentViewHolder contentHolder;
	/**
	 * Reference to the comment data being shown by this view holder
	 */
	private DsApiDiscussionComment comment;
	/**
	 * The delayed task that opens the replies, or null when none is scheduled; it prevents a
	 * second task being posted while one is waiting.
	 */
	private Runnable pendingHighlight;

	CommentThreadViewHolder(CommentListAdapter adapter, View v) {
		super(v);
		this.adapter = adapter;
		CommentItemBinding binding = DataBindingUtil.bind(v);
		contentHolder = new DiscussionCommentViewHolder(v.getContext(), binding);
		contentHolder.setActionListener(adapter);
	}

	/**
	 * Highlights this comment when it is the comment to highlight, or opens its replies when the comment to
	 * highlight is one of them.
	 */
	private void highlightIfNeeded() {
		DsApiDiscussionComment currentDetailed = adapter.getPendingComment();
		if (currentDetailed == null) {
			return;
		}
		// Highlighting fades the background from the accent color's RGB at alpha 0x23 to the same
		// RGB at alpha 0 over 2000 ms, and clears the pending comment so the fade runs only once.
		if (currentDetailed.commentId == comment.commentId) {
			ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
					VoiceStormApp.getAccentColor() & 0x00FFFFFF | 0x23000000,
					VoiceStormApp.getAccentColor() & 0x00FFFFFF);
			colorAnimation.setDuration(2000);
			colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					contentHolder.getBinding().getRoot().setBackgroundColor((int) animator.getAnimatedValue());
				}
			});
			adapter.clearPendingComment();
			colorAnimation.start();
		} else if (currentDetailed.parentCommentId == comment.commentId && null == pendingHighlight && !isRepliesVisible()) {
			contentHolder.getBinding().showPreviousRepliesText.postDelayed(pendingHighlight = new Runnable() {
				@Override
				public void run() {
					// The holder may have been rebound to another comment during the delay, so the
					// parent id is checked again before opening the replies.
					if (currentDetailed.parentCommentId == comment.commentId) {
						showReplies();
					}
					pendingHighlight = null;
				}
			}, 500);
		}
	}

	public void onViewRecycled() {
		contentHolder.onViewRecycled();
	}

	/**
	 * While the replies listing is visible, the content holder is not told that the view was
	 * attached.
	 */
	public void onViewAttached() {
		if (null == commentsView || commentsView.getVisibility() != View.VISIBLE) {
			contentHolder.onViewAttached();
		}
	}

	/**
	 * Returns whether a replies listing is currently visible in this holder or not.
	 */
	public boolean isRepliesVisible() {
		// Both the controller and the replies container must be visible; the container alone can
		// be visible while commentsView is null.
		return commentsView != null &&
				commentsView.getVisibility() == View.VISIBLE &&
				contentHolder.getBinding().repliesContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * Hides the link to the previous replies.
	 */
	@Override
	public void onBeforeEmpty() {
		contentHolder.getBinding().showPreviousRepliesText.setVisibility(View.GONE);
	}

	/**
	 * Removes the replies listing and marks the replies as not visible.
	 */
	void removeReplies() {
		// The visibility is set to GONE before commentsView is cleared, so the cursor observer is
		// unregistered and onAfterChanged never runs with a null commentsView.
		contentHolder.getBinding().repliesContainer.removeView(commentsView);
		setRepliesVisibility(View.GONE);
		commentsView = null;
	}

	/**
	 * Shows the link to the replies that are not loaded yet.
	 */
	@Override
	public void onAfterChanged() {
		// The replies not loaded yet go into the layout's tag; for example, 10 replies with 4
		// loaded stores 6.
		long remaining = comment.numberOfReplies - commentsView.getAdapter().getItemCount();
		contentHolder.getBinding().showPreviousRepliesText.setVisibility(View.VISIBLE);
		contentHolder.getBinding().showPreviousRepliesLayout.setTag(Long.valueOf(remaining));
		contentHolder.getBinding().showPreviousRepliesText.setText(adapter.getActivity().getString(R.string.comment_show_previous_replies));
	}

	@Override
	public void onAfterEmpty() {
		//Not used
	}

	@Override
	public void onBeforeChanged() {
		//Not used
	}

	public DsApiDiscussionComment getComment() {
		return comment;
	}

	public void bind(DsApiDiscussionComment comment, Boolean detailed) {
		// The cursor registration is keyed by the old comment's ids, so it is dropped here before
		// this.comment is replaced.
		if (this.comment != null && this.comment.commentId != comment.commentId) {
			ContentCache.CommentCursorObservable previous = ContentCache.getCursorObservableForKey(this.comment.postId, this.comment.commentId);
			if (previous.isObserverRegistered(this)) {
				previous.unregisterObserver(this);
			}
		}
		this.comment = comment;
		contentHolder.bind(comment, false);
		contentHolder.getBinding().setHolder(this);
		highlightIfNeeded();
		// When detailed is null, the replies listing keeps its current visibility.
		if (this.commentsView != null && detailed != null) {
			if (detailed) {
				setRepliesVisibility(View.VISIBLE);
				commentsView.setDiscussion(this.comment.postId, this.comment.commentId);
			} else {
				setRepliesVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the replies listing, loading more replies when it is already showing this comment's replies.
	 */
	public void showReplies() {
		if (commentsView == null) {
			commentsView = new DiscussionCommentsViewController(adapter.getActivity());
			commentsView.setupChildViews(adapter.getActivity());
		}
		// When the listing already shows this comment's replies, the next page is fetched;
		// otherwise the controller is pointed at this comment and loads its first page.
		if (isRepliesVisible() && commentsView.getAdapter().matches(comment.postId, Long.valueOf(comment.commentId))) {
			commentsView.fetchMoreDiscussionComments();
			// The container is emptied before the controller is added, so it is never added twice.
			contentHolder.getBinding().repliesContainer.removeAllViews();
			contentHolder.getBinding().repliesContainer.addView(commentsView);
		} else {
			setRepliesVisibility(View.VISIBLE);
			commentsView.setDiscussion(comment.postId, comment.commentId);
			commentsView.setCommentToHighlight(adapter.getPendingComment());
			commentsView.fetchDiscussionComments();
			contentHolder.getBinding().repliesContainer.removeAllViews();
			contentHolder.getBinding().repliesContainer.addView(commentsView);
		}
	}

	private void setRepliesVisibility(int visibility) {
		if (commentsView != null) {
			commentsView.setVisibility(visibility);
		}
		contentHolder.getBinding().repliesContainer.setVisibility(visibility);

		// The observer is registered only while the replies are visible, which keeps
		// onAfterChanged from running while they are hidden.
		ContentCache.CommentCursorObservable observable = ContentCache.getCursorObservableForKey(comment.postId, comment.commentId);
		if (visibility == View.VISIBLE && !observable.isObserverRegistered(this)) {
			observable.registerObserver(this);
		} else if (visibility == View.GONE && observable.isObserverRegistered(this)) {
			observable.unregisterObserver(this);
		}
	}

}
