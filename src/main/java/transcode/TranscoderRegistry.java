package transcode;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    /**
     * This list is only touched inside synchronized methods, so all access shares this registry's
     * lock.
     */
    private final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    /**
     * Gets an appropriate transcoder for the given classes.
     *
     * @param dataClass     The class we are converting from.
     * @param resourceClass The class we are converting to.
     * @param <Z>           The type of class we are converting from.
     * @param <R>           The type fo class we are converting to.
     * @throws IllegalArgumentException if no transcoder is registered to decode the given data class to the
     *                                  requested resource class.
     */
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
            Class<Z> dataClass, Class<R> resourceClass) {
        // A same-type or subtype request returns the identity transcoder before any entry is
        // checked, so registrations for such pairs are never used.
        if (resourceClass.isAssignableFrom(dataClass)) {
            @SuppressWarnings("unchecked") // Cast checked by runtime isAssignableFrom check.
            ResourceTranscoder<Z, R> result = (ResourceTranscoder<Z, R>) IdentityTranscoder.identity();
            return result;
        }
        // Entries are checked in registration order and the first match wins.
        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, resourceClass)) {
                // This unchecked cast relies on matches having compared both classes.
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + dataClass + " to " + resourceClass);
    }

    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            Class<Z> dataClass, Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        if (resourceClass.isAssignableFrom(dataClass)) {
            result.add(resourceClass);
            return result;
        }

        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, resourceClass)) {
                // resourceClass is added once per matching entry, so it may repeat. An empty
                // result means getTranscoder would throw.
                result.add(resourceClass);
            }
        }
        return result;
    }

    /**
     * Register a transcoder for converting a class of a particular type to the requested class of the
     * given type.
     *
     * @param dataClass       The class to convert from.
     * @param transcodeClass  The class to convert to.
     * @param transcoder      The transcoder to convert from the first class to the second.
     * @param <Z>             The type of data the first class represents.
     * @param <R>             The type of data the second class represents.
     */
    public synchronized <Z, R> void register(
            Class<Z> dataClass, Class<R> transcodeClass, ResourceTranscoder<Z, R> transcoder) {
        // Duplicates are accepted, and a later entry for the same pair is shadowed by the earlier
        // one.
        transcoders.add(new TranscoderEntry<>(dataClass, transcodeClass, transcoder));
    }

    private static final class TranscoderEntry<Z, R> {
        private final Class<Z> sourceClass;
        private final Class<R> targetClass;

        final ResourceTranscoder<Z, R> transcoder;

        TranscoderEntry(Class<Z> sourceClass, Class<R> targetClass, ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.targetClass = targetClass;
            this.transcoder = transcoder;
        }

        public boolean matches(Class<?> dataClass, Class<?> resourceClass) {
            // The requested source must be a subtype of the registered source, and the registered
            // target a subtype of the requested target. For example, an entry Drawable to
            // BitmapDrawable matches a request from BitmapDrawable to Drawable.
            return sourceClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(targetClass);
        }
    }
}
