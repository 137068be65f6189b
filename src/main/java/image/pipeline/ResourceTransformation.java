package image.pipeline;

import android.content.Context;

import cd.v_2;

public interface ResourceTransformation<T> extends f_2 {
    /**
     * Produces a resource for the outWidth by outHeight target from an existing one.
     */
    v_2<T> transform(Context context, v_2<T> resource, int outWidth, int outHeight);
}
