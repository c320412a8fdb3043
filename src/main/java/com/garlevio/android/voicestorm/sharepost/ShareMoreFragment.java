/*
 * Lists the extra sharing channels configured for a post and starts the chosen share. onCreateView
 * reads the post id from the host activity's intent, takes the post from ContentCache, binds its
 * preview and inflates one row per channel from ChannelTypeHelper. A tap maps the row's channel
 * type to a SharePostTaskFragment method. The three switches over channel type must list the same
 * types, since a type missing from any of them throws IllegalStateException. A separate share
 * button opens a bottom sheet of suggested share texts when the post has any.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.databinding.ShareMoreFragmentBinding;
import com.garlevio.android.voicestorm.databinding.ShareOptionItemBinding;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

public class ShareMoreFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = ShareMoreFragment.class.getName() + ".FRAGMENT_TAG";
    private ShareMoreFragmentBinding binding;
    private DsApiPost post;

    /**
     * Maps a channel type to its row icon; the Email channel uses the channel_email_disabled
     * drawable, and any type not listed throws while the rows are being built.
     */
    @DrawableRes
    private static int getChannelIconRes(@NonNull DsApiOtherSharingOptionConfig optionConfig) {
        switch (optionConfig.getChannelType()) {
            case Email:
                return R.drawable.channel_email_disabled;
            case FacebookNative:
                return R.drawable.channel_facebook;
            case TwitterNative:
                return R.drawable.channel_twitter;
            case CutAndPaste:
                return R.drawable.channel_cutandpaste;
            case XingNative:
                return R.drawable.channel_xing;
            case LinkedInNative:
                return R.drawable.channel_linkedin;
            case MobileShareSheet:
                return R.drawable.ic_share_option_more;
            default:
                throw new IllegalStateException("Unexpected value: " + optionConfig.getChannelType());
        }
    }

    /**
     * Maps a channel type to its row title string, covering the same set of types as
     * getChannelIconRes.
     */
    @StringRes
    private static int getChannelTitleRes(@NonNull DsApiOtherSharingOptionConfig optionConfig) {
        switch (optionConfig.getChannelType()) {
            case Email:
                return R.string.share_email;
            case FacebookNative:
                return R.string.share_to_facebook;
            case TwitterNative:
                return R.string.share_to_twitter;
            case CutAndPaste:
                return R.string.share_copy_link;
            case XingNative:
                return R.string.share_to_xing;
            case LinkedInNative:
                return R.string.share_to_linkedin;
            case MobileShareSheet:
                return R.string.share_more;
            default:
                throw new IllegalStateException("Unexpected value: " + optionConfig.getChannelType());
        }
    }

    /**
     * Does nothing when no SharePostTaskFragment is found. Only the Facebook path passes a
     * callback, which is reported to onShareOnFacebookResult. MobileShareSheet shares the post's
     * images, and each other channel calls its own task method with just the post.
     */
    private void onChannelSelected(DsApiOtherSharingOptionConfig optionConfig) {
        SharePostTaskFragment taskFragment = SharePostTaskFragment.getInstance(getFragmentManager());
        if (taskFragment != null) {
            switch (optionConfig.getChannelType()) {
                case Email:
                    taskFragment.sharePost(post);
                    break;
                case FacebookNative:
                    taskFragment.shareToFacebook(post, createCallback("onShareOnFacebookResult"));
                    break;
                case TwitterNative:
                    taskFragment.sharePostToTwitter(post);
                    break;
                case CutAndPaste:
                    taskFragment.copyPostLink(post);
                    break;
                case XingNative:
                    taskFragment.sharePostToXing(post);
                    break;
                case LinkedInNative:
                    taskFragment.sharePostToLinkedIn(post);
                    break;
                case MobileShareSheet:
                    taskFragment.shareImages(post);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + optionConfig.getChannelType());
            }
        }
    }

    /**
     * Rows are inflated attached to channelsContainer, so they appear in the order
     * ChannelTypeHelper returns them; an empty list leaves the container empty. The title comes
     * from a string resource, while the icon's content description uses the option's displayName.
     */
    private void addShareOptions(DsApiPost post) {
        List<DsApiOtherSharingOptionConfig> otherSharingOptions = ChannelTypeHelper.getOtherSharingOptions(post);
        if (otherSharingOptions.isEmpty()) {
            return;
        }

        for (DsApiOtherSharingOptionConfig optionConfig : otherSharingOptions) {
            ShareOptionItemBinding optionBinding = ShareOptionItemBinding.inflate(LayoutInflater.from(getContext()), binding.channelsContainer, true);
            optionBinding.title.setText(getChannelTitleRes(optionConfig));
            optionBinding.icon.setImageResource(getChannelIconRes(optionConfig));
            optionBinding.icon.setContentDescription(optionConfig.displayName);

            // Each lambda captures its own optionConfig, so every row reports its own channel.
            optionBinding.getRoot().setOnClickListener(v -> onChannelSelected(optionConfig));
        }
    }

    /**
     * Public and kept because createCallback refers to it by name; it only logs the outcome.
     */
    @CallbackKeep
    public void onShareOnFacebookResult(boolean success, String message) {
        Log.d("ShareMoreFragment", "onShareOnFacebookResult: success: " + success + ", message: " + message);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        binding = ShareMoreFragmentBinding.inflate(inflater, container, false);
        binding.setShareOptions(this);

        // The post id comes from the activity's intent, not from this fragment's arguments. With
        // no id, or no cached post, the view is returned with no channels and an unconfigured
        // share button.
        String postId = getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");

        if (postId != null) {
            post = ContentCache.getPost(postId);
            if (post != null) {
                PostBinder.bind(binding.shareOptionsBinding, post);
                addShareOptions(post);

                DsTextView.setAccentColor(binding.shareButton);

                // An absent or empty suggestion list hides the share button; otherwise the click
                // re-reads post.suggestedShareTextList rather than this local.
                ArrayList<String> suggestions = post.suggestedShareTextList;
                if (suggestions == null || suggestions.isEmpty()) {
                    binding.shareButton.setVisibility(View.GONE);
                } else {
                    binding.shareButton.setOnClickListener((view) -> {
                        TextSuggestionsBottomSheet.showSuggestions(
                                getFragmentManager(),
                                post.suggestedShareTextList,
                                false,
                                true,
                                null
                        );
                    });
                }
            }
        }

        return binding.getRoot();
    }
}
