/*
 * Exposes profile and leaderboard data to the UI by forwarding each call to the shared
 * ProfileRepository.instance and LeaderBoardRepository.INSTANCE objects, so apart from the held
 * SelectedUser all state lives in those repositories. The refresh methods ask the repositories to
 * load data, and the LiveData getters hand back the repositories' observable results.
 * sortLeaderboards builds a sorted copy of the repository's leaderboards from the user's rank map.
 */
package com.garlevio.android.voicestorm.profile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.profile.model.ProfileRepository;
import com.garlevio.android.voicestorm.profile.model.SelectedUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;

import kotlin.collections.CollectionsKt;

import java.util.Comparator;
import java.util.List;

public final class ProfileViewModel extends ViewModel {
    /**
     * Set and read only through the accessors below; no other method here uses it, and as a
     * ViewModel field it lasts as long as this ViewModel instance.
     */
    private SelectedUser selectedUser;

    
    public final SelectedUser getSelectedUser() {
        return this.selectedUser;
    }

    
    public final void setSelectedUser(SelectedUser selectedUser) {
        this.selectedUser = selectedUser;
    }

    
    public final LiveData<DsApiError> getProfileError() {
        return ProfileRepository.instance.getNetworkError();
    }

    /**
     * Delegates to the repository's time-zone refresh; no user id is passed.
     */
    public final void refreshCurrentUser() {
        ProfileRepository.instance.refreshTimeZones();
    }

    public final DsApiProfile getProfile(long selectedUserId) {
        // Looks up the repository's profile cache by the boxed id and casts the entry, so the
        // result is whatever the cache holds for that key, possibly null.
        return (DsApiProfile) ProfileRepository.instance.getSProfilesCache().get(Long.valueOf(selectedUserId));
    }

    public final void refreshSelectedUser(long selectedUserId) {
        // Passes the id to the repository's refreshCurrentUser; getSelectedUserLiveData returns
        // that repository's getCurrentUser LiveData.
        ProfileRepository.instance.refreshCurrentUser(selectedUserId);
    }

    public final void refreshSelectedUserProfile(long selectedUserId) {
        ProfileRepository.instance.refreshProfile(selectedUserId);
    }

    public final LiveData<DsApiUser> getSelectedUserLiveData() {
        return ProfileRepository.instance.getCurrentUser();
    }

    public final LiveData<DsApiProfile> getSelectedUserProfileLiveData() {
        return ProfileRepository.instance.getCurrentProfile();
    }

    public final List<DsApiLeaderboard> sortLeaderboards(long userId) {
        // Copies the repository list so the sort below reorders only this copy, not the
        // repository's own collection.
        java.util.ArrayList<DsApiLeaderboard> finalList = new java.util.ArrayList<DsApiLeaderboard>(com.garlevio.android.voicestorm.leaderboard.LeaderBoardRepository.INSTANCE.getAllLeaderboards());
        final java.util.Map<java.lang.Long, DsApiUserLeaderboardMember> userRanks = com.garlevio.android.voicestorm.leaderboard.LeaderBoardRepository.INSTANCE.getUserRankInAllLeaderboardMap(userId);
        // With no rank map for this user, the copy is returned in repository order.
        if (userRanks != null) {
            CollectionsKt.sortWith(finalList, new ProfileViewModel.LeaderboardComparator<DsApiLeaderboard>(userId, userRanks));
        }
        return finalList;
    }

    public final LiveData<DsApiError> getLeaderBoardError() {
        return com.garlevio.android.voicestorm.leaderboard.LeaderBoardRepository.INSTANCE.getErrorLiveData();
    }

    public final LiveData<List<DsApiUserLeaderboardMember>> getUserRankInLeaderBoards() {
        return com.garlevio.android.voicestorm.leaderboard.LeaderBoardRepository.INSTANCE.getUserRankInLeaderboards();
    }

    public final java.util.Map<java.lang.Long, DsApiUserLeaderboardMember> getUserRankInAllLeaderboardMap(long userId) {
        return com.garlevio.android.voicestorm.leaderboard.LeaderBoardRepository.INSTANCE.getUserRankInAllLeaderboardMap(userId);
    }

    public final void refreshLeaderBoard(java.lang.Long userId) {
        com.garlevio.android.voicestorm.leaderboard.LeaderBoardRepository.INSTANCE.refreshLeaderboards(userId);
    }

    public final boolean isLeaderBoardsEmpty() {
        return com.garlevio.android.voicestorm.leaderboard.LeaderBoardRepository.INSTANCE.isLeaderBoardsEmpty();
    }

    // Puts leaderboards the user is ranked in first, then orders by title.
    final static class LeaderboardComparator<T> implements Comparator<DsApiLeaderboard> {
        /**
         * Used in compare to fetch the rank map again from the repository.
         */
        final long userId;
        /**
         * Keyed by leaderboard id; only its keys are read, to test whether the user is ranked in a
         * leaderboard.
         */
        final java.util.Map userRanks;

        @Override()
        public final int compare(DsApiLeaderboard lhs, DsApiLeaderboard rhs) {
            // Fetches the rank map again on every comparison; if it is null, the ranked-first rule
            // is skipped and only titles decide.
            if (com.garlevio.android.voicestorm.leaderboard.LeaderBoardRepository.INSTANCE.getUserRankInAllLeaderboardMap(userId) != null) {
                // Arguments are swapped so a ranked leaderboard sorts first: lhs ranked and rhs
                // not gives Boolean.compare(false, true) = -1, putting lhs before rhs.
                final int compare = java.lang.Boolean.compare(userRanks.containsKey(rhs.leaderboardId), userRanks.containsKey(lhs.leaderboardId));
                if (compare != 0) {
                    return compare;
                }
            }
            java.lang.String title = lhs.title;
            // Ties fall back to String.compareTo, which is case-sensitive, so "Zeta" sorts before
            // "alpha".
            return title.compareTo(rhs.title);
        }

        LeaderboardComparator(long userId, java.util.Map userRanks) {
            this.userId = userId;
            this.userRanks = userRanks;
        }
    }
}
