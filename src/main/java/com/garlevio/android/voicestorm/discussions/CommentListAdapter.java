/*
 * Adapts the comments of one thread from ContentCache into a RecyclerView, where a thread is
 * either a post's top-level comments or the replies under one comment, and shows a single
 * placeholder row when the thread is empty. setPost picks the thread and resets the cached count.
 * getItemCount re-reads the cache lazily, and later cache callbacks either adjust that count in
 * place or force a full reload. Row buttons reach the adapter through their view tag, which holds
 * the CommentThreadViewHolder. Their handlers queue delete and like tasks, hand replies and edits
 * to the comment bar fragment, and notify the adapter listener, while failed tasks come back
 * through onCommentResponse by request code.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.ProgressView;
import com.garlevio.android.voicestorm.tasks.DeleteCommentTask;
import com.garlevio.android.voicestorm.tasks.LikeCommentTask;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.uipath.hq.garlevio.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
* Presents the comments of a post, or the replies to a comment
* */
public class CommentListAdapter extends BaseRecyclerAdapter implements DiscussionCommentViewHolder.CommentActionListener, ContentCache.CommentListener {

    int pendingCount;
    private BaseActivity activity;
    private String postId;
    /**
     * Parent comment id of the shown thread; 0 stands for the post's top-level comments, because
     * setPost maps a null parent to 0.
     */
    private long parentCommentId;
    private CommentAdapterListener adapterListener;

    /**
     * Comments whose replies are open; the default bind passes membership in this set, so an
     * expanded comment stays open when rebound, and onViewRecycled removes it.
     */
    private Set<DsApiDiscussionComment> expandedComments = new HashSet<>();
    /**
     * Only set, read and cleared through setPendingComment, getPendingComment and
     * clearPendingComment; nothing else in this adapter reads it.
     */
    private DsApiDiscussionComment pendingComment;

    // cached size of the comment list; -1 when it has to be read again
    private int cachedItemCount;

    /**
     * Spinner around the last pressed like button, kept so that a failed like (request 9857) can
     * hide it.
     */
    private ProgressView progressView;
    /**
     * True while the single placeholder row stands in for an empty thread; set by getItemCount.
     */
    private boolean emptyShown;

    /**
     * Text shown when there are no comments; 0 for the default text.
     */
    int emptyTextResId;
    /**
     * A reply was asked for while no comment bar could take it.
     */
    private boolean focusRequested;

    /**
     * Stable ids are on, so getItemId must give each row a fixed id: the comment id, or -2 for the
     * placeholder.
     */
    public CommentListAdapter(BaseActivity activity) {
        this.activity = activity;
        setHasStableIds(true);
    }

    /**
     * True when the given post and parent id name this adapter's thread; the parent is compared by
     * value, so top-level comments must be asked for with 0, not null.
     */
    public boolean matches(@NonNull String postId, @NonNull Long parentCommentId) {
        return postId.equals(this.postId) && parentCommentId.equals(this.parentCommentId);
    }

    public void setPost(@NonNull String postId, Long parentCommentId) {
        // -1 makes the next getItemCount read the new thread's size from the cache instead of
        // reusing the old thread's count.
        cachedItemCount = -1;

        this.postId = postId;

        // a null parent id is stored as 0
        this.parentCommentId = null == parentCommentId ? 0 : parentCommentId;

        notifyDataSetChanged();
    }

    @Override
    public void onDelete(@NonNull View v) {
        // Only views tagged with a CommentThreadViewHolder act on any of these buttons.
        if (v.getTag() instanceof CommentThreadViewHolder) {
            final DsApiDiscussionComment comment = ((CommentThreadViewHolder) v.getTag()).getComment();

            // The delete task is queued only after the user confirms, and its request code 4855 is
            // what onCommentResponse matches to show the delete error.
            new CustomAlertDialogBuilder(getContext())
                    .setMessage(getActivity().getString(R.string.submit_delete_comment))
                    .setPositiveButton(R.string.yes, (dialog, which) ->
                            VoiceStormApp.getInstance().getApiClient().addJobInBackground(new DeleteCommentTask(getActivity(), 4855, comment)))
                    .setNegativeButton(R.string.no, null).create().show();
        }

    }

    @Override
    public void onReply(@NonNull View v) {
        if (v.getTag() instanceof CommentThreadViewHolder) {
            final DsApiDiscussionComment comment = ((CommentThreadViewHolder) v.getTag()).getComment();

            // The comment bar is found by its fragment tag on each reply and can be absent.
            final CommentBarFragment commentBarFragment = (CommentBarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommentBarFragment.FRAGMENT_TAG);

            if (null != commentBarFragment) {
                commentBarFragment.startReply(comment);
            } else {
                // With no bar to take the reply, the request is remembered, and hasFocusRequest
                // hands it out once.
                focusRequested = true;
            }

            if (null != adapterListener) {
                // -1 is passed as the position; the listener receives the holder itself.
                adapterListener.onItemAction((CommentThreadViewHolder) v.getTag(), -1);
            }
        }

    }

    @Override
    public void onReport(@NonNull View v) {
        if (v.getTag() instanceof CommentThreadViewHolder) {
            final CommentThreadViewHolder holder = (CommentThreadViewHolder) v.getTag();
            // Recording the comment first keeps its replies open when the row is later bound again
            // by the default path.
            trackExpanded(holder.getComment());
            holder.showReplies();
        }

    }

    public Context getContext() {
        return activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public DsApiDiscussionComment getItem(int position) {
        // Position 0 of an empty thread is the placeholder row and has no comment, so null is
        // returned; this depends on getItemCount having filled cachedItemCount.
        if (0 == cachedItemCount && 0 == position) {
            return null;
        }

        // The list is read from the cache on every call; only its size is cached.
        List<DsApiDiscussionComment> discussionComments = ContentCache.getThreadComments(postId, parentCommentId);

        return discussionComments.get(position);
    }

    @Override
    public int getItemCount() {

        // Example: right after setPost the count is -1, so the first call reads the list; a thread
        // of 3 comments stores 3 and returns 3.
        if (cachedItemCount < 0) {
            List<DsApiDiscussionComment> discussionComments = ContentCache.getThreadComments(postId, parentCommentId);
            cachedItemCount = discussionComments.size();
        }

        // An empty thread returns 1 for the placeholder row, and the listener hears about the
        // empty state only on the switch into it, not on every call.
        if (0 == cachedItemCount) {
            if (!emptyShown) {
                if (null != adapterListener) {
                    adapterListener.onEmptyChanged();
                }
            }

            emptyShown = true;

            return 1;
        }

        emptyShown = false;

        return cachedItemCount;
    }

    @Override
    public long getItemId(int position) {
        // -2 is the placeholder row's stable id.
        if (emptyShown) {
            return -2;
        }

        return getItem(position).commentId;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 builds the placeholder in onCreateViewHolder; 5, like any other type, builds a
        // comment row.
        if (0 == cachedItemCount && 0 == position) {
            return 0;
        }

        return 5;
    }

    public boolean isEmptyShown() {
        return emptyShown;
    }

    public void clearPendingComment() {
        pendingComment = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);

        if (viewHolder instanceof EmptyCommentsViewHolder) {
            EmptyCommentsViewHolder emptyHolder = (EmptyCommentsViewHolder) viewHolder;
            emptyHolder.updateEmptyText();

            return;
        }

        // Every branch below this point treats the holder as a CommentThreadViewHolder.
        final DsApiDiscussionComment comment = getItem(position);

        // The empty string given for no payload, or for a non-String payload, falls through to the
        // default full bind.
        String payload = getFirstPayload(payloads);
        switch (payload) {
            case "LIKE":
                ((CommentThreadViewHolder) viewHolder).onViewRecycled();
                break;
            case "ADDED_REPLY":
                ((CommentThreadViewHolder) viewHolder).onViewAttached();
                break;
            // A full bind passes whether the comment's replies were open, so they reopen after a
            // rebind.
            default:

                ((CommentThreadViewHolder) viewHolder).bind(comment, expandedComments.contains(comment));
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                // Type 0 rows are a plain text view that EmptyCommentsViewHolder.updateEmptyText
                // fills.
                TextView textView = new ViewUtils.TextViewBuilder(getContext()).build();
                viewHolder = new EmptyCommentsViewHolder(this, textView);
                break;
            default:
                final View internal = LayoutInflater.from(getContext()).inflate(R.layout.item_internal_discussion_comment, parent, false);
                viewHolder = new CommentThreadViewHolder(this, internal);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof CommentThreadViewHolder) {
            CommentThreadViewHolder viewHolder = (CommentThreadViewHolder) holder;
            // A recycled row drops both its replies and its expanded mark, so scrolling a comment
            // out of view collapses it.
            viewHolder.removeReplies();
            expandedComments.remove(viewHolder.getComment());
        }
    }

    public void setAdapterListener(CommentAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public void onEdit(@NonNull View v) {
        if (v.getTag() instanceof CommentThreadViewHolder) {
            final DsApiDiscussionComment comment = ((CommentThreadViewHolder) v.getTag()).getComment();

            final CommentBarFragment commentBarFragment = (CommentBarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommentBarFragment.FRAGMENT_TAG);

            if (null != commentBarFragment) {
                // Unlike onReply, no focus request is stored when the comment bar is missing.
                commentBarFragment.startEdit(comment);
            }

            if (null != adapterListener) {
                adapterListener.onItemAction((CommentThreadViewHolder) v.getTag(), -1);
            }


        }
    }

    public void setPendingComment(DsApiDiscussionComment pendingComment) {
        this.pendingComment = pendingComment;
    }

    @Override
    public void onCommentsLoaded(String postId, Long parentCommentId, int positionStart, List<DsApiDiscussionComment> comments) {
        // Only batches for this adapter's thread count; the parent ids are compared as numbers
        // after unboxing.
        if (this.postId.equals(postId) && this.parentCommentId == parentCommentId) {
            // While the placeholder sits at position 0, a range insert would not line up with the
            // rows, so the count is dropped and everything reloads; otherwise the count grows by
            // the batch, e.g. 5 cached plus 10 loaded at 5 gives 15 and inserts rows 5 to 14.
            if (emptyShown) {
                onCommentsCleared();
            } else {
                cachedItemCount += comments.size();
                notifyItemRangeInserted(positionStart, comments.size());
            }
        }
    }

    private static final String LOG_TAG = "";

    @Override
    public void onCommentsCleared() {
        Log.d(LOG_TAG, "onDiscussionCommentsChanged()");

        // -1 forces the next getItemCount to read the cache again.
        cachedItemCount = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onCommentAdded(DsApiDiscussionComment comment, int insertedAtPosition) {
        // Comments that belong to other threads are ignored.
        if (!matches(comment.postId, comment.parentCommentId)) {
            return;
        }
        // Same choice as in onCommentsLoaded: reload when the placeholder is shown, otherwise
        // count one more and insert a single row.
        if (emptyShown) {
            onCommentsCleared();
        } else {
            cachedItemCount++;
            notifyItemInserted(insertedAtPosition);
        }
    }

    @Override
    public void onCommentChanged(DsApiDiscussionComment comment, int position, String payload) {
        // The payload string reaches onBindViewHolder through getFirstPayload; unlike
        // onCommentAdded, no thread check is made here.
        notifyItemChanged(position, payload);
    }

    @Override
    public void onCommentResponse(DsApiResponse response, int requestCode) {
        // Shows a generic error for the task named by the request code, with no API errors passed
        // in; any other code is ignored.
        switch (requestCode) {
            case 4855:
                ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), R.string.delete_discussion_comment_error, new DsApiError[]{}));
                break;
            case 9857:
                ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), R.string.like_discussion_comment_error, new DsApiError[]{}));

                // Hides the spinner that onLike started, if the pressed button sat inside one.
                if (null != progressView) {
                    progressView.showProgress(false);
                }

                break;
        }
    }

    private void trackExpanded(DsApiDiscussionComment comment) {
        expandedComments.add(comment);
    }

    /**
     * Whether a reply waits for the editor to take the focus; asking clears the request.
     */
    public boolean hasFocusRequest() {
        // Reading clears the flag, so only the first caller after onReply sees true.
        boolean requested = focusRequested;
        focusRequested = false;
        return requested;
    }

    public DsApiDiscussionComment getPendingComment() {
        return pendingComment;
    }

    @Override
    public void onUnlike(@NonNull View v) {
        if (v.getTag() instanceof CommentThreadViewHolder) {
            DsApiDiscussionComment comment = ((CommentThreadViewHolder) v.getTag()).getComment();
            // Opens the list of users who liked this comment, keyed by post, parent and comment
            // id.
            ViewDiscussionCommentLikesActivity.start(getActivity(), comment.postId, comment.parentCommentId, comment.commentId);
        }
    }

    @Override
    public void onLike(@NonNull View v) {
        if (v.getTag() instanceof CommentThreadViewHolder) {
            final DsApiDiscussionComment comment = ((CommentThreadViewHolder) v.getTag()).getComment();

            // Asks for the opposite of the current state, so a liked comment is unliked and an
            // unliked one is liked.
            VoiceStormApp.getInstance().getApiClient().addJobInBackground(new LikeCommentTask(getActivity(), 9857, comment.postId, comment.parentCommentId, comment.commentId, !comment.isLikedByUser));

            // The spinner is shown only when the button's direct parent is a ProgressView, and it
            // is remembered for the failure path.
            if (v.getParent() instanceof ProgressView) {
                progressView = (ProgressView) v.getParent();
                progressView.showProgress(true);
            }
        }
    }

    private String getFirstPayload(@NonNull List payloads) {
        // Returns an empty string when there is no payload or the first one is not a String, so
        // callers never meet a cast failure.
        if (payloads.size() < 1) {
            return "";
        }

        try {
            return (String) payloads.get(0);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Lets the host react to row actions and learn when the thread has turned empty.
     */
    public interface CommentAdapterListener {
        void onItemAction(RecyclerView.ViewHolder holder, int position);

        void onEmptyChanged();
    }

}
