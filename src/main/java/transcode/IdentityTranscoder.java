package transcode;

import image.pipeline.h_2;

import cd.v_2;

public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    /**
     * One shared instance serves every type, since transcode only returns its input and the cast
     * in identity is erased.
     */
    private static final IdentityTranscoder<?> IDENTITY = new IdentityTranscoder<>();

    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> identity() {
        return (ResourceTranscoder<Z, Z>) IDENTITY;
    }

    @Override
    public v_2<Z> transcode(v_2<Z> toTranscode, h_2 options) {
        // The same resource object is returned. Nothing is copied or recycled.
        return toTranscode;
    }
}
