/*
 * A leaderboard's id and title, and when its user ranks were last updated.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

/**
 * A leaderboard.
 */
public class DsApiLeaderboard {
    public long leaderboardId;
    public String title;
    public Date userRanksLastUpdateDate;
}
