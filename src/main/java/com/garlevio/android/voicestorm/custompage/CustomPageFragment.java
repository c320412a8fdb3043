/*
 * Loads a custom page through CustomPageViewModel and renders its modules into a CustomPageView,
 * showing a loading message until the view model calls back. The page id comes from an intent
 * extra, or failing that from the cached mobile home tab area URL. Taps on documents and carousel
 * posts are handled here; live-stream posts go through LiveStreamHandler, whose activity results
 * are routed back to it. Form submissions show a result dialog. When the fragment is hosted by
 * CustomPageSheetActivity, it shows its toolbar and closes on touches outside its content.
 * Visibility changes are passed on to the page view as display hints.
 */
package com.garlevio.android.voicestorm.custompage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.databinding.FragmentCustomPageBinding;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.livestream.LiveStreamHandler;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.util.Map;

public class CustomPageFragment
    extends SwipeProgressFragment
    implements DocumentsView.DocumentEventListener, CustomPageViewModel.PageCallback, BaseActivity.InputInterceptor, CarouselView.OnPostClickListener {

  private FragmentCustomPageBinding binding;

  private CustomPageViewModel viewModel;

  private LiveStreamHandler liveStreamHelper;

  /**
   * One shared filter array is used by every result dialog and caps the message through
   * TruncatingLengthFilter(180).
   */
  private static final InputFilter[] messageFilters = new InputFilter[] {new ViewUtils.TruncatingLengthFilter(180)};

  private CustomPageView pageView;
  private String customPageId;

  private void goBack() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.onBackPressed();
    }
  }

  /**
   * A result that arrives after the fragment has left its activity is dropped.
   */
  private void showPage(Map<Long, CustomPage> customPages) {
    if (getActivity() == null) return;
    setMessageAndLoading(null, false);
    pageView.setDocumentListener(this);
    pageView.setCarouselClickListener(this);

    pageView.setCustomPageViewModel(viewModel);
    // Passes the screen width so the modules can size themselves to it.
    pageView.renderPageModules(customPages, getHostActivity().getScreenWidth());
  }

  private void dispatchHint(int hint) {
    // Hints can arrive before onCreateView has created pageView.
    if ((pageView == null)) return;
    pageView.dispatchDisplayHint(hint);
  }

  @Override protected void onBecomeActive() {
    super.onBecomeActive();
    dispatchHint(View.VISIBLE);
  }

  @Override protected void onBecomeInactive() {
    super.onBecomeInactive();
    dispatchHint(View.INVISIBLE);
  }

  @Override public void onDocumentClicked(DocumentsView view, DsApiDocumentInfo doc) {
    if (!DocumentsView.openDocument(getContext(), doc)) {
      PostTaskFragment.findOrCreate(getFragmentManager()).openDocument(doc);
    } else {
      PostTaskFragment.findOrCreate(getFragmentManager()).downloadDocument(doc);
    }
  }

  @Override public void onMoreClicked(DocumentsView view) {

  }

  /**
   * Only views whose tag is a DsApiPost react.
   */
  @Override public void onPostClick(View v) {
    if ((v != null) && v.getTag() instanceof DsApiPost) {
      DsApiPost post = (DsApiPost) v.getTag();
      if ((post != null) && post.isLiveStream) {
        // Kept in a field so onActivityResult can hand the live-stream result back to the same
        // handler.
        liveStreamHelper = new LiveStreamHandler(getActivity());
        liveStreamHelper.openLiveStream(post);
      } else {
        CarouselView.openPost(getContext(), post.postId);
      }
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results the live-stream handler does not claim fall through to the default handling.
    if ((liveStreamHelper == null) || !liveStreamHelper.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    enableOptionsMenu();
    binding = FragmentCustomPageBinding.inflate(inflater, container, false);
    replaceContent(binding.getRoot());
    // Pull-to-refresh is switched off for this page.
    swipeRefreshLayout.setEnabled(false);

    pageView = (CustomPageView) LayoutInflater.from(getContext()).inflate(R.layout.view_custom_page, container, false);
    binding.container.addView(pageView);

    // Requires the fragment to be attached to an activity, because the page id is read from that
    // activity's intent.
    customPageId = getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.CustomPageId");
    if (customPageId == null) customPageId = ContentCache.getDedicatedAreaUrl(DsApiEnums.DedicatedAreaEnum.MobileHomeTab);

    viewModel = ViewModelProviders.of(this).get(CustomPageViewModel.class);
    setMessageAndLoading(getString(R.string.progress_bar_loading), true);
    viewModel.loadPage(customPageId, false);
    viewModel.setCallback(this);

    // Only CustomPageSheetActivity sets this argument, so the toolbar and its back button appear
    // only in sheet mode.
    boolean isSheet = getFragmentArgs().getBoolean("com.garlevio.android.voicestorm.CustomPageSheet");
    binding.toolbar.setVisibility(isSheet ? View.VISIBLE : View.GONE);
    binding.backButton.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
    binding.backButton.setOnClickListener(v -> {
      goBack();
    });

    // Registers this fragment so the host activity sends touch and key events to interceptTouch
    // and interceptKeyUp.
    getHostActivity().setInterceptor(this);
    return getRootView();
  }

  @Override public void onDestroyView() {
    // Media is paused before the view hierarchy is torn down.
    pageView.pauseMedia();
    super.onDestroyView();
  }

  @Override public void onPause() {
    pageView.dispatchDisplayHint(View.INVISIBLE);
    super.onPause();
  }

  @Override public void onResume() {
    pageView.dispatchDisplayHint(View.VISIBLE);
    super.onResume();
  }

  @Override public void onPageLoaded(Map<Long, CustomPage> modules) {
    showPage(modules);
  }

  @Override public void onFormSubmitted(final Map<String, String> matchingEntry, int responseCode) {
    createResultDialog(getContext(), matchingEntry, responseCode).show();
  }

  @Override public void onPageLoadFailed(DsApiResponse response) {
    // The response is not examined; a generic error message is shown and the loading indicator is
    // stopped.
    setMessageAndLoading(ErrorMessages.getErrorMessageOrDefault(getActivity(), null, new DsApiError[] {}), false);
  }

  @Override public boolean interceptKeyUp(BaseActivity activity, int keyCode, KeyEvent event) {
    return false;
  }

  /**
   * In sheet mode, a touch outside the container's visible rectangle closes the sheet and consumes
   * the event.
   */
  @Override public boolean interceptTouch(BaseActivity activity, MotionEvent event) {
    if (activity instanceof CustomPageSheetActivity) {
      Rect area = new Rect();
      binding.container.getGlobalVisibleRect(area);
      if (!area.contains((int) event.getX(), (int) event.getY())) {
        goBack();
        return true;
      }
    }
    return false;
  }

  @Override public void onClick(View view) {}

  /**
   * Any code from 200 to 299 counts as success: 204 shows the "successMessage" entry, while 302 or
   * 500 shows the "errorMessage" entry.
   */
  public static AlertDialog createResultDialog(Context context, final Map<String, String> matchingEntry, int responseCode) {
    String title;
    String message;
    if(200 <= responseCode && 300 > responseCode){
      title = context.getResources().getString(R.string.success);
      message = matchingEntry.get("successMessage");
    } else {
      title = context.getResources().getString(R.string.error);
      message = matchingEntry.get("errorMessage");
    }

    TextView messageView = ViewUtils.createDefaultTextView(context, (CharSequence) message);
    messageView.setFilters(messageFilters);
    messageView.setText(message);
    return new CustomAlertDialogBuilder(context).setTitle(title).setView(messageView).setPositiveButton(R.string.ok, null).setCancelable(false).create();
  }
}
