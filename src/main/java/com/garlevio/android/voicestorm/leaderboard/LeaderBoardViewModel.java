package com.garlevio.android.voicestorm.leaderboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Metadata(d1 = "\0f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\"\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u0003\u001a\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u00062\u0006\u0010\b\u001a\u00020\tJ\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006J\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\fJ\u001e\u0010\u000e\u001a\u0010\u0012\u0004\u0012\u00020\u0010\u0012\u0004\u0012\u00020\u0011\u0018\u00010\u000f2\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013J\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u00072\u0006\u0010\u0015\u001a\u00020\tJ\u0012\u0010\u0016\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\u00180\u0017J\u000e\u0010\u0019\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\tJ\u0012\u0010\u001b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00130\u00060\u0017J\u001c\u0010\u001c\u001a\u0010\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\u001d\u0018\u00010\u000f2\u0006\u0010\u001a\u001a\u00020\tJ\u0018\u0010\u001e\u001a\u0004\u0018\u00010\u001d2\u0006\u0010\u0015\u001a\u00020\t2\u0006\u0010\u001a\u001a\u00020\tJ\u0012\u0010\u001f\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u001d0\u00060\u0017J\u0016\u0010 \u001a\u00020!2\u0006\u0010\u0015\u001a\u00020\t2\u0006\u0010\"\u001a\u00020#J\u0015\u0010$\u001a\u00020!2\b\u0010\u001a\u001a\u0004\u0018\u00010\t\u00a2\u0006\u0002\u0010%J\u0014\u0010&\u001a\b\u0012\u0004\u0012\u00020\u00070\u00062\u0006\u0010\u001a\u001a\u00020\t\u00a8\u0006'", d2 = {"Lcom/garlevio/android/voicestorm/leaderboard/LeaderBoardViewModel;", "Landroidx/lifecycle/ViewModel;", "()V", "findLeaderboardPosition", "", "sortedLeaderboards", "", "Lcom/garlevio/dsapi/v1/type/DsApiLeaderboard;", "leaderboardId", "", "getAllLeaderboards", "getErrorLiveData", "Landroidx/lifecycle/LiveData;", "Lcom/garlevio/dsapi/v1/DsApiError;", "getImageMap", "", "", "Lcom/garlevio/dsapi/v1/type/DsApiImageInfo;", "leaderboardUser", "Lcom/garlevio/dsapi/v1/type/DsApiLeaderboardUser;", "getLeaderboard", "leaderBoardId", "getLeaderboardIdChangeSet", "Landroidx/lifecycle/MutableLiveData;", "", "getLeaderboardPosition", "userId", "getLeaderboardUsersRank", "getUserRankInAllLeaderboardMap", "Lcom/garlevio/dsapi/v1/type/DsApiUserLeaderboardMember;", "getUserRankInSelectedLeaderboard", "getUserRankLiveData", "refreshLeaderboardRank", "", "isFetchMore", "", "refreshLeaderboards", "(Ljava/lang/Long;)V", "sortLeaderboards", "VoiceStorm_customUiPathRelease"}, mv = {1, 1, 15})
public final class LeaderBoardViewModel extends ViewModel {
    public final void refreshLeaderboards(Long userId) {
        LeaderBoardRepository.INSTANCE.refreshLeaderboards(userId);
    }

    public final MutableLiveData<Set<Long>> getLeaderboardIdChangeSet() {
        return LeaderBoardRepository.INSTANCE.getLeaderboardIdChangeSet();
    }

    public final MutableLiveData<List<DsApiLeaderboardUser>> getLeaderboardUsersRank() {
        return LeaderBoardRepository.INSTANCE.getLeaderboardUsersRank();
    }

    // Returns -1 when no ranking is loaded, 0 when the user is not in it.
    public final int getLeaderboardPosition(long userId) {
        List<DsApiLeaderboardUser> leadRank = getLeaderboardUsersRank().getValue();
        if (leadRank != null) {
            Intrinsics.checkExpressionValueIsNotNull(leadRank, "getLeaderboardUsersRank().value ?: return -1");
            IntIterator iterator = CollectionsKt.getIndices(leadRank).iterator();
            while (iterator.hasNext()) {
                int index = iterator.nextInt();
                if (leadRank.get(index).user.id == userId) {
                    return index;
                }
            }
            return 0;
        }
        return -1;
    }

    public final MutableLiveData<List<DsApiUserLeaderboardMember>> getUserRankLiveData() {
        return LeaderBoardRepository.INSTANCE.getUserRankInLeaderboards();
    }

    public final void refreshLeaderboardRank(long leaderBoardId, boolean isFetchMore) {
        LeaderBoardRepository.INSTANCE.refreshLeaderBoardRank(leaderBoardId, isFetchMore);
    }

    public final LiveData<DsApiError> getErrorLiveData() {
        return LeaderBoardRepository.INSTANCE.getErrorLiveData();
    }

    public final List<DsApiLeaderboard> getAllLeaderboards() {
        return LeaderBoardRepository.INSTANCE.getAllLeaderboards();
    }

    public final DsApiLeaderboard getLeaderboard(long leaderBoardId) {
        return LeaderBoardRepository.INSTANCE.getLeaderboard(leaderBoardId);
    }

    public final DsApiUserLeaderboardMember getUserRankInSelectedLeaderboard(long leaderBoardId, long userId) {
        return LeaderBoardRepository.INSTANCE.getUserRankInSelectedLeaderboard(leaderBoardId, userId);
    }

    public final Map<Long, DsApiUserLeaderboardMember> getUserRankInAllLeaderboardMap(long userId) {
        return LeaderBoardRepository.INSTANCE.getUserRankInAllLeaderboardMap(userId);
    }

    public final int findLeaderboardPosition(List<? extends DsApiLeaderboard> sortedLeaderboards, long leaderboardId) {
        Intrinsics.checkParameterIsNotNull(sortedLeaderboards, "sortedLeaderboards");
        if (leaderboardId <= 0) {
            return -1;
        }
        IntIterator iterator = CollectionsKt.getIndices(sortedLeaderboards).iterator();
        while (iterator.hasNext()) {
            int index = iterator.nextInt();
            if (leaderboardId == sortedLeaderboards.get(index).leaderboardId) {
                return index;
            }
        }
        return -1;
    }

    // Leaderboards the user ranks in come first, then ordered by title.
    final class MembershipTitleComparator<T> implements Comparator<DsApiLeaderboard> {
        final long $userId;
        final Map $userRankMap;

        MembershipTitleComparator(long userId, Map userRankMap) {
            this.$userId = userId;
            this.$userRankMap = userRankMap;
        }

        @Override
        public final int compare(DsApiLeaderboard lhs, DsApiLeaderboard rhs) {
            if (LeaderBoardRepository.INSTANCE.getUserRankInAllLeaderboardMap(this.$userId) != null) {
                int compare = Boolean.compare(this.$userRankMap.containsKey(rhs.leaderboardId), this.$userRankMap.containsKey(lhs.leaderboardId));
                if (compare != 0) {
                    return compare;
                }
            }
            String str = lhs.title;
            String str2 = rhs.title;
            Intrinsics.checkExpressionValueIsNotNull(str2, "rhs.title");
            return str.compareTo(str2);
        }
    }

    public final List<DsApiLeaderboard> sortLeaderboards(long userId) {
        List<DsApiLeaderboard> sortedLeaderboards = new ArrayList<>(LeaderBoardRepository.INSTANCE.getAllLeaderboards());
        Map userRankMap;
        if ((userRankMap = LeaderBoardRepository.INSTANCE.getUserRankInAllLeaderboardMap(userId)) != null) {
            CollectionsKt.sortWith(sortedLeaderboards, new MembershipTitleComparator(userId, userRankMap));
        }
        return sortedLeaderboards;
    }

    public final Map<String, DsApiImageInfo> getImageMap(DsApiLeaderboardUser leaderboardUser) {
        if ((leaderboardUser != null ? leaderboardUser.user : null) != null) {
            DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(currentUser, "currentUser");
            long currentUserId = currentUser.getUserId();
            DsApiUser dsApiUser = leaderboardUser.user;
            return currentUserId == dsApiUser.id ? currentUser.getProfilePictureImages() : dsApiUser.profilePictureImages;
        }
        return null;
    }
}
