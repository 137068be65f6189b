package image.pipeline;

import cd.v_2;

public interface ResourceEncoder<T> extends d_2<v_2<T>> {
    /**
     * The options decide which encode strategy applies.
     */
    c_2 getEncodeStrategy(Options options);
}
