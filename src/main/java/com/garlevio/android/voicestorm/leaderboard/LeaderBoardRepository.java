package com.garlevio.android.voicestorm.leaderboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.BaseDataRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.messaging.MapCache;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Metadata(d1 = "\0`\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\"\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u000e\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u000b0\rJ\f\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00050\u0018J\u0010\u0010\u0019\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\u001a\u001a\u00020\bJ\u0012\u0010\u001b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u00070\u0004J\u0018\u0010\u001c\u001a\u00020\u001d2\u0006\u0010\u001a\u001a\u00020\b2\u0006\u0010\u001e\u001a\u00020\u001fH\u0002J\u0012\u0010 \u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\u0004J\u0017\u0010!\u001a\u00020\u001d2\b\u0010\"\u001a\u0004\u0018\u00010\bH\u0002\u00a2\u0006\u0002\u0010#J\u001c\u0010$\u001a\u0010\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u0013\u0018\u00010\u00152\u0006\u0010\"\u001a\u00020\bJ\u0012\u0010%\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00130\r0\u0004J\u0018\u0010&\u001a\u0004\u0018\u00010\u00132\u0006\u0010\u001a\u001a\u00020\b2\u0006\u0010\"\u001a\u00020\bJ\u0010\u0010'\u001a\u00020\u001d2\u0006\u0010\"\u001a\u00020\bH\u0002J\u0006\u0010(\u001a\u00020\u001fJ\b\u0010)\u001a\u00020\u001dH\u0016J\u0016\u0010*\u001a\u00020\u001d2\u0006\u0010\u001a\u001a\u00020\b2\u0006\u0010\u001e\u001a\u00020\u001fJ\u0015\u0010+\u001a\u00020\u001d2\b\u0010\"\u001a\u0004\u0018\u00010\b\u00a2\u0006\u0002\u0010#J\u0006\u0010,\u001a\u00020\u001dR\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0006\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u00070\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u000b0\nX\u0082\u000e\u00a2\u0006\u0002\n\0R \u0010\f\u001a\u0014\u0012\u0004\u0012\u00020\b\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u000f\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0012\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00130\r0\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R&\u0010\u0014\u001a\u001a\u0012\u0004\u0012\u00020\b\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u00130\u00150\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006-", d2 = {"Lcom/garlevio/android/voicestorm/leaderboard/LeaderBoardRepository;",
        "Lcom/garlevio/android/voicestorm/BaseDataRepository;", "()V", "error",
        "Landroidx/lifecycle/MutableLiveData;", "Lcom/garlevio/dsapi/v1/DsApiError;", "leaderBoardIdSet", "", "",
        "leaderBoardMapCache", "Lcom/garlevio/android/voicestorm/messaging/MemoryCache$MapCacheItem;",
        "Lcom/garlevio/dsapi/v1/type/DsApiLeaderboard;", "leaderBoardUserRankMapCache", "",
        "Lcom/garlevio/dsapi/v1/type/DsApiLeaderboardUser;", "leaderBoardUsersRank", "pos", "",
        "userRankInLeaderBoards", "Lcom/garlevio/dsapi/v1/type/DsApiUserLeaderboardMember;",
        "userRankingsMapCache", "", "getAllLeaderboards", "getErrorLiveData", "Landroidx/lifecycle/LiveData;",
        "getLeaderboard", "leaderboardId", "getLeaderboardIdChangeSet", "getLeaderboardRankings", "", "isFetchMore", "",
        "getLeaderboardUsersRank", "getLeaderboards", "userId", "(Ljava/lang/Long;)V", "getUserRankInAllLeaderboardMap",
        "getUserRankInLeaderboards", "getUserRankInSelectedLeaderboard", "getUserRankings", "isLeaderBoardsEmpty",
        "onDestroy", "refreshLeaderBoardRank", "refreshLeaderboards", "resetCache", "VoiceStorm_customExampleCorpRelease"}, mv = {1,
        1, 15})
public final class LeaderBoardRepository extends BaseDataRepository {
	private static int selectedPosition;
	public static final LeaderBoardRepository INSTANCE;
	private static final MutableLiveData<List<DsApiUserLeaderboardMember>> userRankLiveData;
	private static final MutableLiveData<List<DsApiLeaderboardUser>> leaderboardUsersLiveData;
	private static final MutableLiveData<Set<Long>> leaderboardIdSetLiveData;
	private static final MutableLiveData<DsApiError> errorLiveData;
	private static MapCache<Long, DsApiLeaderboard> leaderBoardMapCache;
	private static MapCache<Long, List<DsApiLeaderboardUser>> leaderBoardUserRankMapCache;
	private static MapCache<Long, Map<Long, DsApiUserLeaderboardMember>> userRankingsMapCache;

	private LeaderBoardRepository() {
	}

	// Accessors used by the repository's fetch tasks
	public static final MutableLiveData accessError(LeaderBoardRepository repository) {
		return errorLiveData;
	}

	public static final MutableLiveData accessLeaderboardIdSet(LeaderBoardRepository repository) {
		return leaderboardIdSetLiveData;
	}

	public static final MapCache accessLeaderBoardMapCache(LeaderBoardRepository repository) {
		return leaderBoardMapCache;
	}

	public static final MapCache accessLeaderBoardUserRankMapCache(LeaderBoardRepository repository) {
		return leaderBoardUserRankMapCache;
	}

	public static final MutableLiveData accessLeaderboardUsersRank(LeaderBoardRepository repository) {
		return leaderboardUsersLiveData;
	}

	public static final int accessSelectedPosition(LeaderBoardRepository repository) {
		return selectedPosition;
	}

	public static final MutableLiveData accessUserRankInLeaderboards(LeaderBoardRepository repository) {
		return userRankLiveData;
	}

	public static final MapCache accessUserRankingsMapCache(LeaderBoardRepository repository) {
		return userRankingsMapCache;
	}

	public static final void accessGetUserRankings(LeaderBoardRepository repository, long userId) {
		repository.getUserRankings(userId);
	}

	public static final void accessSetSelectedPosition(LeaderBoardRepository repository, int position) {
		selectedPosition = position;
	}

	public final void resetCache() {
		leaderBoardMapCache.clear();
		leaderBoardUserRankMapCache.clear();
		userRankingsMapCache.clear();
	}

	private final void getLeaderboards(Long userId) {
		VoiceStormApp app = VoiceStormApp.getAppContext();
		app.getApiClient().addJobInBackground(new GetLeaderboardsTask(userId));
	}

	public final List<DsApiLeaderboard> getAllLeaderboards() {
		ArrayList<DsApiLeaderboard> leaderboards = new ArrayList<>(leaderBoardMapCache.values());
		CollectionsKt.sortWith(leaderboards, LeaderboardComparator.INSTANCE);
		return leaderboards;
	}

	public final LiveData<DsApiError> getErrorLiveData() {
		return errorLiveData;
	}

	public final MutableLiveData<Set<Long>> getLeaderboardIdChangeSet() {
		return leaderboardIdSetLiveData;
	}

	public final MutableLiveData<List<DsApiLeaderboardUser>> getLeaderboardUsersRank() {
		return leaderboardUsersLiveData;
	}

	public final MutableLiveData<List<DsApiUserLeaderboardMember>> getUserRankInLeaderboards() {
		return userRankLiveData;
	}

	public final boolean isLeaderBoardsEmpty() {
		return leaderBoardMapCache.isEmpty();
	}

	private final void getLeaderboardRankings(long leaderboardId, boolean isFetchMore) {
		VoiceStormApp app = VoiceStormApp.getAppContext();
		app.getApiClient().addJobInBackground(new GetLeaderboardRankingsTask(leaderboardId, isFetchMore));
	}

	private final void getUserRankings(long userId) {
		VoiceStormApp app = VoiceStormApp.getAppContext();
		app.getApiClient().addJobInBackground(new GetUserRankingsTask(userId));
	}

	public final DsApiLeaderboard getLeaderboard(long leaderboardId) {
		return leaderBoardMapCache.getCached(Long.valueOf(leaderboardId));
	}

	public final Map<Long, DsApiUserLeaderboardMember> getUserRankInAllLeaderboardMap(long userId) {
		return userRankingsMapCache.getCached(Long.valueOf(userId));
	}

	public final void refreshLeaderboards(Long userId) {
		getLeaderboards(userId);
	}

	public final void refreshLeaderBoardRank(long leaderboardId, boolean isFetchMore) {
		if (!isFetchMore || selectedPosition != 0) {
			if (!isFetchMore) {
				selectedPosition = 0;
			}

			getLeaderboardRankings(leaderboardId, isFetchMore);
		}
	}

	public final DsApiUserLeaderboardMember getUserRankInSelectedLeaderboard(long leaderboardId, long userId) {
		return userRankingsMapCache.getCached(Long.valueOf(userId)) != null ?
			userRankingsMapCache.getCached(Long.valueOf(userId)).get(leaderboardId) : null;
	}

	@Override
	public void onDestroy() {
		leaderBoardMapCache.destroy();
		leaderBoardUserRankMapCache.destroy();
		userRankingsMapCache.destroy();
	}

	static {
		LeaderBoardRepository repository = new LeaderBoardRepository();
		INSTANCE = repository;
		userRankLiveData = new MutableLiveData<>();
		leaderboardUsersLiveData = new MutableLiveData<>();
		leaderboardIdSetLiveData = new MutableLiveData<>();
		errorLiveData = new MutableLiveData<>();
		leaderBoardMapCache = new MapCache<>();
		leaderBoardUserRankMapCache = new MapCache<>();
		userRankingsMapCache = new MapCache<>();
	}
}
