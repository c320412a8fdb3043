package com.garlevio.android.voicestorm.messaging;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holds one loaded list (for example the ids of a page of conversations) with the time it was set.
 * It is expired when marked so or when it is older than its maximum age; an expired list should be
 * loaded again. Every live cache is known to clear and trim, so logging out or low memory can empty
 * them all.
 */
public class MessageListCache<T> {

    private static final Set<MessageListCache<?>> liveCaches = Collections.newSetFromMap(new WeakHashMap<>());

    @Nullable
    private T data;
    private long setAt;
    private long maxAgeMs = Long.MAX_VALUE;
    private boolean expired = true;

    public MessageListCache() {
        synchronized (liveCaches) {
            liveCaches.add(this);
        }
    }

    @Nullable
    public synchronized T getData() {
        return data;
    }

    public synchronized void setData(@Nullable T data) {
        this.data = data;
        setAt = System.currentTimeMillis();
    }

    public synchronized void setMaxAge(long maxAgeMs) {
        this.maxAgeMs = maxAgeMs;
    }

    public synchronized void setExpired(boolean expired) {
        this.expired = expired;
    }

    public synchronized boolean isExpired() {
        return expired || data == null || System.currentTimeMillis() - setAt > maxAgeMs;
    }

    /**
     * Empties every live cache.
     */
    public static void clear() {
        for (MessageListCache<?> cache : snapshot()) {
            synchronized (cache) {
                cache.data = null;
                cache.expired = true;
            }
        }
    }

    /**
     * Empties the live caches whose list has expired.
     */
    public static void trim() {
        for (MessageListCache<?> cache : snapshot()) {
            synchronized (cache) {
                if (cache.isExpired()) {
                    cache.data = null;
                }
            }
        }
    }

    private static List<MessageListCache<?>> snapshot() {
        synchronized (liveCaches) {
            return new ArrayList<>(liveCaches);
        }
    }
}
