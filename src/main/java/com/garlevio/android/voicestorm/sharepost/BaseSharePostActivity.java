/*
 * Base for share screens that need a cached post before they can show anything. onCreate stops
 * early when the helper resets the session, then sets a tinted close icon and the slide-up
 * animation. On first creation it looks up the intent's post id in ContentCache: a cached post
 * leads straight to applyLocale, which subclasses implement to add their fragment. Otherwise
 * PostTaskFragment loads the post, and onLoadPost caches it before calling applyLocale.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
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

public abstract class BaseSharePostActivity extends BaseActivity {

    protected abstract void applyLocale();

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the exit slides down, mirroring the slide-up entry set in onCreate.
        overridePendingTransition(0, R.anim.slide_down_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable closeIcon = getResources().getDrawable(R.drawable.ic_cross);
        closeIcon.setColorFilter(VoiceStormApp.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(closeIcon);
        getSupportActionBar().setHomeActionContentDescription(R.string.close_image_description);
        setPrimaryColor(Color.WHITE);

        overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);

        // Skipped on recreation, because the fragment manager restores the fragment that
        // applyLocale already added.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            String postId = extras.getString("com.garlevio.android.voicestorm.PostId");
            DsApiPost post = ContentCache.getPost(postId);
            if (post == null) {
                // find the post if the cache doesn't have it.
                PostTaskFragment.findOrCreate(getSupportFragmentManager()).loadPost(postId, createCallback("onLoadPost"));
            } else {
                applyLocale();
            }
        }

        tintToolbar();
    }

    /**
     * createCallback names this method as a string, so renaming it breaks the load. Posts are
     * cached first so the subclass fragment can read the post from ContentCache. If
     * handleApiErrors does not deal with the error, the container shows the default load-error
     * message, committed so it does not throw if state was already saved.
     */
    @CallbackKeep
    private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> chapterGuids) {
        if (DsApiUtilities.hasResult(response)) {
            ContentCache.cachePosts(response.result.posts);
            applyLocale();
        } else {
            if (!handleApiErrors(true, getString(R.string.post_load_error_default), null, response.error)) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, TextMessageFragment.newInstanceForResId(R.string.post_load_error_default))
                        .commitAllowingStateLoss();
            }
        }
    }
}
