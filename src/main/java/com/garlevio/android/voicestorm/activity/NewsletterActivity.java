/*
 * Hosts a fragment that shows a newsletter's HTML and turns links inside it into in-app actions.
 * NewsletterFragment reads the newsletter and broadcast ids from the activity intent. It uses a
 * cached newsletter if one exists, otherwise it fetches one and caches it, then puts the content
 * into a WebFragment tagged "WebFragment". Every link tap goes to LinkHandler, which routes the
 * URL. The URL may reload the web fragment, open a post screen once the post is cached and its
 * like, share or comment permission allows, or fall back to a custom tab. Post lookups that miss
 * the cache load the post, then re-enter the same handler.
 */
package com.garlevio.android.voicestorm.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BaseWebViewClient;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.applink.AppLinkMatcher;
import com.garlevio.android.voicestorm.applink.AppLinkRouter;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.notification.UserNotificationsFragment;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import com.birbit.android.jobqueue.TagConstraint;

public class NewsletterActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    NewsletterFragment fragment = new NewsletterFragment();
    getSupportFragmentManager()
      .beginTransaction()
      .replace(R.id.container, fragment)
      .commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up navigation first asks NavigationHelper to launch a screen from the intent; the activity
      // finishes only when nothing was launched.
      if (!NavigationHelper.launchFromIntent(this, getIntent())) {
        finish();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected int getTitleRes() {
    return -1;
  }

  /**
   * Fetching and link routing live here. The fragment is created afresh by the activity on every
   * onCreate.
   */
  public static class NewsletterFragment extends SwipeProgressFragment {
    public static final String TAG = NewsletterFragment.class.getName() + ".TAG";

    String newsletterId;
    /**
     * -1 from the intent means no broadcast; fetchNewsletter sends null in that case.
     */
    Long broadcastId;

    interface PostIdCallback {
      void accept(String postId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);

      newsletterId = getActivity().getIntent().getStringExtra("BUNDLE_NEWSLETTER_ID");
      broadcastId = getActivity().getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", -1);

      // A cache hit shows the content at once with no request.
      DsApiNewsletter newsletter = ContentCache.getNewsletter(newsletterId);

      if (newsletter == null) {
        fetchNewsletter();
      } else {
        showNewsletter(newsletter);
      }

      return getRootView();
    }

    @Override
    public void onStop() {
      super.onStop();
      // Newsletter fetches are tagged with TAG, so stopping cancels any pending one.
      VoiceStormApp.getInstance().getApiClient().cancelJobsInBackground(null, TagConstraint.ANY, TAG);
    }

    @CallbackKeep
    private void fetchNewsletter() {
      setMessageAndLoading(getString(R.string.progress_bar_loading), true);

      VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiNewsletter>(TAG) {
        @Override
        public DsApiResponse<DsApiNewsletter> performRequest() {
          return DsApiEndpoints.getNewsletter(newsletterId, broadcastId >= 0? broadcastId: null);
        }

        @Override
        protected void onFailure() {
          // The retry callback is built from the string "fetchNewsletter", so that string and this
          // method's name must stay in step. If handleErrors does not handle the error, a default
          // message replaces the spinner.
          if (!handleErrors(false, null, createCallback("fetchNewsletter"), getResponse().error)) {
            setMessageAndLoading(ErrorMessages.getErrorMessageOrDefault(getActivity(), null, new DsApiError[]{}), false);
          }
        }

        @Override
        protected void onSuccess() {
          // Caching first means a later onCreateView skips the request.
          ContentCache.cacheNewsletter(getResponse().result);

          showNewsletter(getResponse().result);

          setMessageAndLoading(null, false);
        }
      });
    }

    private void showNewsletter(DsApiNewsletter newsletter) {
      WebFragment webFragment = WebFragment.newInstance(null, newsletter.content);
      getFragmentManager()
        .beginTransaction()
          .add(R.id.container, webFragment, "WebFragment")
      .commitAllowingStateLoss();

      // The client is set after the commit, and every navigation request in the page comes through
      // it.
      webFragment.setWebViewClient(new BaseWebViewClient() {
        LinkHandler linkHandler = new LinkHandler();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
          super.shouldOverrideUrlLoading(view, request);

          if (!linkHandler.handleUrl(request.getUrl().toString())) {
            CustomTabHelper.openInToolbar(request.getUrl().toString());
          }

          // Always true, so the WebView never loads a link itself; links LinkHandler rejects open
          // in a custom tab instead.
          return true;
        }
      });

      // Runs on every display, including when broadcastId is -1.
      UserNotificationsFragment.acknowledgeBroadcastById(getContext(), broadcastId);
    }

    /**
     * appLink is kept in a field because the handlers read its screen and bundle later. After an
     * asynchronous post load, that is the link from the most recent handleUrl call.
     */
    class LinkHandler {
      AppLinkMatcher appLink;
      BundleBuilder tracker = new BundleBuilder();

      /**
       * Returns false when the URL maps to no app link, a Home link has no WebFragment, or the
       * screen is neither ViewPostFull nor MyShares. Flags on a ViewPostFull link are checked in
       * the order like, comment, share, otherwise plain view.
       */
      public boolean handleUrl(String url) {
        tracker.reset();

        appLink = AppLinkRouter.route(Uri.parse(url));

        if (appLink != null) {
          NavigationHelper.ScreenTarget screen = appLink.getScreen();

          if (screen == NavigationHelper.ScreenTarget.Home) {
            // The lookup uses the "WebFragment" tag given in showNewsletter.
            WebFragment fragment = (WebFragment) host.getSupportFragmentManager().findFragmentByTag("WebFragment");

            if (fragment != null) {
              fragment.loadUrl(url);
              return true;
            } else {
              return false;
            }
          } else {
            //Get link params here
            String postId = appLink.getParamOrDefault("com.garlevio.android.voicestorm.PostId", null);

            if (screen == NavigationHelper.ScreenTarget.ViewPostFull) {
              if (appLink.getParamOrDefault("com.garlevio.android.voicestorm.DoLikePost", false)) {
                return handleLike(postId);
              } else if (appLink.getParamOrDefault("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", false)) {
                return handleComment(postId);
              } else if (appLink.getParamOrDefault("com.garlevio.android.voicestorm.OpenShareDialog", false)) {
                return handleShare(postId);
              } else {
                return handleView(postId);
              }
            } else if (screen == NavigationHelper.ScreenTarget.MyShares) {
              return handleShare(postId);
            }
          }
        } else {
          return false;
        }

        return false;
      }

      /**
       * Returns true even while the post is loading, because the link is consumed. On a cache
       * miss, loadPost calls this method again with the loaded id, and the cache then has the
       * post. When userLikeable is false, an alert opens instead of the screen.
       */
      private boolean handleLike(String postId) {
        DsApiPost post = ContentCache.getPost(postId);

        if (post == null) {
          loadPost(postId, postIdString -> handleLike(postIdString));
        } else {
          if (post.userLikeable) {
            openAppLink(appLink.getScreen(), appLink.getBundle());
          } else {
            new CustomAlertDialogBuilder(getContext())
              .setMessage(R.string.newsletter_post_like_user_disabled)
              .setPositiveButton(R.string.ok, null)
              .show();
          }
        }

        return true;
      }

      /**
       * Same load-then-retry pattern as handleLike, with no permission check.
       */
      private boolean handleView(String postId) {
        DsApiPost post = ContentCache.getPost(postId);

        if (post == null) {
          loadPost(postId, postIdString -> handleView(postIdString));
        } else {
          openAppLink(appLink.getScreen(), appLink.getBundle());
        }

        return true;
      }

      /**
       * Opens the screen only if userShareable is set, otherwise it shows an alert.
       */
      private boolean handleShare(String postId) {
        DsApiPost post = ContentCache.getPost(postId);

        if (post == null) {
          loadPost(postId, postIdString -> handleShare(postIdString));
        } else {
          if (post.userShareable) {
            openAppLink(appLink.getScreen(), appLink.getBundle());
          } else {
            new CustomAlertDialogBuilder(getContext())
              .setMessage(R.string.newsletter_post_sharing_user_disabled)
              .setPositiveButton(R.string.ok, null)
              .show();
          }
        }

        return true;
      }

      /**
       * Opens the screen only if userCommentable is set, otherwise it shows an alert.
       */
      private boolean handleComment(String postId) {
        DsApiPost post = ContentCache.getPost(postId);

        if (post == null) {
          loadPost(postId, postIdString -> handleComment(postIdString));
        } else {
          if (post.userCommentable) {
            openAppLink(appLink.getScreen(), appLink.getBundle());
          } else {
            new CustomAlertDialogBuilder(getContext())
              .setMessage(R.string.newsletter_post_comment_user_disabled)
              .setPositiveButton(R.string.ok, null)
              .show();
          }
        }

        return true;
      }
    }

    private void loadPost(String postId, PostIdCallback callback) {
      // A blocking progress dialog covers the request and is dismissed on both success and
      // failure.
      MessageDialogFragment.showInActivity(getHostActivity(), getString(R.string.progress_bar_loading), true);

      VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiPost>(getContext()) {
        @Override
        public DsApiResponse<DsApiPost> performRequest() {
          return DsApiEndpoints.getPost(postId, 465, null);
        }

        @Override
        protected void onFailure() {
          MessageDialogFragment.dismissDialog(getFragmentManager());
          // Only a "not_found" error with at least one message shows the not-accessible alert.
          // Other failures just close the progress dialog.
          if (getResponse().error.code.equals("not_found") && getResponse().error.messages.size() > 0) {
            MessageDialogFragment.showAlert(getHostActivity(), getString(R.string.newsletter_post_not_accessible), false);
          }
        }

        @Override
        protected void onSuccess() {
          ContentCache.cachePost(getResponse().result);

          // Posting to the root view runs the dismissal and callback on the UI thread, after the
          // post is cached.
          getRootView().post(() -> {
            MessageDialogFragment.dismissDialog(getFragmentManager());
            callback.accept(getResponse().result.postId);
          });
        }
      });
    }

    /**
     * Adds the reason and activity id from the host intent (-1 if absent), ViewNewsletter as the
     * up target, and the newsletter id to the link's own parameters.
     */
    private void openAppLink(NavigationHelper.ScreenTarget screen, BundleBuilder params) {
      params.put("com.garlevio.android.voicestorm.Reason", getHostActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Reason"));
      params.put("com.garlevio.android.voicestorm.ActivityId", getHostActivity().getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", -1));
      params.put("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.ViewNewsletter.toString());
      params.put("BUNDLE_NEWSLETTER_ID", newsletterId);

      NavigationHelper.openScreen(getContext(), screen, params.build());
    }
  }
}
