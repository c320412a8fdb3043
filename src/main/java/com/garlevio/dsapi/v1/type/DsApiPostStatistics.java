package com.garlevio.dsapi.v1.type;

/**
 * The counts of a post or of a user's activity.
 */
public class DsApiPostStatistics {
    public long clickCount;
    public long impressionCount;
    public long likeCount;
    public long reactionCount;
    public long shareCount;
    public long viewedCount;
    public int commentCount;
}
