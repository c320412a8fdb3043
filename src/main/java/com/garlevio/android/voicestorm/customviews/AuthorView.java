/*
 * Binds one post author to a row of child views: display name, Twitter handle, profile image and
 * provider icon. Each bind helper shows or hides its own view and returns whether it displayed
 * anything. bindAuthor runs all four helpers and uses their combined result to show or hide the
 * whole view. The child views are looked up in onFinishInflate, so binding must happen after
 * inflation. Taps on the name, image or handle open the profile URL that the helpers store in the
 * view's tag, while bindPostAuthor fills the same views from plain values instead of an author
 * object.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class AuthorView extends LinearLayout implements View.OnClickListener {

    /**
     * Filled in onFinishInflate and null when the layout lacks the id; only the provider icon,
     * profile image and name helpers check for null before use.
     */
    private TextView authorNameView;
    private TextView twitterDisplayView;
    private ImageView profileImageView;
    private TextView twitterHandlerView;
    private ImageView providerIconView;
    private LinearLayout providerIconContainer;
    /**
     * Extra container whose visibility mirrors this view's; it is assigned only through
     * setContainer.
     */
    private ViewGroup authorContainer;

    public AuthorView(Context context) {
        super(context);
    }

    public AuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static boolean setAuthorName(DsApiPostAuthor author, String provider, TextView view) {
        if (view != null) {
            String nameToDisplay = null;
            if (author != null && !PostHelpers.isInApp(provider)) {
                switch (ChannelTypeHelper.getChannelType(provider)) {
                    case Twitter:
                        nameToDisplay = "@" + Utilities.nullToEmpty(author.providerUserName);
                        break;
                    case YouTube:
                        nameToDisplay = Utilities.nullToEmpty(author.author);
                        break;
                    case Facebook:
                    case FacebookPage:
                    case LinkedIn:
                    case LinkedInGroup:
                    case LinkedInPage:
                        nameToDisplay = Utilities.firstNonEmpty(new String[]{author.providerUserName, author.author});
                        break;
                    default:
                        nameToDisplay = author.author;
                        break;
                }
            }
            // Visibility and the return value depend only on whether an author exists, not on
            // whether a name was found.
            if (author != null) {
                view.setText(nameToDisplay);
                view.setVisibility(View.VISIBLE);
                return true;
            } else {
                view.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before any bind call, because every bind helper reads these fields.
        authorNameView = (TextView) findViewById(R.id.post_author_name);
        twitterDisplayView = (TextView) findViewById(R.id.post_author_twitter_display);
        profileImageView = (ImageView) findViewById(R.id.post_provider_author_image);
        twitterHandlerView = (TextView) findViewById(R.id.post_twitter_handler);
        providerIconView = (ImageView) findViewById(R.id.channel_provider_icon);
        providerIconContainer = (LinearLayout) findViewById(R.id.channel_provider_icon_container);

    }

    /**
     * Passes the post's author and provider to bindAuthor, so the post itself must not be null.
     */
    public boolean bindPost(DsApiPost post) {
        return bindAuthor(post.author, post.provider);
    }

    /**
     * Keeps authorContainer in step, so hiding this view from bindAuthor also hides the container
     * when one is set.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (authorContainer != null)
            authorContainer.setVisibility(visibility);
    }

    private void setContainer(ViewGroup container) {
        authorContainer = container;
    }

    public void bindPostAuthor(long defaultAvatar, @NonNull String authorName, String setting_title, String setting_link, String profileImageUrl, List<String> socialProviders) {
        authorNameView.setText(authorName);
        authorNameView.setTextAppearance(getContext(), R.style.AuthorName);

        if (setting_title == null) {
            twitterDisplayView.setVisibility(View.INVISIBLE);
        } else {
            String twitterText = "(@" + setting_title + ")";
            twitterDisplayView.setVisibility(View.VISIBLE);
            twitterDisplayView.setText(twitterText);
        }
        if (setting_link == null || setting_link.trim().length() == 0) {
            twitterHandlerView.setVisibility(View.GONE);
        } else {
            twitterHandlerView.setVisibility(View.VISIBLE);
            twitterHandlerView.setText(setting_link);
            twitterHandlerView.setTextAppearance(getContext(), R.style.UserComment);
        }

        if (profileImageUrl == null) {
            profileImageView.setVisibility(GONE);
        } else {
            profileImageView.setVisibility(VISIBLE);
            ImageLoader.loadAvatarUrl(profileImageView, profileImageUrl, defaultAvatar);
        }

        // The single provider icon is hidden in both branches. A non-empty list is drawn into the
        // container, which is cleared first so that rebinding does not append duplicate icons.
        if (socialProviders == null || socialProviders.size() == 0) {
            providerIconContainer.setVisibility(GONE);
            providerIconView.setVisibility(GONE);
        } else {
            providerIconContainer.removeAllViews();
            ChannelTypeHelper.addIcons(getContext(), providerIconContainer, socialProviders, true);
            providerIconContainer.setVisibility(VISIBLE);
            providerIconView.setVisibility(GONE);
        }
    }

    /**
     * A null author hides the view and returns false. Generic and syndicated URL posts also hide
     * it but return true.
     */
    public boolean bindAuthor(DsApiPostAuthor author, String provider) {
        if (author == null) {
            setVisibility(GONE);
            return false;
        }

        // link posts show no author block
        switch (ChannelTypeHelper.getChannelType(provider)) {
            case GenericUrl:
            case SyndicatedUrl:
                setVisibility(GONE);
                return true;
        }

        // The non-short-circuit |= makes every helper run, so each one also hides its stale view
        // even after an earlier helper has already succeeded.
        boolean isAuthor = bindTwitterHandle(author, provider);
        isAuthor |= bindProfileImage(author, provider);
        isAuthor |= bindNameView(author, provider);
        isAuthor |= bindProviderIcon(author, provider);

        setVisibility(isAuthor ? VISIBLE : GONE);
        return isAuthor;
    }

    /**
     * For Twitter providers the profile URL is tagged for onClick, and the result comes from
     * setAuthorName, which is true for any non-null author. Other providers hide the handle.
     */
    public boolean bindTwitterHandle(DsApiPostAuthor author, String provider) {
        if (ChannelTypeHelper.isTwitter(provider)) {
            twitterHandlerView.setTag(author.profileUrl);
            twitterHandlerView.setOnClickListener(this);
            return setAuthorName(author, provider, twitterHandlerView);
        } else {
            twitterHandlerView.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Shown only for a non-in-app provider whose author has a non-empty profileImageUrl; the icon
     * is the channel's resource.
     */
    public boolean bindProviderIcon(DsApiPostAuthor author, String provider) {
        if (providerIconView == null)
            return false;
        if (author == null || PostHelpers.isInApp(provider) || TextUtils.isEmpty(author.profileImageUrl)) {
            providerIconView.setVisibility(GONE);
            return false;
        }
        int iconToDisplay = ChannelTypeHelper.getChannelIconResId(getContext(), provider, true);
        providerIconView.setImageResource(iconToDisplay);
        providerIconView.setVisibility(VISIBLE);
        return true;
    }

    /**
     * Requires a shareable, non-in-app provider. The channel icon is passed to the loader as the
     * avatar fallback, and the profile URL is tagged for onClick.
     */
    public boolean bindProfileImage(DsApiPostAuthor author, String provider) {
        if (profileImageView == null)
            return false;
        if (author == null || PostHelpers.isInApp(provider) || !ChannelTypeHelper.isShareableProvider(provider)) {
            profileImageView.setVisibility(GONE);
            return false;
        }

        int iconToDisplay = ChannelTypeHelper.getChannelIconResId(getContext(), provider, true);
        ImageLoader.loadAvatarUrl(profileImageView, author.profileImageUrl, iconToDisplay);

        profileImageView.setTag(author.profileUrl);
        profileImageView.setOnClickListener(this);
        profileImageView.setVisibility(VISIBLE);

        return true;
    }

    /**
     * Prefers providerUserName and falls back to postSourceName; for example an empty user name
     * with the source "Blog" shows "Blog". The view is hidden when both are empty.
     */
    public boolean bindNameView(DsApiPostAuthor author, String provider) {
        if (authorNameView == null)
            return false;
        if (author == null || PostHelpers.isInApp(provider) || (TextUtils.isEmpty(author.providerUserName) && TextUtils.isEmpty(author.postSourceName))) {
            authorNameView.setVisibility(GONE);
            return false;
        }

        authorNameView.setText(TextUtils.isEmpty(author.providerUserName) ? author.postSourceName : author.providerUserName);
        authorNameView.setVisibility(VISIBLE);
        authorNameView.setTag(author.profileUrl);
        authorNameView.setOnClickListener(this);
        return true;
    }

    /**
     * Opens the tagged profile URL in WebActivity. Only the name, profile image and Twitter handle
     * ids are handled, and views without a tag are ignored. The tag must be a String or the cast
     * fails.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.post_author_name || view.getId() == R.id.post_provider_author_image
                || view.getId() == R.id.post_twitter_handler) {
            if (view.getTag() != null) {
                Intent webIntent = new Intent(getContext(), WebActivity.class);
                webIntent.putExtra("com.garlevio.android.voicestorm.PostUrl", (String) view.getTag());
                getContext().startActivity(webIntent);
            }
        }
    }
}
