package com.garlevio.android.voicestorm.messaging;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A map of fetched values that remembers when each value was stored. getCached returns a value only
 * while it is fresh (younger than the maximum age); get returns it however old it is. Every live
 * cache is known to clearAll and trimAll, so logging out or low memory can empty them all.
 */
public class MapCache<K, V> {

    /** Five minutes. */
    public static final long DEFAULT_MAX_AGE_MS = 5 * 60 * 1000L;

    private static final Set<MapCache<?, ?>> liveCaches = Collections.newSetFromMap(new WeakHashMap<>());

    private static class Entry<V> {
        final V value;
        final long storedAt;

        Entry(V value, long storedAt) {
            this.value = value;
            this.storedAt = storedAt;
        }
    }

    private final Map<K, Entry<V>> entries = new LinkedHashMap<>();
    private final long maxAgeMs;

    public MapCache() {
        this(DEFAULT_MAX_AGE_MS);
    }

    public MapCache(long maxAgeMs) {
        this.maxAgeMs = maxAgeMs;
        synchronized (liveCaches) {
            liveCaches.add(this);
        }
    }

    public synchronized void put(K key, V value) {
        entries.put(key, new Entry<>(value, System.currentTimeMillis()));
    }

    /**
     * The value stored for key, however old; null when there is none.
     */
    @Nullable
    public synchronized V get(K key) {
        Entry<V> entry = entries.get(key);
        return entry != null ? entry.value : null;
    }

    /**
     * The value stored for key while it is fresh; null when there is none or it is too old.
     */
    @Nullable
    public synchronized V getCached(K key) {
        Entry<V> entry = entries.get(key);
        return entry != null && !isExpired(entry, System.currentTimeMillis()) ? entry.value : null;
    }

    /**
     * The stored values in the order they were first stored.
     */
    public synchronized Collection<V> values() {
        List<V> values = new ArrayList<>(entries.size());
        for (Entry<V> entry : entries.values()) {
            values.add(entry.value);
        }
        return values;
    }

    public synchronized boolean isEmpty() {
        return entries.isEmpty();
    }

    public synchronized void clear() {
        entries.clear();
    }

    /**
     * Drops the values that are too old.
     */
    public synchronized void trim() {
        long now = System.currentTimeMillis();
        for (Iterator<Entry<V>> it = entries.values().iterator(); it.hasNext(); ) {
            if (isExpired(it.next(), now)) {
                it.remove();
            }
        }
    }

    /**
     * Empties the cache and takes it out of clearAll and trimAll.
     */
    public void destroy() {
        clear();
        synchronized (liveCaches) {
            liveCaches.remove(this);
        }
    }

    /**
     * Empties every live cache.
     */
    public static void clearAll() {
        for (MapCache<?, ?> cache : snapshot()) {
            cache.clear();
        }
    }

    /**
     * Drops the old values of every live cache.
     */
    public static void trimAll() {
        for (MapCache<?, ?> cache : snapshot()) {
            cache.trim();
        }
    }

    private boolean isExpired(Entry<V> entry, long now) {
        return now - entry.storedAt > maxAgeMs;
    }

    private static List<MapCache<?, ?>> snapshot() {
        synchronized (liveCaches) {
            return new ArrayList<>(liveCaches);
        }
    }
}
