/*
 * Records when keys were last seen and reports whether a key is older than a fixed window. Time is
 * measured with SystemClock.uptimeMillis, which stops during deep sleep, so time asleep does not
 * age entries.
 */
package com.vellaria.ad.util;

import android.os.SystemClock;

import androidx.collection.ArrayMap;

import java.util.concurrent.TimeUnit;

/**
 * {@link ExpiringKeyCache} keeps a mapping of keys to the timestamp when
 * the key was added. Access to the map is synchronized.
 *
 */
public final class ExpiringKeyCache<KEY> implements Cloneable {
    private ArrayMap<KEY, Long> timestamps = new ArrayMap<>();
    private long expireMillis;

    public ExpiringKeyCache(long duration, TimeUnit unit) {
        this.expireMillis = unit.toMillis(duration);
    }

    private long currentTime() {
        return SystemClock.uptimeMillis();
    }

    @Override
    public ExpiringKeyCache<KEY> clone() {
        // The clone keeps only the window length and starts with an empty map.
        return new ExpiringKeyCache<>(this.expireMillis, TimeUnit.MILLISECONDS);
    }

    public long getExpireMillis() {
        return expireMillis;
    }

    public ExpiringKeyCache<KEY> copyFrom(ExpiringKeyCache<KEY> cache) {
        // Copies only the window length; the recorded keys of both caches are untouched.
        this.expireMillis = cache.expireMillis;
        return this;
    }

    public synchronized void record(KEY key) {
        if (key == null) return;
        timestamps.put(key, currentTime());
    }

    public synchronized void forget(KEY key) {
        timestamps.remove(key);
    }

    public synchronized boolean isExpired(KEY key) {
        if (key == null) return false;
        Long seenAt = timestamps.get(key);
        // A key that was never recorded, or was forgotten, counts as expired, while a null key
        // counts as not expired.
        if (seenAt == null) return true;
        long instant = currentTime();
        // With a 5000 ms window, a key recorded at 1000 is still fresh at 6000 (difference 5000,
        // not greater) and expired at 6001.
        return instant - seenAt > this.expireMillis;
    }
}
