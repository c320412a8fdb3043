package com.garlevio.dsapi.v1.type;

/**
 * A user's place on a leaderboard.
 */
public class DsApiLeaderboardUser {
    public DsApiUser user;
    public long points;
    public long rank;
}
