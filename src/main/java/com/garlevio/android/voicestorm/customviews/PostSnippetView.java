/*
 * Shows a post's title, description and cover image, and forwards taps to an optional
 * PostSnippetListener. bindPost fills the text views through setTextOrHide and uses Glide to load
 * a cover chosen for a given width.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

public class PostSnippetView extends LinearLayout implements View.OnClickListener {

  TextView titleText;
  TextView descriptionText;
  ImageView image;
  PostSnippetListener listener;

  public PostSnippetView(Context context) {
    this(context, null);
  }

  public PostSnippetView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PostSnippetView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Callback for snippet taps. onSnippetAction is called for a child with id 1, and onClick
   * receives the whole snippet for any other clicked view.
   */
  interface PostSnippetListener {
    void onClick(View view);

    void onSnippetAction();
  }

  @Override
  public void onClick(View v) {

    // A view whose id is 1 triggers the snippet action, and every other id is reported as a click
    // on the snippet itself. Without a listener, nothing happens.
    switch (v.getId()) {
      case 1:
        if (listener != null) {
          listener.onSnippetAction();
        }
        break;
      default:
        if (listener != null) {
          listener.onClick(this);
        }
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    titleText = findViewById(R.id.post_snippet_title);
    descriptionText = findViewById(R.id.post_snippet_description);
    image = findViewById(R.id.post_snippet_image);
  }

  public void bindPost(DsApiPost post, int maxWidth) {
    ViewUtils.setTextOrHide(titleText, post.title);
    ViewUtils.setTextOrHide(descriptionText, post.description);
    // The cover is chosen for the given width, and its loaded height is capped at 200dp. With no
    // cover, the image view is cleared.
    DsApiImageInfo cover = DsApiUtilities.getPostImage(post, maxWidth);
    if (cover != null) {
      Glide.with(this).load(cover.url).apply(new RequestOptions().override(cover.width, Math.min(Utilities.dpToPx(getContext(), 200.0f), cover.height))).into(image);
    } else {
      Glide.with(this).clear(image);
    }
  }

  public void bindPostToImageWidth(DsApiPost post) {
    // Uses the image view's current width, which is zero before the view has been laid out.
    bindPost(post, image.getWidth());
  }
}
