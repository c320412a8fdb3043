/*
 * Shows the outer list of post cards for one share type, each card holding a nested
 * ShareCommentsAdapter list of that post's comments or shares. A setter for the type's data stores
 * the list and records whether it is empty. When it is empty, the adapter reports one row of the
 * empty view type, and a message string chosen by share type is shown instead of cards. Card
 * holders own their inner adapter, layout manager and divider, and all inner lists share one view
 * pool. Taps on a card's count text, inner list or share checkbox are passed on to the
 * ShareActionListener, which is null-checked on each tap.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.ItemDecorations;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.databinding.ShareListBinding;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class SharePostsAdapter extends BaseRecyclerAdapter {

    /**
     * View type for a post card; 301 is the type of the single empty-message row in
     * getItemViewType and onCreateViewHolder.
     */
    private static final int POST_VIEW_HOLDER = 302;

    private ShareModel shareType;
    private Context context;
    /**
     * One pool shared by every card's inner RecyclerView, so inner comment rows can be reused
     * across cards.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private List<DsApiPostComments> sharedComments;
    private List<DsApiScheduledShares> scheduledShares;
    private List<DsApiPost> approvedPosts;
    /**
     * Set by whichever setter ran last; only the setter matching shareType should be used, since
     * getItemCount reads this flag together with that type's list.
     */
    private boolean isEmpty;
    private ShareActionListener listener;
    /**
     * Optional per-position texts that override countText after the type-specific binding;
     * positions beyond the list's size keep their bound text.
     */
    private List<String> commentTexts;

    public SharePostsAdapter(Context context, ShareModel shareType) {
        this.context = context;
        this.shareType = shareType;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    public void setSharedComments(List<DsApiPostComments> sharedComments) {
        this.sharedComments = sharedComments;
        // Setters do not notify; the caller calls notifyDataSetChanged, as SharedPostsFragment
        // does after setSharedComments.
        this.isEmpty = sharedComments.isEmpty();
    }

    public void setScheduledShares(List<DsApiScheduledShares> scheduledShares) {
        this.scheduledShares = scheduledShares;
        this.isEmpty = scheduledShares.isEmpty();
    }

    public void setApprovedPosts(List<DsApiPost> approvedPosts) {
        this.approvedPosts = approvedPosts;
        this.isEmpty = approvedPosts.isEmpty();
    }

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (shareType == ShareModel.SHARED) {
            // An empty list still yields one row for the message; for example an empty
            // sharedComments gives a count of 1, and getItemViewType(0) then returns 301.
            return isEmpty ? 1 : sharedComments.size();
        } else if(shareType == ShareModel.SCHEDULED){
            return isEmpty ? 1 : scheduledShares.size();
        }else if (shareType == ShareModel.APPROVED){
            return isEmpty ? 1 : approvedPosts.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the empty row, since the count is 1 whenever isEmpty is true.
        if (isEmpty && position == 0) {
            return 301;
        }
        return POST_VIEW_HOLDER;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof EmptyViewHolder) {
            // Stays 0 if no case matches, and then the text view keeps the text it was created
            // with.
            int emptyTitleId = 0;
            switch (shareType) {
                case SHARED:
                    emptyTitleId = R.string.shares_shares_empty;
                    break;
                case APPROVED:
                    emptyTitleId = R.string.submitted_post_empty;
                    break;
                case SCHEDULED:
                    emptyTitleId = R.string.shares_scheduled_empty;
                    break;
            }
            if(emptyTitleId != 0){
                ((EmptyViewHolder) holder).setMessage(context.getResources().getString(emptyTitleId));
            }
            return;
        }
        if(holder instanceof PostViewHolder){
            if(shareType == ShareModel.SHARED) {
                // Each SHARED entry groups the comments on one post and must hold at least one;
                // the first comment supplies the postId for all three click targets.
                DsApiPostComment comment = sharedComments.get(position).comments.get(0);
                ((PostViewHolder) holder).bindSharedComments(sharedComments.get(position).comments);

                ((PostViewHolder) holder).binding.countText.setOnClickListener(v -> {
                    // Tapping the count text or the inner list opens the post for viewing, while
                    // the checkbox opens the share flow for a result.
                    if (listener != null) {
                        listener.viewPost(comment.postId, null);
                    }
                });
                ((PostViewHolder) holder).binding.recipientsList.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.viewPost(comment.postId, null);
                    }
                });
                ((PostViewHolder) holder).binding.selectAllCheckBox.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.openPostForResult(comment.postId, null);
                    }
                });
            }

            if(shareType == ShareModel.SCHEDULED){
                // Shares are grouped per entry, and the date label comes from the first share's
                // nextShareDate, so the whole group is shown under that one date.
                DsApiScheduledShares share = scheduledShares.get(position);
                ((PostViewHolder) holder).bindScheduledShares(scheduledShares.get(position).shares);
                ((PostViewHolder) holder).binding.dateText.setText(DateTimes.ScheduledDateLabels.getScheduledLabel(context, share.shares.get(0).nextShareDate));
                ((PostViewHolder) holder).binding.removeButton.setOnClickListener(v ->{
                    // The scheduled-share callbacks receive the whole group, not a single share.
                    if(listener!=null){
                        listener.onScheduledShareEdit(share);
                    }
                });
                ((PostViewHolder) holder).binding.addButton.setOnClickListener(v ->{
                    if(listener!=null){
                        listener.onScheduledShareDelete(share);
                    }
                });
            }

            if(shareType == ShareModel.APPROVED){
                // APPROVED cards bind from the post itself; bindPost sets the checkbox's
                // visibility, text and checked state from userShareable and isSharedByUser.
                DsApiPost post = approvedPosts.get(position);
                ((PostViewHolder) holder).bindPost(post);

                ((PostViewHolder) holder).binding.countText.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.viewPost(post.postId, null);
                    }
                });

                ((PostViewHolder) holder).binding.selectAllCheckBox.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.openPostForResult(post.postId, null);
                    }
                });

            }
            // Runs last for every type, so a supplied text replaces whatever the binding above put
            // in countText, for example the post title on APPROVED cards.
            if(commentTexts!= null && commentTexts.size() > position){
                ((PostViewHolder) holder).binding.countText.setText(commentTexts.get(position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case POST_VIEW_HOLDER: {
                ShareListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_share_overview, parent, false);
                return new PostViewHolder(binding);
            }
            case 301: {
                // The empty row is a plain TextView whose text is filled in onBindViewHolder.
                return new EmptyViewHolder(ViewUtils.createDefaultTextView(context, ""));
            }

        }
        // Reached only for a view type other than the two getItemViewType returns.
        throw new RuntimeException("No match for " + viewType);
    }

    public void setCommentTexts(List<String> texts){
        this.commentTexts = texts;
    }

    class PostViewHolder extends RecyclerView.ViewHolder {
        ShareListBinding binding;
        ShareCommentsAdapter commentAdapter;
        RecyclerView.LayoutManager layoutManager;
        ItemDecorations itemDecoration;

        public PostViewHolder(ShareListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Each card gets its own inner adapter of the same share type, created once per holder
            // and refilled on every bind.
            this.commentAdapter = new ShareCommentsAdapter(context, shareType);
            this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            this.itemDecoration = new ItemDecorations(Utilities.dpToPx(context, 1f), ContextCompat.getColor(context, R.color.divider));
            // APPROVED cards also draw a top divider; every card draws a bottom one, 1dp high in
            // the divider color.
            if(shareType == ShareModel.APPROVED){
                this.itemDecoration.setTopEnabled(true);
            }
            this.itemDecoration.setBottomEnabled(true);

            binding.recipientsList.setRecycledViewPool(recycledViewPool);
            binding.recipientsList.setAdapter(commentAdapter);
            binding.recipientsList.setLayoutManager(layoutManager);
            binding.recipientsList.addItemDecoration(itemDecoration);
            binding.setShareModel(shareType);
        }

        public void bindScheduledShares(List<DsApiScheduledShare> shares) {
            commentAdapter.setScheduledShares(shares);
            // A full notify is needed because the inner list is replaced outright when the holder
            // is rebound to another position.
            commentAdapter.notifyDataSetChanged();
        }

        public void bindSharedComments(List<DsApiPostComment> comment) {
            // Shared cards always show the checkbox checked with the share-again label, whatever
            // the data.
            binding.selectAllCheckBox.setChecked(true);
            binding.selectAllCheckBox.setText(R.string.post_share_again);
            commentAdapter.setSharedComments(comment);
            commentAdapter.notifyDataSetChanged();
        }

        public void bindPost(DsApiPost post) {
            binding.shareHeader.setStatistics(post.statistics);
            binding.countText.setText(post.title);
            binding.dateText.setText(DateTimes.ScheduledDateLabels.getScheduledLabel(context, post.publishDate));
            // Both branches set visibility, text and checked state explicitly, so a recycled
            // holder keeps nothing from the post it showed before.
            if(post.userShareable) {
                binding.selectAllCheckBox.setVisibility(View.VISIBLE);
            }else{
                binding.selectAllCheckBox.setVisibility(View.GONE);
            }
            if(post.isSharedByUser){
                binding.selectAllCheckBox.setText(R.string.post_share_again);
                binding.selectAllCheckBox.setChecked(true);
            }else{
                binding.selectAllCheckBox.setText(R.string.post_share);
                binding.selectAllCheckBox.setChecked(false);
            }
            // socialComments may be null, which ShareCommentsAdapter counts as zero rows for
            // APPROVED.
            commentAdapter.setApprovedComments(post.socialComments);
            commentAdapter.notifyDataSetChanged();
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView messageView;

        public EmptyViewHolder(TextView itemView) {
            super(itemView);
            this.messageView = itemView;
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            messageView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_gray));
            messageView.setPadding(Utilities.dpToPx(context, 20f), Utilities.dpToPx(context, 18f), 0, 0);
        }

        public void setMessage(CharSequence message) {
            messageView.setText(message);
        }
    }

    /**
     * Implemented by the hosting screen; each callback gets the post id or share group taken from
     * the tapped card, and this adapter always passes the reaction as null.
     */
    public interface ShareActionListener{
        void openPostForResult(String postId, DsApiEnums.ProviderReactionTypeEnum reaction);
        void viewPost(String postId, DsApiEnums.ProviderReactionTypeEnum reaction);
        void onScheduledShareEdit(DsApiScheduledShares share);
        void onScheduledShareDelete(DsApiScheduledShares share);
    }
}
