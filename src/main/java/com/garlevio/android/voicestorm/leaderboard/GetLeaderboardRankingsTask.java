package com.garlevio.android.voicestorm.leaderboard;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.messaging.MapCache;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of the ranked users of a leaderboard. The first page replaces the cached list and
 * a further page is appended to it. The repository's position is where the next page starts; past the
 * last page that page comes back empty and its answer still ends the list's loading circle.
 */
class GetLeaderboardRankingsTask extends ApiTask<DsApiLeaderboardRanking> {
    private static final int PAGE_SIZE = 25;

    private final long leaderboardId;
    private final boolean isFetchMore;
    private final int skip;

    GetLeaderboardRankingsTask(long leaderboardId, boolean isFetchMore) {
        this.leaderboardId = leaderboardId;
        this.isFetchMore = isFetchMore;
        this.skip = isFetchMore ? LeaderBoardRepository.accessSelectedPosition(LeaderBoardRepository.INSTANCE) : 0;
    }

    @Override
    protected DsApiResponse<DsApiLeaderboardRanking> performRequest() {
        return DsApiEndpoints.getLeaderboardRankings(leaderboardId, skip, PAGE_SIZE, 0, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccess() {
        LeaderBoardRepository repository = LeaderBoardRepository.INSTANCE;
        MapCache<Long, List<DsApiLeaderboardUser>> cache = LeaderBoardRepository.accessLeaderBoardUserRankMapCache(repository);
        List<DsApiLeaderboardUser> page = (response.result != null && response.result.users != null)
                ? response.result.users : new ArrayList<>();

        List<DsApiLeaderboardUser> users = new ArrayList<>();
        List<DsApiLeaderboardUser> cached = cache.getCached(leaderboardId);
        if (isFetchMore && cached != null) {
            users.addAll(cached);
        }
        users.addAll(page);
        cache.put(leaderboardId, users);

        LeaderBoardRepository.accessSetSelectedPosition(repository, users.size());
        LeaderBoardRepository.accessLeaderboardUsersRank(repository).setValue(users);
    }

    @Override
    protected void onFailure() {
        LeaderBoardRepository.accessError(LeaderBoardRepository.INSTANCE).setValue(response != null ? response.error : null);
    }
}
