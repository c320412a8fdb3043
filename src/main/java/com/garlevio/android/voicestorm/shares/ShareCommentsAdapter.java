/*
 * Renders the inner list of comment or share rows under one post card, for one of three share
 * types fixed at construction. The caller sets the list matching that type through its setter and
 * then notifies the adapter. getItemCount and onBindViewHolder switch on the same type to pick
 * which list to read. Each row is an AuthorView fed with an author id, display name, channel name,
 * comment text, optional profile image and channel providers. The holder passes the share type
 * into the row binding so the layout can adapt to it.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.AuthorView;
import com.garlevio.android.voicestorm.databinding.ShareOverviewListBinding;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostCommentChannel;
import com.garlevio.dsapi.v1.type.DsApiPostSocialComment;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class ShareCommentsAdapter extends RecyclerView.Adapter<ShareCommentsAdapter.CommentViewHolder> {

    private Context context;
    /**
     * Fixed for the adapter's lifetime and selects which of the three lists below is read, so only
     * the list matching it needs to be set.
     */
    private ShareModel shareType;
    private List<DsApiPostComment> sharedComments;
    private List<DsApiScheduledShare> scheduledShares;
    private List<DsApiPostSocialComment> approvedComments;

    public ShareCommentsAdapter(Context context, ShareModel shareType) {
        this.context = context;
        this.shareType = shareType;
    }

    /**
     * Stores the reference without notifying; the caller must call notifyDataSetChanged
     * afterwards, as PostViewHolder does after each setter.
     */
    public void setSharedComments(List<DsApiPostComment> sharedComments) {
        this.sharedComments = sharedComments;
    }

    public void setScheduledShares(List<DsApiScheduledShare> scheduledShares) {
        this.scheduledShares = scheduledShares;
    }

    public void setApprovedComments(List<DsApiPostSocialComment> approvedComments) {
        this.approvedComments = approvedComments;
    }

    @Override
    public int getItemCount() {
        switch (shareType) {
            case SHARED:
                // For SHARED and SCHEDULED the matching list must be set before the list is laid
                // out; only the APPROVED case treats a null list as zero rows.
                return sharedComments.size();
            case SCHEDULED:
                return scheduledShares.size();
            case APPROVED:
                return approvedComments == null || approvedComments.size() == 0 ? 0 : approvedComments.size();
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        if (shareType == ShareModel.SHARED) {
            // In the SHARED case the name shown is the signed-in user's display name from the
            // session, not a value read from the comment, and no profile image is passed.
            String displayName = SessionManager.getInstance(context).getSession().getUser().displayName;
            DsApiPostComment comment = sharedComments.get(position);
            // Only SHARED rows bind statistics; bind is not called for the other two types.
            holder.bind(comment);
            ((AuthorView) holder.binding.authorView).bindPostAuthor(
                    comment.postUserId,
                    displayName, ChannelTypeHelper.getTwitterName(comment.channels.get(0)),
                    comment.comment,
                    null, ChannelTypeHelper.getCommentChannelProviders(comment.channels));
            // createdDate is shown relative to now; the other share types leave this text
            // untouched.
            holder.binding.createdDateText.setText(DateTimes.formatRelativeTime(context, comment.createdDate.getTime()));
        } else if (shareType == ShareModel.SCHEDULED) {
            String displayName = SessionManager.getInstance(context).getSession().getUser().displayName;
            DsApiScheduledShare scheduledShare = scheduledShares.get(position);
            // Channel ids are resolved through the current user's channel cache; when none
            // resolve, the channel name is null but the provider list is still built from the
            // empty list.
            List<DsApiUserChannel> userChannels = DsApiCurrentUser.getUserChannelCache().getUserChannels(scheduledShare.userChannelIds);
            ((AuthorView) holder.binding.authorView).bindPostAuthor(
                    scheduledShare.userId,
                    displayName,
                    userChannels.isEmpty() ? null : ChannelTypeHelper.getTwitterName(userChannels.get(0)),
                    scheduledShare.comment,
                    null,
                    ChannelTypeHelper.getUserChannelProviders(userChannels)
            );
        } else if (shareType == ShareModel.APPROVED) {
            DsApiPostSocialComment comment = approvedComments.get(position);
            DsApiPostCommentChannel channel = null;
            // Only the first channel supplies the name shown, while the full channel list still
            // feeds the providers.
            if (comment.channels.size() > 0) {
                channel = comment.channels.get(0);
            }

            // comments without a channel are not shown
            if (channel == null) {
                // The row is hidden rather than removed, so it still counts in getItemCount; the
                // VISIBLE call below undoes this when the holder is reused for a comment that has
                // a channel.
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            holder.itemView.setVisibility(View.VISIBLE);

            ((AuthorView) holder.binding.authorView).bindPostAuthor(
                    comment.creator.id,
                    comment.creator.displayName,
                    ChannelTypeHelper.getTwitterName(channel),
                    comment.comment,
                    comment.creator.profileImage,
                    ChannelTypeHelper.getCommentChannelProviders(comment.channels)
            );
        }
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, as RecyclerView attaches it
        // itself.
        ShareOverviewListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_share_overview_list, parent, false);
        return new CommentViewHolder(binding);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        ShareOverviewListBinding binding;

        public CommentViewHolder(ShareOverviewListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The holder reads the outer adapter's shareType, so it can only be created through
            // this adapter.
            binding.setShareType(shareType);
        }

        public void bind(DsApiPostComment comment) {
            binding.statistics.setStatistics(comment.statistics);
        }
    }
}
