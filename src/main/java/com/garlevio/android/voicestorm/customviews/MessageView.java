/*
 * Shows one conversation message as a bubble with sender name, avatar, relative date, text and an
 * optional post snippet, filled by bindMessage from a message and its participant. onFinishInflate
 * looks up the child views and adds a translucent overlay over the container, which setEnabled
 * shows when the participant is inactive. A width cap from setMaxWidth is applied in onMeasure by
 * shrinking the container's layout width and measuring again. The same cap is handed to the post
 * snippet so it can pick its cover image.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

public class MessageView extends RelativeLayout implements View.OnClickListener {
  View overlay;
  ViewGroup container;
  TextView messageText;
  PostSnippetView postSnippetView;
  ImageView senderImage;
  TextView userNameText;
  TextView dateText;
  /**
   * Width cap in pixels, where zero or less means no cap. bindMessage passes the value current at
   * bind time to the post snippet.
   */
  int maxWidth;
  // Layout width of the container as inflated, restored before each measure so a cap can be lifted
  private int containerLayoutWidth;

  public MessageView(Context context) {
    super(context);
    initOverlay(context, null, 0);
  }

  public MessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initOverlay(context, attrs, 0);
  }

  public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initOverlay(context, attrs, defStyleAttr);
  }

  // Translucent overlay that covers the message while the view is disabled
  private void initOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
    overlay = new View(context, attrs, defStyleAttr);
    overlay.setBackground(new ColorDrawable(0x99ffffff));
  }

  @Override
  public void onClick(View v) {
    // Only the sender avatar reacts. Its tag holds the participant's user id set in bindMessage,
    // unboxed here as a Long.
    switch (v.getId()) {
      case R.id.message_view_sender_image:
        NavigationHelper.openProfile(getContext(), (Long) v.getTag());
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    container = findViewById(R.id.message_view_container);
    messageText = findViewById(R.id.message_view_message);
    senderImage = findViewById(R.id.message_view_sender_image);
    dateText = findViewById(R.id.message_view_date);
    postSnippetView = findViewById(R.id.post_snippet_view);
    userNameText = findViewById(R.id.message_view_user_name);

    // The overlay spans the full width but only the container's vertical extent, so it covers the
    // bubble row.
    LayoutParams overlayLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    overlayLayoutParams.addRule(ALIGN_TOP, R.id.message_view_container);
    overlayLayoutParams.addRule(ALIGN_BOTTOM, R.id.message_view_container);
    addView(overlay, overlayLayoutParams);

    if (container == null) {
      throw new IllegalArgumentException(MessageView.class.getName() + " must have one immediate child with id 2131362457"
              + " so that setMaxWidth() works correctly");
    }
    // Saved once so that onMeasure can return to the inflated width on every pass.
    containerLayoutWidth = container.getLayoutParams().width;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Restoring the inflated width first lets a cap from an earlier pass be lifted when the cap
    // grows or is cleared.
    container.getLayoutParams().width = containerLayoutWidth;
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (maxWidth <= 0) {
      return;
    }
    // The cap is considered only once this view itself measures at least the cap width.
    if (getMeasuredWidth() < maxWidth) {
      return;
    }
    // Example: with a cap of 600px and a container measured at 720px, the width becomes 600 and
    // the second pass below lays out the text inside that width. A 500px container keeps its width
    // but is still measured again.
    if (container.getMeasuredWidth() > maxWidth) {
      container.getLayoutParams().width = maxWidth;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void setBackgroundTintList(@Nullable ColorStateList tint) {
    container.setBackgroundTintList(tint);
    messageText.setBackgroundTintList(tint);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // When disabled, the white overlay is shown over the bubble.
    overlay.setVisibility(enabled ? GONE : VISIBLE);
    messageText.setEnabled(enabled);
    if (senderImage != null) {
      senderImage.setEnabled(enabled);
    }
  }

  public void setMaxWidth(int maxWidth) {
    // An unchanged value skips the relayout.
    if (this.maxWidth == maxWidth) {
      return;
    }
    this.maxWidth = maxWidth;
    // If an earlier measurement was wider than the cap, the width is cut now, and onMeasure
    // repeats the check on the next pass.
    if (maxWidth > 0 && container.getMeasuredWidth() > maxWidth) {
      container.getLayoutParams().width = maxWidth;
    }
    requestLayout();
  }

  public void hideUserName(boolean hideUserName) {
    // Hiding also hides the separator dot and nulls the name field, so later binds pass null to
    // setTextOrHide for the name. Passing false does not bring them back.
    if (hideUserName) {
      userNameText.setVisibility(GONE);
      findViewById(R.id.dot).setVisibility(GONE);
      userNameText = null;
    }
  }

  public void bindMessage(DsApiConversationMessage message, final DsApiConversationParticipant participant) {
    if (message == null || participant == null) {
      return;
    }
    final Context context = getContext();
    // Inactive participants are rendered disabled, behind the overlay.
    setEnabled(participant.isActive);

    ViewUtils.setTextOrHide(userNameText, DsApiUtilities.getParticipantName(context, participant));

    ViewUtils.setTextOrHide(messageText, message.messageText);
    ViewUtils.setTextOrHide(dateText, DateTimes.RelativeTime.formatRelativeDate(context, message.createdDate));

    if (senderImage != null) {
      // The avatar is loaded by the message's user id, while the click tag uses the participant's
      // user id.
      ImageLoader.loadAvatarUrl(senderImage, message.userProfilePictureSquare40Url, message.userId);
      senderImage.setTag(participant.userId);
      senderImage.setOnClickListener(this);
    }

    if (message.post != null) {
      // The current width cap goes to the snippet so that its cover image can be picked for that
      // width.
      postSnippetView.bindPost(message.post, maxWidth);
      postSnippetView.setVisibility(VISIBLE);
    } else {
      postSnippetView.setVisibility(GONE);
    }
  }
}
