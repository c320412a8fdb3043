/*
 * Renders up to three reaction buttons for a post, each inside its own slot container in a shared
 * row. bind first resets every slot. It hides the whole view when the post is missing, not
 * shareable or has no reactions. Otherwise it fills one slot per reaction with text, an icon
 * looked up by provider and reaction type, and a provider-specific width. The reaction type is
 * stored as the tag on both the label and its slot, so a tap on either reaches onClick, which
 * flashes the view and forwards that type to the registered listener.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.uipath.hq.garlevio.R;

/**
 * Row of up to three reaction buttons (reply, retweet, like, ...) for a social post.
 */
public class SocialReactionsView extends FrameLayout implements View.OnClickListener
  {
  /**
   * Order matters: the position of a provider here selects its row of three icons in
   * reactionIcons.
   */
  private static final String[] providerNames = new String[] {
    DsApiEnums.ChannelTypeEnum.Twitter.name(),
    DsApiEnums.ChannelTypeEnum.Facebook.name(),
    DsApiEnums.ChannelTypeEnum.LinkedIn.name(),
    DsApiEnums.ChannelTypeEnum.YouTube.name(),
    DsApiEnums.ChannelTypeEnum.Instagram.name()
    };
  /**
   * Rows of three icons indexed by reaction ordinal; rows 0 to 4 follow providerNames, and the
   * sixth row (indices 15 to 17) is read when no provider matches.
   */
  private static final int[] reactionIcons = new int[] {
    R.drawable.reaction_reply, R.drawable.reaction_retweet, R.drawable.reaction_heart, 0, 0, 0,
    R.drawable.reaction_comment, 0, R.drawable.reaction_like,
    R.drawable.reaction_comment, 0, R.drawable.reaction_like,
    0, 0, R.drawable.reaction_heart,
    R.drawable.reaction_comment, R.drawable.reaction_reply, R.drawable.reaction_heart
    };

  private TextView[] reactionViews;
  private ViewGroup reactionContainer;
  private OnReactionClickListener clickListener;

  public interface OnReactionClickListener
    {
    void onReactionClick(SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum reactionType);
    }

  public SocialReactionsView(Context context)
    {
    super(context);
    init(context, null, 0);
    }

  @Override
  public void onClick(View v)
    {
    // Every view takes the default branch, so any clicked label or slot flashes before the
    // callback.
    switch (v.getId())
      {
      default:
        {
        Utilities.flashPressed(v);
        }
        break;
      }

    if (clickListener != null)
      {
      // bind set the tag to the reaction type on both label and slot, so either click reports the
      // same value.
      clickListener.onReactionClick(SocialReactionsView.this, (DsApiEnums.ProviderReactionTypeEnum) v.getTag());
      }
    return;
    }

  public void setOnClickReactionListener(OnReactionClickListener listener)
    {
    this.clickListener = listener;
    }

  public SocialReactionsView(Context context, @Nullable AttributeSet attrs)
    {
    super(context, attrs);
    init(context, attrs, 0);
    }

  public SocialReactionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
    }

  private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttrs)
    {
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.view_social_reactions, this, true);

    reactionContainer = (ViewGroup) findViewById(R.id.social_reactions_container);
    reactionViews = new TextView[3];
    reactionViews[0] = (TextView) reactionContainer.findViewById(R.id.post_reaction_0);
    reactionViews[1] = (TextView) reactionContainer.findViewById(R.id.post_reaction_1);
    reactionViews[2] = (TextView) reactionContainer.findViewById(R.id.post_reaction_2);
    }

  public void bind(DsApiPost post)
    {
    // clean up old setup
    for (TextView view : reactionViews)
      {
      // Reset all three slots so a reused view keeps no label, tag or listener from a previously
      // bound post that had more reactions.
      view.setVisibility(GONE);
      view.setContentDescription(null);
      view.setOnClickListener(null);
      view.setClickable(false);
      view.setTag(null);
      // Each label sits in its own slot container, which is hidden and detached as well.
      ViewGroup slotContainer = (ViewGroup) view.getParent();
      slotContainer.setVisibility(GONE);
      slotContainer.setOnClickListener(null);
      slotContainer.setTag(null);
      }

    // Missing or non-shareable posts hide both this view and the row.
    if (post == null || !PostHelpers.isShareable(post))
      {
      setVisibility(GONE);
      reactionContainer.setVisibility(GONE);
      return;
      }

    // get reactions
    DsApiProviderReaction[] reactions = PostHelpers.getReactions(getContext(), post);
    if (reactions.length <= 0)
      {
      setVisibility(GONE);
      reactionContainer.setVisibility(GONE);
      return;
      }

    // render valid reactions
    for (int i = 0; i < reactions.length; i++)
      {
      // Assumes at most three reactions; a fourth would index past reactionViews.
      TextView view = reactionViews[i];
      view.setVisibility(VISIBLE);
      view.setText(reactions[i].displayText);
      view.setContentDescription(reactions[i].displayText);
      view.setCompoundDrawablesWithIntrinsicBounds(
        getReactionDrawable(post.provider, reactions[i]),
        null,
        null,
        null);
      view.setTag(reactions[i].getReactionType());
      view.setOnClickListener(SocialReactionsView.this);

      // layout
      ViewGroup container = (ViewGroup) view.getParent();
      // The cast requires each slot to be a child of a LinearLayout.
      LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) container.getLayoutParams();
      applyProviderLayout(view, layoutParams, post.provider);
      // applyProviderLayout only mutates the params, so they must be set back for the change to
      // take effect.
      container.setLayoutParams(layoutParams);

      // apply parent references
      container.setVisibility(view.getVisibility());
      // Copy the reaction type onto the slot so taps on its padding dispatch the same reaction.
      container.setTag(view.getTag());
      container.setOnClickListener(SocialReactionsView.this);
      }
    setVisibility(VISIBLE);
    reactionContainer.setVisibility(VISIBLE);
    return;
    }

  public Drawable getReactionDrawable(String provider, DsApiProviderReaction reaction)
    {
    int drawableId = SocialReactionsView.getReactionIconRes(provider, reaction.getReactionType());
    return Utilities.getDrawable2(getContext(), drawableId);
    }

  public static LinearLayout.LayoutParams applyProviderLayout(
        TextView view,
        LinearLayout.LayoutParams layoutParams,
        String provider)
    {
    // For example YouTube gets a wrap-content slot with a 10 dp end margin, while an unlisted type
    // such as Twitter gets width 0 and weight 1, so the slots split the row equally.
    switch (ChannelTypeHelper.getChannelType(provider))
      {
      case YouTube:
      case Facebook:
      case FacebookPage:
      case LinkedIn:
      case LinkedInGroup:
      case LinkedInPage:
      case Instagram:
        layoutParams.weight = 0f;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.setMarginEnd(Utilities.dpToPx(view.getContext(), 10f));
        break;
      default:
        layoutParams.weight = 1f;
        layoutParams.width = 0;
        layoutParams.setMarginEnd(0);
        break;
      }
    return layoutParams;
    }

  public static int getReactionIconRes(String provider, DsApiEnums.ProviderReactionTypeEnum reactionType)
    {
    int i;
    // If nothing matches, i ends at 5 and the lookup reads the sixth row; the reaction ordinal
    // must be 0 to 2 or it spills into the next row. Example: LinkedIn is i = 2, so ordinal 2
    // reads index 8.
    for (i = 0; i < providerNames.length; i++)
      {
      if (providerNames[i].equals(PostHelpers.resolveProviderKey(provider)))
        {
        break; // found provider index
        }
      }
    // each 3 consecutive indices hold the icons for one provider
    // the index in the reactionIcons array will be i*3 + reaction_index
    return reactionIcons[i * 3 + reactionType.ordinal()];
    }
  }
