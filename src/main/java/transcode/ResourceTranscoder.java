package transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/** An interface for transforming one type of resource to another. */
public interface ResourceTranscoder<Z, R> {
    /**
     * Transcodes the given resource to a new resource of a new type.
     *
     * @param toTranscode The resource to transcode.
     */
    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
