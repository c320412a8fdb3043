/*
 * Small stand-in written for this project for the Facebook share SDK, which is not available
 * here. It offers only the members the app calls.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * Share dialog. Without the Facebook app and SDK there is no way to show it in any mode, so
 * canShow answers false, and show reports that failure to the registered callback.
 */
public final class ShareDialog {
    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED
    }

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE,
                (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onSuccess(new Sharer.Result(data != null ? data.getStringExtra("postId") : null));
                    } else {
                        callback.onCancel();
                    }
                    return true;
                });
    }

    public boolean canShow(ShareContent content, Mode mode) {
        return false;
    }

    public void show(ShareContent content, Mode mode) {
        if (callback != null) {
            callback.onError(new FacebookException("Unable to show the provided content in mode " + mode
                    + ": the Facebook app is not available"));
        }
    }
}
