/*
 * Routes the app's screen changes and its session-expiry handling through one place. navigate
 * turns a ScreenTarget into one of three things: a dialog fragment, a HomeActivity intent that
 * names a fragment, or an Intent from createIntent's switch from target to class. launchScreen,
 * openScreen, openProfile, launchFromIntent and navigateUp's fallback all lead there. Each
 * instance wraps one activity and a FinishReceiver for a local ACTION_FINISH broadcast, so
 * broadcastFinish closes every activity whose helper has registered. resetSessionAndGoMain and
 * handleExpiredSession use that broadcast to close open screens and return to Main when the
 * session is no longer valid, unless the activity is exempt.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.DivisionsActivity;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.accounts.AccountsActivity;
import com.garlevio.android.voicestorm.approved.ApprovedPostActivity;
import com.garlevio.android.voicestorm.bookmark.BookmarkActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportStatsActivity;
import com.garlevio.android.voicestorm.broadcast.ViewBroadcastDetailActivity;
import com.garlevio.android.voicestorm.channel.AddChannelActivity;
import com.garlevio.android.voicestorm.channel.ChannelsActivity;
import com.garlevio.android.voicestorm.contacts.ContactsActivity;
import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.custompage.CustomPageActivity;
import com.garlevio.android.voicestorm.custompage.CustomPageSheetActivity;
import com.garlevio.android.voicestorm.custompage.ShowCardActivity;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.debug.DebugActivity;
import com.garlevio.android.voicestorm.directory.UserDirectoryActivity;
import com.garlevio.android.voicestorm.discussions.CommentActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.feed.CategoriesActivity;
import com.garlevio.android.voicestorm.feed.FeedListActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.garlevio.android.voicestorm.fingerprint.FingerprintActivity;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListActivity;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.garlevio.android.voicestorm.messaging.ConversationSummaryListFragment;
import com.garlevio.android.voicestorm.messaging.NewMessageActivity;
import com.garlevio.android.voicestorm.notification.NotificationSettingsActivity;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.android.voicestorm.onboarding.OnboardingActivity;
import com.garlevio.android.voicestorm.profile.ImageCropActivity;
import com.garlevio.android.voicestorm.profile.ProfileActivity;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicPostFullActivity;
import com.garlevio.android.voicestorm.settings.EmailSettingActivity;
import com.garlevio.android.voicestorm.settings.LanguageSettingActivity;
import com.garlevio.android.voicestorm.settings.PasswordSettingActivity;
import com.garlevio.android.voicestorm.settings.SettingsActivity;
import com.garlevio.android.voicestorm.sharepost.ShareMoreActivity;
import com.garlevio.android.voicestorm.sharepost.SharePostActivity;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Activity;
import com.garlevio.android.voicestorm.shares.SharesViewActivity;
import com.garlevio.android.voicestorm.submit.SubmitPostActivity;
import com.garlevio.android.voicestorm.subscriptions.ManageFeedActivity;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsActivity;
import com.garlevio.android.voicestorm.survey.SurveyWelcomeActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.uipath.hq.garlevio.R;

import java.util.Date;

/**
 * Helper class to execute navigation operations and encapsulate basic code
 * shared by all activities
 */
@SuppressWarnings("WeakerAccess")
public class NavigationHelper {

	/**
	 * The activity this helper acts for; FinishReceiver finishes it, and every instance method
	 * uses it as the context.
	 */
	private Activity activity;
	/**
	 * Created once per helper, so the same receiver object is passed to both the register and the
	 * unregister calls.
	 */
	private FinishReceiver finishReceiver;

	public NavigationHelper(Activity activity) {
		this.activity = activity;
		finishReceiver = new FinishReceiver();
	}

	/**
	 * Some targets never get an Intent from createIntent, which returns null for them: those
	 * navigate handles itself (Terms, About, Feed, Notifications, Messaging) and those with no
	 * case there, such as Recommendations and SurveyComplete.
	 */
	public enum ScreenTarget {
		Main,
		Login,
		Home,
		Divisions,
		Channels,
		Recommendations,
		Notifications,
		NotificationSettings,
		Leaderboard,
		AllLeaderboards,
		UserDirectory,
		Profile,
		ProfileEdit,
		ImageCrop,
		MyShares,
		SubmitPost,
		SubmittedPost,
		ViewDiscussions,
		ViewDiscussionCommentLikes,
		ViewPostFull,
		ViewNewsletter,
		Terms,
		About,
		AddChannel,
		Accounts,
		Invite,
		InviteContacts,
		Onboarding,
		Comment,
		ViewBroadcastDetail,
		BroadcastPopup,
		BroadcastCompose,
		ManagerBroadcast,
		ManagerBroadcastReport,
		ManagerBroadcastReportStats,
		MemberUsageCompliance,
		SurveyWelcome,
		SurveyComplete,
		SurveyQuestion,
		ManageFeedActivity,
		Fingerprint,
		SharePost,
		PublicFeed,
		PublicPostFull,
		ConversationMessageList,
		Messaging,
		NewMessage,
		CustomPage,
		CustomPageSheet,
		ShowCard,
		Categories,
		Settings,
		PasswordSetting,
		LanguageSetting,
		EmailSetting,
		Bookmark,
		SharePostV8,
		ShareMore,
		Debug,
		FeedList,
		Feed;
	}

	/**
	 * This action must match the string sent by broadcastFinish and checked in FinishReceiver, or
	 * the finish broadcast would reach no receiver.
	 */
	private static final IntentFilter finishFilter = new IntentFilter("com.garlevio.android.voicestorm.ACTION_FINISH");

	/**
	 * Finishes the owning activity with no exit animation when the finish broadcast arrives.
	 */
	private final class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again, so any other intent delivered to this receiver is ignored.
			if (intent.getAction() != null && intent.getAction().equals("com.garlevio.android.voicestorm.ACTION_FINISH")) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}
	}

	/**
	 * Must be paired with unregisterFinishReceiver on the same helper; until it is called,
	 * broadcastFinish from other screens does not close this activity.
	 */
	public void registerFinishReceiver() {
		LocalBroadcastManager.getInstance(activity).registerReceiver(finishReceiver, finishFilter);
	}

	public void unregisterFinishReceiver() {
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(finishReceiver);
	}

	// Activities that may be shown without a valid session
	private boolean isSessionExempt() {
		// CustomPageActivity and CustomPageSheetActivity count as exempt only when their static
		// applyLocale() returns true. The other classes are exempt whenever the activity is an
		// instance of them, subclasses included.
		return this.activity instanceof MainActivity ||
			this.activity instanceof LoginActivity ||
			this.activity instanceof AccountsActivity ||
			this.activity instanceof OnboardingActivity ||
			this.activity instanceof PublicFeedActivity ||
			this.activity instanceof PublicPostFullActivity ||
			this.activity instanceof PinchToZoomActivity ||
			this.activity instanceof FullscreenWebViewActivity ||
			this.activity instanceof DebugActivity ||
			(this.activity instanceof CustomPageActivity && CustomPageActivity.applyLocale()) ||
			this.activity instanceof WebActivity ||
			(this.activity instanceof CustomPageSheetActivity && CustomPageSheetActivity.applyLocale()) ||
			this.activity instanceof ShowCardActivity ||
			this.activity instanceof FullscreenVideoActivity;
	}

    /**
     * Clears the current user's session data and returns to the main screen when the session is no longer valid.
     *
     * @return boolean, true if the session was invalid and the main screen was launched
     */
	public boolean resetSessionAndGoMain() {
		SessionManager sessionManager = SessionManager.getInstance(activity);

		// Exempt screens return false without checking whether the session is valid.
		if (isSessionExempt()) {
			return false;
		}

		// First the token and its expiry are cleared on the shared current user. Then this
		// activity is finished, and the synchronous broadcast finishes every other registered
		// activity before Main is launched with CLEAR_TOP.
		if (!sessionManager.isSessionValid()) {
			DsApiCurrentUser contextUser = DsApiCurrentUser.getInstance();
			contextUser.setToken((String) null);
			contextUser.setTokenExpiration((Date) null);
			activity.finish();
			broadcastFinish();
			launchScreen(activity, ScreenTarget.Main);
			return true;
		}
		return false;
	}

	/**
	 * Unlike resetSessionAndGoMain, clears the session through SessionManager.clearSession and
	 * then waits for the user. It returns true as soon as the non-cancelable dialog is shown, and
	 * screens are closed and Main started only when OK is pressed.
	 */
	public boolean handleExpiredSession() {
		if (isSessionExempt()) {
			return false;
		}
		if (!SessionManager.getInstance(activity).isSessionValid()) {
			SessionManager.clearSession(activity);
			new CustomAlertDialogBuilder(activity).setTitle(R.string.error_session_expired_title).setMessage(R.string.error_session_expired_msg).setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> {
				activity.finish();
				broadcastFinish();
				// CLEAR_TASK with NEW_TASK empties the task before Main starts in it, which also
				// removes activities that never registered for the finish broadcast.
				navigate(activity, ScreenTarget.Main, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}).show();
			return true;
		}
		return false;
	}

	/**
	 * Terms and About are shown as dialog fragments, so context must be a FragmentActivity for
	 * them. Feed, Notifications and Messaging all open HomeActivity and name the fragment to show
	 * in the BUNDLE_NAVIGATE_TO_FRAG extra. Every other target goes through createIntent.
	 */
	public static void navigate(Context context, ScreenTarget target, Bundle args, Integer flags) {
		if (target == ScreenTarget.Terms) {
			TermsDialogFragment fragment = new TermsDialogFragment();
			fragment.setArguments(args);
			fragment.show(((FragmentActivity) context).getSupportFragmentManager(), TermsDialogFragment.TAG);
		} else if (target == ScreenTarget.About) {
			AboutDialogFragment fragment = new AboutDialogFragment();
			fragment.setArguments(args);
			fragment.show(((FragmentActivity) context).getSupportFragmentManager(), AboutDialogFragment.FRAGMENT_TAG);
		} else if (target == ScreenTarget.Feed) {
			// setFlags takes an int, so these three branches need a non-null flags value.
			Intent intent = new Intent(context, HomeActivity.class).setFlags(flags);
			intent.putExtra("BUNDLE_NAVIGATE_TO_FRAG", FeedFragment.class.getName());
			if (args != null) {
				// args are added after the fragment extra, so an args entry under
				// BUNDLE_NAVIGATE_TO_FRAG would replace the fragment name.
				intent.putExtras(args);
			}
			context.startActivity(intent);
		} else if (target == ScreenTarget.Notifications) {
			Intent intent = new Intent(context, HomeActivity.class).setFlags(flags);
			intent.putExtra("BUNDLE_NAVIGATE_TO_FRAG", NotificationFragment.class.getName());
			if (args != null) {
				intent.putExtras(args);
			}
			context.startActivity(intent);
		} else if (target == ScreenTarget.Messaging) {
			Intent intent = new Intent(context, HomeActivity.class).setFlags(flags);
			intent.putExtra("BUNDLE_NAVIGATE_TO_FRAG", ConversationSummaryListFragment.class.getName());
			if (args != null) {
				intent.putExtras(args);
			}
			context.startActivity(intent);
		} else {
			Intent intent = createIntent(context, target, args, flags);
			// A null intent, from a null context or a target with no class in createIntent, makes
			// the call do nothing.
			if (intent == null) return;
			context.startActivity(intent);
			// Skips the transition animation when leaving MainActivity itself (exact class, not
			// subclasses) or when going to Main or Login; context must then be an Activity for the
			// cast.
			if (context.getClass() == MainActivity.class || target == ScreenTarget.Main || target == ScreenTarget.Login) {
				((Activity) context).overridePendingTransition(0, 0);
			}
		}
	}

	/**
	 * sendBroadcastSync runs every registered FinishReceiver before returning, so those activities
	 * have had finish() called by the time the caller goes on to launch Main.
	 */
	public void broadcastFinish() {
		LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("com.garlevio.android.voicestorm.ACTION_FINISH"));
	}

	/**
	 * Returns false when the HomeUpActivity extra is missing or empty. The extra must be the exact
	 * name of a ScreenTarget constant, since valueOf throws IllegalArgumentException otherwise.
	 * For example, "Profile" opens ProfileActivity with CLEAR_TOP and all of the incoming extras,
	 * the name extra included.
	 */
	public static boolean launchFromIntent(Context context, Intent intent) {
		String targetActivityName = intent.getStringExtra("com.garlevio.android.voicestorm.HomeUpActivity");
		if (!TextUtils.isEmpty(targetActivityName)) {
			launchScreen(context, ScreenTarget.valueOf(targetActivityName), intent.getExtras());
			return true;
		}
		return false;
	}

	/**
	 * Opens the profile only for the current user's own id or when the settings enable full
	 * profiles; in any other case nothing happens. No flags are set on the resulting intent.
	 */
	public static void openProfile(Context context, long userId) {
		if (DsApiCurrentUser.getInstance().getUserId() == userId || DsApiSettings.getInstance().getSettings().enableFullProfiles) {
			Bundle extras = new Bundle();
			extras.putLong("com.garlevio.android.voicestorm.UserId", userId);
			navigate(context, ScreenTarget.Profile, extras, null);
		}
	}

	/**
	 * Picks SharePostV8 only when that screen is enabled in the settings and args has no
	 * ReactionType entry; for example, args carrying a ReactionType always yield a
	 * SharePostActivity intent. args must not be null, because get is called on it.
	 */
	public static Intent buildSharePostIntent(Context context, Bundle args) {
		boolean useSharePostV8 = DsApiSettings.getInstance().isSharePostV8Enabled() && args.get("com.garlevio.android.voicestorm.ReactionType") == null;
		return createIntent(
			context,
			useSharePostV8 ? ScreenTarget.SharePostV8 : ScreenTarget.SharePost,
			args,
			Intent.FLAG_ACTIVITY_CLEAR_TOP
		);
	}

	/**
	 * Overload that passes no extras.
	 */
	public static void launchScreen(Context context, ScreenTarget screenTarget) {
		launchScreen(context, screenTarget, null);
	}

	/**
	 * Every launchScreen call uses CLEAR_TOP, so an existing instance of the target in the task is
	 * brought forward and the activities above it are removed.
	 */
	public static void launchScreen(Context context, ScreenTarget screenTarget, Bundle extras) {
		navigate(context, screenTarget, extras, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * Same as launchScreen.
	 */
	public static void openScreen(Context context, ScreenTarget screenTarget, Bundle extras) {
		launchScreen(context, screenTarget, extras);
	}

	/**
	 * Returns null for a null context or for a target that has no case below. flags and extras are
	 * applied only when non-null, so passing null leaves the intent with its default flags and no
	 * extras.
	 */
	public static Intent createIntent(Context context, ScreenTarget screenTarget, Bundle extras, Integer flags) {
		if (context == null) {
			return null;
		}

		Class<?> cls = null;
		switch (screenTarget) {
			case Main:
				cls = MainActivity.class;
				break;
			case Login:
				cls = LoginActivity.class;
				break;
			case Home:
				cls = HomeActivity.class;
				break;
			case ViewDiscussions:
				cls = ViewDiscussionsActivity.class;
				break;
			case ViewDiscussionCommentLikes:
				cls = ViewDiscussionCommentLikesActivity.class;
				break;
			case ViewPostFull:
				cls = ViewPostFullActivity.class;
				break;
			case ViewNewsletter:
				cls = NewsletterActivity.class;
				break;
			case NotificationSettings:
				cls = NotificationSettingsActivity.class;
				break;
			case Leaderboard:
				cls = LeaderBoardRankActivity.class;
				break;
			case AllLeaderboards:
				cls = LeaderBoardListActivity.class;
				break;
			case UserDirectory:
				cls = UserDirectoryActivity.class;
				break;
			case Profile:
				cls = ProfileActivity.class;
				break;
			case ProfileEdit:
				cls = ProfileEditActivity.class;
				break;
			case ImageCrop:
				cls = ImageCropActivity.class;
				break;
			case Divisions:
				cls = DivisionsActivity.class;
				break;
			case Channels:
				cls = ChannelsActivity.class;
				break;
			case MyShares:
				cls = SharesViewActivity.class;
				break;
			case SubmitPost:
				cls = SubmitPostActivity.class;
				break;
			case SubmittedPost:
				cls = ApprovedPostActivity.class;
				break;
			case Invite:
				cls = InviteActivity.class;
				break;
			case InviteContacts:
				cls = ContactsActivity.class;
				break;
			case Accounts:
				cls = AccountsActivity.class;
				break;
			case Onboarding:
				cls = OnboardingActivity.class;
				break;
			case Comment:
				cls = CommentActivity.class;
				break;
			case AddChannel:
				cls = AddChannelActivity.class;
				break;
			case ViewBroadcastDetail:
				cls = ViewBroadcastDetailActivity.class;
				break;
			case BroadcastPopup:
				cls = BroadcastPopupActivity.class;
				break;
			case BroadcastCompose:
				cls = BroadcastComposeActivity.class;
				break;
			case ManagerBroadcast:
				cls = ManagerBroadcastActivity.class;
				break;
			case ManagerBroadcastReport:
				cls = ManagerBroadcastReportActivity.class;
				break;
			case ManagerBroadcastReportStats:
				cls = ManagerBroadcastReportStatsActivity.class;
				break;
			case MemberUsageCompliance:
				cls = MUCActivity.class;
				break;
			case SurveyWelcome:
				cls = SurveyWelcomeActivity.class;
				break;
			case SurveyQuestion:
				cls = SurveyQuestionsActivity.class;
				break;
			case ManageFeedActivity:
				cls = ManageFeedActivity.class;
				break;
			case Fingerprint:
				cls = FingerprintActivity.class;
				break;
			case SharePost:
				cls = SharePostActivity.class;
				break;
			case PublicFeed:
				cls = PublicFeedActivity.class;
				break;
			case PublicPostFull:
				cls = PublicPostFullActivity.class;
				break;
			case ConversationMessageList:
				cls = ConversationMessageListActivity.class;
				break;
			case NewMessage:
				cls = NewMessageActivity.class;
				break;
			case CustomPage:
				cls = CustomPageActivity.class;
				break;
			case Categories:
				cls = CategoriesActivity.class;
				break;
			case Settings:
				cls = SettingsActivity.class;
				break;
			case PasswordSetting:
				cls = PasswordSettingActivity.class;
				break;
			case LanguageSetting:
				cls = LanguageSettingActivity.class;
				break;
			case EmailSetting:
				cls = EmailSettingActivity.class;
				break;
			case ShowCard:
				cls = ShowCardActivity.class;
				break;
			case Bookmark:
				cls = BookmarkActivity.class;
				break;
			case SharePostV8:
				cls = SharePostV8Activity.class;
				break;
			case ShareMore:
				cls = ShareMoreActivity.class;
				break;
			case CustomPageSheet:
				cls = CustomPageSheetActivity.class;
				break;
			case Debug:
				cls = DebugActivity.class;
				break;
			case FeedList:
				cls = FeedListActivity.class;
				break;
		}

		if (cls == null) {
			return null;
		}

		Intent intent = new Intent(context, cls);
		if (flags != null) {
			intent.setFlags(flags);
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}

	/**
	 * Uses the parent activity that NavUtils resolves for this activity. It falls back to
	 * launchScreen with the given target when there is no parent, when navigateUpTo returns false,
	 * or on releases before JELLY_BEAN.
	 */
	@SuppressLint("NewApi")
	public static void navigateUp(Activity activity, ScreenTarget screenTarget, Bundle extras) {
		Intent upIntent = NavUtils.getParentActivityIntent(activity);
		if (upIntent != null) {
			// setFlags replaces any flags the parent intent carried with CLEAR_TOP alone.
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (extras != null) {
				upIntent.putExtras(extras);
			}
			if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
				// This activity is NOT part of this app's task, so create a new task
				// when navigating up, with a synthesized back stack.
				TaskStackBuilder.create(activity)
					// Add all of this activity's parents to the back stack
					.addNextIntentWithParentStack(upIntent)
					// Navigate up to the closest parent
					.startActivities();
				return;
			} else {
				// This activity is part of this app's task, so simply
				// navigate up to the logical parent activity.
				if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT && activity.navigateUpTo(upIntent)) {
					return;
				}
			}
		}
		launchScreen(activity, screenTarget, extras);
	}

	/**
	 * Must run on LOLLIPOP or later, where Window.setStatusBarColor exists. For the colour to
	 * show, the window has to draw the system bar backgrounds and must not use a translucent
	 * status bar.
	 */
	@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
	public static void setStatusBarColor(Activity activity, @ColorInt int statusBarColor) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(statusBarColor);
	}

    /**
     * Logs at info level under one tag. A null bundle logs once and returns; otherwise each of the
     * two keys is checked on its own, so both messages can appear for one bundle.
     */
    public static void logMissingReportData(Bundle args) {
	    if (args == null) {
            Log.i("INCOMPLETE REPORT DATA", "ARG IS NULL!!!");
            return;
        }
        if (!args.containsKey("com.garlevio.android.voicestorm.Reason")) {
            Log.i("INCOMPLETE REPORT DATA", "ACTIVITY REASON IS MISSING!!!");
        }
        if (!args.containsKey("com.garlevio.android.voicestorm.ActivityId")) {
            Log.i("INCOMPLETE REPORT DATA", "ACTIVITY ID IS MISSING!!!");
        }
    }

	/**
	 * Empty hooks: calling onForeground or onBackground has no effect.
	 */
	public void onForeground() {
	}

	public void onBackground() {}
}
