/*
 * Names one typed setting by a non-empty string key, with a default value and an Updater that
 * feeds the key bytes and a chosen value into a disk-cache MessageDigest. Equality and hashing use
 * only the key, so two options with the same key but different defaults or updaters are equal and
 * share one slot in Options.
 */
package image.pipeline;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

public final class Option<T> {
    /**
     * Ignores all its arguments, so options built with it leave the digest unchanged.
     */
    private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) { }
    };

    private final T value;
    private final Updater<T> updater;
    private final String key;
    /**
     * Filled lazily by getKeyBytes; if two threads race, each computes an equal array from the
     * same key.
     */
    private volatile byte[] keyBytes;

    private Option(String key, T value, Updater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    /**
     * The default value is null and the empty updater is used, so the option's value never reaches
     * the digest.
     */
    public static <T> Option<T> disk(String key) {
        return new Option<>(key, null, emptyUpdater());
    }

    public static <T> Option<T> memory(String key, T value) {
        return new Option<>(key, value, Option.<T>emptyUpdater());
    }

    public static <T> Option<T> of(String key, T value, Updater<T> updater) {
        return new Option<>(key, value, updater);
    }

    public T getValue() {
        return value;
    }

    public void updateDigest(T value, MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }

    @SuppressWarnings("unchecked")
    private static <T> Updater<T> emptyUpdater(){
        return (Updater<T>) EMPTY_UPDATER;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + key + "'}";
    }

    /**
     * Encodes the key once with Key.CHARSET and reuses the bytes on every later digest update.
     */
    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    public interface Updater<T> {
        void update( byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
