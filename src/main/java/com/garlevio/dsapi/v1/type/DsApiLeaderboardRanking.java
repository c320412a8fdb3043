package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET leaderboard/{id}/rankings: one page of ranked users.
 */
public class DsApiLeaderboardRanking {
    public List<DsApiLeaderboardUser> users;
}
