/*
 * Converts a generic Drawable resource to bytes by checking its runtime type and handing it to one
 * of two injected encoders. A BitmapDrawable goes to the bitmap encoder and a GifDrawable to the
 * gif encoder. The BitmapPool is used only on the bitmap path, to wrap the drawable's bitmap as a
 * resource.
 */
package transcode;

import com.bumptech.glide.load.Options;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapEncoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifEncoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool, ResourceTranscoder<Bitmap, byte[]> bitmapEncoder,
                                   ResourceTranscoder<GifDrawable, byte[]> gifEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
        Drawable drawable = toTranscode.get();
        // Only BitmapDrawable and GifDrawable are handled. Any other drawable returns null, and callers
        // must expect that.
        if (drawable instanceof BitmapDrawable) {
            // The drawable's bitmap is wrapped in a new BitmapResource tied to bitmapPool, because
            // the bitmap encoder takes a Resource<Bitmap> rather than the drawable resource.
            return bitmapEncoder.transcode(BitmapResource.obtain(
                    ((BitmapDrawable) drawable).getBitmap(), bitmapPool),
                    options);
        } else if (drawable instanceof GifDrawable) {
            // For GIFs the original resource object is passed on unchanged, only retyped, so the
            // gif encoder reads the same GifDrawable.
            return gifEncoder.transcode(castToGif(toTranscode), options);
        } else {
            return null;
        }
    }

    private static Resource<GifDrawable> castToGif(Resource<Drawable> toCast) {
        // The cast through the raw type holds only because the instanceof check in transcode saw a
        // GifDrawable.
        return (Resource<GifDrawable>) (Resource) toCast;
    }
}
