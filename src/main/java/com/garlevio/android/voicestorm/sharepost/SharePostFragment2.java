package com.garlevio.android.voicestorm.sharepost;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.ScheduleDialogFragment;
import com.garlevio.android.voicestorm.channel.BaseChannelFragment;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.BottomSheetMenu;
import com.garlevio.android.voicestorm.databinding.ChannelItemBinding2;
import com.garlevio.android.voicestorm.databinding.SharePostBinding;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.prefs.TooltipPrefs;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.EnableSuggestedShareTextEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderReactionTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ScheduleTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserChannelStatusEnum;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.uipath.hq.garlevio.R;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shares a post to the user's selected channels, or sends a reaction to the post's provider.
 */
@Deprecated
public class SharePostFragment2 extends BaseChannelFragment
    implements MessageDialogFragment.ButtonCallback, BaseActivity.InputInterceptor {


  /**
   * Built from the fully qualified class name plus a suffix, so it cannot collide with a tag built
   * the same way by a different fragment class.
   */
  public static final String FRAGMENT_TAG = SharePostFragment2.class.getName() + ".FRAGMENT_TAG";
  private SharePostBinding binding;

  /**
   * Null means share mode and anything else means reaction mode; isShareMode,
   * loadSelectedChannels, hasUserChannelForProvider and the share button branch in onClick all
   * switch on this one field.
   */
  private DsApiEnums.ProviderReactionTypeEnum reactionType;

  /**
   * Channel type name from the BUNDLE_SHARE_TYPE argument. When it is set, onCreateView checks
   * that the user has a channel whose provider equals it ignoring case, and without one it goes
   * straight to Facebook sharing or to the add-channel screen.
   */
  private String shareType;

  /**
   * Sent unchanged with every reaction and share. activityId is read with a default of 0, so once
   * onCreateView has run it is never null and is sent as its decimal string.
   */
  private DsApiEnums.UserActivityReasonEnum reason;
  private Long activityId;

  /**
   * Taken from the reaction whose type matches reactionType. It stays 0 when nothing matches, and
   * setupReactionInput treats 0 as "no text required".
   */
  private int reactionCharLimit;
  /**
   * Shown on the button and inserted into the reaction success and error messages. It stays null
   * if no reaction matches reactionType.
   */
  private String reactionDisplayText;

  /**
   * Rebuilt by loadSelectedChannels from the ids that resolve in userChannelsById, in the order of
   * selectedChannelIds, so it can be shorter than that array.
   */
  private List<SelectedChannelItem> selectedChannels;
  /**
   * Raw id selection, which can include ids that did not resolve. It is saved in
   * onSaveInstanceState, handed to the picker, and its length alone feeds shouldDisableShare.
   */
  private long[] selectedChannelIds;
  /**
   * Holds the id that onAddChannel receives for a newly added channel, and reloadChannels
   * preselects it. A value of 0 means no channel arrived, and request code 3 then closes the
   * activity.
   */
  private long initialChannelId;

  /**
   * Looked up by the PostId argument. Most methods read its fields without a null check, so those
   * paths rely on the lookup having found the post.
   */
  private DsApiPost post;

  // these rows hold the share text for each group of channels
  private List<ShareTarget> targetRows;
  /**
   * Created only by setupShareTargets, which runs in share mode; in reaction mode these fields and
   * targetRows stay unset.
   */
  private ShareTarget twitterRow;
  private ShareTarget facebookRow;
  private ShareTarget otherRow;

  /**
   * Recomputed by updateChannelIcons on every share-mode load. setupShareTargets reads them to
   * decide which rows get suggestions, and getTooltipAnchor reads them to place the add-channel
   * tooltip.
   */
  public boolean hasTwitterChannel = false;
  public boolean hasFacebookChannel = false;
  public boolean hasOtherChannel = false;
  /**
   * Counts one for each Twitter chip, one for the first Facebook chip and one for the whole
   * other-provider group. For example, two Twitter chips plus one chip of another provider give 3.
   */
  private int visibleChannelCount = 0;

  /**
   * Kept as fields so the shared hideTooltipsTask can dismiss whichever tooltips were actually
   * built.
   */
  private SimpleTooltip switchTooltip;
  private SimpleTooltip addChannelTooltip;

  /**
   * Rebuilt from settings at the start of updateSectionVisibility. The is*Shareable methods read
   * it, so they must not run before it exists.
   */
  private Map<DsApiEnums.ChannelTypeEnum, DsApiOtherSharingOptionConfig> sharingOptionsByType;
  /**
   * Keyed by userChannelId and rebuilt from scratch by each loadUserChannels call.
   */
  private Map<Long, DsApiUserChannel> userChannelsById;

  /**
   * Alias of binding.shareButton, assigned in onCreateView before anything else touches it.
   */
  private Button shareButton;

  /**
   * Fragments need a public no-argument constructor so the framework can recreate them from saved
   * state.
   */
  public SharePostFragment2() {
    new ArrayList<>();
  }

  // this reduces the size of the share button text so it doesn't float over the icon
  private void fitShareButtonText() {
    // Measures the label with a Paint carrying the button's typeface and its current pixel size,
    // then shrinks the size one pixel at a time until the text's bounding width fits the room the
    // button leaves for it.
    Paint p = new Paint();
    Rect bounds = new Rect();

    p.setTypeface(shareButton.getTypeface());
    float textSize = shareButton.getTextSize();
    p.setTextSize(textSize);

    String buttonText = getString(R.string.post_share);
    p.getTextBounds(buttonText, 0, buttonText.length(), bounds);

    float maxSize = 0;
    Drawable[] drawables = shareButton.getCompoundDrawables();
    // Index 0 of getCompoundDrawables is the left drawable. With an icon, the room is the minimum
    // width minus the drawable padding, the icon's intrinsic width and its minimum width; for
    // example 300 - 16 - 48 - 48 leaves 188px for the text.
    if (drawables[0] != null) {
      maxSize = //text box
          shareButton.getMinWidth() -
              //drawable padding
              shareButton.getCompoundDrawablePadding() -
              //drawable dimensions and padding
              drawables[0].getIntrinsicWidth() - drawables[0].getMinimumWidth();
    } else {
      maxSize = shareButton.getMinWidth() - shareButton.getCompoundDrawablePadding();
    }

    // Each pass re-measures at the smaller size, so the loop stops at the first size whose bounds
    // fit; text that already fits keeps its size.
    while (bounds.width() > maxSize) {
      textSize = textSize - 1;
      p.setTextSize(textSize);
      p.getTextBounds(buttonText, 0, buttonText.length(), bounds);
    }

    // getTextSize reports pixels, so the size is written back in COMPLEX_UNIT_PX; the default unit
    // would scale the number a second time.
    shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  private void showShareDialog() {
    // Item ids 1, 2 and 3 come back as actionId in onBottomSheetBuild, so any change to an id here
    // needs the same change in that switch.
    BottomSheetMenu.Builder builder = BottomSheetMenu.newBuilder();

    builder.setTitle(R.string.share_post_dialog_title);
    builder.addItem(R.string.schedule_share_now, 1);
    builder.addItem(R.string.schedule_share_auto, 2);
    builder.addItem(R.string.schedule_share_custom, 3);

    // The handler is named by a string, so renaming onBottomSheetBuild also means changing this
    // literal.
    builder.setCallback(createCallback("onBottomSheetBuild"));
    builder.show(getFragmentManager());
  }

  //region CALLBACKS
  @CallbackKeep
  private void onBottomSheetBuild(int actionId) {
    // 1 shares with the Now schedule and 2 with the Auto schedule, both without dates. 3 opens a
    // date picker whose answer comes back through onDialogButtonPressed; any other id does
    // nothing.
    switch (actionId) {
      case (1):
        shareWithSchedule(ScheduleTypeEnum.Now, null);
        break;
      case (2):
        shareWithSchedule(ScheduleTypeEnum.Auto, null);
        break;
      case (3):
        // The request code travels in the dialog's arguments and comes back in the button bundle,
        // where onDialogButtonPressed compares it with the same 2563.
        Bundle b = new Bundle();
        ScheduleDialogFragment dialogFragment = new ScheduleDialogFragment();

        // request code of the custom schedule dialog
        b.putInt(SharePostTaskFragment.REQUEST_CODE_KEY, 2563);
        dialogFragment.setArguments(b);
        dialogFragment.setCallbackForFragment(this, this);
        dialogFragment.show(getFragmentManager(), ScheduleDialogFragment.FRAGMENT_TAG3);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDialogButtonPressed(Bundle bundle) {
    // Acts only on a positive press from the custom schedule dialog. Other buttons and other
    // request codes are ignored and no share is sent.
    final int requestCode = bundle.getInt(SharePostTaskFragment.REQUEST_CODE_KEY);
    if (requestCode == 2563) {
      if (bundle.getInt(MessageDialogFragment.BUTTON_WHICH) == DialogInterface.BUTTON_POSITIVE) {
        Date scheduledDate = ScheduleDialogFragment.getScheduledDate(bundle);
        // The single chosen date is wrapped in a one-element list because shareWithSchedule takes
        // a list; the Now and Auto choices pass null instead.
        shareWithSchedule(ScheduleTypeEnum.Manual, Arrays.asList(scheduledDate));
      }
    }
  }

  @CallbackKeep
  public void onReactionComplete(ProviderReactionTypeEnum reactionType,
      DsApiResponse<DsApiSuccess> response) {
    // Brings the button row back before the outcome is checked, so both branches leave the
    // progress view hidden.
    hideProgress();
    boolean hasSuccess = DsApiUtilities.hasResult(response);

    if (hasSuccess) {
      String reactionSuccessMessage = getString(R.string.share_reaction_success, reactionDisplayText,
          SharePostTaskFragment.getProviderName(post));

      // On success the activity returns RESULT_OK with the success text and the reaction type as
      // extras, flags tracking as changed in ContentCache, and closes.
      Intent resultIntent = new Intent();
      resultIntent.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", reactionSuccessMessage);
      resultIntent.putExtra("BUNDLE_SHARE_REACTION_TYPE", reactionType);
      getActivity().setResult(Activity.RESULT_OK, resultIntent);
      ContentCache.onTrackingChanged(true);
      getActivity().finish();
    } else {
      String reactionErrorMessage = getString(R.string.share_reaction_error_default, reactionDisplayText,
          SharePostTaskFragment.getProviderName(post));

      // On failure the default error text, filled with the reaction label and the provider name,
      // goes to handleErrors together with the response's error.
      handleErrors(true, reactionErrorMessage, null, response.error);
    }
  }

  @CallbackKeep
  public void onShareComplete(final ScheduleTypeEnum scheduleType, SharePostTaskFragment.SharePostResult result) {
    // Restores the button row first, whatever the outcome turns out to be.
    hideProgress();

    // If no channel succeeded, the screen ends through finishWithError with the default share
    // failure text and result code 2.
    if (!result.hasAnySuccess()) {
      String errorMessage = ErrorMessages.getErrorMessage(getContext(), R.string.share_failure_error_default,
          new DsApiError[]{});
      finishWithError(errorMessage);
    } else {
      String message = "";
      // Immediate shares mark the post as shared in ContentCache. Scheduled shares (the Auto
      // branch and the else branch) call onDebugFlagChanged instead.
      if (scheduleType == ScheduleTypeEnum.Now) {
        ContentCache.markPostShared(post.postId);
        if (result.allSucceeded()) {
          message = getString(R.string.share_success);
        } else if (result.hasAnySuccess()) {
          // Partial success fills in the success count and the total; for example, 2 of 3 channels
          // gives the partial message with 2 and 3.
          message = getString(R.string.share_partial_success_channel,
              result.success, result.totalSelectedChannels);
        }
      } else if (scheduleType == ScheduleTypeEnum.Auto) {
        ContentCache.onDebugFlagChanged(true);
        // The scheduled branches judge success with the legacy checks and add the scheduled date
        // text to their message.
        if (result.isAllSucceededLegacy()) {
          String scheduledText = result.getScheduledDateText();
          message = getString(R.string.scheduled_confirmation_message, scheduledText);
        } else if (result.hasSuccessLegacy()) {
          String scheduledText = result.getScheduledDateText();
          message = getString(R.string.schedule_partial_success_channel,
              result.success, result.totalSelectedChannels,
              scheduledText);
        } else if (!result.hasSuccessLegacy()) {
          String errorMessage = ErrorMessages.getErrorMessage(getContext(),
              R.string.schedule_failure_error_default, new DsApiError[]{});
          finishWithError(errorMessage);
        }
      } else {
        ContentCache.onDebugFlagChanged(true);
        if (result.isAllSucceededLegacy()) {
          String scheduledText = result.getScheduledDateText();
          message = getString(R.string.scheduled_confirmation_message, scheduledText);
        } else if (result.hasSuccessLegacy()) {
          String scheduledText = result.getScheduledDateText();
          message = getString(R.string.schedule_partial_success_channel,
              result.success, result.totalSelectedChannels,
              scheduledText);
        } else if (!result.hasSuccessLegacy()) {
          String errorMessage = ErrorMessages.getErrorMessage(getContext(),
              R.string.schedule_failure_error_default, new DsApiError[]{});
          finishWithError(errorMessage);
        }
      }
      // Reached whenever hasAnySuccess is true. message keeps its empty default if none of the
      // inner branches assigned it.
      ContentCache.onTrackingChanged(true);
      finishWithResult(scheduleType, message);
    }

    // An optional Callback parcelable in the fragment arguments runs after either outcome. It
    // receives the schedule type and whether every channel succeeded.
    Callback callback = getFragmentArgs().getParcelable("com.garlevio.android.voicestorm.Callback");
    if (callback != null) {
      callback.perform(getActivity(), scheduleType, result.allSucceeded());
    }
  }

  /**
   * Receives the outcome of direct Facebook sharing; the body is empty, so the outcome is not
   * acted on.
   */
  @CallbackKeep
  public void onShareOnFacebookResult(boolean shareSuccessful, String error) {
  }

  /**
   * Dispatches on the clicked view's id. Each other-option row delegates to the
   * SharePostTaskFragment that getInstance returns for this fragment manager, and the share button
   * branches on the mode.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      //region list item clicks
      case R.id.share_other_options_copy_link:
        SharePostTaskFragment.getInstance(getFragmentManager()).copyPostLink(post);
        break;
      case R.id.share_other_options_facebook:
        SharePostTaskFragment.getInstance(getFragmentManager())
            .shareToFacebook(post, createCallback("onShareOnFacebookResult"));
        break;
      case R.id.share_other_options_xing:
        SharePostTaskFragment.getInstance(getFragmentManager()).sharePostToXing(post);
        break;
      case R.id.share_other_options_linked_in:
        SharePostTaskFragment.getInstance(getFragmentManager()).sharePostToLinkedIn(post);
        break;
      case R.id.share_other_options_email:
        SharePostTaskFragment.getInstance(getFragmentManager()).sharePost(post);
        break;
      case R.id.share_other_options_more:
        SharePostTaskFragment.getInstance(getFragmentManager()).shareImages(post);
        break;
      case R.id.share_other_options_twitter:
        SharePostTaskFragment.getInstance(getFragmentManager()).sharePostToTwitter(post);
        break;
      //endregion
      //region button clicks
      case R.id.share_button:
        // Closes the keyboard before a dialog opens or a reaction is sent.
        host.hideKeyboard(null);
        // Reaction mode sends at once. Share mode first asks when to share, through the bottom
        // sheet.
        if (reactionType != null) {
          sendReaction();
        } else {
          showShareDialog();
        }
        break;
      //endregion
      default:
        break;
    }
  }

  @Override
  protected void reloadChannels() {
    // Rebuilds the channel map, then preselects only initialChannelId, the channel that
    // onAddChannel reported. If that id does not resolve, the row ends up holding just the add
    // item.
    loadUserChannels();
    loadSelectedChannels(new long[]{initialChannelId});

    showTooltips();
  }
  //endregion

  //region Tooltips
  Runnable hideTooltipsTask = () -> {
    // Either tooltip may never have been built, because its preference or visibility condition was
    // false, hence the null checks.
    if (switchTooltip != null) {
      switchTooltip.dismiss();
    }
    if (addChannelTooltip != null) {
      addChannelTooltip.dismiss();
    }
  };

  private void showTooltips() {
    // The switch tooltip needs a visible switch, a switch that can be toggled, and TooltipPrefs
    // allowing its id.
    if (hasVisibleSwitch() && canToggleSuggestions()) {
      if (TooltipPrefs.shouldShowTooltip(getContext(), "tooltip_id_first_switch")) {
        SimpleTooltip.Builder builder = new SimpleTooltip.Builder(getContext());
        builder.anchorView(getTooltipAnchor(1));
        builder.contentView(R.layout.tooltip_layout, R.id.tooltip_text);
        builder.text(R.string.tool_tip_switch_text);
        builder.gravity(Gravity.BOTTOM);
        builder.showArrow(true);
        builder.dismissOnOutsideTouch(true);
        builder.dismissOnInsideTouch(true);
        builder.animated(false);
        switchTooltip = builder.build();
        // Posting defers show() to a later turn of the message loop. isShowing guards against
        // showing the same tooltip twice if showTooltips runs again first.
        binding.contentLayout.postDelayed(() -> {
          if (!switchTooltip.isShowing()) {
            switchTooltip.show();
          }
        }, 0);
      }
    }
    // Both tooltips are dismissed 3 seconds after this call by the shared hideTooltipsTask.
    binding.shareButton.postDelayed(hideTooltipsTask, 3000);

    // The add-channel tooltip needs more than one visible icon group. Its 750 ms delay makes it
    // appear after the switch tooltip.
    if (visibleChannelCount > 1) {
      if (TooltipPrefs.shouldShowTooltip(getContext(), "tooltip_id_first_add")) {
        SimpleTooltip.Builder builder = new SimpleTooltip.Builder(getContext());
        builder.anchorView(getTooltipAnchor(2));
        builder.contentView(R.layout.tooltip_layout, R.id.tooltip_text);
        builder.text(R.string.tool_tip_add_sharing_text);
        builder.gravity(Gravity.TOP);
        builder.showArrow(true);
        builder.animated(false);
        builder.dismissOnOutsideTouch(true);
        builder.dismissOnInsideTouch(true);
        addChannelTooltip = builder.build();
        binding.contentLayout.postDelayed(() -> {
          if (!addChannelTooltip.isShowing()) {
            addChannelTooltip.show();
          }
        }, 750);
      }
    }
    binding.shareButton.postDelayed(hideTooltipsTask, 3000);
  }

  private boolean hasVisibleSwitch() {
    // True if any one of the three row switches is visible.
    return binding.twitterSwitch.getVisibility() == View.VISIBLE ||
        binding.facebookSwitch.getVisibility() == View.VISIBLE ||
        binding.otherSwitch.getVisibility() == View.VISIBLE;
  }

  private boolean canToggleSuggestions() {
    // While the Facebook section is shown, only the Facebook switch counts, and only when the
    // config enables suggestions on all channels. Otherwise an enabled Twitter or other switch is
    // enough.
    if (binding.facebookSection.getVisibility() == View.VISIBLE) {
      return (DsApiSettings.getInstance().getConfig().getEnableSuggestedShareText() ==
          EnableSuggestedShareTextEnum.EnabledAllChannels) && binding.facebookSwitch.isEnabled();
    }
    return binding.twitterSwitch.isEnabled() || binding.otherSwitch.isEnabled();
  }
  //endregion

  @NonNull
  private List<DsApiUserChannel> selectChannels(int targetId) {
    // Returns the enabled selected channels that match a row's target id, in selectedChannels
    // order. Sizing the list to the whole selection covers the case where every channel matches.
    List<DsApiUserChannel> selected = new ArrayList<>(selectedChannels.size());
    for (SelectedChannelItem item : selectedChannels) {
      if (item.enabled.get()) {
        final boolean isTwitter = ChannelTypeHelper.isTwitter(item.channel.provider);
        final boolean isFb = ChannelTypeHelper.isFacebookProvider(item.channel.provider);
        boolean include;
        switch (targetId) {
          case 0:
            // all channels
            include = true;
            break;
          case 1:
            // twitter only
            include = isTwitter;
            break;
          case 2:
            // neither twitter nor facebook
            include = !isTwitter && !isFb;
            break;
          case 3:
            // facebook only
            include = isFb;
            break;
          case 4:
            // everything except twitter
            include = !isTwitter;
            break;
          case 5:
            // everything except facebook
            include = !isFb;
            break;
          // An unknown id selects nothing, so shareWithSchedule drops a row carrying one. For
          // example, with Twitter, Facebook and one other channel all enabled, id 4 gives Facebook
          // plus the other channel and id 2 gives only the other channel.
          default:
            include = false;
            break;
        }
        if (include) {
          selected.add(item.channel);
        }
      }
    }
    return selected;
  }

  public void refreshSelectedRow() {
    // Refreshes the text of every selected row. It relies on targetRows, which only
    // setupShareTargets creates.
    for (ShareTarget target : targetRows) {
      if (target.isSelected()) {
        target.refreshText();
      }
    }
  }

  @Override
  public boolean interceptTouch(BaseActivity sourceActivity, MotionEvent event) {
    // Touches forwarded from any activity other than this fragment's host are left alone.
    if (getHostActivity() != sourceActivity) {
      return false;
    }

    Rect viewRect = new Rect();
    // The field that the user most likely means to type in: the selected row's field, or the link
    // or title input.
    EditText view = getActiveEditText();
    view.getGlobalVisibleRect(viewRect);

    // The touch point is tested against the field's visible rectangle in global coordinates;
    // touches outside it are not consumed here.
    if (viewRect.contains((int) event.getX(), (int) event.getY())) {

      view.requestFocus();

      // Collapses the other-options container from its current height to 0 over 150 ms by writing
      // each animated value into its layout params. At 0 the container is removed from layout and
      // the keyboard opens.
      ValueAnimator va = new ValueAnimator();
      va.setDuration(150);
      va.setIntValues(binding.shareOtherOptionsContainer.getHeight(), 0);
      va.addUpdateListener(animation -> {
        binding.shareOtherOptionsContainer.getLayoutParams().height = (Integer) animation.getAnimatedValue();
        binding.shareOtherOptionsContainer.requestLayout();
        // remove the layout when all the animation is done
        if (binding.shareOtherOptionsContainer.getLayoutParams().height == 0) {
          binding.shareOtherOptionsContainer.setVisibility(View.GONE);

          getHostActivity().showKeyboard(null);
        }
      });
      va.start();
      // Clears the interceptor as soon as the field is hit, so the collapse runs once for each
      // registration made in onCreateView.
      getHostActivity().setInterceptor(null);

      return true;
    }

    return false;
  }

  @Override
  public boolean interceptKeyUp(BaseActivity sourceActivity, int keyCode, KeyEvent event) {
    // Key-up events are never consumed.
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The request codes match the startActivityForResult calls: 1 is the channel picker, 2 the
    // add-channel screen from openChannelPicker, and 3 the add-channel screen for a requested
    // share type.
    switch (requestCode) {
      // channel picker
      case 1:
        if (resultCode == Activity.RESULT_OK) {
          loadUserChannels();

          // After the reload, an empty map, or no channel for the needed provider, closes the
          // whole activity.
          if (userChannelsById == null || userChannelsById.isEmpty()
              || !hasUserChannelForProvider()) {
            getActivity().finish();
          }
          // The picker returns the complete new id list, which replaces the old selection.
          loadSelectedChannels(data.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS"));
          showTooltips();
        } else if (selectedChannelIds == null || selectedChannelIds.length == 0) {
          shareButton.setEnabled(false);
        }
        break;
      // add channel
      case 2:
        if (resultCode == Activity.RESULT_OK) {
          loadUserChannels();

          // there isn't a matching channel, no way to continue
          if (userChannelsById == null || userChannelsById.isEmpty()
              || !hasUserChannelForProvider()) {
            getActivity().finish();
          } else {
            // Merges the changes into the current ids: added ids are appended and removed ids
            // dropped. For example, current [5], added [7, 9] and removed [5] give [7, 9].
            // removeAll drops every copy of a removed id.
            long[] channelIdsAdded = data.getExtras().getLongArray("BUNDLE_CHANNELS_ADDED");
            long[] channelIdsRemoved = data.getExtras().getLongArray("BUNDLE_CHANNELS_REMOVED");

            //convert from long[] to List<Long>
            List<Long> finalChannelIds = Utilities.toLongList(selectedChannelIds);

            // add new values
            if (channelIdsAdded != null && channelIdsAdded.length != 0) {
              List<Long> addedIdsList = Utilities.toLongList(channelIdsAdded);
              finalChannelIds.addAll(addedIdsList);
            }

            // remove old values
            if (channelIdsRemoved != null && channelIdsRemoved.length != 0) {
              List<Long> removedIdsList = Utilities.toLongList(channelIdsRemoved);
              finalChannelIds.removeAll(removedIdsList);
            }

            loadSelectedChannels(Utilities.toLongArray(finalChannelIds));
          }
        } else if (selectedChannelIds == null || selectedChannelIds.length == 0) {
          shareButton.setEnabled(false);
        }
        break;
      // add channel for the requested share type
      case 3:
        // resultCode is not checked. If onAddChannel did not store a new id, the screen closes.
        if (initialChannelId == 0) {
          getActivity().finish();
        }
        break;
      default:
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // setSharePost(this) gives the layout's binding expressions access to this fragment's public
    // methods and fields.
    binding = SharePostBinding.inflate(inflater, container, false);
    binding.setSharePost(this);

    Bundle fragmentArgs = getFragmentArgs();
    // Reaction type and reason arrive as enum arguments, and a missing reaction type keeps the
    // screen in share mode.
    reactionType = getEnumArg(ProviderReactionTypeEnum.class, fragmentArgs,
        "com.garlevio.android.voicestorm.ReactionType");
    reason = getEnumArg(UserActivityReasonEnum.class, fragmentArgs,
        "com.garlevio.android.voicestorm.Reason");
    activityId = fragmentArgs.getLong("com.garlevio.android.voicestorm.ActivityId", 0);

    // Every later step depends on this lookup, and the field stays as found for the life of the
    // view.
    post = ContentCache.getPost((fragmentArgs.getString("com.garlevio.android.voicestorm.PostId")));
    shareType = fragmentArgs.getString("BUNDLE_SHARE_TYPE");

    // reset share text to default so we don't get overlapping text
    shareButton = binding.shareButton;
    shareButton.setText(R.string.post_share);
    // Posting defers the measurement until the button's queue runs it, after onCreateView has
    // returned.
    shareButton.post(this::fitShareButtonText);

    // Only the first Twitter rule sets the counter's limit; the loop stops there and any later
    // rules are ignored.
    if (post != null) {
      for (DsApiPostShareCommentRules rule : post.shareCommentRules) {
        if (ChannelTypeHelper.isTwitter(rule.provider)) {
          binding.charProgress.setTwitterCharLimit(rule.shareMaxCharacterLimit);
          break;
        }
      }
    }

    // When several reactions share the type, the last match wins. With no match both fields keep
    // their defaults, null text and limit 0.
    for (DsApiProviderReaction reaction : PostHelpers.getReactions(getContext(), post)) {
      if (reactionType == reaction.getReactionType()) {
        reactionDisplayText = reaction.displayText;
        reactionCharLimit = reaction.maxCharacterLimit;
      }
    }
    //region init selectedChannelIds
    if (savedInstanceState != null && savedInstanceState.containsKey("BUNDLE_SELECTED_CHANNEL_IDS")) {
      // we have a bundle of selectedIds
      selectedChannelIds = savedInstanceState.getLongArray("BUNDLE_SELECTED_CHANNEL_IDS");
    } else {
      //determine channels to preselect
      List<DsApiUserChannel> validChannels = ChannelTaskFragment.selectDefaultChannels(
          ChannelTaskFragment.getTargetChannels(post, reactionType != null, shareType));
      // Copies the default channels' ids into the array form that the rest of the class uses.
      selectedChannelIds = new long[validChannels.size()];
      int counter = 0;
      for (DsApiUserChannel channel : validChannels) {
        selectedChannelIds[counter] = channel.userChannelId;
        counter++;
      }
    }
    //endregion

    loadUserChannels();

    // A share type means the caller wants one provider. Without a matching channel, Facebook goes
    // to direct sharing, and any other type opens the add-channel screen under request code 3.
    if (shareType != null) {
      if (userChannelsById == null || userChannelsById.isEmpty() || !hasUserChannelForProvider()) {
        //switch the share click
        if (shareType.equals(ChannelTypeEnum.Facebook.name())) {
          SharePostTaskFragment.getInstance(getFragmentManager())
              .shareToFacebook(post, createCallback("onShareOnFacebookResult"));
        } else {
          BundleBuilder builder = BundleBuilder.create(new String[0]);
          builder.putStringArrayList("BUNDLE_CHANNEL_TYPES",
              ChannelTaskFragment.getTargetProviders(post, reactionType != null));
          builder.putString("BUNDLE_SHARE_TYPE", shareType);
          Bundle arguments = builder.build();
          // Registers this fragment with the app state before leaving the screen; onAddChannel
          // unregisters it again.
          VoiceStormApp.getInstance().getAppState().register(this);
          Intent intent =
              NavigationHelper.createIntent(getContext(), NavigationHelper.ScreenTarget.AddChannel, arguments,
                  Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivityForResult(intent, 3);
        }
      } else {
        // we're good to go
        loadSelectedChannels(selectedChannelIds);
        showTooltips();
        updateSectionVisibility();
      }
    } else {
      // Same sequence as the matching-channel branch. Tooltips come after loadSelectedChannels
      // because they read the switch visibility and visibleChannelCount that it sets.
      loadSelectedChannels(selectedChannelIds);
      showTooltips();
      updateSectionVisibility();
    }

    // Lets the first tap inside the text field collapse the other-options panel through
    // interceptTouch.
    getHostActivity().setInterceptor(this);

    return binding.getRoot();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // onCreateView reads the saved ids back under the same key, so the selection survives
    // recreation instead of falling back to the defaults.
    super.onSaveInstanceState(outState);
    // save the current values
    outState.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannelIds);

    // The reaction's display text is stored under the ReactionType key. onCreateView takes the
    // reaction type from the fragment arguments, not from this bundle.
    if (reactionType != null) {
      outState.putString("com.garlevio.android.voicestorm.ReactionType", reactionDisplayText);
    }
  }

  /**
   * Result code 2 is distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell
   * a failed share from a success or a cancel.
   */
  private void finishWithError(String message) {
    Intent resultIntent = new Intent();
    resultIntent.putExtra("BUNDLE_SHARE_ERROR_MESSAGE", message);
    getActivity().setResult(2, resultIntent);
    getActivity().finish();
  }

  //region Utility Methods
  @CallbackKeep
  protected void onAddChannel(boolean success, String errorMessage, long newChannelUserChannelId) {
    // The error is shown only while the fragment is attached. The new id is stored and the app
    // state registration dropped either way.
    if (isAdded()) {
      showAddChannelError(success, errorMessage, newChannelUserChannelId);
    }

    this.initialChannelId = newChannelUserChannelId;
    VoiceStormApp.getInstance().getAppState().unregister(this);
  }

  @CallbackKeep
  public void onClickChannelList() {
    // Opens either the picker or the add-channel screen, depending on whether the user has any
    // channels.
    openChannelPicker();
  }

  @CallbackKeep
  public void onChannelIconClick(View view) {
    // The clicked icon's view id is the mode that updateChannelButtons uses to choose which row is
    // shown.
    updateChannelButtons(view.getId());
  }

  private void loadSelectedChannels(long[] selectedChannelIds) {
    // Clears the chip row and rebuilds it. Ids missing from userChannelsById are logged and
    // skipped, so the row can be shorter than the id array.
    binding.selectedChannelsContainer.removeAllViews();

    // populate the user channel list with only the available channels
    selectedChannels = new ArrayList<>();
    if (selectedChannelIds != null && selectedChannelIds.length > 0) {
      for (long userChannelId : selectedChannelIds) {
        DsApiUserChannel channel = userChannelsById.get(userChannelId);
        if (channel != null) {
          final SelectedChannelItem item =
              new SelectedChannelItem(this, binding.selectedChannelsContainer, channel);
          selectedChannels.add(item);

          // add the view
          binding.selectedChannelsContainer.addView(item.view);
        } else {
          Log.d("ShareViewFragment", "updateSelectedChannels: no channel");
        }
      }
    }

    // add blank channel item
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // The add-channel item is appended last on every load, with this fragment as its listener.
    ChannelItemBinding2 addButtonBinding =
        ChannelItemBinding2.inflate(inflater, binding.selectedChannelsContainer, false);
    addButtonBinding.setListener(this);
    binding.selectedChannelsContainer.addView(addButtonBinding.getRoot());

    //update ui
    if (selectedChannels == null || selectedChannels.isEmpty() || !hasSelectedChannelForProvider()) {
      // The hint and label appear when nothing resolved or, in reaction mode, when no selected
      // channel matches the post's provider.
      binding.addChannelHint.setVisibility(View.VISIBLE);
      addButtonBinding.addChannelLabel.setVisibility(View.VISIBLE);
    } else {
      binding.addChannelHint.setVisibility(View.GONE);
      addButtonBinding.addChannelLabel.setVisibility(View.GONE);
    }

    // Keeps the raw array, skipped ids included, since that is what is saved and passed to the
    // picker.
    this.selectedChannelIds = selectedChannelIds;

    // Reaction mode shows the single input and filters chips by provider; share mode rebuilds the
    // icons and the per-group rows.
    if (reactionType != null) {
      // reaction mode
      binding.reactionSection.setVisibility(View.VISIBLE);
      binding.shareSection.setVisibility(View.GONE);
      setupReactionInput();
      updateSelectedChannelProviders();
    } else {
      binding.shareSection.setVisibility(View.VISIBLE);
      binding.reactionSection.setVisibility(View.GONE);
      updateChannelIcons();
      setupShareTargets();
    }

    // Sets the button's enabled state for this load from the auth check and the empty-selection
    // check.
    if (shouldDisableShare()) {
      shareButton.setEnabled(false);
    } else {
      shareButton.setEnabled(true);
    }
  }

  private void setupReactionInput() {
    // Like shows the post title read-only. Every other reaction takes typed text with a hint.
    if (reactionType == ProviderReactionTypeEnum.Like) {
      binding.linkInput.setText(post != null ? post.title : null);
      binding.linkInput.setEnabled(false);
      binding.linkInput.setHint(null);
      binding.linkInput.setCursorVisible(false);
      binding.linkInput.setFocusable(false);
    } else {
      binding.linkInput.setHint(getString(R.string.help_text_reaction));
      binding.linkInput.setCursorVisible(true);
      binding.linkInput.setFocusable(true);
    }

    shareButton.setText(reactionDisplayText);
    shareButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    // The post-enabled flag is true only for Twitter posts.
    binding.setPostEnabled(ChannelTypeHelper.isTwitter(post.provider));

    // Skipped only for a Share reaction on a Twitter post. Otherwise a nonzero limit needs some
    // text; for example, limit 280 with an empty field disables the button, while limit 0 always
    // enables it.
    if (reactionType != ProviderReactionTypeEnum.Share || !ChannelTypeHelper.isTwitter(post.provider)) {
      // a reaction with a character limit needs some text
      shareButton.setEnabled(reactionCharLimit == 0 || binding.linkInput.getText().length() != 0);
    }

    // Twitter posts get the character counter bound to the link input for every reaction except
    // Like.
    if (ChannelTypeHelper.isTwitter(post.provider) && reactionType != ProviderReactionTypeEnum.Like) {
      binding.charProgress.setInputView(binding.linkInput);
      binding.charProgress.setVisibility(View.VISIBLE);
      return;
    }
    binding.charProgress.setVisibility(View.GONE);
  }

  private boolean hasUserChannelForProvider() {
    // Reaction mode compares channels with the post's resolved provider key, and share-type mode
    // with the share type string, both ignoring case. Plain share mode always passes.
    if (reactionType != null) {
      for (DsApiUserChannel temp : userChannelsById.values()) {
        if (temp.provider.equalsIgnoreCase(PostHelpers.resolveProviderKey(post.provider))) {
          return true;
        }
      }
      return false;
    } else if (shareType != null) {
      for (DsApiUserChannel temp : userChannelsById.values()) {
        if (temp.provider.equalsIgnoreCase(shareType)) {
          return true;
        }
      }
      return false;
    } else {
      // share mode, we really have no idea if they have channels for this provider or not.
      return true;
    }
  }

  private boolean hasSelectedChannelForProvider() {
    // Same provider test as hasUserChannelForProvider, but over the resolved selection; share mode
    // always passes.
    if (reactionType != null) {
      for (SelectedChannelItem item : selectedChannels) {
        if (item.channel.provider.equalsIgnoreCase(PostHelpers.resolveProviderKey(post.provider))) {
          return true;
        }
      }
      return false;
    } else {
      // share mode, we really have no idea if they have channels for this provider or not.
      return true;
    }
  }

  private void openChannelPicker() {
    Bundle args;

    // With channels, the picker opens under code 1 with the current ids, the post, the reaction
    // type and the target providers. Without channels, the add-channel screen opens under code 2.
    boolean hasUserChannels = userChannelsById != null && (!userChannelsById.isEmpty());

    if (hasUserChannels) {
      // show the pre-selected channels
      BundleBuilder builder = BundleBuilder.create(new String[0]);
      builder.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannelIds);
      builder.putString("com.garlevio.android.voicestorm.PostId", post.postId);
      builder.putSerializable("com.garlevio.android.voicestorm.ReactionType", reactionType);
      builder.putStringArrayList("BUNDLE_CHANNEL_TYPES",
          ChannelTaskFragment.getTargetProviders(post, (reactionType != null)));
      args = builder.build();

      startActivityForResult(NavigationHelper.createIntent(getContext(),
          NavigationHelper.ScreenTarget.Channels, args, Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
    } else {
      // we have no channel, show the add channel overlay with the correct provider to add
      getFragmentArgs().getStringArrayList("BUNDLE_CHANNEL_TYPES");
      BundleBuilder builder = BundleBuilder.create(new String[0]);
      builder.putString("com.garlevio.android.voicestorm.PostId", post.postId);
      builder.putStringArrayList("BUNDLE_CHANNEL_TYPES",
          ChannelTaskFragment.getTargetProviders(post, reactionType != null));
      args = builder.build();

      startActivityForResult(NavigationHelper.createIntent(getContext(),
          NavigationHelper.ScreenTarget.AddChannel, args, Intent.FLAG_ACTIVITY_CLEAR_TOP), 2);
    }

    // Registered in both branches; onAddChannel unregisters.
    VoiceStormApp.getInstance().getAppState().register(this);
  }

  private void updateSelectedChannelProviders() {
    // Filters each chip by the post's resolved provider key, then updates the single icon to
    // match.
    String provider = PostHelpers.resolveProviderKey(post.provider);

    if (selectedChannels != null) {
      for (SelectedChannelItem item : selectedChannels) {
        item.setProviderFilter(provider);
      }
    }
    updateActiveChannelIcon();
  }

  private void updateActiveChannelIcon() {
    // Uses the first visible chip only: the Twitter and Facebook icons are hidden and that chip's
    // provider icon goes in the other slot. With no visible chip the containers keep their current
    // visibility.
    for (SelectedChannelItem item : selectedChannels) {
      if (!item.isVisible()) {
        continue;
      }
      binding.twitterIconContainer.setVisibility(View.GONE);
      binding.facebookIconContainer.setVisibility(View.GONE);
      binding.otherIconContainer.setVisibility(View.VISIBLE);

      binding.otherIconButton.setImageResource(
          ChannelTypeHelper.getChannelIconResId(getContext(), item.channel.provider, true));
      binding.otherChannelCount.setVisibility(View.GONE);

      // and no more!
      break;
    }

    // A count of 0 gives the other container narrow left padding and no divider, and the Facebook
    // container loses its divider.
    updateIconDividers(0, R.id.other_icon_button);
  }

  private void updateChannelButtons(int mode) {
    // mode is a view id. Any id other than the three icon buttons, including 0, hides every
    // section and tints every icon.
    final boolean isTwitter = mode == R.id.twitter_icon_button;
    final boolean isFacebook = mode == R.id.facebook_icon_button;
    final boolean isOther = mode == R.id.other_icon_button;

    binding.twitterSection.setVisibility(isTwitter ? View.VISIBLE : View.GONE);
    // The character counter follows the Twitter section only.
    binding.charProgress.setVisibility(isTwitter ? View.VISIBLE : View.GONE);
    binding.facebookSection.setVisibility(isFacebook ? View.VISIBLE : View.GONE);
    binding.otherSection.setVisibility(isOther ? View.VISIBLE : View.GONE);

    setChannelIcon(isTwitter, binding.twitterIconButton, R.drawable.channel_twitter);
    setChannelIcon(isFacebook, binding.facebookIconButton, R.drawable.channel_facebook);
    setStackedChannelIcon(isOther, binding.otherIconButton);

    binding.setPostEnabled(isTwitter);
    // This can only disable the button, never enable it.
    if (shouldDisableShare()) {
      shareButton.setEnabled(false);
    }
  }

  private void updateIconDividers(int visibleCount, int activeId) {
    // The other icon gets a divider only when more than one group shows, and the Facebook icon
    // only when Twitter is active. For example, a count of 3 with Twitter active gives both
    // containers the divider and 24dp left padding.
    if (visibleCount > 1) {
      binding.otherIconContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
      binding.otherIconContainer.setPadding(Utilities.dpToPx(getContext(), 24), 0,
          Utilities.dpToPx(getContext(), 24), 0);
    } else {
      binding.otherIconContainer.setBackground(null);
      binding.otherIconContainer.setPadding(Utilities.dpToPx(getContext(), 8), 0,
          Utilities.dpToPx(getContext(), 24), 0);
    }
    if (activeId == R.id.twitter_icon_button) {
      binding.facebookIconContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
      binding.facebookIconContainer.setPadding(Utilities.dpToPx(getContext(), 24), 0,
          Utilities.dpToPx(getContext(), 24), 0);
    } else {
      binding.facebookIconContainer.setBackground(null);
      binding.facebookIconContainer.setPadding(Utilities.dpToPx(getContext(), 8), 0,
          Utilities.dpToPx(getContext(), 24), 0);
    }
  }

  private void updateChannelIcons() {
    // Everything is hidden and reset first, so the loop below decides visibility from the current
    // selection alone.
    binding.twitterIconContainer.setVisibility(View.GONE);
    binding.facebookIconContainer.setVisibility(View.GONE);
    binding.otherIconContainer.setVisibility(View.GONE);

    List<String> otherChannelIconCache = new ArrayList<>();

    visibleChannelCount = 0;
    hasTwitterChannel = false;
    hasFacebookChannel = false;
    hasOtherChannel = false;
    int activeId = 0;

    // The active icon follows a fixed priority: Twitter always takes it, Facebook takes it unless
    // Twitter has, and the other group only when nothing else has.
    for (SelectedChannelItem item : selectedChannels) {
      if (ChannelTypeHelper.isTwitter(item.channel.provider)) {
        //set icon
        binding.twitterIconButton.setImageResource(
            ChannelTypeHelper.getChannelIconResId(getContext(), item.channel.provider, true));

        //update visibility and count
        binding.twitterIconContainer.setVisibility(View.VISIBLE);
        // Counted once for each Twitter chip; the container is simply shown again.
        visibleChannelCount++;
        hasTwitterChannel = true;
        activeId = R.id.twitter_icon_button;
      } else if (ChannelTypeHelper.isFacebookProvider(item.channel.provider)) {
        //only if not already visible
        if (binding.facebookIconContainer.getVisibility() == View.GONE) {
          // facebook has priority over other icons but not twitter
          if (activeId != R.id.twitter_icon_button) {
            activeId = R.id.facebook_icon_button;
          }
          //set icon
          binding.facebookIconButton.setImageResource(
              ChannelTypeHelper.getChannelIconResId(getContext(), item.channel.provider, true));

          //update visibility and count
          binding.facebookIconContainer.setVisibility(View.VISIBLE);
          visibleChannelCount++;
          hasFacebookChannel = true;
        }
      } else {
        // Distinct non-Twitter, non-Facebook providers, in the order first seen.
        if (!otherChannelIconCache.contains(item.channel.provider)) {
          otherChannelIconCache.add(item.channel.provider);
        }
        if (activeId == 0) {
          activeId = R.id.other_icon_button;
        }
        if (!hasOtherChannel) {
          // The whole other group adds one to the count, however many providers it holds.
          visibleChannelCount++;
        }
        hasOtherChannel = true;
      }
    }
    // Dividers depend on the final count and active id, so they are set after the loop.
    updateIconDividers(visibleChannelCount, activeId);

    if (!otherChannelIconCache.isEmpty()) {
      // Two or more distinct other providers get the stacked icon, which also sets the "+n" count
      // label.
      if (otherChannelIconCache.size() > 1) {
        Drawable drawable = buildStackedIcon(otherChannelIconCache);
        binding.otherIconButton.setImageDrawable(drawable);
      } else {
        binding.otherIconButton.setImageResource(
            ChannelTypeHelper.getChannelIconResId(getContext(), otherChannelIconCache.get(0), true));
        binding.otherChannelCount.setVisibility(View.GONE);
      }
      binding.otherIconContainer.setVisibility(View.VISIBLE);
    } else {
      binding.otherIconContainer.setVisibility(View.GONE);
      binding.otherChannelCount.setVisibility(View.GONE);
    }
    // Shows the active group's section. With no chips, activeId 0 hides them all.
    updateChannelButtons(activeId);
  }

  public boolean isShareMode() {
    return reactionType == null;
  }

  private boolean isAuthRequired() {
    // Only a one-channel selection counts. With two channels where one needs re-authorisation,
    // sharing stays allowed.
    return selectedChannels.size() == 1 &&
        selectedChannels.get(0).channel.getStatus() == UserChannelStatusEnum.AuthRequired;
  }

  private boolean shouldDisableShare() {
    // Requires selectedChannelIds to be non-null, which every load path sets.
    return (isAuthRequired() || selectedChannelIds.length < 1);
  }

  private void showProgress() {
    // Hides the whole row holding the share button while the spinner shows.
    final View root = (View) shareButton.getParent();
    root.setVisibility(View.GONE);
    binding.shareProgress.setVisibility(View.VISIBLE);
  }

  private void hideProgress() {
    final View root = (View) shareButton.getParent();
    root.setVisibility(View.VISIBLE);
    binding.shareProgress.setVisibility(View.GONE);
  }

  private void loadUserChannels() {
    // Starts from a fresh map of every target channel for the post, unfiltered by share type since
    // null is passed. A repeated id keeps the last channel, and a null list leaves the map empty.
    userChannelsById = new HashMap<>();

    boolean isReactionFlow = reactionType != null;
    List<DsApiUserChannel> allChannels =
        ChannelTaskFragment.getTargetChannels(post, isReactionFlow, null);

    if (allChannels != null) {
      for (DsApiUserChannel channel : allChannels) {
        userChannelsById.put(channel.userChannelId, channel);
      }
    }
  }

  private void updateSectionVisibility() {
    // The map is rebuilt first because every is*Shareable check below reads it.
    sharingOptionsByType =
        toChannelConfigMap(DsApiSettings.getInstance().getOtherSharingOptions());

    binding.shareOtherOptionsTwitter.setVisibility(isTwitterShareable(post) ? View.VISIBLE : View.GONE);
    binding.shareOtherOptionsLinkedIn.setVisibility(isLinkedInShareable(post) ? View.VISIBLE : View.GONE);
    binding.shareOtherOptionsFacebook.setVisibility(isFacebookShareable(post) ? View.VISIBLE : View.GONE);
    binding.shareOtherOptionsXing.setVisibility(isXingShareable(post) ? View.VISIBLE : View.GONE);
    binding.shareOtherOptionsEmail.setVisibility(shouldShowEmailShare(post) ? View.VISIBLE : View.GONE);
    binding.shareOtherOptionsCopyLink.setVisibility(shouldShowShareLinks(post) ? View.VISIBLE : View.GONE);
    binding.shareOtherOptionsMore.setVisibility(shouldShowNativeShare(post) ? View.VISIBLE : View.GONE);

    // An empty exception list means any visible option keeps the container shown.
    final boolean hasVisibleItems =
        ViewUtils.hasVisibleChildExcept(binding.shareOtherOptionsList, new Integer[]{});
    binding.shareOtherOptionsContainer.setVisibility(hasVisibleItems ? View.VISIBLE : View.GONE);

    // The host is told only when at least one option is actually visible.
    if (hasVisibleItems) {
      host.onShareOptionsShown();
    }
  }

  public boolean isLinkedInShareable(DsApiPost post) {
    // Needs a LinkedIn config and a document post. Xing needs a non-document post, so a post can
    // never show both.
    DsApiOtherSharingOptionConfig linkedInConfig = sharingOptionsByType.get(ChannelTypeEnum.LinkedInNative);
    boolean isShareable = (linkedInConfig != null && MediaResolver.isDocument(post));

    return isShareable;
  }

  public boolean isXingShareable(DsApiPost post) {
    DsApiOtherSharingOptionConfig xingConfig = sharingOptionsByType.get(ChannelTypeEnum.XingNative);
    boolean isShareable = (xingConfig != null && !MediaResolver.isDocument(post));

    return isShareable;
  }

  public boolean isFacebookShareable(DsApiPost post) {
    DsApiOtherSharingOptionConfig fbConfig = sharingOptionsByType.get(ChannelTypeEnum.FacebookNative);
    // Needs a Facebook config and either a Facebook app id or the installed app.
    boolean hasInstalled = fbConfig != null
        && (SharePostTaskFragment.isFacebookAppIdSet() || SharePostTaskFragment.isFacebookInstalled());
    boolean isShareable = hasInstalled;

    // When the post carries a direct-share list, Facebook must also be on that list.
    if (ChannelTaskFragment.hasDirectShares(post)) {
      // we had a share list so we need to check it!
      isShareable &= ChannelTaskFragment.hasDirectShareTo(post, ChannelTypeEnum.FacebookNative.name());
    }

    // A post restricted to sharing images is never shared to Facebook this way.
    isShareable = !post.shareImagesOnly & isShareable;

    return isShareable;
  }

  public boolean isTwitterShareable(DsApiPost post) {
    // Also sets the row label from the config as a side effect. Any exception is logged and
    // treated as not shareable.
    try {
      DsApiOtherSharingOptionConfig twitterConfig = sharingOptionsByType.get(ChannelTypeEnum.TwitterNative);
      if (twitterConfig != null) {
        binding.shareOtherOptionsTwitterLabel.setText(twitterConfig.displayName);
      }
      boolean isShareable = twitterConfig != null;

      if (ChannelTaskFragment.hasDirectShares(post)) {
        // we had a share list so we need to check it!
        isShareable &= ChannelTaskFragment.hasDirectShareTo(post, ChannelTypeEnum.TwitterNative.name());
      }

      return isShareable;
    } catch (Exception e) {
      Log.d("SharePostTaskFragment", "TwitterNative not enabled.");
      return false;
    }
  }

  public static boolean shouldShowShareLinks(DsApiPost post) {
    // Link copying needs a post that is neither image-only nor a document, and the
    // showPostShareLinks config flag.
    return !post.shareImagesOnly && !MediaResolver.isDocument(post)
        && DsApiSettings.getInstance().getConfig().showPostShareLinks;
  }

  public static boolean shouldShowEmailShare(DsApiPost post) {
    // && binds tighter than ||, so an image post always qualifies. For example, an image with
    // enableShareByEmail false still returns true.
    return MediaResolver.isImage(post) || post.getPostType() != ArticleTypeEnum.Video
        && PostHelpers.hasUrl(post) && !post.shareImagesOnly
        && DsApiSettings.getInstance().getConfig().enableShareByEmail;
  }

  public static boolean shouldShowNativeShare(DsApiPost post) {
    // Same precedence as the email check: an image post shows the native share even when the
    // config flag is false.
    return MediaResolver.isImage(post) || post.getPostType() != ArticleTypeEnum.Video
        && PostHelpers.hasUrl(post) && DsApiSettings.getInstance().getConfig().enableNativeMobileSharing;
  }

  private static Map<ChannelTypeEnum, DsApiOtherSharingOptionConfig> toChannelConfigMap(
      @NonNull List<DsApiOtherSharingOptionConfig> configList) {
    // When the list repeats a channel type, the last config wins.
    final Map<ChannelTypeEnum, DsApiOtherSharingOptionConfig> byType =
        new HashMap<>(configList.size());
    for (DsApiOtherSharingOptionConfig config : configList) {
      byType.put(config.getChannelType(), config);
    }
    return byType;
  }

  public void setChannelIcon(boolean isToggled, ImageButton view, int resId) {
    // A toggled icon is shown as loaded; an untoggled one is dimmed with the tint.
    Drawable image = ContextCompat.getDrawable(getContext(), resId);
    if (!isToggled) {
      image = tintDrawable(image);
    }
    view.setImageDrawable(image);
  }

  public Drawable tintDrawable(Drawable image) {
    if (image == null) {
      return null;
    }

    // mutate() gives this drawable its own state, so the filter does not spread to other drawables
    // loaded from the same resource. SRC_ATOP recolours only the icon's opaque pixels.
    image = image.mutate();
    image.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_60_percent),
        PorterDuff.Mode.SRC_ATOP);

    return image;
  }

  private void setStackedChannelIcon(boolean isToggled, ImageButton view) {
    // Recomputes the distinct other providers, the same way updateChannelIcons does. An empty list
    // leaves the view's image unchanged.
    List<String> otherChannelIconCache = new ArrayList<>();
    for (SelectedChannelItem item : selectedChannels) {
      if (!ChannelTypeHelper.isTwitter(item.channel.provider)
          && !ChannelTypeHelper.isFacebookProvider(item.channel.provider)) {
        if (!otherChannelIconCache.contains(item.channel.provider)) {
          otherChannelIconCache.add(item.channel.provider);
        }
      }
    }
    if (!otherChannelIconCache.isEmpty()) {
      if (otherChannelIconCache.size() > 1) {
        LayerDrawable image = buildStackedIcon(otherChannelIconCache);

        // An untoggled stack has the tint applied to the whole layer drawable.
        if (!isToggled) {
          image.getDrawable(0);
          image.mutate();
          image.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_60_percent),
              PorterDuff.Mode.SRC_ATOP);
        }
        view.setImageDrawable(image);
      } else {
        setChannelIcon(isToggled, view,
            ChannelTypeHelper.getChannelIconResId(getContext(), otherChannelIconCache.get(0), true));
      }
    }
  }

  private LayerDrawable buildStackedIcon(List<String> channelIconCache) {
    // Always stacks exactly two icons, so callers must pass at least two providers, as both
    // callers do.
    int layeredArraySize = 2;
    int offset = 20;
    int spacingFactor = 1;
    Drawable[] layers = new Drawable[layeredArraySize];

    // The layers are filled in reverse: layers[0] is the second provider and layers[1] the first,
    // which is drawn on top.
    for (int i = layeredArraySize - 1, j = 0; i >= 0; i--, j++) {
      layers[j] = ContextCompat.getDrawable(getContext(),
          ChannelTypeHelper.getChannelIconResId(getContext(), channelIconCache.get(i), true));
    }

    LayerDrawable layerDrawable = new LayerDrawable(layers);
    // With two layers this runs once and gives the top layer a right inset of 20, so the lower
    // icon shows beside it.
    for (int i = layers.length - 1; i > 0; i--) {
      layerDrawable.setLayerInset(i, 0, 0, i * offset * spacingFactor, 0);
    }

    // The providers not drawn appear as "+n"; for example, four providers give "+2".
    if (channelIconCache.size() - layers.length > 0) {
      binding.otherChannelCount.setVisibility(View.VISIBLE);
      binding.otherChannelCount.setText("+" + (channelIconCache.size() - layers.length));
    } else {
      binding.otherChannelCount.setVisibility(View.GONE);
    }
    return layerDrawable;
  }

  private void finishWithResult(ScheduleTypeEnum scheduleType, String message) {
    scheduleType.ordinal();
    // Returns RESULT_OK with the message, the schedule type and the number of resolved channels,
    // and always sets the total-success extra to true.
    Intent resultIntent = new Intent();
    resultIntent.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", message);
    resultIntent.putExtra("BUNDLE_SHARE_TYPE", scheduleType);
    resultIntent.putExtra("BUNDLE_SHARE_CHANNEL_COUNT", selectedChannels.size());
    resultIntent.putExtra("BUNDLE_SHARE_TOTAL_SUCCESS", true);
    getActivity().setResult(Activity.RESULT_OK, resultIntent);
    getActivity().finish();
  }

  private void sendReaction() {
    // Target 0 takes every enabled chip, and collecting the ids into a set removes duplicates. An
    // empty set does nothing and shows no progress.
    Set<Long> channelIds = ChannelTaskFragment.collectChannelIds(selectChannels(0));
    if (!channelIds.isEmpty()) {
      String message = null;
      // Only Comment and Share send text, trimmed of surrounding whitespace; other reactions send
      // null.
      if (reactionType == ProviderReactionTypeEnum.Comment ||
          reactionType == ProviderReactionTypeEnum.Share) {
        // get comment text
        message = binding.linkInput.getText().toString().trim();
      }
      long userId = SessionManager.getInstance(getActivity()).getSession().getUserId();

      showProgress();

      FragmentCallback callback = createCallback("onReactionComplete");
      SharePostTaskFragment.getInstance(getFragmentManager()).submitReaction(
          post.postId, reactionType, userId, new ArrayList<>(channelIds), message, reason,
          activityId != null ? Long.toString(activityId) : null,
          callback);
    }
  }

  private void shareWithSchedule(ScheduleTypeEnum type, List<Date> scheduledDates) {
    // The spinner goes up first and is taken down again below if nothing is sent.
    showProgress();

    // collect the message, channels, and share only
    List<SharePostTaskFragment.CommentItem> commentItems = new ArrayList<>(3);
    // Each active row becomes one comment item with its own channels and text. For example, an
    // active Twitter row and an active other row with matching chips give two items.
    for (ShareTarget target : targetRows) {
      if (!target.isActive()) {
        continue;
      }
      List<DsApiUserChannel> targetChannels = selectChannels(target.getTargetId());
      // A row with no enabled matching chip is dropped rather than sent empty.
      if (!targetChannels.isEmpty()) {
        commentItems.add(new SharePostTaskFragment.CommentItem(targetChannels, target.getShareText()));
      }
    }

    if (commentItems.size() > 0) {
      host.hideKeyboard(null);
      SharePostTaskFragment.getInstance(getFragmentManager()).submitShare(
          post.postId, type, reason, activityId != null ? Long.toString(activityId) : null,
          createCallback("onShareComplete").withArgs(new Object[]{type}), scheduledDates, commentItems);
    } else {
      hideProgress();
    }
  }

  private void setupShareTargets() {
    // Three rows in a fixed order: Twitter, Facebook, other. refreshSelectedRow, getActiveEditText
    // and shareWithSchedule walk them in this order.
    targetRows = new ArrayList<>();

    twitterRow = ShareTarget.forPlatform(binding, "TWITTER");
    targetRows.add(twitterRow);
    facebookRow = ShareTarget.forPlatform(binding, "FACEBOOK");
    targetRows.add(facebookRow);
    otherRow = ShareTarget.forPlatform(binding, "OTHER");
    targetRows.add(otherRow);

    final EnableSuggestedShareTextEnum suggestedEnabled =
        DsApiSettings.getInstance().getConfig().getEnableSuggestedShareText();

    final ArrayList<String> allTexts = PostHelpers.getSuggestedShareTexts(post);
    final String singleText = PostHelpers.getSuggestedShareText(post);

    // A missing or Disabled setting clears the suggestions on all three rows.
    if (suggestedEnabled == null
        || suggestedEnabled == EnableSuggestedShareTextEnum.Disabled) {
      for (ShareTarget target : targetRows) {
        target.setSuggestions(null, null);
      }
    } else {
      // Twitter rows get the short suggestion list; the other rows get the full list.
      if (hasTwitterChannel) {
        twitterRow
            .setSuggestions(post.shortSuggestedShareTextList, post.shortSuggestedShareText);
      }

      if (hasOtherChannel) {
        otherRow.setSuggestions(allTexts, singleText);
      }
      // EnabledAllExceptFacebook clears Facebook suggestions. Otherwise Facebook gets them only
      // when a Facebook chip is selected.
      if (suggestedEnabled == EnableSuggestedShareTextEnum.EnabledAllExceptFacebook) {
        facebookRow.setSuggestions(null, null);
      } else if (hasFacebookChannel) {
        facebookRow.setSuggestions(allTexts, singleText);
      }
    }
    binding.charProgress.setInputView(binding.twitterInput);
    // Cycling through Twitter suggestions is offered only when there is more than one short
    // suggestion.
    twitterRow.setCanCycle(post.shortSuggestedShareTextList.size() > 1, this::showTooltips);

    binding.messageInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Cycling for the Facebook row stays on while there are several suggestions, or once the
        // typed text differs from the original suggestion.
        if ((post.suggestedShareText != null) &&
            (post.suggestedShareTextList != null) && !post.suggestedShareTextList.isEmpty()) {
          // override if there are multiple or if not equal to original single text
          facebookRow.setCanCycle(post.suggestedShareTextList.size() > 1 || !post.suggestedShareText
              .equals(binding.messageInput.getText().toString()), SharePostFragment2.this::showTooltips);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Strips background highlight spans after every edit, so pasted or suggested highlighting
        // does not stay in the text.
        Utilities.removeSpansOfType(editable, BackgroundColorSpan.class);
      }
    });
    facebookRow.setCanCycle(post.suggestedShareTextList.size() > 1, this::showTooltips);

    binding.titleInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The same rule drives the other row, watching the title input.
        if ((post.suggestedShareText != null) &&
            (post.suggestedShareTextList != null) && !post.suggestedShareTextList.isEmpty()) {
          // override if there are multiple or if not equal to original single text
          otherRow.setCanCycle(post.suggestedShareTextList.size() > 1 || !post.suggestedShareText
              .equals(binding.titleInput.getText().toString()), SharePostFragment2.this::showTooltips);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
        Utilities.removeSpansOfType(editable, BackgroundColorSpan.class);
      }
    });
    otherRow.setCanCycle(post.suggestedShareTextList.size() > 1, this::showTooltips);
  }

  @NonNull
  private EditText getActiveEditText() {
    // The first selected row's field wins. Without rows, the link input is used in reaction mode
    // and the title input otherwise.
    if (targetRows != null) {
      for (ShareTarget target : targetRows) {
        if (target.isSelected()) {
          return target.getEditText();
        }
      }
    }
    return binding.reactionSection.getVisibility() == View.VISIBLE ? binding.linkInput : binding.titleInput;
  }

  // 1: anchor for the switch tooltip, 2: anchor for the add channel tooltip
  private View getTooltipAnchor(int tooltip) {
    // For the add-channel tooltip (2), more than two groups, or Twitter with Facebook, anchor on
    // the Facebook icon, and anything else on the other icon. For the switch tooltip (1), the
    // first visible switch in Twitter, Facebook, other order is used, and null if none is visible.
    View next = null;
    switch (tooltip) {
      case 2:
        if (visibleChannelCount > 2) {
          next = binding.facebookIconButton;
        } else {
          if (hasTwitterChannel) {
            if (hasFacebookChannel) {
              next = binding.facebookIconButton;
            } else {
              next = binding.otherIconButton;
            }
          } else {
            next = binding.otherIconButton;
          }
        }
        break;
      case 1:
        if (binding.twitterSwitch.getVisibility() == View.VISIBLE) {
          next = binding.twitterSwitch;
        } else if (binding.facebookSwitch.getVisibility() == View.VISIBLE) {
          next = binding.facebookSwitch;
        } else if (binding.otherSwitch.getVisibility() == View.VISIBLE) {
          next = binding.otherSwitch;
        }
        break;
      default:
        break;
    }
    return next;
  }
  //endregion
}
