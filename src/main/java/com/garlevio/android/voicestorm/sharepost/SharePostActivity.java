/*
 * Share screen that needs the post in ContentCache before it can add SharePostFragment2. It
 * follows the same steps as BaseSharePostActivity without extending it: it stops early on a
 * session reset and sets a close icon and the slide-up animation. On first creation it either adds
 * the fragment at once or loads the post through PostTaskFragment and adds the fragment in
 * onLoadPost. It also routes activity results to SharePostTaskFragment so Facebook sharing can
 * finish.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.TextMessageFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class SharePostActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are offered to the SharePostTaskFragment first; when handleFacebookResult
        // returns true the result is consumed and super is not called.
        SharePostTaskFragment taskFragment = (SharePostTaskFragment) getSupportFragmentManager().findFragmentByTag(SharePostTaskFragment.FRAGMENT_TAG);
        if (taskFragment != null) {
            if (taskFragment.handleFacebookResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_down_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Unlike BaseSharePostActivity, the close icon is used untinted and the primary colour is
        // left unchanged.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);
        getSupportActionBar().setHomeActionContentDescription(R.string.close_image_description);
        overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);

        // Only on first creation: after recreation the fragment manager restores
        // SharePostFragment2, so adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            String postId = extras.getString("com.garlevio.android.voicestorm.PostId");
            DsApiPost post = ContentCache.getPost(postId);
            if (post == null) {
                // find the post if the cache doesn't have it.
                PostTaskFragment.findOrCreate(getSupportFragmentManager()).loadPost(postId, createCallback("onLoadPost"));
            } else {
                Fragment displayFragment = new SharePostFragment2();
                displayFragment.setArguments(extras);
                // Plain commit, because during onCreate the activity state has not yet been saved.
                getSupportFragmentManager().beginTransaction().add(R.id.container, displayFragment, SharePostFragment2.FRAGMENT_TAG).commit();
            }
        }

        tintToolbar();
    }

    /**
     * Called by name through createCallback. Because the load finishes later, both transactions
     * allow state loss instead of throwing when the activity has already saved its state.
     */
    @CallbackKeep
    private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> chapterGuids) {
        if (DsApiUtilities.hasResult(response)) {
            ContentCache.cachePosts(response.result.posts);
            Fragment displayFragment = new SharePostFragment2();
            displayFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, displayFragment, SharePostFragment2.FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            if (!handleApiErrors(true, getString(R.string.post_load_error_default), null, response.error)) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, TextMessageFragment.newInstanceForResId(R.string.post_load_error_default))
                        .commitAllowingStateLoss();
            }
        }
    }
}
