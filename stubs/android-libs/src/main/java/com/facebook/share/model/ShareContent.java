/*
 * Small stand-in written for this project for the Facebook share SDK, which is not available
 * here. It offers only the members the app calls.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Content a share dialog can post: a link and an optional hashtag.
 */
public abstract class ShareContent {
    private final Uri contentUrl;
    private final ShareHashtag shareHashtag;

    protected ShareContent(Uri contentUrl, ShareHashtag shareHashtag) {
        this.contentUrl = contentUrl;
        this.shareHashtag = shareHashtag;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }
}
