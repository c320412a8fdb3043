package com.garlevio.dsapi.v1.type;

/**
 * The user's place on one leaderboard.
 */
public class DsApiUserLeaderboardMember {
    public long leaderboardId;
    public long rank;
    public long points;
}
