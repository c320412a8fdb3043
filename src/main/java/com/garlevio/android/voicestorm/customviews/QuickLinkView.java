/*
 * Shows a horizontally scrolling row of community quick links and opens a chosen link. setLinks
 * inflates one item per link into the container found in onFinishInflate and tags each item with
 * its link, so a LinkClickListener receives the tapped item. The static openCustomLink first
 * reports the click in a background API job. It then opens an in-app custom page, a mail chooser,
 * or the URL in a browser or custom tab, tried in that order.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.databinding.ItemQuickLinkBinding;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class QuickLinkView extends HorizontalScrollView implements View.OnClickListener {
  private LinearLayout linksContainer;
  private LinkClickListener linkClickListener;

  public QuickLinkView(Context context) {
    this(context, null);
  }

  public QuickLinkView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QuickLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public QuickLinkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setLinks(List<DsApiCustomLink> links) {
    // Null or empty input returns early and leaves the links already shown in place.
    if (links == null || links.size() <= 0) {
      return;
    }
    // Previous items are cleared, so repeated calls replace the row instead of appending to it.
    linksContainer.removeAllViews();
    for (DsApiCustomLink link : links) {
      // Inflated with attach set to true, so each item is added to the container as it is created.
      ItemQuickLinkBinding b = ItemQuickLinkBinding.inflate(LayoutInflater.from(getContext()), linksContainer, true);

      b.labelView.setText(link.name);
      b.labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.carousel_post_title));
      // Icons skip the memory cache, are cached on disk and are drawn with rounded corners.
      Glide.with(getContext()).load(link.image).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new ImageLoader.RoundedCornersTransformation())).into(b.icon);
      // The tag carries the link, so the listener can recover it from the tapped view.
      b.getRoot().setTag(link);
      b.getRoot().setOnClickListener(this);
    }
  }

  public void setLinkClickListener(LinkClickListener linkClickListener) {
    this.linkClickListener = linkClickListener;
  }

  @Override
  public void onClick(View v) {
    // The tapped item view is passed through, and with no listener set the tap is ignored.
    if (linkClickListener != null) {
      linkClickListener.onLinkClick(v);
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    linksContainer = findViewById(R.id.quick_links_parent);
    // Only in the layout editor is a placeholder item shown.
    if (isInEditMode()) {
      ItemQuickLinkBinding b = ItemQuickLinkBinding.inflate(LayoutInflater.from(getContext()), linksContainer, true);
      b.labelView.setText("Quick Link Title");
      b.labelView.setTextColor(ViewUtils.getAccentColorOrDefault(this));
      b.icon.setImageResource(R.drawable.ic_image);
    }
  }

  public interface LinkClickListener {
    void onLinkClick(View link);
  }

  public static void openCustomLink(Context context, DsApiCustomLink link, DsApiEnums.CustomLinkTypeEnum type) {
    // The click is reported before navigation, whichever branch is taken.
    trackLinkClick(link, type);
    // A non-empty custom page id takes precedence over the URL.
    if (!TextUtils.isEmpty(link.customPageId)) {
      NavigationHelper.ScreenTarget pageType = pageTypeFor(link);
      BundleBuilder bundle = BundleBuilder.create();
      bundle.put("com.garlevio.android.voicestorm.CustomPageId", link.customPageId);
      bundle.put("com.garlevio.android.voicestorm.CustomPageName", link.name);
      // Records whether the call came from the public feed screen.
      bundle.put("com.garlevio.android.voicestorm.PublicFeed", context instanceof PublicFeedActivity);
      NavigationHelper.launchScreen(context, pageType, bundle.build());
      return;
    }

    // Any URL containing "mailto:" anywhere, not only as a prefix, goes to a mail chooser.
    if (link.url.contains("mailto:")) {
      context.startActivity(Intent.createChooser(ShareIntents.createMailIntent(context, link.url), null));
      return;
    }

    Intent intent = ShareIntents.createBrowserIntent(context, link.url);
    // When no browser intent is produced, the URL opens in a custom tab instead.
    if (intent == null) {
      CustomTabHelper.openInToolbar(link.url);
    } else {
      // setFlags replaces any flags on the intent with the new-task flag, which allows starting it
      // from a non-Activity context.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  private static NavigationHelper.ScreenTarget pageTypeFor(DsApiCustomLink link) {
    // Popup display mode opens as a sheet, and every other mode opens a full custom page.
    switch (link.getDisplayMode()) {
      case Popup:
        return NavigationHelper.ScreenTarget.CustomPageSheet;
      default:
        return NavigationHelper.ScreenTarget.CustomPage;
    }
  }

  private static void trackLinkClick(final DsApiCustomLink link, final DsApiEnums.CustomLinkTypeEnum type) {
    ApiTask<DsApiSuccess> trackTask = new ApiTask<DsApiSuccess>() {
      @Override
      public DsApiResponse<DsApiSuccess> performRequest() {
        // Reports the click with Android as the source and organic as the reason.
        return DsApiEndpoints.trackCommunityLinkClick(link.id, type, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic,
                null);
      }

      @Override
      protected void onSuccess() {

      }

      @Override
      protected void onFailure() {

      }
    };
    // Queued on the app's API client in the background. The success and failure handlers are
    // empty, so the result does not affect navigation.
    VoiceStormApp.getInstance().getApiClient().addJobInBackground(trackTask);
  }
}
