/*
 * Provides a single process-wide map from string keys to string values, created on first use. It
 * lets callers test whether a value differs from the one stored before replacing it.
 */
package com.zenvavan.glocomgo.pwcommand;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class ValueCache {
    private static ValueCache instance;
    private ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    private ValueCache(Context ctx) {
    }

    public static ValueCache getInstance(Context ctx) {
        if (instance == null) {
            instance = new ValueCache(ctx);
        }

        return instance;
    }

    public boolean hasChanged(String key, String value) {
        // For example, a missing key returns true. A stored "a" checked against "a" returns false,
        // and against null or "b" returns true.
        if (values.get(key) == null) return true;
        else {
            String currentValue = values.get(key);
            return !currentValue.equals(value);
        }
    }

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * The avatar url cached for an extension (the app caches each extension's avatar under its
     * number), or null when none is.
     */
    public String getAvatarUrl(String extension) {
        // A null extension returns null without touching the map.
        return extension == null ? null : values.get(extension);
    }

}
