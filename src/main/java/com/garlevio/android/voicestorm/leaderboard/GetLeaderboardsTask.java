package com.garlevio.android.voicestorm.leaderboard;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.messaging.MapCache;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the community's leaderboards into the repository's cache and publishes their ids. With a
 * user id, that user's rankings are loaded next.
 */
class GetLeaderboardsTask extends ApiTask<DsApiLeaderboardList> {
    private final Long userId;

    GetLeaderboardsTask(Long userId) {
        this.userId = userId;
    }

    @Override
    protected DsApiResponse<DsApiLeaderboardList> performRequest() {
        return DsApiEndpoints.getLeaderboards();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccess() {
        LeaderBoardRepository repository = LeaderBoardRepository.INSTANCE;
        MapCache<Long, DsApiLeaderboard> cache = LeaderBoardRepository.accessLeaderBoardMapCache(repository);
        // The cache is replaced as a whole, so boards removed on the server disappear here too.
        cache.clear();
        Set<Long> ids = new HashSet<>();
        if (response.result != null && response.result.leaderboards != null) {
            for (DsApiLeaderboard leaderboard : response.result.leaderboards) {
                cache.put(leaderboard.leaderboardId, leaderboard);
                ids.add(leaderboard.leaderboardId);
            }
        }
        LeaderBoardRepository.accessLeaderboardIdSet(repository).setValue(ids);
        if (userId != null) {
            LeaderBoardRepository.accessGetUserRankings(repository, userId);
        }
    }

    @Override
    protected void onFailure() {
        LeaderBoardRepository.accessError(LeaderBoardRepository.INSTANCE).setValue(response != null ? response.error : null);
    }
}
