package com.garlevio.android.voicestorm.shares;

import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's scheduled shares by id, and the groups the list shows: the shares of one post that
 * go out at the same time form one group. Groups are sorted by that time. putShare and removeShare
 * leave the groups as they are until rebuildGroups; putShares rebuilds them itself.
 */
class ScheduledShareStore {
    private final Map<Long, DsApiScheduledShare> shares = new LinkedHashMap<>();
    private List<DsApiScheduledShares> groups = new ArrayList<>();
    private boolean stale = true;

    /**
     * An emptied store is stale until the next load marks it fresh.
     */
    void clear() {
        shares.clear();
        groups = new ArrayList<>();
        stale = true;
    }

    boolean isStale() {
        return stale;
    }

    void setStale(boolean stale) {
        this.stale = stale;
    }

    DsApiScheduledShare getShare(long shareId) {
        return shares.get(shareId);
    }

    void putShare(DsApiScheduledShare share) {
        shares.put(share.id, share);
    }

    void putShares(List<DsApiScheduledShare> newShares) {
        for (DsApiScheduledShare share : newShares) {
            putShare(share);
        }
        rebuildGroups();
    }

    void removeShare(long shareId) {
        shares.remove(shareId);
    }

    void rebuildGroups() {
        Map<String, DsApiScheduledShares> byKey = new LinkedHashMap<>();
        for (DsApiScheduledShare share : shares.values()) {
            String key = share.postId + "|" + (share.nextShareDate == null ? "" : share.nextShareDate.getTime());
            DsApiScheduledShares group = byKey.get(key);
            if (group == null) {
                group = new DsApiScheduledShares();
                group.shares = new ArrayList<>();
                byKey.put(key, group);
            }
            group.shares.add(share);
        }
        List<DsApiScheduledShares> rebuilt = new ArrayList<>(byKey.values());
        // Shares without a date go last.
        Collections.sort(rebuilt, (a, b) -> {
            long timeA = a.shares.get(0).nextShareDate == null ? Long.MAX_VALUE : a.shares.get(0).nextShareDate.getTime();
            long timeB = b.shares.get(0).nextShareDate == null ? Long.MAX_VALUE : b.shares.get(0).nextShareDate.getTime();
            return Long.compare(timeA, timeB);
        });
        groups = rebuilt;
    }

    /**
     * A new list of the groups as last built.
     */
    List<DsApiScheduledShares> getShareGroups() {
        return new ArrayList<>(groups);
    }
}
