package transcode;

import image.pipeline.h_2;

import cd.v_2;

/** An interface for transforming one type of resource to another. */
public interface ResourceTranscoder<Z, R> {
    /**
     * Transcodes the given resource to a new resource of a new type.
     *
     * @param toTranscode The resource to transcode.
     */
    v_2<R> transcode(v_2<Z> toTranscode, h_2 options);
}
