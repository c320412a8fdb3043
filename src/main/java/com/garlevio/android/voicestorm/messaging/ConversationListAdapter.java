/*
 * Feeds a RecyclerView with conversation summaries held in one list, binding each row through a
 * data-bound item layout. Callers change the list through append, insert, update, remove or
 * replace methods, and each pairs the list change with the matching RecyclerView notification so
 * the view's positions stay in step. Each row holder shows a message preview, an unread badge or a
 * relative date, a title and an avatar. Clicks and long clicks go to the single
 * ConversationItemListener together with the holder's adapter position.
 */
package com.garlevio.android.voicestorm.messaging;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.databinding.ConversationItemBindingBase;
import com.garlevio.android.voicestorm.graphics.CountBadge;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

class ConversationListAdapter extends BaseRecyclerAdapter {

    private ConversationItemListener itemListener;
    private List<DsApiConversationSummary> summaries;
    /**
     * One builder is shared by every holder of this adapter: bind fills it with participant names
     * and reads the title out with build().
     */
    private TextBuilder textAccumulator;

    public ConversationListAdapter(ConversationItemListener itemListener) {
        this.summaries = new ArrayList<>();
        this.itemListener = itemListener;
        this.textAccumulator = new TextBuilder();
        // Item ids come from the hash of the conversation id (see getItemId), so RecyclerView can
        // keep a row's view across data changes.
        setHasStableIds(true);
    }

    /**
     * Replaces the row only when pos is in range and that slot still holds the same conversation
     * id; a stale position or a different conversation is ignored without error.
     */
    public void updateItem(int pos, DsApiConversationSummary summary) {
        if (pos >= 0 && pos < summaries.size() && Utilities.equalsNullSafe(getItem(pos).conversationId, summary.conversationId)) {
            summaries.set(pos, summary);
            notifyItemChanged(pos, null);
        }
    }

    @Override
    public int getItemCount() {
        return summaries != null ? summaries.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).conversationId.hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        viewHolder.bind(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ConversationViewHolder((ConversationItemBindingBase) DataBindingUtil.inflate(inflater, R.layout.item_conversation_summary, parent, false));
    }


    /**
     * The old size is taken before addAll so the notified range starts at the first new row: with
     * 10 rows and 5 new ones it reports 5 inserted at position 10.
     */
    public void appendItems(List<DsApiConversationSummary> newSummaries) {
        int count = summaries.size();
        summaries.addAll(newSummaries);
        notifyItemRangeInserted(count, newSummaries.size());
    }

    public void setItemListener(ConversationItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setItems(List<DsApiConversationSummary> summaries) {
        // Keeps the caller's list itself, not a copy, so later append, insert and remove calls
        // change that same list.
        this.summaries = summaries;
        notifyDataSetChanged();
        onDataChanged();
    }

    /**
     * There is no range check here, so position must lie between 0 and the current size, as
     * List.add requires.
     */
    public void insertItem(int position, DsApiConversationSummary summary) {
        summaries.add(position, summary);
        notifyItemInserted(position);
    }

    public void removeItem(int currentPosition, DsApiConversationSummary summary) {
        // As in updateItem, the row is removed only if the slot at currentPosition still holds the
        // conversation id of summary.
        if (currentPosition >= 0 && currentPosition < summaries.size() &&
                Utilities.equalsNullSafe(getItem(currentPosition).conversationId, summary.conversationId)) {
            summaries.remove(currentPosition);
            notifyItemRemoved(currentPosition);
        }
    }

    public DsApiConversationSummary getItem(int pos) {
        return summaries.get(pos);
    }

    interface ConversationItemListener {
        boolean onItemLongClick(View view, int position);

        void onItemClick(View view, int position);
    }

    class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * The summary last bound, which bindAvatar reads to draw the current row.
         */
        DsApiConversationSummary summary;
        ConversationItemBindingBase binding;

        public ConversationViewHolder(ConversationItemBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The long-click listener is set once on the root, while the click listener goes on
            // conversationContainer during each bind.
            binding.getRoot().setOnLongClickListener(this);
        }

        /**
         * Every visual state is set in both branches because a recycled holder keeps whatever the
         * previous row left behind.
         */
        public void bind(DsApiConversationSummary summary) {
            this.summary = summary;
            binding.getRoot().setVisibility(View.VISIBLE);
            binding.messagePreview.setText(summary.lastMessage.messageTextPreview);
            // A non-empty postId adds a localized hint after the preview text.
            if (!TextUtils.isEmpty(summary.lastMessage.postId)) {
                binding.messagePreview.append(" " + itemView.getContext().getString(R.string.message_post_attached_hint));
            }
            bindAvatar();
            // Unread rows get bold names and preview plus the count, with the date hidden; read
            // rows show the relative time of the last message instead.
            if (summary.unreadMessageCount > 0) {
                binding.participantNames.getPaint().setFakeBoldText(true);
                binding.messagePreview.getPaint().setFakeBoldText(true);
                binding.unreadCount.setText(String.valueOf(summary.unreadMessageCount));
                binding.unreadCount.setVisibility(View.VISIBLE);
                binding.lastMessageDate.setVisibility(View.GONE);
            } else {
                binding.participantNames.getPaint().setFakeBoldText(false);
                binding.messagePreview.getPaint().setFakeBoldText(false);
                binding.unreadCount.setVisibility(View.GONE);
                binding.lastMessageDate.setVisibility(View.VISIBLE);
                binding.lastMessageDate.setText(DateTimes.formatRelativeTime(itemView.getContext(), summary.lastMessage.createdDate.getTime()));
            }
            binding.conversationContainer.setOnClickListener(this);
            binding.conversationContainer.setTag(summary.conversationId);
            CharSequence title;
            // Manager conversations use a fixed localized title; the others build a truncated list
            // of participant names in the shared builder.
            if (summary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
                title = itemView.getContext().getString(R.string.messages_community_managers);
            } else {
                ConversationListViewModel.appendParticipantNamesTruncated(itemView.getContext(), textAccumulator, summary.participants);
                title = textAccumulator.build();
            }
            binding.participantNames.setText(title);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION while the adapter is updating,
            // and the listener receives that value as it is.
            itemListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            return itemListener.onItemLongClick(view, getAdapterPosition());
        }

        /**
         * The avatar defaults to the author of the last message. With exactly two participants it
         * shows whichever one is not the current user. With more than two it adds a badge of the
         * participant count minus one, so four participants give +3.
         */
        private boolean bindAvatar() {
            if (summary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
                ImageLoader.loadAppLogo(binding.avatar);
            } else {
                String participantImageUrl = summary.lastMessage.userProfilePictureSquare40Url;
                long id = summary.lastMessage.userId;
                // in a one-to-one conversation show the other participant
                if (summary.participants.size() == 2) {
                    if (summary.participants.get(0).userId != DsApiCurrentUser.getInstance().getUserId()) {
                        id = summary.participants.get(0).userId;
                        participantImageUrl = summary.participants.get(0).userProfilePictureSquare40Url;
                    } else {
                        id = summary.participants.get(1).userId;
                        participantImageUrl = summary.participants.get(1).userProfilePictureSquare40Url;
                    }
                }
                ImageLoader.loadAvatar(id, participantImageUrl, binding.avatar, new CircleCrop(),
                        summary.participants.size() > 2 ? CountBadge.create("+" + (summary.participants.size() - 1)) : null);
            }
            return true;
        }
    }
}
