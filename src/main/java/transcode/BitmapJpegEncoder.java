package transcode;

import image.pipeline.h_2;

import android.graphics.Bitmap;

import cd.v_2;

import java.io.ByteArrayOutputStream;

import app.data.b_2;

public class BitmapJpegEncoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    /**
     * The default is JPEG at quality 100, the top of the 0 to 100 range that compress accepts.
     */
    public BitmapJpegEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapJpegEncoder(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Override
    public v_2<byte[]> transcode(v_2<Bitmap> resource, h_2 options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        resource.get().compress(compressFormat, quality, byteArrayOutputStream);
        // The input is recycled right after compressing, so callers must not use it afterwards.
        // The returned bytes come from the stream.
        resource.recycle();
        return new b_2(byteArrayOutputStream.toByteArray());
    }
}
