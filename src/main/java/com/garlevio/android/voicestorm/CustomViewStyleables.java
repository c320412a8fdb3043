package com.garlevio.android.voicestorm;

import com.uipath.hq.garlevio.R;

/**
 * The attribute sets of the app's custom views, in the order the views read them by index.
 */
public final class CustomViewStyleables {

    /** 0 itemBackground, 1 maxDocuments. */
    public static final int[] DocumentsView = R.styleable.DocumentsView;
    /** 0 allowFullScreen, 1 autoPlay, 2 enableVideo. */
    public static final int[] MediaView = R.styleable.MediaView;
    /** 0 assigned, 1 subscribed. */
    public static final int[] SubscriptionButton = R.styleable.SubscriptionButton;
    /** 0 state_active, 1 state_inactive. */
    public static final int[] QuickPollButton = R.styleable.QuickPollButton;

    private CustomViewStyleables() {
    }
}
