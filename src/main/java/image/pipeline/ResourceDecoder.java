/*
 * Turns a source into a Resource at a requested size; handles reports whether a source and options
 * are supported.
 */
package image.pipeline;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;
    boolean handles(T source, Options options) throws IOException;
}
