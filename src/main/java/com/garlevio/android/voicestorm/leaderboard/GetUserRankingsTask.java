/*
 * Fetches one user's leaderboard rankings on the job queue and, on success, stores them in the
 * repository in two forms: a map from leaderboard id to the user's entry, cached under the user
 * id, and the plain list, published to the repository's observable. A failure publishes the
 * response's error instead.
 */
package com.garlevio.android.voicestorm.leaderboard;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.messaging.MapCache;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a user's rank in every leaderboard the user is ranked in, caches it by leaderboard id and
 * publishes the list.
 */
class GetUserRankingsTask extends ApiTask<DsApiUserLeaderboards> {
    private final long userId;

    GetUserRankingsTask(long userId) {
        this.userId = userId;
    }

    @Override
    protected DsApiResponse<DsApiUserLeaderboards> performRequest() {
        return DsApiEndpoints.getUserLeaderboards(userId);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccess() {
        LeaderBoardRepository repository = LeaderBoardRepository.INSTANCE;
        // A missing result or missing list counts as no rankings, so the user's cache entry
        // becomes an empty map and observers receive an empty list rather than nothing.
        List<DsApiUserLeaderboardMember> rankings = (response.result != null && response.result.rankings != null)
                ? response.result.rankings : new ArrayList<>();
        Map<Long, DsApiUserLeaderboardMember> byLeaderboard = new HashMap<>();
        for (DsApiUserLeaderboardMember member : rankings) {
            // If two entries share a leaderboard id, the later one wins in the map while the
            // published list still holds both.
            byLeaderboard.put(member.leaderboardId, member);
        }
        MapCache<Long, Map<Long, DsApiUserLeaderboardMember>> cache = LeaderBoardRepository.accessUserRankingsMapCache(repository);
        cache.put(userId, byLeaderboard);
        LeaderBoardRepository.accessUserRankInLeaderboards(repository).setValue(rankings);
    }

    @Override
    protected void onFailure() {
        LeaderBoardRepository.accessError(LeaderBoardRepository.INSTANCE).setValue(response != null ? response.error : null);
    }
}
