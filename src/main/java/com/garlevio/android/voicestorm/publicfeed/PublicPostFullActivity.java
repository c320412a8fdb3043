/*
 * Shows one public post full screen, picked by the post id in the intent. A fresh start shows the
 * post straight from the feed cache when it is there, else loads it through PostTaskFragment. A
 * successful load refills the cache and then shows the post from it. showPost chooses a web view,
 * an image gallery or the regular post fragment, and each choice replaces whatever the container
 * held, including an earlier error message.
 */
package com.garlevio.android.voicestorm.publicfeed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.TextMessageFragment;
import com.garlevio.android.voicestorm.viewpost.PostImageGalleryFragment;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullFragment;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullWebFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class PublicPostFullActivity extends BaseActivity {
    /**
     * Read from the intent; makes showPost open the gallery for any post that is not shown
     * externally.
     */
    private boolean imageGallery;
    private String postId;
    private Bundle extras;

    @Override
    protected int getTitleRes() {
        return 0;
    }

    private void loadPost(String postId) {
        // The result comes back to onLoadPost by name; this method is also the retry target handed
        // to the error handler there.
        PostTaskFragment.findOrCreate(getSupportFragmentManager()).loadPost(postId, createCallback("onLoadPost"));
    }

    private void showPost(DsApiPost post) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Posts meant to open externally are shown in a web view when they have a link.
        if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally && !TextUtils.isEmpty(post.cleanPermaLink)) {
            fragmentManager.beginTransaction().replace(R.id.container, ViewPostFullWebFragment.newInstance(postId, post.cleanPermaLink, null, true)).commitAllowingStateLoss();
        } else if (this.imageGallery) {
            fragmentManager.beginTransaction().replace(R.id.container, PostImageGalleryFragment.newInstance(postId)).commitAllowingStateLoss();
        } else {
            // Only this branch adds the fragment with a tag, the one ViewPostFullFragment uses.
            fragmentManager.beginTransaction().replace(R.id.container, PublicPostFragment.newInstance(postId), ViewPostFullFragment.FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    @CallbackKeep
    private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> errors) {
        if (DsApiUtilities.hasResult(response)) {
            // The loaded posts replace the cache before the lookup, so findFeedPost can see them;
            // the options menu is then rebuilt because a post is now shown.
            ContentCache.setFeedPosts(response.result.posts);
            DsApiPost post = ContentCache.findFeedPost(postId);
            showPost(post);
            invalidateOptionsMenu();
            return;
        }
        // When handleApiErrors returns false, a plain error text fills the container. The retry
        // callback carries postId as its argument, so loadPost can run again with the same id.
        if (!handleApiErrors(false, null, createCallback("loadPost").setArgs(postId), response.error)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, TextMessageFragment.newInstanceForResId(R.string.post_load_error_default)).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.extras = getIntent().getExtras();
        if (this.extras != null) {
            this.postId = this.extras.getString("com.garlevio.android.voicestorm.PostId");
            this.extras.getLong("com.garlevio.android.voicestorm.SphereId");
            this.imageGallery = this.extras.getBoolean("BUNDLE_POST_IMAGE_GALLERY");
        }
        // Show the cached post right away, otherwise fetch it first.
        if (savedInstanceState == null && this.postId != null) {
            DsApiPost post = ContentCache.findFeedPost(this.postId);
            if (post != null) {
                showPost(post);
            } else {
                loadPost(this.postId);
            }
        }
        // Setup runs on every path past the session check, even when the activity was recreated or
        // no post id was passed and so nothing new is shown or loaded.
        completeSetup();
    }
}
