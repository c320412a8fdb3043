/*
 * Turns layout resource ids and root view tags into binding objects, and binding variable ids into
 * their names. A static table gives each of the 174 layout resource ids a dense local id from 1 to
 * 174. getDataBinder reads the root view's tag, picks one of four helper methods by the local id's
 * block of fifty, and that helper's switch checks the tag against the exact "layout/<name>_0"
 * string before it builds the binding. getLayoutId goes the other way, from a tag to a resource
 * id, through LayoutIdMap, and convertBrIdToString looks names up in BrIdMap. The tag strings in
 * the helper switches and in LayoutIdMap must stay identical, or the two directions disagree.
 */
package com.garlevio.android.voicestorm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.garlevio.android.voicestorm.databinding.AboutBinding2;
import com.garlevio.android.voicestorm.databinding.ActivityBroadcastPopupBinding;
import com.garlevio.android.voicestorm.databinding.DebugSettingsBindingImpl;
import com.garlevio.android.voicestorm.databinding.ActivityDiscussionCommentLikesBinding;
import com.garlevio.android.voicestorm.databinding.ActivityInviteBinding;
import com.garlevio.android.voicestorm.databinding.ActivityLayoutBinding;
import com.garlevio.android.voicestorm.databinding.LiveStreamBinding;
import com.garlevio.android.voicestorm.databinding.ActivityLiveStreamWaitingRoomBinding;
import com.garlevio.android.voicestorm.databinding.OnboardingActivityBinding;
import com.garlevio.android.voicestorm.databinding.BranchBindingImpl;
import com.garlevio.android.voicestorm.databinding.BroadcastPostBinding;
import com.garlevio.android.voicestorm.databinding.BroadcastReportChartBinding;
import com.garlevio.android.voicestorm.databinding.ControllerViewDiscussionCommentsBinding;
import com.garlevio.android.voicestorm.databinding.CreatorBinding;
import com.garlevio.android.voicestorm.databinding.CustomDialogViewBinding;
import com.garlevio.android.voicestorm.databinding.FragmentAddChannelPickerBinding;
import com.garlevio.android.voicestorm.databinding.FragmentBookmarkBinding;
import com.garlevio.android.voicestorm.databinding.FragmentBottomSheetBinding;
import com.garlevio.android.voicestorm.databinding.FragmentBottomTextSuggestionsBinding2;
import com.garlevio.android.voicestorm.databinding.BroadcastFormBinding;
import com.garlevio.android.voicestorm.databinding.FragmentBroadcastSearchPostsBinding;
import com.garlevio.android.voicestorm.databinding.BroadcastBinding;
import com.garlevio.android.voicestorm.databinding.ReportingSelectionBindingImpl;
import com.garlevio.android.voicestorm.databinding.RecipientSelectionBinding;
import com.garlevio.android.voicestorm.databinding.SearchReportingManagerBinding;
import com.garlevio.android.voicestorm.databinding.FragmentChannelsBinding;
import com.garlevio.android.voicestorm.databinding.InviteEditorBinding;
import com.garlevio.android.voicestorm.databinding.FragmentCommentBarBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentCommentReplyListBinding;
import com.garlevio.android.voicestorm.databinding.FragmentConversationMessageDetailBinding;
import com.garlevio.android.voicestorm.databinding.FragmentConversationSummaryListBinding;
import com.garlevio.android.voicestorm.databinding.FragmentCustomPageBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentDebugTextBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentDivisionsBinding;
import com.garlevio.android.voicestorm.databinding.EditDescriptionBinding;
import com.garlevio.android.voicestorm.databinding.EmailAlertBindingImpl;
import com.garlevio.android.voicestorm.databinding.FeedLoadingBinding;
import com.garlevio.android.voicestorm.databinding.FingerprintBinding;
import com.garlevio.android.voicestorm.databinding.FragmentImageCropBinding;
import com.garlevio.android.voicestorm.databinding.InvitedContactsBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentLanguageSelectionBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentLanguageSettingBinding;
import com.garlevio.android.voicestorm.databinding.LeaderboardFragmentBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentLeaderboardHeaderBinding;
import com.garlevio.android.voicestorm.databinding.FragmentLoginEmailCommunityBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentLoginErrorBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentManageFeedSubscriptionsBinding;
import com.garlevio.android.voicestorm.databinding.BroadcastHeaderBinding;
import com.garlevio.android.voicestorm.databinding.BroadcastReportBindingImpl;
import com.garlevio.android.voicestorm.databinding.BroadcastReportRecipientsBinding;
import com.garlevio.android.voicestorm.databinding.SubmitSearchBinding;
import com.garlevio.android.voicestorm.databinding.PostSubmitBinding;
import com.garlevio.android.voicestorm.databinding.PostAttachmentBinding;
import com.garlevio.android.voicestorm.databinding.FragmentMobileHomeBinding;
import com.garlevio.android.voicestorm.databinding.FragmentMucDeclineBinding;
import com.garlevio.android.voicestorm.databinding.MucBinding;
import com.garlevio.android.voicestorm.databinding.FragmentNewCommentBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentNewMessageBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentNotificationBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentPasswordSettingBinding;
import com.garlevio.android.voicestorm.databinding.ProfileLeaderboardBinding;
import com.garlevio.android.voicestorm.databinding.ProfileEditBinding2;
import com.garlevio.android.voicestorm.databinding.SignInFeedBinding;
import com.garlevio.android.voicestorm.databinding.AccountSettingsBinding;
import com.garlevio.android.voicestorm.databinding.FragmentShareMoreBinding;
import com.garlevio.android.voicestorm.databinding.SharePostBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentSharePostV8Binding;
import com.garlevio.android.voicestorm.databinding.FragmentShowCardBinding;
import com.garlevio.android.voicestorm.databinding.SubmitCategoriesBottomBinding;
import com.garlevio.android.voicestorm.databinding.FragmentSubmitListBinding;
import com.garlevio.android.voicestorm.databinding.SubmitImportImagesBinding;
import com.garlevio.android.voicestorm.databinding.FragmentSubmitPreviewBinding;
import com.garlevio.android.voicestorm.databinding.SubmitFormBindingImpl;
import com.garlevio.android.voicestorm.databinding.SurveyBinding;
import com.garlevio.android.voicestorm.databinding.DirectoryBinding;
import com.garlevio.android.voicestorm.databinding.BroadcastDetailBinding;
import com.garlevio.android.voicestorm.databinding.LoginWebBinding;
import com.garlevio.android.voicestorm.databinding.IncludeImageGalleryFiveBinding;
import com.garlevio.android.voicestorm.databinding.ImageGalleryFourBinding2;
import com.garlevio.android.voicestorm.databinding.IncludeImageGalleryThreeBinding;
import com.garlevio.android.voicestorm.databinding.IncludeImageGalleryTwoBinding;
import com.garlevio.android.voicestorm.databinding.DiscussionHeaderMetricsBinding;
import com.garlevio.android.voicestorm.databinding.IncludePostAuthorViewBinding;
import com.garlevio.android.voicestorm.databinding.IncludePostSnippetViewBinding;
import com.garlevio.android.voicestorm.databinding.IncludeShareTopBinding;
import com.garlevio.android.voicestorm.databinding.ShareDialogBindingImpl;
import com.garlevio.android.voicestorm.databinding.IncludeSingleMediaBinding;
import com.garlevio.android.voicestorm.databinding.IncludeStatisticsBannerBinding;
import com.garlevio.android.voicestorm.databinding.IncludeSurveyOptionViewsBinding;
import com.garlevio.android.voicestorm.databinding.WebViewPopupBinding2;
import com.garlevio.android.voicestorm.databinding.ItemAddChannelHorizontalBinding;
import com.garlevio.android.voicestorm.databinding.ChannelItemBinding;
import com.garlevio.android.voicestorm.databinding.ItemAllLeaderboardBinding2;
import com.garlevio.android.voicestorm.databinding.ItemBroadcastDetailStatsBinding;
import com.garlevio.android.voicestorm.databinding.ItemBroadcastReportRecipientsBinding;
import com.garlevio.android.voicestorm.databinding.ItemBroadcastSearchPostBinding;
import com.garlevio.android.voicestorm.databinding.ItemCarouselPostBinding2;
import com.garlevio.android.voicestorm.databinding.ItemChannelHorizontalBinding;
import com.garlevio.android.voicestorm.databinding.ChannelItemBindingImpl;
import com.garlevio.android.voicestorm.databinding.ChannelInfoBinding;
import com.garlevio.android.voicestorm.databinding.ContactItemBinding;
import com.garlevio.android.voicestorm.databinding.ConversationItemBinding;
import com.garlevio.android.voicestorm.databinding.AdaptiveCardBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageCardsBinding;
import com.garlevio.android.voicestorm.databinding.CarouselBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageDocumentViewBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageMediaViewBinding;
import com.garlevio.android.voicestorm.databinding.StockTickerItemBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageTopPostsBinding2;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageWebViewBinding2;
import com.garlevio.android.voicestorm.databinding.ItemDivisionBinding;
import com.garlevio.android.voicestorm.databinding.DocumentItemBindingImpl;
import com.garlevio.android.voicestorm.databinding.PostViewBinding;
import com.garlevio.android.voicestorm.databinding.ManageSubscriptionBinding;
import com.garlevio.android.voicestorm.databinding.SubscriptionSelectorBinding;
import com.garlevio.android.voicestorm.databinding.ImagePickerItemBindingImpl;
import com.garlevio.android.voicestorm.databinding.ItemInternalDiscussionCommentBinding;
import com.garlevio.android.voicestorm.databinding.InvitedContactBinding2;
import com.garlevio.android.voicestorm.databinding.ItemLanguageSelectionBinding2;
import com.garlevio.android.voicestorm.databinding.ItemLeaderboardBinding2;
import com.garlevio.android.voicestorm.databinding.BroadcastItemBinding;
import com.garlevio.android.voicestorm.databinding.ItemManagerBroadcastReportRecipientBinding;
import com.garlevio.android.voicestorm.databinding.ImageTextItemBindingImpl;
import com.garlevio.android.voicestorm.databinding.ItemNotificationBinding2;
import com.garlevio.android.voicestorm.databinding.NotificationItemBindingImpl;
import com.garlevio.android.voicestorm.databinding.CategoryTitleBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileCommunityNavDrawerBoldBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileCommunityNavDrawerCommunityLinksBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileCommunityNavDrawerGreyBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileCommunityNavDrawerSmallBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileCommunityNavDrawerSwitchCommunityBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileEditNextBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileEditTextBinding;
import com.garlevio.android.voicestorm.databinding.ProfileFieldBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileLeaderboardBinding2;
import com.garlevio.android.voicestorm.databinding.QuickLinkBindingImpl;
import com.garlevio.android.voicestorm.databinding.ItemRecipientBinding;
import com.garlevio.android.voicestorm.databinding.ItemRecipientsEmptyBinding;
import com.garlevio.android.voicestorm.databinding.ScheduledPostBinding;
import com.garlevio.android.voicestorm.databinding.PostBinding;
import com.garlevio.android.voicestorm.databinding.FeaturedCategoryBinding;
import com.garlevio.android.voicestorm.databinding.PostStatsBindingImpl;
import com.garlevio.android.voicestorm.databinding.ItemShareMoreBinding;
import com.garlevio.android.voicestorm.databinding.ItemShareOverviewBinding;
import com.garlevio.android.voicestorm.databinding.ItemShareOverviewListBinding;
import com.garlevio.android.voicestorm.databinding.CategoryItemBindingImpl;
import com.garlevio.android.voicestorm.databinding.ItemSubmitCategoryBlockBinding;
import com.garlevio.android.voicestorm.databinding.ItemSubmitCategoryBindingImpl;
import com.garlevio.android.voicestorm.databinding.CategorySelectItemBindingImpl;
import com.garlevio.android.voicestorm.databinding.TargetInfoItemBinding;
import com.garlevio.android.voicestorm.databinding.ItemSubmitTagsListBinding;
import com.garlevio.android.voicestorm.databinding.SubmitNameBinding;
import com.garlevio.android.voicestorm.databinding.SubmitTargetInfoBindingImpl;
import com.garlevio.android.voicestorm.databinding.PostItemBinding;
import com.garlevio.android.voicestorm.databinding.SurveyQuestionOptionBindingImpl;
import com.garlevio.android.voicestorm.databinding.ItemTextSuggestionBinding;
import com.garlevio.android.voicestorm.databinding.ItemTopPostBinding;
import com.garlevio.android.voicestorm.databinding.ItemUserBinding;
import com.garlevio.android.voicestorm.databinding.BookmarkItemBindingImpl;
import com.garlevio.android.voicestorm.databinding.ItemUserDirectoryBinding;
import com.garlevio.android.voicestorm.databinding.LeaderboardHeaderRankingBinding;
import com.garlevio.android.voicestorm.databinding.LoginHelperBindingImpl;
import com.garlevio.android.voicestorm.databinding.OnboardingItemBinding;
import com.garlevio.android.voicestorm.databinding.ProfileCommunityFooterBinding;
import com.garlevio.android.voicestorm.databinding.UserPointsBinding;
import com.garlevio.android.voicestorm.databinding.ProfileHeaderBindingImpl;
import com.garlevio.android.voicestorm.databinding.ShareConnectedBinding;
import com.garlevio.android.voicestorm.databinding.ShareSelectedBindingImpl;
import com.garlevio.android.voicestorm.databinding.SplashBinding;
import com.garlevio.android.voicestorm.databinding.SurveyQuestionLayoutBinding;
import com.garlevio.android.voicestorm.databinding.TermsDialogViewBinding;
import com.garlevio.android.voicestorm.databinding.ProgressErrorBindingImpl;
import com.garlevio.android.voicestorm.databinding.ViewCustomPageBinding;
import com.garlevio.android.voicestorm.databinding.QuickLinksBindingImpl;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All state lives in static tables filled once by static initializers, so instances carry no
 * fields and any number of them answer every call the same way. The overrides below are the entry
 * points; the four private helpers are reached only through the single-view getDataBinder.
 */
public class LayoutBinderMapper extends DataBinderMapper {

  /**
   * Resource id of the about layout. The lookup gives it local id 1, and (1 - 1) / 50 = 0 sends it
   * to bindingForIds1To50, which builds AboutBinding2 when the root tag is "layout/about_0".
   * LayoutIdMap maps that same tag back to this value.
   */
  private static final int LAYOUT_ABOUT = R.layout.about;

  /**
   * Gets local id 2 in the lookup. The first helper builds ActivityBroadcastPopupBinding for it
   * once the tag matches.
   */
  private static final int LAYOUT_ACTIVITYBROADCASTPOPUP =
      R.layout.activity_broadcast_popup;

  /**
   * Gets local id 3. The first helper builds DebugSettingsBindingImpl for this layout, so the
   * binding class name and the layout name differ here.
   */
  private static final int LAYOUT_ACTIVITYDEBUG = R.layout.activity_debug;

  /**
   * Gets local id 4, which is handled in the first block because (4 - 1) / 50 = 0.
   */
  private static final int LAYOUT_ACTIVITYDISCUSSIONCOMMENTLIKES =
      R.layout.activity_discussion_comment_likes;

  private static final int LAYOUT_ACTIVITYINVITE = R.layout.activity_invite;

  /**
   * Gets local id 6. Its tag key "layout/activity_layout_0" is the string both the switch and
   * LayoutIdMap depend on.
   */
  private static final int LAYOUT_ACTIVITYLAYOUT = R.layout.activity_layout;

  /**
   * Gets local id 7. The switch builds LiveStreamBinding for it rather than a class named after
   * the layout.
   */
  private static final int LAYOUT_ACTIVITYLIVESTREAM = R.layout.activity_live_stream;

  private static final int LAYOUT_ACTIVITYLIVESTREAMWAITINGROOM =
      R.layout.activity_live_stream_waiting_room;

  /**
   * Gets local id 9. The switch builds OnboardingActivityBinding for it.
   */
  private static final int LAYOUT_ACTIVITYONBOARDING = R.layout.activity_onboarding;

  /**
   * Gets local id 10. The switch builds BranchBindingImpl for it.
   */
  private static final int LAYOUT_BRANCHDIALOG = R.layout.branch_dialog;

  /**
   * Gets local id 11. The switch builds BroadcastPostBinding for it.
   */
  private static final int LAYOUT_BROADCASTATTACHMENTPREVIEW =
      R.layout.broadcast_attachment_preview;

  private static final int LAYOUT_BROADCASTREPORTCHARTVIEW = R.layout.broadcast_report_chart_view;

  private static final int LAYOUT_CONTROLLERVIEWDISCUSSIONCOMMENTS =
      R.layout.controller_view_discussion_comments;

  /**
   * Gets local id 14. It is one of three layouts that the View array overload of getDataBinder
   * also handles. The single-view path wraps its view in a one-element array, so CreatorBinding is
   * always built from an array.
   */
  private static final int LAYOUT_CREATORVIEW = R.layout.creator_view;

  /**
   * Gets local id 15. It is handled in the first block like every id from 1 to 50.
   */
  private static final int LAYOUT_CUSTOMDIALOGVIEW = R.layout.custom_dialog_view;

  private static final int LAYOUT_FRAGMENTADDCHANNELPICKER = R.layout.fragment_add_channel_picker;

  private static final int LAYOUT_FRAGMENTBOOKMARK = R.layout.fragment_bookmark;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEET = R.layout.fragment_bottom_sheet;

  private static final int LAYOUT_FRAGMENTBOTTOMTEXTSUGGESTIONS =
      R.layout.fragment_bottom_text_suggestions;

  /**
   * Gets local id 20. The switch builds BroadcastFormBinding for it.
   */
  private static final int LAYOUT_FRAGMENTBROADCASTCOMPOSE = R.layout.fragment_broadcast_compose;

  private static final int LAYOUT_FRAGMENTBROADCASTSEARCHPOSTS =
      R.layout.fragment_broadcast_search_posts;

  /**
   * Gets local id 22. The switch builds BroadcastBinding for it.
   */
  private static final int LAYOUT_FRAGMENTBROADCASTSELECTDIVISIONS =
      R.layout.fragment_broadcast_select_divisions;

  /**
   * Gets local id 23. The switch builds ReportingSelectionBindingImpl for it.
   */
  private static final int LAYOUT_FRAGMENTBROADCASTSELECTORGANIZATION =
      R.layout.fragment_broadcast_select_organization;

  private static final int LAYOUT_FRAGMENTBROADCASTSELECTRECIPIENTS =
      R.layout.fragment_broadcast_select_recipients;

  /**
   * Gets local id 25. The switch builds SearchReportingManagerBinding for it.
   */
  private static final int LAYOUT_FRAGMENTBROADCASTSELECTREPORTINGMANAGER =
      R.layout.fragment_broadcast_select_reporting_manager;

  private static final int LAYOUT_FRAGMENTCHANNELS = R.layout.fragment_channels;

  /**
   * Gets local id 27. The switch builds InviteEditorBinding for it.
   */
  private static final int LAYOUT_FRAGMENTCHOOSECONTACTS = R.layout.fragment_choose_contacts;

  private static final int LAYOUT_FRAGMENTCOMMENTBAR = R.layout.fragment_comment_bar;

  private static final int LAYOUT_FRAGMENTCOMMENTREPLYLIST = R.layout.fragment_comment_reply_list;

  private static final int LAYOUT_FRAGMENTCONVERSATIONMESSAGEDETAIL =
      R.layout.fragment_conversation_message_detail;

  private static final int LAYOUT_FRAGMENTCONVERSATIONSUMMARYLIST =
      R.layout.fragment_conversation_summary_list;

  private static final int LAYOUT_FRAGMENTCUSTOMPAGE = R.layout.fragment_custom_page;

  private static final int LAYOUT_FRAGMENTDEBUGTEXT = R.layout.fragment_debug_text;

  private static final int LAYOUT_FRAGMENTDIVISIONS = R.layout.fragment_divisions;

  /**
   * Gets local id 35. The switch builds EditDescriptionBinding for it.
   */
  private static final int LAYOUT_FRAGMENTEDITDESCRIPTION = R.layout.fragment_edit_description;

  /**
   * Gets local id 36. The switch builds EmailAlertBindingImpl for it.
   */
  private static final int LAYOUT_FRAGMENTEMAILSETTING = R.layout.fragment_email_setting;

  /**
   * Gets local id 37. The switch builds FeedLoadingBinding for it.
   */
  private static final int LAYOUT_FRAGMENTFEED = R.layout.fragment_feed;

  private static final int LAYOUT_FRAGMENTFINGERPRINT = R.layout.fragment_fingerprint;

  private static final int LAYOUT_FRAGMENTIMAGECROP = R.layout.fragment_image_crop;

  private static final int LAYOUT_FRAGMENTINVITEDCONTACTS = R.layout.fragment_invited_contacts;

  private static final int LAYOUT_FRAGMENTLANGUAGESELECTION = R.layout.fragment_language_selection;

  private static final int LAYOUT_FRAGMENTLANGUAGESETTING = R.layout.fragment_language_setting;

  /**
   * Gets local id 43. The switch builds LeaderboardFragmentBinding2 for it.
   */
  private static final int LAYOUT_FRAGMENTLEADERBOARD = R.layout.fragment_leaderboard;

  private static final int LAYOUT_FRAGMENTLEADERBOARDHEADER = R.layout.fragment_leaderboard_header;

  private static final int LAYOUT_FRAGMENTLOGINEMAILCOMMUNITY = R.layout.fragment_login_email_community;

  private static final int LAYOUT_FRAGMENTLOGINERROR = R.layout.fragment_login_error;

  private static final int LAYOUT_FRAGMENTMANAGEFEEDSUBSCRIPTIONS = R.layout.fragment_manage_feed_subscriptions;

  /**
   * Gets local id 48. The switch builds BroadcastHeaderBinding for it.
   */
  private static final int LAYOUT_FRAGMENTMANAGERBROADCAST = R.layout.fragment_manager_broadcast;

  private static final int LAYOUT_FRAGMENTMANAGERBROADCASTREPORT =
      R.layout.fragment_manager_broadcast_report;

  /**
   * Gets local id 50, the last id of the first block: (50 - 1) / 50 = 0. The switch builds
   * BroadcastReportRecipientsBinding for it.
   */
  private static final int LAYOUT_FRAGMENTMANAGERBROADCASTREPORTSTATS =
      R.layout.fragment_manager_broadcast_report_stats;

  /**
   * Gets local id 51, the first id of the second block: (51 - 1) / 50 = 1, so bindingForIds51To100
   * handles it.
   */
  private static final int LAYOUT_FRAGMENTMANAGERSUBMITLIST = R.layout.fragment_manager_submit_list;

  private static final int LAYOUT_FRAGMENTMANAGERSUBMITPOST = R.layout.fragment_manager_submit_post;

  /**
   * Gets local id 53. The second helper builds PostAttachmentBinding for it.
   */
  private static final int LAYOUT_FRAGMENTMESSAGEBAR = R.layout.fragment_message_bar;

  private static final int LAYOUT_FRAGMENTMOBILEHOME = R.layout.fragment_mobile_home;

  private static final int LAYOUT_FRAGMENTMUCDECLINE = R.layout.fragment_muc_decline;

  /**
   * Gets local id 56. The second helper builds MucBinding for it.
   */
  private static final int LAYOUT_FRAGMENTMUCGATE = R.layout.fragment_muc_gate;

  private static final int LAYOUT_FRAGMENTNEWCOMMENT = R.layout.fragment_new_comment;

  private static final int LAYOUT_FRAGMENTNEWMESSAGE = R.layout.fragment_new_message;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = R.layout.fragment_notification;

  private static final int LAYOUT_FRAGMENTPASSWORDSETTING = R.layout.fragment_password_setting;

  /**
   * Gets local id 61. The second helper builds ProfileLeaderboardBinding for it.
   */
  private static final int LAYOUT_FRAGMENTPROFILE = R.layout.fragment_profile;

  private static final int LAYOUT_FRAGMENTPROFILEEDIT = R.layout.fragment_profile_edit;

  /**
   * Gets local id 63. The second helper builds SignInFeedBinding for it.
   */
  private static final int LAYOUT_FRAGMENTPUBLICNEWSFEED = R.layout.fragment_public_news_feed;

  /**
   * Gets local id 64. The second helper builds AccountSettingsBinding for it.
   */
  private static final int LAYOUT_FRAGMENTSETTINGS = R.layout.fragment_settings;

  private static final int LAYOUT_FRAGMENTSHAREMORE = R.layout.fragment_share_more;

  private static final int LAYOUT_FRAGMENTSHAREPOST = R.layout.fragment_share_post;

  private static final int LAYOUT_FRAGMENTSHAREPOSTV8 = R.layout.fragment_share_post_v8;

  private static final int LAYOUT_FRAGMENTSHOWCARD = R.layout.fragment_show_card;

  private static final int LAYOUT_FRAGMENTSUBMITCATEGORYBOTTOM =
      R.layout.fragment_submit_category_bottom;

  private static final int LAYOUT_FRAGMENTSUBMITLIST = R.layout.fragment_submit_list;

  /**
   * Gets local id 71. The second helper builds SubmitImportImagesBinding for it.
   */
  private static final int LAYOUT_FRAGMENTSUBMITPOST = R.layout.fragment_submit_post;

  private static final int LAYOUT_FRAGMENTSUBMITPREVIEW = R.layout.fragment_submit_preview;

  /**
   * Gets local id 73. The second helper builds SubmitFormBindingImpl for it.
   */
  private static final int LAYOUT_FRAGMENTSUBMITSETTINGS = R.layout.fragment_submit_settings;

  private static final int LAYOUT_FRAGMENTSURVEYQUESTIONS = R.layout.fragment_survey_questions;

  private static final int LAYOUT_FRAGMENTUSERDIRECTORY = R.layout.fragment_user_directory;

  private static final int LAYOUT_FRAGMENTVIEWBROADCASTDETAIL =
      R.layout.fragment_view_broadcast_detail;

  /**
   * Gets local id 77. The second helper builds LoginWebBinding for it.
   */
  private static final int LAYOUT_FRAGMENTWEBPAGETITLE = R.layout.fragment_web_page_title;

  private static final int LAYOUT_INCLUDEIMAGEGALLERYFIVE = R.layout.include_image_gallery_five;

  private static final int LAYOUT_INCLUDEIMAGEGALLERYFOUR = R.layout.include_image_gallery_four;

  private static final int LAYOUT_INCLUDEIMAGEGALLERYTHREE = R.layout.include_image_gallery_three;

  private static final int LAYOUT_INCLUDEIMAGEGALLERYTWO = R.layout.include_image_gallery_two;

  /**
   * Gets local id 82. The second helper builds DiscussionHeaderMetricsBinding for it.
   */
  private static final int LAYOUT_INCLUDEINTERNALDISCUSSIONHEADER = R.layout.include_internal_discussion_header;

  private static final int LAYOUT_INCLUDEPOSTAUTHORVIEW = R.layout.include_post_author_view;

  private static final int LAYOUT_INCLUDEPOSTSNIPPETVIEW = R.layout.include_post_snippet_view;

  private static final int LAYOUT_INCLUDESHARETOP = R.layout.include_share_top;

  /**
   * Gets local id 86. The second helper builds ShareDialogBindingImpl for it.
   */
  private static final int LAYOUT_INCLUDESHAREVIEW = R.layout.include_share_view;

  private static final int LAYOUT_INCLUDESINGLEMEDIA = R.layout.include_single_media;

  private static final int LAYOUT_INCLUDESTATISTICSBANNER = R.layout.include_statistics_banner;

  /**
   * Gets local id 89, the second of the three layouts that the View array overload accepts. In the
   * single-view path it too is wrapped in a one-element array.
   */
  private static final int LAYOUT_INCLUDESURVEYOPTIONVIEWS = R.layout.include_survey_option_views;

  private static final int LAYOUT_INCLUDEWEBVIEWPOPUP = R.layout.include_web_view_popup;

  private static final int LAYOUT_ITEMADDCHANNELHORIZONTAL = R.layout.item_add_channel_horizontal;

  /**
   * Gets local id 92. The second helper builds ChannelItemBinding for it, a different class from
   * the ChannelItemBindingImpl that local id 99 gets.
   */
  private static final int LAYOUT_ITEMADDCHANNELPICKER = R.layout.item_add_channel_picker;

  private static final int LAYOUT_ITEMALLLEADERBOARD = R.layout.item_all_leaderboard;

  private static final int LAYOUT_ITEMBROADCASTDETAILSTATS = R.layout.item_broadcast_detail_stats;

  private static final int LAYOUT_ITEMBROADCASTREPORTRECIPIENTS =
      R.layout.item_broadcast_report_recipients;

  private static final int LAYOUT_ITEMBROADCASTSEARCHPOST = R.layout.item_broadcast_search_post;

  private static final int LAYOUT_ITEMCAROUSELPOST = R.layout.item_carousel_post;

  private static final int LAYOUT_ITEMCHANNELHORIZONTAL = R.layout.item_channel_horizontal;

  /**
   * Gets local id 99. The second helper builds ChannelItemBindingImpl for it.
   */
  private static final int LAYOUT_ITEMCHANNELVERTICAL = R.layout.item_channel_vertical;

  /**
   * Gets local id 100, the last of the second block: (100 - 1) / 50 = 1.
   */
  private static final int LAYOUT_ITEMCONNECTEDCHANNEL = R.layout.item_connected_channel;

  /**
   * Gets local id 101, the first of the third block: (101 - 1) / 50 = 2, so bindingForIds101To150
   * handles it.
   */
  private static final int LAYOUT_ITEMCONTACTS = R.layout.item_contacts;

  private static final int LAYOUT_ITEMCONVERSATIONSUMMARY = R.layout.item_conversation_summary;

  /**
   * Gets local id 103. The third helper builds AdaptiveCardBinding for it.
   */
  private static final int LAYOUT_ITEMCUSTOMPAGECARDVIEW = R.layout.item_custom_page_card_view;

  private static final int LAYOUT_ITEMCUSTOMPAGECARDS = R.layout.item_custom_page_cards;

  private static final int LAYOUT_ITEMCUSTOMPAGECAROUSELVIEW =
      R.layout.item_custom_page_carousel_view;

  private static final int LAYOUT_ITEMCUSTOMPAGEDOCUMENTVIEW =
      R.layout.item_custom_page_document_view;

  private static final int LAYOUT_ITEMCUSTOMPAGEMEDIAVIEW = R.layout.item_custom_page_media_view;

  /**
   * Gets local id 108. The third helper builds StockTickerItemBinding for it.
   */
  private static final int LAYOUT_ITEMCUSTOMPAGESTOCKTICKERVIEW = R.layout.item_custom_page_stock_ticker_view;

  private static final int LAYOUT_ITEMCUSTOMPAGETOPPOSTS = R.layout.item_custom_page_top_posts;

  private static final int LAYOUT_ITEMCUSTOMPAGEWEBVIEW = R.layout.item_custom_page_web_view;

  private static final int LAYOUT_ITEMDIVISION = R.layout.item_division;

  private static final int LAYOUT_ITEMDOCUMENT = R.layout.item_document;

  /**
   * Gets local id 113. The third helper builds PostViewBinding for it.
   */
  private static final int LAYOUT_ITEMFEED = R.layout.item_feed;

  /**
   * Gets local id 114. The third helper builds ManageSubscriptionBinding for it.
   */
  private static final int LAYOUT_ITEMFEEDNOPOSTS = R.layout.item_feed_no_posts;

  /**
   * Gets local id 115. The third helper builds SubscriptionSelectorBinding for it.
   */
  private static final int LAYOUT_ITEMHERO = R.layout.item_hero;

  private static final int LAYOUT_ITEMIMAGEPICKER = R.layout.item_image_picker;

  private static final int LAYOUT_ITEMINTERNALDISCUSSIONCOMMENT =
      R.layout.item_internal_discussion_comment;

  private static final int LAYOUT_ITEMINVITEDCONTACT = R.layout.item_invited_contact;

  private static final int LAYOUT_ITEMLANGUAGESELECTION = R.layout.item_language_selection;

  private static final int LAYOUT_ITEMLEADERBOARD = R.layout.item_leaderboard;

  private static final int LAYOUT_ITEMMANAGERBROADCAST = R.layout.item_manager_broadcast;

  private static final int LAYOUT_ITEMMANAGERBROADCASTREPORTRECIPIENT =
      R.layout.item_manager_broadcast_report_recipient;

  /**
   * Gets local id 123. The third helper builds ImageTextItemBindingImpl for it.
   */
  private static final int LAYOUT_ITEMNAVMENUVIEW = R.layout.item_nav_menu_view;

  private static final int LAYOUT_ITEMNOTIFICATION = R.layout.item_notification;

  private static final int LAYOUT_ITEMNOTIFICATIONCOMPOSITE = R.layout.item_notification_composite;

  /**
   * Gets local id 126. The third helper builds CategoryTitleBinding for it.
   */
  private static final int LAYOUT_ITEMPARENTCATEGORY = R.layout.item_parent_category;

  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERBOLD =
      R.layout.item_profile_community_nav_drawer_bold;

  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERCOMMUNITYLINKS =
      R.layout.item_profile_community_nav_drawer_community_links;

  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERGREY =
      R.layout.item_profile_community_nav_drawer_grey;

  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSMALL =
      R.layout.item_profile_community_nav_drawer_small;

  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSWITCHCOMMUNITY =
      R.layout.item_profile_community_nav_drawer_switch_community;

  private static final int LAYOUT_ITEMPROFILEEDITNEXT = R.layout.item_profile_edit_next;

  private static final int LAYOUT_ITEMPROFILEEDITTEXT = R.layout.item_profile_edit_text;

  private static final int LAYOUT_ITEMPROFILEFIELD = R.layout.item_profile_field;

  private static final int LAYOUT_ITEMPROFILELEADERBOARD = R.layout.item_profile_leaderboard;

  private static final int LAYOUT_ITEMQUICKLINK = R.layout.item_quick_link;

  private static final int LAYOUT_ITEMRECIPIENT = R.layout.item_recipient;

  private static final int LAYOUT_ITEMRECIPIENTSEMPTY = R.layout.item_recipients_empty;

  private static final int LAYOUT_ITEMSCHEDULED = R.layout.item_scheduled;

  /**
   * Gets local id 140. The third helper builds PostBinding for it.
   */
  private static final int LAYOUT_ITEMSEARCH = R.layout.item_search;

  private static final int LAYOUT_ITEMSEEALLHEADERVIEW = R.layout.item_see_all_header_view;

  /**
   * Gets local id 142. The third helper builds PostStatsBindingImpl for it.
   */
  private static final int LAYOUT_ITEMSHARE = R.layout.item_share;

  private static final int LAYOUT_ITEMSHAREMORE = R.layout.item_share_more;

  private static final int LAYOUT_ITEMSHAREOVERVIEW = R.layout.item_share_overview;

  private static final int LAYOUT_ITEMSHAREOVERVIEWLIST = R.layout.item_share_overview_list;

  private static final int LAYOUT_ITEMSUBCATEGORY = R.layout.item_sub_category;

  private static final int LAYOUT_ITEMSUBMITCATEGORYBLOCK = R.layout.item_submit_category_block;

  private static final int LAYOUT_ITEMSUBMITCATEGORYLIST = R.layout.item_submit_category_list;

  private static final int LAYOUT_ITEMSUBMITMANAGERCATEGORYLIST =
      R.layout.item_submit_manager_category_list;

  /**
   * Gets local id 150, the last of the third block: (150 - 1) / 50 = 2.
   */
  private static final int LAYOUT_ITEMSUBMITSEARCHTARGET = R.layout.item_submit_search_target;

  /**
   * Gets local id 151, the first of the fourth block: (151 - 1) / 50 = 3, so bindingForIds151To174
   * handles it.
   */
  private static final int LAYOUT_ITEMSUBMITTAGSLIST = R.layout.item_submit_tags_list;

  /**
   * Gets local id 152. The fourth helper builds SubmitNameBinding for it.
   */
  private static final int LAYOUT_ITEMSUBMITTARGETALLUSER = R.layout.item_submit_target_all_user;

  private static final int LAYOUT_ITEMSUBMITTARGETLIST = R.layout.item_submit_target_list;

  /**
   * Gets local id 154. The fourth helper builds PostItemBinding for it.
   */
  private static final int LAYOUT_ITEMSUBMITTED = R.layout.item_submitted;

  private static final int LAYOUT_ITEMSURVEYOPTION = R.layout.item_survey_option;

  private static final int LAYOUT_ITEMTEXTSUGGESTION = R.layout.item_text_suggestion;

  private static final int LAYOUT_ITEMTOPPOST = R.layout.item_top_post;

  private static final int LAYOUT_ITEMUSER = R.layout.item_user;

  private static final int LAYOUT_ITEMUSERBOOKMARK = R.layout.item_user_bookmark;

  private static final int LAYOUT_ITEMUSERDIRECTORY = R.layout.item_user_directory;

  private static final int LAYOUT_LEADERBOARDHEADERRANKING = R.layout.leaderboard_header_ranking;

  private static final int LAYOUT_LOGINTITLEHELPER = R.layout.login_title_helper;

  private static final int LAYOUT_ONBOARDINGPAGE = R.layout.onboarding_page;

  private static final int LAYOUT_PROFILECOMMUNITYFOOTER = R.layout.profile_community_footer;

  /**
   * Gets local id 165. The fourth helper builds UserPointsBinding for it.
   */
  private static final int LAYOUT_PROFILECOMMUNITYHEADER = R.layout.profile_community_header;

  private static final int LAYOUT_PROFILEHEADER = R.layout.profile_header;

  private static final int LAYOUT_SHAREV8CONNECTEDCHANNEL = R.layout.share_v8_connected_channel;

  private static final int LAYOUT_SHAREV8SELECTEDCHANNEL = R.layout.share_v8_selected_channel;

  private static final int LAYOUT_SPLASH = R.layout.splash;

  private static final int LAYOUT_SURVEYQUESTIONLAYOUT = R.layout.survey_question_layout;

  private static final int LAYOUT_TERMSDIALOGVIEW = R.layout.terms_dialog_view;

  /**
   * Gets local id 172, the third layout that the View array overload accepts. The fourth helper
   * builds ProgressErrorBindingImpl for it from a wrapped one-element array.
   */
  private static final int LAYOUT_TRANSLATEVIEW = R.layout.translate_view;

  private static final int LAYOUT_VIEWCUSTOMPAGE = R.layout.view_custom_page;

  /**
   * Gets local id 174, the highest local id. (174 - 1) / 50 = 3 still lands in the fourth block,
   * so adding a layout past 200 would need a fifth helper and a fifth branch.
   */
  private static final int LAYOUT_VIEWQUICKLINK = R.layout.view_quick_link;

  /**
   * Maps resource id to local id. The initial capacity of 174 equals the number of put calls
   * below, so filling it does not grow the arrays. SparseIntArray keeps its keys sorted and finds
   * them by binary search, and get returns 0 for an absent key, which is why local ids start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(174);

  static {
    // Local ids are assigned in the same order as the constants above, 1 through 174 with no gaps.
    // The helper switches rely on that numbering: each case number must equal the value put here
    // for that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ABOUT, 1);

    // Any later change to a value here must be matched by the case label of the same number in the
    // helper switches. Otherwise the layout reaches the wrong case and fails its tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ACTIVITYBROADCASTPOPUP, 2);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ACTIVITYDEBUG, 3);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ACTIVITYDISCUSSIONCOMMENTLIKES, 4);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ACTIVITYINVITE, 5);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ACTIVITYLAYOUT, 6);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ACTIVITYLIVESTREAM, 7);

    // Local id 8 for the waiting-room layout. It falls in the first block because (8 - 1) / 50 =
    // 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ACTIVITYLIVESTREAMWAITINGROOM,
        8);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ACTIVITYONBOARDING, 9);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_BRANCHDIALOG, 10);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_BROADCASTATTACHMENTPREVIEW, 11);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_BROADCASTREPORTCHARTVIEW, 12);

    // Local id 13 is the last id before 14, which is one of the ids the multi-view overload also
    // switches on.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_CONTROLLERVIEWDISCUSSIONCOMMENTS,
        13);

    // Local id 14 appears as a case label both in bindingForIds1To50 and in the View array
    // overload, so both must keep this number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_CREATORVIEW, 14);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_CUSTOMDIALOGVIEW, 15);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTADDCHANNELPICKER, 16);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTBOOKMARK, 17);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTBOTTOMSHEET, 18);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTBOTTOMTEXTSUGGESTIONS,
        19);

    // Local id 20: (20 - 1) / 50 = 0 with integer division, so the first helper handles it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTBROADCASTCOMPOSE, 20);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTBROADCASTSEARCHPOSTS,
        21);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTBROADCASTSELECTDIVISIONS, 22);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTBROADCASTSELECTORGANIZATION, 23);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTBROADCASTSELECTRECIPIENTS, 24);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTBROADCASTSELECTREPORTINGMANAGER, 25);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTCHANNELS, 26);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTCHOOSECONTACTS, 27);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTCOMMENTBAR, 28);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTCOMMENTREPLYLIST, 29);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTCONVERSATIONMESSAGEDETAIL, 30);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTCONVERSATIONSUMMARYLIST, 31);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTCUSTOMPAGE, 32);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTDEBUGTEXT, 33);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTDIVISIONS, 34);

    // Local id 35 still lies in the first block, which covers local ids 1 to 50.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTEDITDESCRIPTION,35);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTEMAILSETTING, 36);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTFEED, 37);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTFINGERPRINT, 38);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTIMAGECROP, 39);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTINVITEDCONTACTS, 40);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTLANGUAGESELECTION, 41);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTLANGUAGESETTING, 42);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTLEADERBOARD, 43);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTLEADERBOARDHEADER, 44);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTLOGINEMAILCOMMUNITY,45);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTLOGINERROR, 46);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTMANAGEFEEDSUBSCRIPTIONS, 47);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTMANAGERBROADCAST, 48);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTMANAGERBROADCASTREPORT, 49);

    // Local id 50 closes the first block. The boundary comes from subtracting 1 before dividing by
    // 50, so 50 does not spill into the second block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTMANAGERBROADCASTREPORTSTATS, 50);

    // Local id 51 opens the second block: 50 / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTMANAGERSUBMITLIST, 51);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTMANAGERSUBMITPOST, 52);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTMESSAGEBAR, 53);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTMOBILEHOME, 54);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTMUCDECLINE, 55);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTMUCGATE, 56);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTNEWCOMMENT, 57);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTNEWMESSAGE, 58);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTNOTIFICATION, 59);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTPASSWORDSETTING, 60);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTPROFILE, 61);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTPROFILEEDIT, 62);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTPUBLICNEWSFEED, 63);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTSETTINGS, 64);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTSHAREMORE, 65);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTSHAREPOST, 66);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTSHAREPOSTV8, 67);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTSHOWCARD, 68);

    // Local id 69 belongs to the second block, which covers 51 to 100.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTSUBMITCATEGORYBOTTOM,69);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTSUBMITLIST, 70);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTSUBMITPOST, 71);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTSUBMITPREVIEW, 72);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTSUBMITSETTINGS, 73);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTSURVEYQUESTIONS, 74);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTUSERDIRECTORY, 75);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTVIEWBROADCASTDETAIL, 76);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_FRAGMENTWEBPAGETITLE, 77);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDEIMAGEGALLERYFIVE, 78);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDEIMAGEGALLERYFOUR, 79);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDEIMAGEGALLERYTHREE, 80);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDEIMAGEGALLERYTWO, 81);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDEINTERNALDISCUSSIONHEADER,82);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDEPOSTAUTHORVIEW, 83);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDEPOSTSNIPPETVIEW, 84);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDESHARETOP, 85);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDESHAREVIEW, 86);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDESINGLEMEDIA, 87);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDESTATISTICSBANNER, 88);

    // Local id 89 is shared with a case label in the View array overload, like 14 and 172.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDESURVEYOPTIONVIEWS, 89);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_INCLUDEWEBVIEWPOPUP, 90);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMADDCHANNELHORIZONTAL, 91);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMADDCHANNELPICKER, 92);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMALLLEADERBOARD, 93);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMBROADCASTDETAILSTATS, 94);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMBROADCASTREPORTRECIPIENTS,95);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMBROADCASTSEARCHPOST, 96);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCAROUSELPOST, 97);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCHANNELHORIZONTAL, 98);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCHANNELVERTICAL, 99);

    // Local id 100 is the last handled by bindingForIds51To100, since 99 / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCONNECTEDCHANNEL, 100);

    // Local id 101 is the first handled by bindingForIds101To150, since 100 / 50 = 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCONTACTS, 101);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCONVERSATIONSUMMARY, 102);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCUSTOMPAGECARDVIEW, 103);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCUSTOMPAGECARDS, 104);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCUSTOMPAGECAROUSELVIEW,105);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCUSTOMPAGEDOCUMENTVIEW,106);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCUSTOMPAGEMEDIAVIEW, 107);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCUSTOMPAGESTOCKTICKERVIEW,108);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCUSTOMPAGETOPPOSTS, 109);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMCUSTOMPAGEWEBVIEW, 110);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMDIVISION, 111);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMDOCUMENT, 112);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMFEED, 113);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMFEEDNOPOSTS, 114);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMHERO, 115);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMIMAGEPICKER, 116);

    // Local id 117 belongs to the third block, which covers 101 to 150.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMINTERNALDISCUSSIONCOMMENT,
        117);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMINVITEDCONTACT, 118);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMLANGUAGESELECTION, 119);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMLEADERBOARD, 120);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMMANAGERBROADCAST, 121);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMMANAGERBROADCASTREPORTRECIPIENT, 122);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMNAVMENUVIEW, 123);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMNOTIFICATION, 124);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMNOTIFICATIONCOMPOSITE, 125);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMPARENTCATEGORY, 126);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERBOLD,127);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERCOMMUNITYLINKS, 128);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERGREY,129);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSMALL,130);

    // Local id 131: 130 / 50 = 2, so the third helper handles it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSWITCHCOMMUNITY, 131);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMPROFILEEDITNEXT, 132);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMPROFILEEDITTEXT, 133);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMPROFILEFIELD, 134);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMPROFILELEADERBOARD, 135);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMQUICKLINK, 136);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMRECIPIENT, 137);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMRECIPIENTSEMPTY, 138);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSCHEDULED, 139);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSEARCH, 140);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSEEALLHEADERVIEW, 141);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSHARE, 142);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSHAREMORE, 143);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSHAREOVERVIEW, 144);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSHAREOVERVIEWLIST, 145);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSUBCATEGORY, 146);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSUBMITCATEGORYBLOCK, 147);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSUBMITCATEGORYLIST, 148);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSUBMITMANAGERCATEGORYLIST, 149);

    // Local id 150 closes the third block, since 149 / 50 = 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSUBMITSEARCHTARGET, 150);

    // Local id 151 opens the fourth block, since 150 / 50 = 3.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSUBMITTAGSLIST, 151);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSUBMITTARGETALLUSER, 152);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSUBMITTARGETLIST, 153);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSUBMITTED, 154);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMSURVEYOPTION, 155);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMTEXTSUGGESTION, 156);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMTOPPOST, 157);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMUSER, 158);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMUSERBOOKMARK, 159);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ITEMUSERDIRECTORY, 160);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_LEADERBOARDHEADERRANKING, 161);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_LOGINTITLEHELPER, 162);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ONBOARDINGPAGE, 163);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_PROFILECOMMUNITYFOOTER, 164);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_PROFILECOMMUNITYHEADER, 165);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_PROFILEHEADER, 166);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_SHAREV8CONNECTEDCHANNEL, 167);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_SHAREV8SELECTEDCHANNEL, 168);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_SPLASH, 169);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_SURVEYQUESTIONLAYOUT, 170);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_TERMSDIALOGVIEW, 171);

    // Local id 172 is also a case label in the View array overload.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_TRANSLATEVIEW, 172);

    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_VIEWCUSTOMPAGE, 173);

    // Local id 174 is the last entry. The lookup now holds 174 keys, matching the capacity given
    // above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_VIEWQUICKLINK, 174);
  }

  /**
   * Builds the binding for a single inflated root view. The layout resource id is mapped to a
   * local id; a zero result means the layout is not one of this mapper's and null is returned.
   * Otherwise the root's tag must be non-null, and the local id selects one of four helpers that
   * verify the tag and construct the binding. A known layout with a wrong tag throws rather than
   * returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
    View view, int layoutId) {
    // An unknown layoutId yields 0 here, because that is what SparseIntArray returns for a missing
    // key.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every real entry is at least 1, so this test separates known layouts from unknown ones. For
    // an unknown layout the tag is never read.
    if(localizedLayoutId > 0) {
      // The tag read here decides the outcome: each helper compares it with one exact string per
      // layout.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked, so the method fails loudly instead
      // of building a binding that may not match the view.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Local ids are handled in blocks of 50 to keep each method small.
      int methodIndex = (localizedLayoutId - 1) / 50;
      // (localizedLayoutId - 1) / 50 uses integer division: ids 1 to 50 give 0, 51 to 100 give 1,
      // 101 to 150 give 2, and 151 to 174 give 3. For example, 123 gives 122 / 50 = 2 and goes to
      // the third helper.
      if (methodIndex == 0) {
        return bindingForIds1To50(bindingComponent, view, localizedLayoutId, tag);
      }
      // Local ids 51 to 100 arrive here; 77, for instance, gives 76 / 50 = 1.
      if (methodIndex == 1) {
        return bindingForIds51To100(bindingComponent, view, localizedLayoutId, tag);
      }
      // Local ids 101 to 150 arrive here; 150 gives 149 / 50 = 2, so the top of the range still
      // lands in this branch.
      if (methodIndex == 2) {
        return bindingForIds101To150(bindingComponent, view, localizedLayoutId, tag);
      }
      // Local ids 151 to 174 arrive here. The lookup holds no id above 174, so no fifth branch is
      // needed.
      if (methodIndex == 3) {
        return bindingForIds151To174(bindingComponent, view, localizedLayoutId, tag);
      }
    }
    // Reached only when the layout id is absent from the lookup. The four branches above cover
    // every local id the table holds.
    return null;
  }

  /**
   * Builds a binding from several root views. Only local ids 14, 89 and 172 have a case here; any
   * other known layout falls out of the switch and returns null. The tag is taken from the first
   * view alone, and the other views are passed to the binding's constructor unchecked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
    View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup as the single-view overload, so an unknown layout id gives 0 and ends
    // in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. An array whose later views carry other tags is still
      // accepted when views[0] matches.
      final Object tag = views[0].getTag();
      // A missing tag on the first view throws for a known layout, even one with no case below,
      // such as local id 1.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only three local ids have View array constructors here. For instance, local id 37 passes
      // the tag check, matches no case, and the method returns null.
      switch(localizedLayoutId) {
        // Local id 14 gets the same tag check as in bindingForIds1To50, but here the caller's
        // array goes to the constructor as given instead of a one-element wrapper.
        case 14: {
          if ("layout/creator_view_0".equals(tag)) {
            return new CreatorBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for creator_view is invalid. Received: " + tag);
        }
        // Local id 89 mirrors its case in bindingForIds51To100, where a single view is wrapped
        // into an array for the same constructor.
        case 89: {
          if ("layout/include_survey_option_views_0".equals(tag)) {
            return new IncludeSurveyOptionViewsBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for include_survey_option_views is invalid. Received: " + tag);
        }
        // Local id 172 builds ProgressErrorBindingImpl from the views as given. The fourth helper
        // builds the same class from a wrapped single view.
        case 172: {
          if ("layout/translate_view_0".equals(tag)) {
            return new ProgressErrorBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for translate_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached both for unknown layouts and for known layouts that are not 14, 89 or 172.
    return null;
  }

  /**
   * Maps a root tag back to its layout resource id, the reverse of the tag checks in the helpers.
   * Both a null tag and an unknown tag give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes first and returns 0. The map lookup below therefore only ever receives
    // a non-null key.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutIdMap triggers its static initializer, so the 174-entry map is
    // built on the first call rather than when this class loads. A tag such as "layout/about_0"
    // yields the value of LAYOUT_ABOUT.
    Integer tmpVal = LayoutIdMap.tagToLayoutId.get(tag);
    // HashMap.get gives null for a tag that is not in the map. That case becomes 0 here, because
    // unboxing the null Integer directly would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name registered under a binding variable id, or null when the id has no
   * entry, which is what SparseArray.get returns for a missing key. Ids 0 to 89 are filled.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call loads BrIdMap and runs its static initializer. Later calls only read the
    // array.
    String tmpVal = BrIdMap.brIdNames.get(localId);
    return tmpVal;
  }

  /**
   * Supplies the mappers that this one depends on. The list holds exactly one DataBinderMapperImpl
   * from the library's base adapters package, so lookups this mapper cannot answer can go to that
   * one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single add below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh instance is created on every call. The list is not cached, and callers receive a new
    // one each time.
    result.add(new DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles local ids 1 to 50. Each case compares the exact expected tag string with the view's
   * tag and builds that layout's binding, or throws IllegalArgumentException naming the layout and
   * the received tag. The constant string goes first in equals, so a tag of another type simply
   * fails the comparison and reaches the throw.
   */
  private ViewDataBinding bindingForIds1To50(DataBindingComponent bindingComponent,
    View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Local id 1 reaches this case because (1 - 1) / 50 = 0 in getDataBinder.
      case 1: {
        // The literal must stay equal to the LayoutIdMap key for the about layout, or getLayoutId
        // and this check would disagree.
        if ("layout/about_0".equals(tag)) {
          return new AboutBinding2(bindingComponent, view);
        }
        // String concatenation calls toString on the tag, so a non-String tag still appears in the
        // message.
        throw new IllegalArgumentException("The tag for about is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_broadcast_popup_0".equals(tag)) {
          return new ActivityBroadcastPopupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_broadcast_popup is invalid. Received: " + tag);
      }
      // Local id 3 builds DebugSettingsBindingImpl. A view tagged for any other layout, for
      // example "layout/about_0", throws here.
      case 3: {
        if ("layout/activity_debug_0".equals(tag)) {
          return new DebugSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_discussion_comment_likes_0".equals(tag)) {
          return new ActivityDiscussionCommentLikesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_discussion_comment_likes is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_invite_0".equals(tag)) {
          return new ActivityInviteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/activity_layout_0".equals(tag)) {
          return new ActivityLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout is invalid. Received: " + tag);
      }
      // Local id 7 requires the tag "layout/activity_live_stream_0"; the similar
      // "layout/activity_live_stream_waiting_room_0" belongs to case 8 and fails here.
      case 7: {
        if ("layout/activity_live_stream_0".equals(tag)) {
          return new LiveStreamBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_stream is invalid. Received: " + tag);
      }
      // Local id 8 has its own, longer tag, and the equals test does not match by prefix, so case
      // 7's tag fails here as well.
      case 8: {
        if ("layout/activity_live_stream_waiting_room_0".equals(tag)) {
          return new ActivityLiveStreamWaitingRoomBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_stream_waiting_room is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/activity_onboarding_0".equals(tag)) {
          return new OnboardingActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
      }
      // Local id 10 builds BranchBindingImpl once the tag equals "layout/branch_dialog_0".
      case 10: {
        if ("layout/branch_dialog_0".equals(tag)) {
          return new BranchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for branch_dialog is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/broadcast_attachment_preview_0".equals(tag)) {
          return new BroadcastPostBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for broadcast_attachment_preview is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/broadcast_report_chart_view_0".equals(tag)) {
          return new BroadcastReportChartBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for broadcast_report_chart_view is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/controller_view_discussion_comments_0".equals(tag)) {
          return new ControllerViewDiscussionCommentsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for controller_view_discussion_comments is invalid. Received: " + tag);
      }
      // Local id 14 wraps the single view in a one-element array, because CreatorBinding is built
      // through the same View array constructor that the multi-view overload uses.
      case 14: {
        if ("layout/creator_view_0".equals(tag)) {
          // The array holds only this root view, so the binding sees one view, just as if the
          // multi-view overload had received a one-element array.
          return new CreatorBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for creator_view is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/custom_dialog_view_0".equals(tag)) {
          return new CustomDialogViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for custom_dialog_view is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/fragment_add_channel_picker_0".equals(tag)) {
          return new FragmentAddChannelPickerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_channel_picker is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/fragment_bookmark_0".equals(tag)) {
          return new FragmentBookmarkBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bookmark is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/fragment_bottom_sheet_0".equals(tag)) {
          return new FragmentBottomSheetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bottom_sheet is invalid. Received: " + tag);
      }
      // Local id 19: (19 - 1) / 50 = 0, so the first helper handles it.
      case 19: {
        if ("layout/fragment_bottom_text_suggestions_0".equals(tag)) {
          return new FragmentBottomTextSuggestionsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bottom_text_suggestions is invalid. Received: " + tag);
      }
      // Local id 20 builds BroadcastFormBinding for the compose layout.
      case 20: {
        if ("layout/fragment_broadcast_compose_0".equals(tag)) {
          return new BroadcastFormBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_compose is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/fragment_broadcast_search_posts_0".equals(tag)) {
          return new FragmentBroadcastSearchPostsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_search_posts is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/fragment_broadcast_select_divisions_0".equals(tag)) {
          return new BroadcastBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_divisions is invalid. Received: " + tag);
      }
      // Local id 23 builds ReportingSelectionBindingImpl for the organization selection layout.
      case 23: {
        if ("layout/fragment_broadcast_select_organization_0".equals(tag)) {
          return new ReportingSelectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_organization is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/fragment_broadcast_select_recipients_0".equals(tag)) {
          return new RecipientSelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_recipients is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/fragment_broadcast_select_reporting_manager_0".equals(tag)) {
          return new SearchReportingManagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_reporting_manager is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/fragment_channels_0".equals(tag)) {
          return new FragmentChannelsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channels is invalid. Received: " + tag);
      }
      // Local id 27 builds InviteEditorBinding.
      case 27: {
        if ("layout/fragment_choose_contacts_0".equals(tag)) {
          return new InviteEditorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_choose_contacts is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/fragment_comment_bar_0".equals(tag)) {
          return new FragmentCommentBarBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment_bar is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/fragment_comment_reply_list_0".equals(tag)) {
          return new FragmentCommentReplyListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment_reply_list is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/fragment_conversation_message_detail_0".equals(tag)) {
          return new FragmentConversationMessageDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_conversation_message_detail is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/fragment_conversation_summary_list_0".equals(tag)) {
          return new FragmentConversationSummaryListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_conversation_summary_list is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/fragment_custom_page_0".equals(tag)) {
          return new FragmentCustomPageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_custom_page is invalid. Received: " + tag);
      }
      // Local id 33 builds FragmentDebugTextBinding2. Its constant is LAYOUT_FRAGMENTDEBUGTEXT,
      // put at 33 in the lookup.
      case 33: {
        if ("layout/fragment_debug_text_0".equals(tag)) {
          return new FragmentDebugTextBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_debug_text is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/fragment_divisions_0".equals(tag)) {
          return new FragmentDivisionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_divisions is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/fragment_edit_description_0".equals(tag)) {
          return new EditDescriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_description is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/fragment_email_setting_0".equals(tag)) {
          return new EmailAlertBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_email_setting is invalid. Received: " + tag);
      }
      // Local id 37 builds FeedLoadingBinding for the feed layout.
      case 37: {
        if ("layout/fragment_feed_0".equals(tag)) {
          return new FeedLoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feed is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/fragment_fingerprint_0".equals(tag)) {
          return new FingerprintBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fingerprint is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/fragment_image_crop_0".equals(tag)) {
          return new FragmentImageCropBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image_crop is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/fragment_invited_contacts_0".equals(tag)) {
          return new InvitedContactsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invited_contacts is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/fragment_language_selection_0".equals(tag)) {
          return new FragmentLanguageSelectionBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_language_selection is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/fragment_language_setting_0".equals(tag)) {
          return new FragmentLanguageSettingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_language_setting is invalid. Received: " + tag);
      }
      // Local id 43 builds LeaderboardFragmentBinding2.
      case 43: {
        if ("layout/fragment_leaderboard_0".equals(tag)) {
          return new LeaderboardFragmentBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_leaderboard is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/fragment_leaderboard_header_0".equals(tag)) {
          return new FragmentLeaderboardHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_leaderboard_header is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/fragment_login_email_community_0".equals(tag)) {
          return new FragmentLoginEmailCommunityBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_email_community is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/fragment_login_error_0".equals(tag)) {
          return new FragmentLoginErrorBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_error is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/fragment_manage_feed_subscriptions_0".equals(tag)) {
          return new FragmentManageFeedSubscriptionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manage_feed_subscriptions is invalid. Received: " + tag);
      }
      // Local id 48 builds BroadcastHeaderBinding for the manager broadcast layout.
      case 48: {
        if ("layout/fragment_manager_broadcast_0".equals(tag)) {
          return new BroadcastHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_broadcast is invalid. Received: " + tag);
      }
      // Local id 49 builds BroadcastReportBindingImpl, while local id 50 builds
      // BroadcastReportRecipientsBinding, so the two report layouts give different types.
      case 49: {
        if ("layout/fragment_manager_broadcast_report_0".equals(tag)) {
          return new BroadcastReportBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_broadcast_report is invalid. Received: " + tag);
      }
      // Local id 50 is the highest this helper handles; 51 goes to bindingForIds51To100.
      case 50: {
        if ("layout/fragment_manager_broadcast_report_stats_0".equals(tag)) {
          return new BroadcastReportRecipientsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_broadcast_report_stats is invalid. Received: " + tag);
      }
    }
    // Reached only if this helper is called with an id outside 1 to 50. getDataBinder never does
    // that, because it picks the helper from the same range.
    return null;
  }

  /**
   * Handles local ids 51 to 100 in the same way as the first helper: an exact tag match builds the
   * binding, and any other tag throws IllegalArgumentException with the layout name and the
   * received tag.
   */
  private ViewDataBinding bindingForIds51To100(DataBindingComponent bindingComponent, View view,
    int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Local id 51 gives (51 - 1) / 50 = 1 in getDataBinder, so it is the first case here.
      case 51: {
        if ("layout/fragment_manager_submit_list_0".equals(tag)) {
          return new SubmitSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_submit_list is invalid. Received: " + tag);
      }
      // Local id 52 builds PostSubmitBinding for the manager submit post layout.
      case 52: {
        if ("layout/fragment_manager_submit_post_0".equals(tag)) {
          return new PostSubmitBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_submit_post is invalid. Received: " + tag);
      }
      // Local id 53 builds PostAttachmentBinding for the message bar layout.
      case 53: {
        if ("layout/fragment_message_bar_0".equals(tag)) {
          return new PostAttachmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message_bar is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/fragment_mobile_home_0".equals(tag)) {
          return new FragmentMobileHomeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mobile_home is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/fragment_muc_decline_0".equals(tag)) {
          return new FragmentMucDeclineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_muc_decline is invalid. Received: " + tag);
      }
      // Local id 56 builds MucBinding, while local id 55 builds FragmentMucDeclineBinding.
      case 56: {
        if ("layout/fragment_muc_gate_0".equals(tag)) {
          return new MucBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_muc_gate is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/fragment_new_comment_0".equals(tag)) {
          return new FragmentNewCommentBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_comment is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/fragment_new_message_0".equals(tag)) {
          return new FragmentNewMessageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_message is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/fragment_password_setting_0".equals(tag)) {
          return new FragmentPasswordSettingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_password_setting is invalid. Received: " + tag);
      }
      // Local id 61 builds ProfileLeaderboardBinding for the profile layout.
      case 61: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new ProfileLeaderboardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/fragment_profile_edit_0".equals(tag)) {
          return new ProfileEditBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit is invalid. Received: " + tag);
      }
      // Local id 63 builds SignInFeedBinding for the public news feed layout.
      case 63: {
        if ("layout/fragment_public_news_feed_0".equals(tag)) {
          return new SignInFeedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_public_news_feed is invalid. Received: " + tag);
      }
      // Local id 64 builds AccountSettingsBinding for the settings layout.
      case 64: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new AccountSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/fragment_share_more_0".equals(tag)) {
          return new FragmentShareMoreBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_more is invalid. Received: " + tag);
      }
      // Local id 66 builds SharePostBinding2, and local id 67 builds FragmentSharePostV8Binding.
      // The two tags differ only by the "_v8" part, and equals keeps them apart.
      case 66: {
        if ("layout/fragment_share_post_0".equals(tag)) {
          return new SharePostBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_post is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/fragment_share_post_v8_0".equals(tag)) {
          return new FragmentSharePostV8Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_post_v8 is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/fragment_show_card_0".equals(tag)) {
          return new FragmentShowCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show_card is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/fragment_submit_category_bottom_0".equals(tag)) {
          return new SubmitCategoriesBottomBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_category_bottom is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/fragment_submit_list_0".equals(tag)) {
          return new FragmentSubmitListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_list is invalid. Received: " + tag);
      }
      // Local id 71 builds SubmitImportImagesBinding for the submit post layout.
      case 71: {
        if ("layout/fragment_submit_post_0".equals(tag)) {
          return new SubmitImportImagesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_post is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/fragment_submit_preview_0".equals(tag)) {
          return new FragmentSubmitPreviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_preview is invalid. Received: " + tag);
      }
      // Local id 73 builds SubmitFormBindingImpl for the submit settings layout.
      case 73: {
        if ("layout/fragment_submit_settings_0".equals(tag)) {
          return new SubmitFormBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_settings is invalid. Received: " + tag);
      }
      // Local id 74 builds SurveyBinding for the survey questions layout.
      case 74: {
        if ("layout/fragment_survey_questions_0".equals(tag)) {
          return new SurveyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_survey_questions is invalid. Received: " + tag);
      }
      // Local id 75 builds DirectoryBinding for the user directory layout.
      case 75: {
        if ("layout/fragment_user_directory_0".equals(tag)) {
          return new DirectoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_directory is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/fragment_view_broadcast_detail_0".equals(tag)) {
          return new BroadcastDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_view_broadcast_detail is invalid. Received: " + tag);
      }
      // Local id 77 builds LoginWebBinding for the web page title layout.
      case 77: {
        if ("layout/fragment_web_page_title_0".equals(tag)) {
          return new LoginWebBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web_page_title is invalid. Received: " + tag);
      }
      // Local ids 78 to 81 cover the four image gallery layouts. Each needs its own exact tag, so
      // a five-image tag on the four-image layout throws.
      case 78: {
        if ("layout/include_image_gallery_five_0".equals(tag)) {
          return new IncludeImageGalleryFiveBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_five is invalid. Received: " + tag);
      }
      // Local id 79 builds ImageGalleryFourBinding2, while its neighbours 78, 80 and 81 build
      // classes named after their layouts.
      case 79: {
        if ("layout/include_image_gallery_four_0".equals(tag)) {
          return new ImageGalleryFourBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_four is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/include_image_gallery_three_0".equals(tag)) {
          return new IncludeImageGalleryThreeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_three is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/include_image_gallery_two_0".equals(tag)) {
          return new IncludeImageGalleryTwoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_two is invalid. Received: " + tag);
      }
      // Local id 82 builds DiscussionHeaderMetricsBinding for the internal discussion header.
      case 82: {
        if ("layout/include_internal_discussion_header_0".equals(tag)) {
          return new DiscussionHeaderMetricsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_internal_discussion_header is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/include_post_author_view_0".equals(tag)) {
          return new IncludePostAuthorViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_post_author_view is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/include_post_snippet_view_0".equals(tag)) {
          return new IncludePostSnippetViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_post_snippet_view is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/include_share_top_0".equals(tag)) {
          return new IncludeShareTopBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_share_top is invalid. Received: " + tag);
      }
      // Local id 86 builds ShareDialogBindingImpl for the share view layout.
      case 86: {
        if ("layout/include_share_view_0".equals(tag)) {
          return new ShareDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_share_view is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/include_single_media_0".equals(tag)) {
          return new IncludeSingleMediaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_single_media is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/include_statistics_banner_0".equals(tag)) {
          return new IncludeStatisticsBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_statistics_banner is invalid. Received: " + tag);
      }
      // Local id 89 wraps the view in a one-element array, because IncludeSurveyOptionViewsBinding
      // is built through its View array constructor, as in the multi-view overload.
      case 89: {
        if ("layout/include_survey_option_views_0".equals(tag)) {
          // The wrapped array holds only the root view that getDataBinder received.
          return new IncludeSurveyOptionViewsBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for include_survey_option_views is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/include_web_view_popup_0".equals(tag)) {
          return new WebViewPopupBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_web_view_popup is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/item_add_channel_horizontal_0".equals(tag)) {
          return new ItemAddChannelHorizontalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_add_channel_horizontal is invalid. Received: " + tag);
      }
      // Local id 92 builds ChannelItemBinding, a different class from the ChannelItemBindingImpl
      // built for local id 99.
      case 92: {
        if ("layout/item_add_channel_picker_0".equals(tag)) {
          return new ChannelItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_add_channel_picker is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/item_all_leaderboard_0".equals(tag)) {
          return new ItemAllLeaderboardBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_all_leaderboard is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/item_broadcast_detail_stats_0".equals(tag)) {
          return new ItemBroadcastDetailStatsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_detail_stats is invalid. Received: " + tag);
      }
      case 95: {
        if ("layout/item_broadcast_report_recipients_0".equals(tag)) {
          return new ItemBroadcastReportRecipientsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_report_recipients is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/item_broadcast_search_post_0".equals(tag)) {
          return new ItemBroadcastSearchPostBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_search_post is invalid. Received: " + tag);
      }
      case 97: {
        if ("layout/item_carousel_post_0".equals(tag)) {
          return new ItemCarouselPostBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_carousel_post is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/item_channel_horizontal_0".equals(tag)) {
          return new ItemChannelHorizontalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_channel_horizontal is invalid. Received: " + tag);
      }
      // Local id 99 builds ChannelItemBindingImpl for the vertical channel item.
      case 99: {
        if ("layout/item_channel_vertical_0".equals(tag)) {
          return new ChannelItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_channel_vertical is invalid. Received: " + tag);
      }
      // Local id 100 is the highest this helper handles: (100 - 1) / 50 = 1, while 101 gives 2.
      case 100: {
        if ("layout/item_connected_channel_0".equals(tag)) {
          return new ChannelInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_connected_channel is invalid. Received: " + tag);
      }
    }
    // Reached only for an id outside 51 to 100, which getDataBinder never passes to this helper.
    return null;
  }

  /**
   * Handles local ids 101 to 150 with the same exact-tag-or-throw rule as the other helpers. Each
   * case pairs one tag string with one binding constructor.
   */
  private ViewDataBinding bindingForIds101To150(DataBindingComponent bindingComponent, View view,
    int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Local id 101 gives (101 - 1) / 50 = 2, so it is the first case here.
      case 101: {
        if ("layout/item_contacts_0".equals(tag)) {
          return new ContactItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_contacts is invalid. Received: " + tag);
      }
      case 102: {
        if ("layout/item_conversation_summary_0".equals(tag)) {
          return new ConversationItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_conversation_summary is invalid. Received: " + tag);
      }
      // Local id 103 builds AdaptiveCardBinding for the custom page card view.
      case 103: {
        if ("layout/item_custom_page_card_view_0".equals(tag)) {
          return new AdaptiveCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_card_view is invalid. Received: " + tag);
      }
      case 104: {
        if ("layout/item_custom_page_cards_0".equals(tag)) {
          return new ItemCustomPageCardsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_cards is invalid. Received: " + tag);
      }
      // Local id 105 builds CarouselBinding for the custom page carousel view.
      case 105: {
        if ("layout/item_custom_page_carousel_view_0".equals(tag)) {
          return new CarouselBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_carousel_view is invalid. Received: " + tag);
      }
      case 106: {
        if ("layout/item_custom_page_document_view_0".equals(tag)) {
          return new ItemCustomPageDocumentViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_document_view is invalid. Received: " + tag);
      }
      case 107: {
        if ("layout/item_custom_page_media_view_0".equals(tag)) {
          return new ItemCustomPageMediaViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_media_view is invalid. Received: " + tag);
      }
      // Local id 108 builds StockTickerItemBinding for the stock ticker view.
      case 108: {
        if ("layout/item_custom_page_stock_ticker_view_0".equals(tag)) {
          return new StockTickerItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_stock_ticker_view is invalid. Received: " + tag);
      }
      case 109: {
        if ("layout/item_custom_page_top_posts_0".equals(tag)) {
          return new ItemCustomPageTopPostsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_top_posts is invalid. Received: " + tag);
      }
      case 110: {
        if ("layout/item_custom_page_web_view_0".equals(tag)) {
          return new ItemCustomPageWebViewBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_web_view is invalid. Received: " + tag);
      }
      case 111: {
        if ("layout/item_division_0".equals(tag)) {
          return new ItemDivisionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_division is invalid. Received: " + tag);
      }
      // Local id 112 builds DocumentItemBindingImpl, while the custom page document view at 106
      // builds ItemCustomPageDocumentViewBinding.
      case 112: {
        if ("layout/item_document_0".equals(tag)) {
          return new DocumentItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_document is invalid. Received: " + tag);
      }
      // Local id 113 builds PostViewBinding for the feed item.
      case 113: {
        if ("layout/item_feed_0".equals(tag)) {
          return new PostViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_feed is invalid. Received: " + tag);
      }
      // Local id 114 builds ManageSubscriptionBinding for the empty-feed item.
      case 114: {
        if ("layout/item_feed_no_posts_0".equals(tag)) {
          return new ManageSubscriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_no_posts is invalid. Received: " + tag);
      }
      // Local id 115 builds SubscriptionSelectorBinding for the hero item.
      case 115: {
        if ("layout/item_hero_0".equals(tag)) {
          return new SubscriptionSelectorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_hero is invalid. Received: " + tag);
      }
      // Local id 116 builds ImagePickerItemBindingImpl.
      case 116: {
        if ("layout/item_image_picker_0".equals(tag)) {
          return new ImagePickerItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_image_picker is invalid. Received: " + tag);
      }
      case 117: {
        if ("layout/item_internal_discussion_comment_0".equals(tag)) {
          return new ItemInternalDiscussionCommentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_internal_discussion_comment is invalid. Received: " + tag);
      }
      case 118: {
        if ("layout/item_invited_contact_0".equals(tag)) {
          return new InvitedContactBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_invited_contact is invalid. Received: " + tag);
      }
      case 119: {
        if ("layout/item_language_selection_0".equals(tag)) {
          return new ItemLanguageSelectionBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_language_selection is invalid. Received: " + tag);
      }
      case 120: {
        if ("layout/item_leaderboard_0".equals(tag)) {
          return new ItemLeaderboardBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_leaderboard is invalid. Received: " + tag);
      }
      // Local id 121 builds BroadcastItemBinding for the manager broadcast item.
      case 121: {
        if ("layout/item_manager_broadcast_0".equals(tag)) {
          return new BroadcastItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_manager_broadcast is invalid. Received: " + tag);
      }
      case 122: {
        if ("layout/item_manager_broadcast_report_recipient_0".equals(tag)) {
          return new ItemManagerBroadcastReportRecipientBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_manager_broadcast_report_recipient is invalid. Received: " + tag);
      }
      // Local id 123 builds ImageTextItemBindingImpl for the nav menu item.
      case 123: {
        if ("layout/item_nav_menu_view_0".equals(tag)) {
          return new ImageTextItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_nav_menu_view is invalid. Received: " + tag);
      }
      // Local id 124 builds ItemNotificationBinding2, and local id 125 builds
      // NotificationItemBindingImpl. The two tags differ by "_composite", and exact matching keeps
      // them apart.
      case 124: {
        if ("layout/item_notification_0".equals(tag)) {
          return new ItemNotificationBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
      }
      case 125: {
        if ("layout/item_notification_composite_0".equals(tag)) {
          return new NotificationItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_notification_composite is invalid. Received: " + tag);
      }
      // Local id 126 builds CategoryTitleBinding for the parent category item.
      case 126: {
        if ("layout/item_parent_category_0".equals(tag)) {
          return new CategoryTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_parent_category is invalid. Received: " + tag);
      }
      // Local ids 127 to 131 are the five nav drawer item variants, each checked against its own
      // tag.
      case 127: {
        if ("layout/item_profile_community_nav_drawer_bold_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerBoldBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_bold is invalid. Received: " + tag);
      }
      case 128: {
        if ("layout/item_profile_community_nav_drawer_community_links_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerCommunityLinksBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_community_links is invalid. Received: " + tag);
      }
      case 129: {
        if ("layout/item_profile_community_nav_drawer_grey_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerGreyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_grey is invalid. Received: " + tag);
      }
      case 130: {
        if ("layout/item_profile_community_nav_drawer_small_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerSmallBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_small is invalid. Received: " + tag);
      }
      case 131: {
        if ("layout/item_profile_community_nav_drawer_switch_community_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerSwitchCommunityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_switch_community is invalid. Received: " + tag);
      }
      case 132: {
        if ("layout/item_profile_edit_next_0".equals(tag)) {
          return new ItemProfileEditNextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_edit_next is invalid. Received: " + tag);
      }
      case 133: {
        if ("layout/item_profile_edit_text_0".equals(tag)) {
          return new ItemProfileEditTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_edit_text is invalid. Received: " + tag);
      }
      // Local id 134 builds ProfileFieldBinding.
      case 134: {
        if ("layout/item_profile_field_0".equals(tag)) {
          return new ProfileFieldBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_field is invalid. Received: " + tag);
      }
      case 135: {
        if ("layout/item_profile_leaderboard_0".equals(tag)) {
          return new ItemProfileLeaderboardBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_leaderboard is invalid. Received: " + tag);
      }
      // Local id 136 builds QuickLinkBindingImpl. The separate view_quick_link layout at 174
      // builds QuickLinksBindingImpl.
      case 136: {
        if ("layout/item_quick_link_0".equals(tag)) {
          return new QuickLinkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_quick_link is invalid. Received: " + tag);
      }
      case 137: {
        if ("layout/item_recipient_0".equals(tag)) {
          return new ItemRecipientBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_recipient is invalid. Received: " + tag);
      }
      case 138: {
        if ("layout/item_recipients_empty_0".equals(tag)) {
          return new ItemRecipientsEmptyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_recipients_empty is invalid. Received: " + tag);
      }
      // Local id 139 builds ScheduledPostBinding.
      case 139: {
        if ("layout/item_scheduled_0".equals(tag)) {
          return new ScheduledPostBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_scheduled is invalid. Received: " + tag);
      }
      // Local id 140 builds PostBinding for the search item.
      case 140: {
        if ("layout/item_search_0".equals(tag)) {
          return new PostBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
      }
      // Local id 141 builds FeaturedCategoryBinding for the see-all header.
      case 141: {
        if ("layout/item_see_all_header_view_0".equals(tag)) {
          return new FeaturedCategoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_see_all_header_view is invalid. Received: " + tag);
      }
      // Local id 142 builds PostStatsBindingImpl for the share item. Its tag "layout/item_share_0"
      // is distinct from "layout/item_share_more_0" at 143.
      case 142: {
        if ("layout/item_share_0".equals(tag)) {
          return new PostStatsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tag);
      }
      case 143: {
        if ("layout/item_share_more_0".equals(tag)) {
          return new ItemShareMoreBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_share_more is invalid. Received: " + tag);
      }
      case 144: {
        if ("layout/item_share_overview_0".equals(tag)) {
          return new ItemShareOverviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_share_overview is invalid. Received: " + tag);
      }
      case 145: {
        if ("layout/item_share_overview_list_0".equals(tag)) {
          return new ItemShareOverviewListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_share_overview_list is invalid. Received: " + tag);
      }
      // Local id 146 builds CategoryItemBindingImpl for the subcategory item.
      case 146: {
        if ("layout/item_sub_category_0".equals(tag)) {
          return new CategoryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sub_category is invalid. Received: " + tag);
      }
      case 147: {
        if ("layout/item_submit_category_block_0".equals(tag)) {
          return new ItemSubmitCategoryBlockBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_category_block is invalid. Received: " + tag);
      }
      // Local id 148 builds ItemSubmitCategoryBindingImpl, and 149 builds
      // CategorySelectItemBindingImpl for the manager variant.
      case 148: {
        if ("layout/item_submit_category_list_0".equals(tag)) {
          return new ItemSubmitCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_category_list is invalid. Received: " + tag);
      }
      case 149: {
        if ("layout/item_submit_manager_category_list_0".equals(tag)) {
          return new CategorySelectItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_manager_category_list is invalid. Received: " + tag);
      }
      // Local id 150 is the top of this helper's range: (150 - 1) / 50 = 2.
      case 150: {
        if ("layout/item_submit_search_target_0".equals(tag)) {
          // Builds TargetInfoItemBinding for the submit search target item.
          return new TargetInfoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_search_target is invalid. Received: " + tag);
      }
    }
    // Reached only for an id outside 101 to 150, which getDataBinder never passes here.
    return null;
  }

  /**
   * Handles local ids 151 to 174, a block of only 24 because the lookup ends at 174. The tag rule
   * is the same as in the other helpers.
   */
  private ViewDataBinding bindingForIds151To174(DataBindingComponent bindingComponent, View view,
    int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Local id 151 gives (151 - 1) / 50 = 3, so it is the first case here.
      case 151: {
        if ("layout/item_submit_tags_list_0".equals(tag)) {
          return new ItemSubmitTagsListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_tags_list is invalid. Received: " + tag);
      }
      // Local id 152 builds SubmitNameBinding for the all-user target item.
      case 152: {
        if ("layout/item_submit_target_all_user_0".equals(tag)) {
          return new SubmitNameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_target_all_user is invalid. Received: " + tag);
      }
      // Local id 153 builds SubmitTargetInfoBindingImpl for the target list item.
      case 153: {
        if ("layout/item_submit_target_list_0".equals(tag)) {
          return new SubmitTargetInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_target_list is invalid. Received: " + tag);
      }
      // Local id 154 builds PostItemBinding for the submitted item.
      case 154: {
        if ("layout/item_submitted_0".equals(tag)) {
          return new PostItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_submitted is invalid. Received: " + tag);
      }
      // Local id 155 builds SurveyQuestionOptionBindingImpl.
      case 155: {
        if ("layout/item_survey_option_0".equals(tag)) {
          return new SurveyQuestionOptionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_survey_option is invalid. Received: " + tag);
      }
      case 156: {
        if ("layout/item_text_suggestion_0".equals(tag)) {
          return new ItemTextSuggestionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_suggestion is invalid. Received: " + tag);
      }
      case 157: {
        if ("layout/item_top_post_0".equals(tag)) {
          return new ItemTopPostBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_top_post is invalid. Received: " + tag);
      }
      case 158: {
        if ("layout/item_user_0".equals(tag)) {
          return new ItemUserBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user is invalid. Received: " + tag);
      }
      // Local id 159 builds BookmarkItemBindingImpl for the user bookmark item.
      case 159: {
        if ("layout/item_user_bookmark_0".equals(tag)) {
          return new BookmarkItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_bookmark is invalid. Received: " + tag);
      }
      case 160: {
        if ("layout/item_user_directory_0".equals(tag)) {
          return new ItemUserDirectoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_directory is invalid. Received: " + tag);
      }
      case 161: {
        if ("layout/leaderboard_header_ranking_0".equals(tag)) {
          return new LeaderboardHeaderRankingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for leaderboard_header_ranking is invalid. Received: " + tag);
      }
      // Local id 162 builds LoginHelperBindingImpl for the login title helper.
      case 162: {
        if ("layout/login_title_helper_0".equals(tag)) {
          return new LoginHelperBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for login_title_helper is invalid. Received: " + tag);
      }
      // Local id 163 builds OnboardingItemBinding for the onboarding page.
      case 163: {
        if ("layout/onboarding_page_0".equals(tag)) {
          return new OnboardingItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for onboarding_page is invalid. Received: " + tag);
      }
      case 164: {
        if ("layout/profile_community_footer_0".equals(tag)) {
          return new ProfileCommunityFooterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_community_footer is invalid. Received: " + tag);
      }
      // Local id 165 builds UserPointsBinding for the community header.
      case 165: {
        if ("layout/profile_community_header_0".equals(tag)) {
          return new UserPointsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_community_header is invalid. Received: " + tag);
      }
      case 166: {
        if ("layout/profile_header_0".equals(tag)) {
          return new ProfileHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_header is invalid. Received: " + tag);
      }
      // Local ids 167 and 168 are the two share channel items. They build ShareConnectedBinding
      // and ShareSelectedBindingImpl.
      case 167: {
        if ("layout/share_v8_connected_channel_0".equals(tag)) {
          return new ShareConnectedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_v8_connected_channel is invalid. Received: " + tag);
      }
      case 168: {
        if ("layout/share_v8_selected_channel_0".equals(tag)) {
          return new ShareSelectedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_v8_selected_channel is invalid. Received: " + tag);
      }
      case 169: {
        if ("layout/splash_0".equals(tag)) {
          return new SplashBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for splash is invalid. Received: " + tag);
      }
      case 170: {
        if ("layout/survey_question_layout_0".equals(tag)) {
          return new SurveyQuestionLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for survey_question_layout is invalid. Received: " + tag);
      }
      case 171: {
        if ("layout/terms_dialog_view_0".equals(tag)) {
          return new TermsDialogViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for terms_dialog_view is invalid. Received: " + tag);
      }
      // Local id 172 wraps the view in a one-element array, because ProgressErrorBindingImpl is
      // built through its View array constructor, as in the multi-view overload.
      case 172: {
        if ("layout/translate_view_0".equals(tag)) {
          // The array holds only the root view, matching a one-element call to the multi-view
          // overload.
          return new ProgressErrorBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for translate_view is invalid. Received: " + tag);
      }
      case 173: {
        if ("layout/view_custom_page_0".equals(tag)) {
          return new ViewCustomPageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_custom_page is invalid. Received: " + tag);
      }
      // Local id 174 is the last case: (174 - 1) / 50 = 3.
      case 174: {
        if ("layout/view_quick_link_0".equals(tag)) {
          // Builds QuickLinksBindingImpl, a different class from the QuickLinkBindingImpl built
          // for local id 136.
          return new QuickLinksBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_quick_link is invalid. Received: " + tag);
      }
    }
    // Reached only for an id outside 151 to 174, which getDataBinder never passes here.
    return null;
  }

  /**
   * Holds the id-to-name table for binding variables. Being a nested static class, it is loaded
   * and filled on first use from convertBrIdToString, not when the outer class loads.
   */
  private static class BrIdMap {
    /**
     * Filled with keys 0 through 89. Any other id looked up here gives null.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(91);

    static {
      // Id 0 names "_all". The other names belong to specific variables, and each id has exactly
      // one name.
      brIdNames.put(0, "_all");
      // Ids run consecutively from here up to 89. A new variable appended after 89 leaves the
      // earlier ids, and therefore their names, unchanged.
      brIdNames.put(1, "date");
      brIdNames.put(2, "isTagVisible");
      brIdNames.put(3, "imageResId");
      brIdNames.put(4, "channel");
      brIdNames.put(5, "allowInvalidSslCert");
      brIdNames.put(6, "divisions");
      brIdNames.put(7, "division");
      brIdNames.put(8, "enableBoxerEmail");
      brIdNames.put(9, "mode");
      brIdNames.put(10, "likesCount");
      brIdNames.put(11, "isCurrentUser");
      brIdNames.put(12, "actionBarColor");
      brIdNames.put(13, "path");
      brIdNames.put(14, "subscribed");
      brIdNames.put(15, "post");
      brIdNames.put(16, "authServiceUrl");
      brIdNames.put(17, "contact");
      brIdNames.put(18, "channelHolder");
      brIdNames.put(19, "tryAgainText");
      brIdNames.put(20, "checked");
      brIdNames.put(21, "colorResId");
      brIdNames.put(22, "isInEditMode");
      brIdNames.put(23, "details");
      brIdNames.put(24, "tag");
      brIdNames.put(25, "state");
      brIdNames.put(26, "disableCopyPaste");
      brIdNames.put(27, "selected");
      brIdNames.put(28, "messageEnabled");
      brIdNames.put(29, "profilePictureUrl");
      brIdNames.put(30, "settings");
      brIdNames.put(31, "images");
      brIdNames.put(32, "adapter");
      // Id 33 is "viewmodel" in lower case, while id 45 is "viewModel". They are separate ids, so
      // convertBrIdToString returns whichever spelling is registered for the id it is given.
      brIdNames.put(33, "viewmodel");
      brIdNames.put(34, "leaderboardUser");
      brIdNames.put(35, "accentColor");
      brIdNames.put(36, "onClickListener");
      brIdNames.put(37, "textColor");
      brIdNames.put(38, "isCustomApp");
      brIdNames.put(39, "rankingUsers");
      brIdNames.put(40, "bookmark");
      brIdNames.put(41, "leaderboard");
      brIdNames.put(42, "currentUser");
      brIdNames.put(43, "userOverview");
      brIdNames.put(44, "name");
      // Id 45 is the camel-case "viewModel", distinct from id 33.
      brIdNames.put(45, "viewModel");
      brIdNames.put(46, "survey");
      brIdNames.put(47, "isTwitter");
      brIdNames.put(48, "position");
      brIdNames.put(49, "mediaInfo");
      brIdNames.put(50, "eventHandler");
      brIdNames.put(51, "extraInfo");
      brIdNames.put(52, "option");
      brIdNames.put(53, "broadcast");
      brIdNames.put(54, "isSocialPost");
      brIdNames.put(55, "activity");
      brIdNames.put(56, "widthRelativeToParent");
      brIdNames.put(57, "description");
      brIdNames.put(58, "title");
      brIdNames.put(59, "sharedStatus");
      brIdNames.put(60, "error");
      brIdNames.put(61, "directoryUser");
      brIdNames.put(62, "questionIndex");
      brIdNames.put(63, "cancelButton");
      brIdNames.put(64, "member");
      brIdNames.put(65, "imageSize");
      brIdNames.put(66, "email");
      brIdNames.put(67, "backgroundColor");
      brIdNames.put(68, "divisionError");
      // Ids 69 and 70 are two separate adapter names, each kept under its own id.
      brIdNames.put(69, "feedAdapter");
      brIdNames.put(70, "leaderboardAdapter");
      brIdNames.put(71, "question");
      brIdNames.put(72, "editable");
      brIdNames.put(73, "navigationItem");
      brIdNames.put(74, "usersEnvironmentSettings");
      brIdNames.put(75, "selectedUser");
      brIdNames.put(76, "canSharePrivilege");
      brIdNames.put(77, "message");
      brIdNames.put(78, "userId");
      brIdNames.put(79, "parentId");
      brIdNames.put(80, "target");
      brIdNames.put(81, "fragment");
      brIdNames.put(82, "postTag");
      brIdNames.put(83, "recipient");
      brIdNames.put(84, "isInline");
      brIdNames.put(85, "category");
      brIdNames.put(86, "user");
      brIdNames.put(87, "questionType");
      brIdNames.put(88, "statistics");
      // Id 89 is the last entry; convertBrIdToString(90) and any higher id return null.
      brIdNames.put(89, "sharesStatus");
    }
  }

  /**
   * Holds the tag-to-layout map that getLayoutId reads. Like BrIdMap, it is initialized on first
   * use, so the map is only built once a tag is resolved.
   */
  private static class LayoutIdMap {
    /**
     * Keyed by the exact tag strings that the helper switches compare against. The capacity of 174
     * matches the number of put calls.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(174);

    static {
      // Maps "layout/about_0" to LAYOUT_ABOUT, whose local id is 1. getLayoutId("layout/about_0")
      // then returns the same resource id that getDataBinder later turns into local id 1.
      tagToLayoutId.put("layout/about_0", LAYOUT_ABOUT);
      tagToLayoutId.put("layout/activity_broadcast_popup_0", LAYOUT_ACTIVITYBROADCASTPOPUP);
      tagToLayoutId.put("layout/activity_debug_0", LAYOUT_ACTIVITYDEBUG);
      tagToLayoutId.put("layout/activity_discussion_comment_likes_0", LAYOUT_ACTIVITYDISCUSSIONCOMMENTLIKES);
      tagToLayoutId.put("layout/activity_invite_0", LAYOUT_ACTIVITYINVITE);
      tagToLayoutId.put("layout/activity_layout_0", LAYOUT_ACTIVITYLAYOUT);
      tagToLayoutId.put("layout/activity_live_stream_0", LAYOUT_ACTIVITYLIVESTREAM);
      tagToLayoutId.put("layout/activity_live_stream_waiting_room_0", LAYOUT_ACTIVITYLIVESTREAMWAITINGROOM);
      tagToLayoutId.put("layout/activity_onboarding_0", LAYOUT_ACTIVITYONBOARDING);
      tagToLayoutId.put("layout/branch_dialog_0", LAYOUT_BRANCHDIALOG);
      tagToLayoutId.put("layout/broadcast_attachment_preview_0", LAYOUT_BROADCASTATTACHMENTPREVIEW);
      tagToLayoutId.put("layout/broadcast_report_chart_view_0", LAYOUT_BROADCASTREPORTCHARTVIEW);
      tagToLayoutId.put("layout/controller_view_discussion_comments_0", LAYOUT_CONTROLLERVIEWDISCUSSIONCOMMENTS);
      // This is the tag of local id 14, one of the three layouts also built from view arrays. Its
      // key matches the literal used in both getDataBinder overloads.
      tagToLayoutId.put("layout/creator_view_0", LAYOUT_CREATORVIEW);
      tagToLayoutId.put("layout/custom_dialog_view_0", LAYOUT_CUSTOMDIALOGVIEW);
      tagToLayoutId.put("layout/fragment_add_channel_picker_0", LAYOUT_FRAGMENTADDCHANNELPICKER);
      tagToLayoutId.put("layout/fragment_bookmark_0", LAYOUT_FRAGMENTBOOKMARK);
      tagToLayoutId.put("layout/fragment_bottom_sheet_0", LAYOUT_FRAGMENTBOTTOMSHEET);
      tagToLayoutId.put("layout/fragment_bottom_text_suggestions_0", LAYOUT_FRAGMENTBOTTOMTEXTSUGGESTIONS);
      tagToLayoutId.put("layout/fragment_broadcast_compose_0", LAYOUT_FRAGMENTBROADCASTCOMPOSE);
      tagToLayoutId.put("layout/fragment_broadcast_search_posts_0", LAYOUT_FRAGMENTBROADCASTSEARCHPOSTS);
      // Maps the divisions selection tag to its resource id, which the lookup turns into local id
      // 22, a case that builds BroadcastBinding.
      tagToLayoutId.put("layout/fragment_broadcast_select_divisions_0", LAYOUT_FRAGMENTBROADCASTSELECTDIVISIONS);
      tagToLayoutId.put("layout/fragment_broadcast_select_organization_0", LAYOUT_FRAGMENTBROADCASTSELECTORGANIZATION);
      tagToLayoutId.put("layout/fragment_broadcast_select_recipients_0", LAYOUT_FRAGMENTBROADCASTSELECTRECIPIENTS);
      tagToLayoutId.put("layout/fragment_broadcast_select_reporting_manager_0", LAYOUT_FRAGMENTBROADCASTSELECTREPORTINGMANAGER);
      tagToLayoutId.put("layout/fragment_channels_0", LAYOUT_FRAGMENTCHANNELS);
      tagToLayoutId.put("layout/fragment_choose_contacts_0", LAYOUT_FRAGMENTCHOOSECONTACTS);
      tagToLayoutId.put("layout/fragment_comment_bar_0", LAYOUT_FRAGMENTCOMMENTBAR);
      tagToLayoutId.put("layout/fragment_comment_reply_list_0", LAYOUT_FRAGMENTCOMMENTREPLYLIST);
      tagToLayoutId.put("layout/fragment_conversation_message_detail_0", LAYOUT_FRAGMENTCONVERSATIONMESSAGEDETAIL);
      tagToLayoutId.put("layout/fragment_conversation_summary_list_0", LAYOUT_FRAGMENTCONVERSATIONSUMMARYLIST);
      tagToLayoutId.put("layout/fragment_custom_page_0", LAYOUT_FRAGMENTCUSTOMPAGE);
      tagToLayoutId.put("layout/fragment_debug_text_0", LAYOUT_FRAGMENTDEBUGTEXT);
      tagToLayoutId.put("layout/fragment_divisions_0", LAYOUT_FRAGMENTDIVISIONS);
      tagToLayoutId.put("layout/fragment_edit_description_0", LAYOUT_FRAGMENTEDITDESCRIPTION);
      tagToLayoutId.put("layout/fragment_email_setting_0", LAYOUT_FRAGMENTEMAILSETTING);
      tagToLayoutId.put("layout/fragment_feed_0", LAYOUT_FRAGMENTFEED);
      tagToLayoutId.put("layout/fragment_fingerprint_0", LAYOUT_FRAGMENTFINGERPRINT);
      tagToLayoutId.put("layout/fragment_image_crop_0", LAYOUT_FRAGMENTIMAGECROP);
      tagToLayoutId.put("layout/fragment_invited_contacts_0", LAYOUT_FRAGMENTINVITEDCONTACTS);
      tagToLayoutId.put("layout/fragment_language_selection_0", LAYOUT_FRAGMENTLANGUAGESELECTION);
      tagToLayoutId.put("layout/fragment_language_setting_0", LAYOUT_FRAGMENTLANGUAGESETTING);
      tagToLayoutId.put("layout/fragment_leaderboard_0", LAYOUT_FRAGMENTLEADERBOARD);
      tagToLayoutId.put("layout/fragment_leaderboard_header_0", LAYOUT_FRAGMENTLEADERBOARDHEADER);
      tagToLayoutId.put("layout/fragment_login_email_community_0", LAYOUT_FRAGMENTLOGINEMAILCOMMUNITY);
      tagToLayoutId.put("layout/fragment_login_error_0", LAYOUT_FRAGMENTLOGINERROR);
      tagToLayoutId.put("layout/fragment_manage_feed_subscriptions_0", LAYOUT_FRAGMENTMANAGEFEEDSUBSCRIPTIONS);
      tagToLayoutId.put("layout/fragment_manager_broadcast_0", LAYOUT_FRAGMENTMANAGERBROADCAST);
      tagToLayoutId.put("layout/fragment_manager_broadcast_report_0", LAYOUT_FRAGMENTMANAGERBROADCASTREPORT);
      // Maps the report stats tag to local id 50, the last layout of the first block.
      tagToLayoutId.put("layout/fragment_manager_broadcast_report_stats_0", LAYOUT_FRAGMENTMANAGERBROADCASTREPORTSTATS);
      // Maps the manager submit list tag to the resource id that becomes local id 51, the first
      // layout of the second block.
      tagToLayoutId.put("layout/fragment_manager_submit_list_0", LAYOUT_FRAGMENTMANAGERSUBMITLIST);
      tagToLayoutId.put("layout/fragment_manager_submit_post_0", LAYOUT_FRAGMENTMANAGERSUBMITPOST);
      tagToLayoutId.put("layout/fragment_message_bar_0", LAYOUT_FRAGMENTMESSAGEBAR);
      tagToLayoutId.put("layout/fragment_mobile_home_0", LAYOUT_FRAGMENTMOBILEHOME);
      tagToLayoutId.put("layout/fragment_muc_decline_0", LAYOUT_FRAGMENTMUCDECLINE);
      tagToLayoutId.put("layout/fragment_muc_gate_0", LAYOUT_FRAGMENTMUCGATE);
      tagToLayoutId.put("layout/fragment_new_comment_0", LAYOUT_FRAGMENTNEWCOMMENT);
      tagToLayoutId.put("layout/fragment_new_message_0", LAYOUT_FRAGMENTNEWMESSAGE);
      tagToLayoutId.put("layout/fragment_notification_0", LAYOUT_FRAGMENTNOTIFICATION);
      tagToLayoutId.put("layout/fragment_password_setting_0", LAYOUT_FRAGMENTPASSWORDSETTING);
      tagToLayoutId.put("layout/fragment_profile_0", LAYOUT_FRAGMENTPROFILE);
      tagToLayoutId.put("layout/fragment_profile_edit_0", LAYOUT_FRAGMENTPROFILEEDIT);
      tagToLayoutId.put("layout/fragment_public_news_feed_0", LAYOUT_FRAGMENTPUBLICNEWSFEED);
      tagToLayoutId.put("layout/fragment_settings_0", LAYOUT_FRAGMENTSETTINGS);
      tagToLayoutId.put("layout/fragment_share_more_0", LAYOUT_FRAGMENTSHAREMORE);
      tagToLayoutId.put("layout/fragment_share_post_0", LAYOUT_FRAGMENTSHAREPOST);
      tagToLayoutId.put("layout/fragment_share_post_v8_0", LAYOUT_FRAGMENTSHAREPOSTV8);
      tagToLayoutId.put("layout/fragment_show_card_0", LAYOUT_FRAGMENTSHOWCARD);
      tagToLayoutId.put("layout/fragment_submit_category_bottom_0", LAYOUT_FRAGMENTSUBMITCATEGORYBOTTOM);
      tagToLayoutId.put("layout/fragment_submit_list_0", LAYOUT_FRAGMENTSUBMITLIST);
      tagToLayoutId.put("layout/fragment_submit_post_0", LAYOUT_FRAGMENTSUBMITPOST);
      tagToLayoutId.put("layout/fragment_submit_preview_0", LAYOUT_FRAGMENTSUBMITPREVIEW);
      tagToLayoutId.put("layout/fragment_submit_settings_0", LAYOUT_FRAGMENTSUBMITSETTINGS);
      tagToLayoutId.put("layout/fragment_survey_questions_0", LAYOUT_FRAGMENTSURVEYQUESTIONS);
      tagToLayoutId.put("layout/fragment_user_directory_0", LAYOUT_FRAGMENTUSERDIRECTORY);
      tagToLayoutId.put("layout/fragment_view_broadcast_detail_0", LAYOUT_FRAGMENTVIEWBROADCASTDETAIL);
      tagToLayoutId.put("layout/fragment_web_page_title_0", LAYOUT_FRAGMENTWEBPAGETITLE);
      tagToLayoutId.put("layout/include_image_gallery_five_0", LAYOUT_INCLUDEIMAGEGALLERYFIVE);
      tagToLayoutId.put("layout/include_image_gallery_four_0", LAYOUT_INCLUDEIMAGEGALLERYFOUR);
      tagToLayoutId.put("layout/include_image_gallery_three_0", LAYOUT_INCLUDEIMAGEGALLERYTHREE);
      tagToLayoutId.put("layout/include_image_gallery_two_0", LAYOUT_INCLUDEIMAGEGALLERYTWO);
      tagToLayoutId.put("layout/include_internal_discussion_header_0", LAYOUT_INCLUDEINTERNALDISCUSSIONHEADER);
      tagToLayoutId.put("layout/include_post_author_view_0", LAYOUT_INCLUDEPOSTAUTHORVIEW);
      tagToLayoutId.put("layout/include_post_snippet_view_0", LAYOUT_INCLUDEPOSTSNIPPETVIEW);
      tagToLayoutId.put("layout/include_share_top_0", LAYOUT_INCLUDESHARETOP);
      tagToLayoutId.put("layout/include_share_view_0", LAYOUT_INCLUDESHAREVIEW);
      tagToLayoutId.put("layout/include_single_media_0", LAYOUT_INCLUDESINGLEMEDIA);
      tagToLayoutId.put("layout/include_statistics_banner_0", LAYOUT_INCLUDESTATISTICSBANNER);
      // This is the tag of local id 89, also matched in the View array overload.
      tagToLayoutId.put("layout/include_survey_option_views_0", LAYOUT_INCLUDESURVEYOPTIONVIEWS);
      tagToLayoutId.put("layout/include_web_view_popup_0", LAYOUT_INCLUDEWEBVIEWPOPUP);
      tagToLayoutId.put("layout/item_add_channel_horizontal_0", LAYOUT_ITEMADDCHANNELHORIZONTAL);
      tagToLayoutId.put("layout/item_add_channel_picker_0", LAYOUT_ITEMADDCHANNELPICKER);
      tagToLayoutId.put("layout/item_all_leaderboard_0", LAYOUT_ITEMALLLEADERBOARD);
      tagToLayoutId.put("layout/item_broadcast_detail_stats_0", LAYOUT_ITEMBROADCASTDETAILSTATS);
      tagToLayoutId.put("layout/item_broadcast_report_recipients_0", LAYOUT_ITEMBROADCASTREPORTRECIPIENTS);
      tagToLayoutId.put("layout/item_broadcast_search_post_0", LAYOUT_ITEMBROADCASTSEARCHPOST);
      tagToLayoutId.put("layout/item_carousel_post_0", LAYOUT_ITEMCAROUSELPOST);
      tagToLayoutId.put("layout/item_channel_horizontal_0", LAYOUT_ITEMCHANNELHORIZONTAL);
      tagToLayoutId.put("layout/item_channel_vertical_0", LAYOUT_ITEMCHANNELVERTICAL);
      // The connected channel tag maps to the resource id for local id 100, the last layout of the
      // second block.
      tagToLayoutId.put("layout/item_connected_channel_0", LAYOUT_ITEMCONNECTEDCHANNEL);
      // The contacts tag maps to local id 101, which opens the third block.
      tagToLayoutId.put("layout/item_contacts_0", LAYOUT_ITEMCONTACTS);
      tagToLayoutId.put("layout/item_conversation_summary_0", LAYOUT_ITEMCONVERSATIONSUMMARY);
      tagToLayoutId.put("layout/item_custom_page_card_view_0", LAYOUT_ITEMCUSTOMPAGECARDVIEW);
      tagToLayoutId.put("layout/item_custom_page_cards_0", LAYOUT_ITEMCUSTOMPAGECARDS);
      tagToLayoutId.put("layout/item_custom_page_carousel_view_0", LAYOUT_ITEMCUSTOMPAGECAROUSELVIEW);
      tagToLayoutId.put("layout/item_custom_page_document_view_0", LAYOUT_ITEMCUSTOMPAGEDOCUMENTVIEW);
      tagToLayoutId.put("layout/item_custom_page_media_view_0", LAYOUT_ITEMCUSTOMPAGEMEDIAVIEW);
      tagToLayoutId.put("layout/item_custom_page_stock_ticker_view_0", LAYOUT_ITEMCUSTOMPAGESTOCKTICKERVIEW);
      tagToLayoutId.put("layout/item_custom_page_top_posts_0", LAYOUT_ITEMCUSTOMPAGETOPPOSTS);
      tagToLayoutId.put("layout/item_custom_page_web_view_0", LAYOUT_ITEMCUSTOMPAGEWEBVIEW);
      tagToLayoutId.put("layout/item_division_0", LAYOUT_ITEMDIVISION);
      tagToLayoutId.put("layout/item_document_0", LAYOUT_ITEMDOCUMENT);
      tagToLayoutId.put("layout/item_feed_0", LAYOUT_ITEMFEED);
      tagToLayoutId.put("layout/item_feed_no_posts_0", LAYOUT_ITEMFEEDNOPOSTS);
      tagToLayoutId.put("layout/item_hero_0", LAYOUT_ITEMHERO);
      tagToLayoutId.put("layout/item_image_picker_0", LAYOUT_ITEMIMAGEPICKER);
      tagToLayoutId.put("layout/item_internal_discussion_comment_0", LAYOUT_ITEMINTERNALDISCUSSIONCOMMENT);
      tagToLayoutId.put("layout/item_invited_contact_0", LAYOUT_ITEMINVITEDCONTACT);
      tagToLayoutId.put("layout/item_language_selection_0", LAYOUT_ITEMLANGUAGESELECTION);
      tagToLayoutId.put("layout/item_leaderboard_0", LAYOUT_ITEMLEADERBOARD);
      tagToLayoutId.put("layout/item_manager_broadcast_0", LAYOUT_ITEMMANAGERBROADCAST);
      tagToLayoutId.put("layout/item_manager_broadcast_report_recipient_0", LAYOUT_ITEMMANAGERBROADCASTREPORTRECIPIENT);
      tagToLayoutId.put("layout/item_nav_menu_view_0", LAYOUT_ITEMNAVMENUVIEW);
      tagToLayoutId.put("layout/item_notification_0", LAYOUT_ITEMNOTIFICATION);
      tagToLayoutId.put("layout/item_notification_composite_0", LAYOUT_ITEMNOTIFICATIONCOMPOSITE);
      tagToLayoutId.put("layout/item_parent_category_0", LAYOUT_ITEMPARENTCATEGORY);
      tagToLayoutId.put("layout/item_profile_community_nav_drawer_bold_0", LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERBOLD);
      tagToLayoutId.put("layout/item_profile_community_nav_drawer_community_links_0", LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERCOMMUNITYLINKS);
      tagToLayoutId.put("layout/item_profile_community_nav_drawer_grey_0", LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERGREY);
      tagToLayoutId.put("layout/item_profile_community_nav_drawer_small_0", LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSMALL);
      tagToLayoutId.put("layout/item_profile_community_nav_drawer_switch_community_0", LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSWITCHCOMMUNITY);
      tagToLayoutId.put("layout/item_profile_edit_next_0", LAYOUT_ITEMPROFILEEDITNEXT);
      tagToLayoutId.put("layout/item_profile_edit_text_0", LAYOUT_ITEMPROFILEEDITTEXT);
      tagToLayoutId.put("layout/item_profile_field_0", LAYOUT_ITEMPROFILEFIELD);
      tagToLayoutId.put("layout/item_profile_leaderboard_0", LAYOUT_ITEMPROFILELEADERBOARD);
      tagToLayoutId.put("layout/item_quick_link_0", LAYOUT_ITEMQUICKLINK);
      tagToLayoutId.put("layout/item_recipient_0", LAYOUT_ITEMRECIPIENT);
      tagToLayoutId.put("layout/item_recipients_empty_0", LAYOUT_ITEMRECIPIENTSEMPTY);
      tagToLayoutId.put("layout/item_scheduled_0", LAYOUT_ITEMSCHEDULED);
      tagToLayoutId.put("layout/item_search_0", LAYOUT_ITEMSEARCH);
      tagToLayoutId.put("layout/item_see_all_header_view_0", LAYOUT_ITEMSEEALLHEADERVIEW);
      tagToLayoutId.put("layout/item_share_0", LAYOUT_ITEMSHARE);
      tagToLayoutId.put("layout/item_share_more_0", LAYOUT_ITEMSHAREMORE);
      tagToLayoutId.put("layout/item_share_overview_0", LAYOUT_ITEMSHAREOVERVIEW);
      tagToLayoutId.put("layout/item_share_overview_list_0", LAYOUT_ITEMSHAREOVERVIEWLIST);
      tagToLayoutId.put("layout/item_sub_category_0", LAYOUT_ITEMSUBCATEGORY);
      tagToLayoutId.put("layout/item_submit_category_block_0", LAYOUT_ITEMSUBMITCATEGORYBLOCK);
      tagToLayoutId.put("layout/item_submit_category_list_0", LAYOUT_ITEMSUBMITCATEGORYLIST);
      tagToLayoutId.put("layout/item_submit_manager_category_list_0", LAYOUT_ITEMSUBMITMANAGERCATEGORYLIST);
      // The submit search target tag maps to local id 150, the last layout of the third block.
      tagToLayoutId.put("layout/item_submit_search_target_0", LAYOUT_ITEMSUBMITSEARCHTARGET);
      // The submit tags list tag maps to local id 151, which opens the fourth block.
      tagToLayoutId.put("layout/item_submit_tags_list_0", LAYOUT_ITEMSUBMITTAGSLIST);
      tagToLayoutId.put("layout/item_submit_target_all_user_0", LAYOUT_ITEMSUBMITTARGETALLUSER);
      tagToLayoutId.put("layout/item_submit_target_list_0", LAYOUT_ITEMSUBMITTARGETLIST);
      tagToLayoutId.put("layout/item_submitted_0", LAYOUT_ITEMSUBMITTED);
      tagToLayoutId.put("layout/item_survey_option_0", LAYOUT_ITEMSURVEYOPTION);
      tagToLayoutId.put("layout/item_text_suggestion_0", LAYOUT_ITEMTEXTSUGGESTION);
      tagToLayoutId.put("layout/item_top_post_0", LAYOUT_ITEMTOPPOST);
      tagToLayoutId.put("layout/item_user_0", LAYOUT_ITEMUSER);
      tagToLayoutId.put("layout/item_user_bookmark_0", LAYOUT_ITEMUSERBOOKMARK);
      tagToLayoutId.put("layout/item_user_directory_0", LAYOUT_ITEMUSERDIRECTORY);
      tagToLayoutId.put("layout/leaderboard_header_ranking_0", LAYOUT_LEADERBOARDHEADERRANKING);
      tagToLayoutId.put("layout/login_title_helper_0", LAYOUT_LOGINTITLEHELPER);
      tagToLayoutId.put("layout/onboarding_page_0", LAYOUT_ONBOARDINGPAGE);
      tagToLayoutId.put("layout/profile_community_footer_0", LAYOUT_PROFILECOMMUNITYFOOTER);
      tagToLayoutId.put("layout/profile_community_header_0", LAYOUT_PROFILECOMMUNITYHEADER);
      tagToLayoutId.put("layout/profile_header_0", LAYOUT_PROFILEHEADER);
      tagToLayoutId.put("layout/share_v8_connected_channel_0", LAYOUT_SHAREV8CONNECTEDCHANNEL);
      tagToLayoutId.put("layout/share_v8_selected_channel_0", LAYOUT_SHAREV8SELECTEDCHANNEL);
      tagToLayoutId.put("layout/splash_0", LAYOUT_SPLASH);
      tagToLayoutId.put("layout/survey_question_layout_0", LAYOUT_SURVEYQUESTIONLAYOUT);
      tagToLayoutId.put("layout/terms_dialog_view_0", LAYOUT_TERMSDIALOGVIEW);
      // This is the tag of local id 172, the third layout that the View array overload accepts.
      tagToLayoutId.put("layout/translate_view_0", LAYOUT_TRANSLATEVIEW);
      tagToLayoutId.put("layout/view_custom_page_0", LAYOUT_VIEWCUSTOMPAGE);
      // Last entry. Its tag maps to the resource id for local id 174, the highest in the lookup,
      // so tags and local ids both cover the same 174 layouts.
      tagToLayoutId.put("layout/view_quick_link_0", LAYOUT_VIEWQUICKLINK);
    }
  }
}
