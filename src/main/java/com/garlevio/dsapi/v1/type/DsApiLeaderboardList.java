package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET leaderboards.
 */
public class DsApiLeaderboardList {
    public List<DsApiLeaderboard> leaderboards;
}
