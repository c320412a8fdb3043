package com.garlevio.android.voicestorm.profile.model;

import com.garlevio.dsapi.v1.type.DsApiTimeZone;
import com.garlevio.dsapi.v1.type.DsApiTimeZones;

/**
 * The time zones the server offers and the one the user chose.
 */
public class TimeZoneCache {
    private DsApiTimeZones timeZones;
    private DsApiTimeZone userTimeZone;
    private boolean stale = true;

    public boolean isStale() {
        return stale;
    }

    public void setStale(boolean stale) {
        this.stale = stale;
    }

    public DsApiTimeZones getTimeZones() {
        return timeZones;
    }

    /**
     * Loaded time zones make the cache fresh.
     */
    public void setTimeZones(DsApiTimeZones timeZones) {
        this.timeZones = timeZones;
        stale = false;
    }

    /**
     * The user's zone, or an empty zone (null id) when the user has none among those offered.
     */
    public DsApiTimeZone getUserTimeZone() {
        return userTimeZone != null ? userTimeZone : NO_TIME_ZONE;
    }

    private static final DsApiTimeZone NO_TIME_ZONE = new DsApiTimeZone();

    public void setUserTimeZone(DsApiTimeZone userTimeZone) {
        this.userTimeZone = userTimeZone;
    }

    /**
     * Empties the cache and marks it stale.
     */
    public void onDestroy() {
        timeZones = null;
        userTimeZone = null;
        stale = true;
    }
}
