/*
 * Base fragment for screens whose content sits inside a pull-to-refresh layout with a shared
 * loading indicator and message area. onCreateView inflates a fixed progress layout, looks up its
 * parts and applies any gravity or height set beforehand. Subclasses then place content with
 * setContentLayout, replaceContent or addToSwipeLayout and switch between loading, message and
 * content states through setMessageAndLoading. A skeleton image, when set, stands in for the
 * progress bar.
 */
package com.garlevio.android.voicestorm.activity;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.Utilities;
import com.uipath.hq.garlevio.R;

public abstract class SwipeProgressFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    ProgressBar progressBar;
    TextView messageView;
    ViewGroup contentView;
    ViewGroup containerView;
    /**
     * -1 means no gravity override; setContentGravity must be called before onCreateView to take
     * effect.
     */
    int contentGravity = -1;
    /**
     * The default of 1 keeps the layout's own height; only values below 1, such as the
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2) constants, are applied in onCreateView.
     */
    int contentHeight = 1;
    protected SwipeRefreshLayout swipeRefreshLayout;
    View rootView;
    ImageView skeletonImageView;
    ViewGroup swipeChildView;

    protected View getRootView() {
        return rootView;
    }


    protected void setMessageAndLoading(String message, boolean isLoading) {
        // Before onCreateView these views are null, and the call does nothing.
        if (messageView == null || skeletonImageView == null || progressBar == null || contentView == null || swipeRefreshLayout == null)
            return;
        final boolean contentEnabled;
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
            // A non-empty message hides the content, e.g. a message with isLoading false shows
            // only the message.
            contentEnabled = false;
        } else {
            messageView.setText(null);
            messageView.setVisibility(View.GONE);
            contentEnabled = true;
        }
        // the skeleton image replaces the progress bar when one is set
        final int loadingVisibility = isLoading ? View.VISIBLE : View.GONE;
        // The skeleton image stands in for the progress bar only when it holds a drawable.
        if (skeletonImageView.getDrawable() != null)
            skeletonImageView.setVisibility(loadingVisibility);
        else
            progressBar.setVisibility(loadingVisibility);
        // While loading, the content stays hidden whatever the message is.
        contentView.setVisibility(isLoading ? View.GONE : (contentEnabled ? View.VISIBLE : View.GONE));
        // Stops the pull-to-refresh spinner once loading ends.
        if (!isLoading)
            swipeRefreshLayout.setRefreshing(false);
    }

    @CheckResult(suggest = "#setContentView(View)")
    protected <T extends View> T setActiveState(@IdRes int resId) {
        // Searches rootView, so it fails before onCreateView has set it.
        return rootView.findViewById(resId);
    }

    /**
     * Same as setActiveState.
     */
    protected <T extends View> T findView(@IdRes int resId) {
        return setActiveState(resId);
    }

    protected void setContentLayout(final @LayoutRes int layoutId) {
        // Existing content is removed first, so the inflated layout becomes the only child.
        contentView.removeAllViews();
        contentView.addView(LayoutInflater.from(getContext()).inflate(layoutId, contentView, false));
    }
    public void setContentGravity(int gravity) {
        this.contentGravity = gravity;
    }

    public void setContentHeight(int height) {
        this.contentHeight = height;
    }

    public void setSkeletonImage(@DrawableRes int resId) {
        skeletonImageView.setImageResource(resId);
        // A non-positive id such as 0 counts as no image: the skeleton is hidden and the progress
        // bar shown.
        boolean hasImage = resId > 0;
        skeletonImageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        if (hasImage) {
            Drawable drawableResource = ContextCompat.getDrawable(getContext(), resId);
            // Scale the image to the width of the screen
            if (drawableResource != null) {
                // Scale is screen width over drawable width, e.g. 1080 / 540 = 2, applied to both
                // axes to keep the aspect ratio.
                float ratio = (float) Utilities.getRealDisplayMetrics(getContext()).widthPixels
                        / drawableResource.getIntrinsicWidth();
                // Set the ratio for the image
                Matrix matrix = new Matrix();
                matrix.setScale(ratio, ratio);
                skeletonImageView.setImageMatrix(matrix);
            }
        }
    }
    @CallSuper
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater layoutInflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_progress, container,
                false);
        progressBar = rootView.findViewById(R.id.fragment_progress_progress_bar);
        messageView = rootView.findViewById(R.id.fragment_progress_message);
        contentView = rootView
                .findViewById(R.id.fragment_progress_content_view);
        swipeChildView = (ViewGroup)rootView.findViewById(R.id.fragment_progress_swipe_layout_child);
        containerView = (ViewGroup)rootView.findViewById(R.id.fragment_progress_container);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.fragment_progress_swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(VoiceStormApp.getAccentColor());
        swipeRefreshLayout.setOnRefreshListener(this);
        // Gravity is applied to both the content and the container views.
        if (contentGravity >= 0) {
            ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = contentGravity;
            ((FrameLayout.LayoutParams) containerView.getLayoutParams()).gravity = contentGravity;
        }
        skeletonImageView = rootView.findViewById(R.id.fragment_progress_skeleton_image_view);
        if (contentHeight < 1)
            ((FrameLayout.LayoutParams) contentView.getLayoutParams()).height = contentHeight;
        return rootView;
    }

    /**
     * Empty default; subclasses override it to reload when the user pulls to refresh.
     */
    public void onRefresh() {

    }

    protected void addToSwipeLayout(View view) {
        // Adds to the swipe layout's child alongside its existing children, unlike replaceContent,
        // which clears contentView first.
        swipeChildView.addView(view);
    }

    protected void replaceContent(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
    }

}
