package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET user/{id}/rankings: the user's place on each leaderboard.
 */
public class DsApiUserLeaderboards {
    public List<DsApiUserLeaderboardMember> rankings;
}
