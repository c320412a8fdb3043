/*
 * Sorts leaderboards alphabetically by title, through one shared instance.
 */
package com.garlevio.android.voicestorm.leaderboard;

import com.garlevio.dsapi.v1.type.DsApiLeaderboard;

import java.util.Comparator;

/**
 * Orders leaderboards by title.
 */
public final class LeaderboardComparator implements Comparator<DsApiLeaderboard> {
    public static final LeaderboardComparator INSTANCE = new LeaderboardComparator();

    private LeaderboardComparator() {
    }

    @Override
    public int compare(DsApiLeaderboard lhs, DsApiLeaderboard rhs) {
        // A null title sorts as the empty string, so untitled boards come first; String.compareTo
        // is case-sensitive, so "Zeta" sorts before "alpha".
        String lhsTitle = lhs.title != null ? lhs.title : "";
        String rhsTitle = rhs.title != null ? rhs.title : "";
        return lhsTitle.compareTo(rhsTitle);
    }
}
