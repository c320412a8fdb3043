/*
 * A full-post screen for the public feed that reuses ViewPostFullFragment. It takes its post from
 * ContentCache's feed posts instead of loading it again, so the post must already have been cached
 * by the feed. It hides the points banner and the discussion header, and clears the title.
 */
package com.garlevio.android.voicestorm.publicfeed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullFragment;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

public class PublicPostFragment extends ViewPostFullFragment implements DocumentsView.DocumentEventListener, CustomChromeClient.ChromeSetup, MediaEventLogger.MediaEventListener {

    /**
     * The post id is stored under the same argument key the feed uses when launching the full-post
     * screen.
     */
    public static PublicPostFragment newInstance(String postId) {
        PublicPostFragment instance = new PublicPostFragment();

        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);

        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onDocumentClicked(DocumentsView v, DsApiDocumentInfo dsApiDocumentInfo) {

    }

    @Override
    protected DsApiPost loadPost(String postId) {
        return ContentCache.findFeedPost(postId);
    }

    @Override
    public void bindSharePoints() {
        pointsBannerView.setVisibility(View.GONE);
    }

    @Override
    public void bindDiscussionHeader() {
        discussionHeaderView.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getHostActivity().setupActionBar();
        // Clears the title after the action bar is set up and before the base class builds its
        // menu.
        getHostActivity().setTitle(null);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onMediaEvent(MediaEventLogger logger, DsApiEnums.MediaViewEventTypeEnum eventType) {

    }
}
