/*
 * Transforms a Resource to target output dimensions; as a Key it also feeds cache keys.
 */
package image.pipeline;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation<T> extends Key {
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
