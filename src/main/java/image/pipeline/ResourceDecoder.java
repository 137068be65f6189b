package image.pipeline;

import cd.v_2;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    /**
     * Decodes source for the requested width and height under the given options.
     */
    v_2<Z> decode(T source, int width, int height, Options options) throws IOException;
    boolean handles(T source, Options options) throws IOException;
}
