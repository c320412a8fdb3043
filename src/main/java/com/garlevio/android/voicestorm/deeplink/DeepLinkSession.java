package com.garlevio.android.voicestorm.deeplink;

/**
 * The community and user that deep links are currently opened for. A link caught for one session
 * is not opened after the user has switched to another community or account.
 */
public final class DeepLinkSession {

    private static long communityId;
    private static long userId;

    private DeepLinkSession() {
    }

    public static synchronized void start(long communityId, long userId) {
        DeepLinkSession.communityId = communityId;
        DeepLinkSession.userId = userId;
    }

    public static synchronized boolean isCurrent(long communityId, long userId) {
        return DeepLinkSession.communityId == communityId && DeepLinkSession.userId == userId;
    }

    public static synchronized long getCommunityId() {
        return communityId;
    }

    public static synchronized long getUserId() {
        return userId;
    }
}
