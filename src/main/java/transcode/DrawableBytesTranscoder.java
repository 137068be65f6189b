package transcode;

import image.pipeline.h_2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cd.v_2;

import dd.d_2;

import jd.f_2;

import nd.c_2;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final d_2 bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapEncoder;
    private final ResourceTranscoder<c_2, byte[]> gifEncoder;

    public DrawableBytesTranscoder(d_2 bitmapPool, ResourceTranscoder<Bitmap, byte[]> bitmapEncoder,
                                   ResourceTranscoder<c_2, byte[]> gifEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override
    public v_2<byte[]> transcode(v_2<Drawable> toTranscode, h_2 options) {
        Drawable drawable = toTranscode.get();
        // Only BitmapDrawable and c_2 are handled. Any other drawable returns null, and callers
        // must expect that.
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is taken out of the drawable and wrapped again with bitmapPool before it
            // is handed to the bitmap encoder.
            return bitmapEncoder.transcode(f_2.d(
                    ((BitmapDrawable) drawable).getBitmap(), bitmapPool),
                    options);
        } else if (drawable instanceof c_2) {
            return gifEncoder.transcode(castToGif(toTranscode), options);
        } else {
            return null;
        }
    }

    private static v_2<c_2> castToGif(v_2<Drawable> toCast) {
        // The cast through the raw type holds only because the instanceof check in transcode saw a
        // c_2.
        return (v_2<c_2>) (v_2) toCast;
    }
}
