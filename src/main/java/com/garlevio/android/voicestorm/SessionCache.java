package com.garlevio.android.voicestorm;

import com.garlevio.android.voicestorm.deeplink.DeepLinkRouter;
import com.garlevio.android.voicestorm.deeplink.DeepLinkSession;

/**
 * What the signed-in session keeps outside ContentCache: the deep link waiting to be opened and
 * the session deep links are opened for.
 */
public final class SessionCache {

    private SessionCache() {
    }

    public static void clear() {
        DeepLinkRouter.getInstance().reset();
        DeepLinkSession.start(0, 0);
    }
}
