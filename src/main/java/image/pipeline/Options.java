/*
 * Holds values keyed by Option and serves as a Glide Key. equals and hashCode compare the stored
 * map, and updateDiskCacheKey passes each stored entry to its own option's updater. An option that
 * was never set is absent from the map, so it affects neither equality nor the digest, and get
 * falls back to the option's default.
 */
package image.pipeline;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            updateEntry(key, values.valueAt(i), messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        // containsKey is used rather than a null check, so an option set explicitly to null
        // returns null instead of its default.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(Options other) {
        // Entries from other replace any entries here with an equal option key.
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    public <T> Options set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    /**
     * Binds T so the stored Object can be handed to the option's typed updateDigest.
     */
    private static <T> void updateEntry(Option<T> key, Object value, MessageDigest digest) {
        key.updateDigest((T) value, digest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }
}
