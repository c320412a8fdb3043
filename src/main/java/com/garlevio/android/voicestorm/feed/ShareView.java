/*
 * Share bar for one post. Four buttons forward clicks to an optional ShareCallback, and
 * updateForPost decides whether the bar and each network's button are shown. The bar appears only
 * when the post allows enhanced sharing and the settings turn on the enhanced sharing flow. Inside
 * it, the Twitter and LinkedIn buttons follow the configured providers' canShare flags, and
 * Facebook follows the other-sharing-options list. Button listeners are attached in
 * onFinishInflate, so the view must be inflated from a layout containing those ids.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.uipath.hq.garlevio.R;

public class ShareView extends LinearLayout {
    /**
     * Null means clicks are ignored. Each button reads this field when clicked, so it can be set
     * or cleared at any time.
     */
    private ShareCallback callback;

    public interface ShareCallback {
        void onLinkedInClick(@NonNull ShareView shareView);
        void onTwitterClick(@NonNull ShareView shareView);
        void onFacebookClick(@NonNull ShareView shareView);
        void onShareAllClick(@NonNull ShareView shareView);
    }


    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }

    public void setCallback(@Nullable ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires the inflated children to include all four share button ids.
        ImageButton button = findViewById(R.id.share_twitter_button);
        button.setOnClickListener(view -> {
            if (ShareView.this.callback != null) {
                ShareView.this.callback.onTwitterClick(ShareView.this);
            }
        });

        button = findViewById(R.id.share_linkedin_button);
        button.setOnClickListener(view -> {
            if (ShareView.this.callback != null) {
                ShareView.this.callback.onLinkedInClick(ShareView.this);
            }
        });

        button = findViewById(R.id.share_facebook_button);
        button.setOnClickListener(view -> {
            if (ShareView.this.callback != null) {
                ShareView.this.callback.onFacebookClick(ShareView.this);
            }
        });

        button = findViewById(R.id.share_all_button);
        button.setOnClickListener(view -> {
            if (ShareView.this.callback != null) {
                ShareView.this.callback.onShareAllClick(ShareView.this);
            }
        });
    }

    private boolean isFacebookShareEnabled() {
        // True as soon as any configured other-sharing option has the FacebookNative channel type;
        // an empty list gives false.
        for (DsApiOtherSharingOptionConfig sharingOption : DsApiSettings.getInstance().getOtherSharingOptions()) {
            if (sharingOption.getChannelType() == DsApiEnums.ChannelTypeEnum.FacebookNative) {
                return true;
            }
        }

        return false;
    }

    private boolean isLinkedInShareEnabled() {
        // LinkedIn and Twitter are looked up in the providers map under the enum constant's name.
        return isProviderShareable(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    private boolean isTwitterShareEnabled() {
        return isProviderShareable(DsApiEnums.ChannelTypeEnum.Twitter.name());
    }

    public void updateForPost(@NonNull DsApiPost post) {
        // Both the per-post check and the global enhancedSharingFlow setting must pass; otherwise
        // the whole bar is hidden.
        if (PostHelpers.canEnhancedShare(post)
            && DsApiSettings.getInstance().getSettings().enhancedSharingFlow) {
            setVisibility(View.VISIBLE);

            DsTextView shareText = findViewById(R.id.share_text);
            DsTextView sharePoints = findViewById(R.id.share_points);
            // Zero points shows the plain prompt and hides the points label. Any other value, such
            // as 5, shows the points prompt and formats that number into post_share_pts.
            if (post.sharePoints == 0) {
                shareText.setText(R.string.post_share_without_points);
                sharePoints.setVisibility(View.GONE);
            } else {
                shareText.setText(R.string.post_share_with_points);
                sharePoints.setVisibility(View.VISIBLE);
                sharePoints.setText(getContext().getString(R.string.post_share_pts, post.sharePoints));
            }

            LinearLayout container = findViewById(R.id.share_twitter_container);
            container.setVisibility(isTwitterShareEnabled() ? View.VISIBLE : View.GONE);

            container = findViewById(R.id.share_linkedin_container);
            // LinkedIn is hidden when the post is restricted for LinkedIn, even if the provider
            // can share.
            container.setVisibility(MediaResolver.isLinkedInRestricted(post) || !isLinkedInShareEnabled() ? View.GONE : View.VISIBLE);

            container = findViewById(R.id.share_facebook_container);
            container.setVisibility(!isFacebookShareEnabled() ? View.GONE : View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private boolean isProviderShareable(@NonNull String name) {
        // A provider missing from the map counts as not shareable.
        DsApiProvider provider = DsApiSettings.getInstance().getProviders().get(name);
        return provider != null && provider.canShare;
    }
}
