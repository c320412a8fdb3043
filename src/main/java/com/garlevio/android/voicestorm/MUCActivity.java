/*
 * Runs an agreement screen whose two fragments read their title, button labels and HTML body from
 * a JSON string in the intent extra "com.garlevio.android.voicestorm.Data". Agreeing posts
 * acceptance in a background ApiTask, runs the optional Runnable from EXTRA_RUN_POST_AGREE and
 * finishes with RESULT_OK. Declining posts refusal and swaps in DeclineFragment, whose try-again
 * button swaps AgreeFragment back. The back key steps back in the body WebView's history when it
 * can, and otherwise shows DeclineFragment instead of leaving.
 */
package com.garlevio.android.voicestorm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.databinding.AgreeBinding;
import com.garlevio.android.voicestorm.databinding.DeclineBinding;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.uipath.hq.garlevio.R;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class MUCActivity extends BaseActivity {
  /**
   * Intent extra key for the Runnable to run after a successful agreement; the value must be
   * Serializable as well as a Runnable, since onCreate reads it with getSerializableExtra and
   * casts it.
   */
  public static String EXTRA_RUN_POST_AGREE = MUCActivity.class.getName() + ".BUNDLE_RUN_POST_AGREE";
  private Runnable postAgreeAction;

  public static class AgreeFragment extends BaseFragment {
    private static final String TAG = AgreeFragment.class.getName() + ".TAG";
    /**
     * Static, so it holds the binding of the most recently created AgreeFragment view; the
     * activity's onKeyDown reaches the body WebView through it.
     */
    static AgreeBinding binding;

    public AgreeFragment() {

    }


    /**
     * Bound from the layout through setFragment; sends acceptLoginCompliance(true) off the main
     * thread through the app's JobManager.
     */
    public void onAgreeClick(final View view) {
      VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>(getContext()) {

        @Override
        public DsApiResponse<DsApiSuccess> performRequest() {
          final DsApiResponse<DsApiSuccess> result = DsApiEndpoints.acceptLoginCompliance(true);

          DsApiUtilities.logResponseErrors(TAG, "postLoginCompliance", result);
          return result;
        }

        // Runs the post-agree action first, then returns RESULT_OK with the same intent that
        // started this activity, so the caller gets its own extras back.
        @Override
        protected void onSuccess() {
          ((MUCActivity) AgreeFragment.this.getActivity()).applyLocale();

          AgreeFragment.this.getActivity().setResult(Activity.RESULT_OK, AgreeFragment.this.getActivity().getIntent());
          AgreeFragment.this.getActivity().finish();
        }

        @Override
        protected void onFailure() {

        }
      });
    }

    public void onDeclineClick(final View view) {
      VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>(getContext()) {

        @Override
        public DsApiResponse<DsApiSuccess> performRequest() {
          final DsApiResponse<DsApiSuccess> result = DsApiEndpoints.acceptLoginCompliance(false);

          DsApiUtilities.logResponseErrors(TAG, "postLoginCompliance", result);
          return result;
        }

        @Override
        protected void onSuccess() {
          AgreeFragment.this.getFragmentManager().beginTransaction().replace(R.id.container, new DeclineFragment(),
            DeclineFragment.TAG).addToBackStack(DeclineFragment.TAG)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commit();
        }

        @Override
        protected void onFailure() {

        }
      });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      binding = AgreeBinding.inflate(inflater, container, false);
      binding.setFragment(this);
      // Gson returns null for a null string, so prefs is null when the launching intent has no
      // such extra.
      final JsonObject prefs = new GsonBuilder().create().fromJson(getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Data"), JsonObject.class);
      binding.buttonDecline.setText(ErrorMessages.getJsonString(prefs, "ButtonDecline"));
      binding.buttonAgree.setText(ErrorMessages.getJsonString(prefs, "ButtonAgree"));
      binding.pageTitle.setText(ErrorMessages.getJsonString(prefs, "PageTitle"));
      // The body is HTML taken from the JSON, loaded with a null base URL, so the WebView uses
      // about:blank as its base and relative links resolve against no server.
      binding.bodyWebView.loadDataWithBaseURL(null, ErrorMessages.getJsonString(prefs, "BodyText"), "text/html", "utf-8", null);
      // Every link tap is handled here and returns true, so the WebView never navigates itself:
      // URLs that ShareIntents.isMailOrPhoneScheme accepts start the intent from
      // createSchemeIntent, all others go to CustomTabHelper.openInToolbar.
      binding.bodyWebView.setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (ShareIntents.isMailOrPhoneScheme(request.getUrl().toString())) {
              Intent intent = ShareIntents.createSchemeIntent(getContext(), request.getUrl().toString());
              startActivity(intent);
              return true;
            } else {
              CustomTabHelper.openInToolbar(request.getUrl().toString());
              return true;
            }
          }
        }
      );
      return binding.getRoot();
    }
  }

  /**
   * Runs the Runnable from EXTRA_RUN_POST_AGREE, if one was given; called from AgreeFragment's
   * success handler.
   */
  private void applyLocale() {
    if (postAgreeAction != null) {
      postAgreeAction.run();
    }
  }

  /**
   * Shown after a refusal; reads PageTitleDecline, ButtonTryAgain and BodyTextDecline from the
   * same JSON extra and handles links the same way as AgreeFragment.
   */
  public static class DeclineFragment extends BaseFragment {
    public static final String TAG = DeclineFragment.class.getName() + ".TAG";
    DeclineBinding binding;

    public DeclineFragment() {

    }

    public void onTryAgainClick(final View view) {

      // Replaces without adding to the back stack, so the user starts again from a fresh
      // AgreeFragment.
      getFragmentManager().beginTransaction().replace(R.id.container, new AgreeFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      binding = DeclineBinding.inflate(inflater, container, false);
      binding.setFragment(this);
      final JsonObject prefs = new GsonBuilder().create().fromJson(getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Data"), JsonObject.class);
      binding.pageTitle.setText(ErrorMessages.getJsonString(prefs, "PageTitleDecline"));
      binding.buttonTryAgain.setText(ErrorMessages.getJsonString(prefs, "ButtonTryAgain"));
      binding.bodyWebView.loadDataWithBaseURL(null, ErrorMessages.getJsonString(prefs, "BodyTextDecline"), "text/html", "utf-8", null);
      binding.bodyWebView.setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (ShareIntents.isMailOrPhoneScheme(request.getUrl().toString())) {
              Intent intent = ShareIntents.createSchemeIntent(getContext(), request.getUrl().toString());
              startActivity(intent);
              return true;
            } else {
              CustomTabHelper.openInToolbar(request.getUrl().toString());
              return true;
            }
          }
        }
      );
      return binding.getRoot();
    }
  }

  @Override
  protected int getTitleRes() {
    return R.string.app_name;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back first walks through the body WebView's history, reached via the static binding of the
    // latest AgreeFragment; only when there is nothing to go back to does the default key handling
    // run.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && AgreeFragment.binding.bodyWebView.canGoBack()) {
      AgreeFragment.binding.bodyWebView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // Replaces the default back behaviour that would finish the activity: back always shows
    // DeclineFragment, pushed onto the back stack with a fade.
    getSupportFragmentManager().beginTransaction().replace(R.id.container, new DeclineFragment(),
      DeclineFragment.TAG).addToBackStack(DeclineFragment.TAG)
      .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
      .commit();
  }
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast throws ClassCastException if the extra is a Serializable that is not a Runnable; a
    // missing extra gives null.
    postAgreeAction = (Runnable) getIntent().getSerializableExtra(EXTRA_RUN_POST_AGREE);
    // Runs on every creation, including re-creation after a configuration change, so a restored
    // fragment is replaced by a fresh AgreeFragment.
    getSupportFragmentManager().beginTransaction().replace(R.id.container, new AgreeFragment()).commit();
    setTitle(DsApiSettings.getInstance().getCommunity().translatedName);
  }
}
