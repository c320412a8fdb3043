/*
 * Adapts a conversation's messages into RecyclerView rows by wrapping each one in a ListItem. A
 * ListItem holds a stable id, a view type (0 other user, 1 current user, 2 description text), the
 * message and its participant. The participant is resolved through the shared
 * ConversationViewModel when the item is built, so participants must be known before messages are
 * wrapped. Rows are replaced, inserted at a position, appended in pages or followed by a text
 * description, and each change is reported with the matching notify call. Clicks on message rows
 * go to the OnMessageClickListener with the row's current position.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.MessageView;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseRecyclerAdapter {
  private OnMessageClickListener listener;
  private List<ListItem> items;
  private ConversationViewModel viewModel;

  public MessageListAdapter(ConversationViewModel viewModel, @NonNull OnMessageClickListener listener) {
    this.viewModel = viewModel;
    this.listener = listener;
    items = new ArrayList<>();
    // Ids come from ListItem.itemId: the message id's hashCode for messages, and -1 for
    // descriptions.
    setHasStableIds(true);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    return items.get(position).itemId;
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).viewType;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);

    // Payloads are ignored. Every bind redraws the whole item for its holder type.
    if (holder instanceof MessageViewHolder) {
      ((MessageViewHolder) holder).bind(items.get(position));
    } else if (holder instanceof TextViewHolder) {
      ((TextViewHolder) holder).bind(items.get(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    View view;
    // Bubbles are capped at three quarters of the list width. A 1080 px wide list gives 810.
    int maxWidth = (int) (parent.getWidth() * 0.75);
    // View types: 0 = default, 1 = current user, 2 = text
    switch (viewType) {
      // Unknown view types fall through to the other-user layout.
      default:
      case 0:
        MessageView defaultView = (MessageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_message_default, parent, false);
        defaultView.setMaxWidth(maxWidth);
        // Simple conversations hide the sender name on other users' messages.
        defaultView.hideUserName(viewModel.isSimpleConversation());
        viewHolder = new MessageViewHolder(defaultView);
        break;
      case 1:
        MessageView userView = (MessageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_message_user, parent, false);
        userView.setMaxWidth(maxWidth);
        userView.setBackgroundTintList(ColorStateList.valueOf(VoiceStormApp.getAccentColor()));
        viewHolder = new MessageViewHolder(userView);
        break;
      case 2:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_messages_end_description, parent, false);
        // Only the inner TextView is kept, and that TextView becomes the holder's item view.
        TextView userText = view.findViewById(R.id.item_conversation_messages_start_message);
        viewHolder = new TextViewHolder(userText);
        break;
    }
    return viewHolder;
  }

  public void setConversation(@NonNull List<DsApiConversationMessage> messages, @NonNull List<DsApiConversationParticipant> participants) {
    items = new ArrayList<>();
    // Participants go to the view model first because each ListItem constructor looks up its
    // participant there.
    viewModel.setParticipants(participants);
    Utilities.forEachElement(messages, item -> items.add(new ListItem(item)));
    onDataChanged();
    notifyDataSetChanged();
  }

  public void insertMessage(int position, DsApiConversationMessage message) {
    // Only a message at the slot tells another conversation's message apart; with none, it goes in.
    if (position >= items.size() || getMessage(position) == null
        || Utilities.equalsNullSafe(getMessage(position).conversationId, message.conversationId)) {
      items.add(position, new ListItem(message));
      notifyItemInserted(position);
    }
  }

  public void appendMessages(List<DsApiConversationMessage> toAppend) {
    // The start is captured before adding. With 10 rows and 5 new messages, rows 10 to 14 are
    // reported as inserted.
    int startPosition = items.size();
    Utilities.forEachElement(toAppend, item -> items.add(new ListItem(item)));
    notifyItemRangeInserted(startPosition, toAppend.size());
  }

  public void addDescription(CharSequence text) {
    // The text constructor leaves viewType at 0, so the description type is set here after
    // construction.
    ListItem item = new ListItem(-1, text);
    item.viewType = 2;
    items.add(item);
    notifyItemInserted(items.size() - 1);
  }

  DsApiConversationMessage getMessage(int position) {
    return items.get(position).message;
  }

  class ListItem {
    int itemId;
    int viewType;
    DsApiConversationMessage message;
    DsApiConversationParticipant participant;
    CharSequence text;

    ListItem(int id, CharSequence string) {
      itemId = id;
      text = string;
    }

    ListItem(DsApiConversationMessage item) {
      message = item;
      itemId = item.conversationMessageId.hashCode();
      // The type is fixed when the item is built, and the type decides which bubble layout
      // onCreateViewHolder inflates.
      viewType = viewModel.isCurrentUser(item.userId) ? 1 : 0;
      participant = viewModel.getParticipantById(item.userId);
      // In manager conversations a sender missing from the participant list is added from the
      // message, so the row still has a participant.
      if (participant == null && viewModel.isManagerConversation()) {
        participant = viewModel.addParticipantFrom(item);
      }
    }
  }

  class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    MessageView messageView;

    MessageViewHolder(MessageView itemView) {
      super(itemView);
      messageView = itemView;
      messageView.setOnClickListener(this);
    }

    public void bind(ListItem item) {
      messageView.bindMessage(item.message, item.participant);
    }

    @Override
    public void onClick(View v) {
      // The position is read at click time, so rows shifted by later inserts report where they are
      // now.
      listener.onItemClick(v, getAdapterPosition());
    }
  }

  class TextViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    TextViewHolder(TextView itemView) {
      super(itemView);
      textView = itemView;
    }

    public void bind(ListItem textItem) {
      textView.setText(textItem.text);
    }
  }

  public interface OnMessageClickListener {
    void onItemClick(View view, int position);
  }
}
