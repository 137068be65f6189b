/*
 * Encodes a Bitmap resource to a byte array by compressing it into memory with the configured
 * format and quality. The no-argument constructor uses JPEG at quality 100.
 */
package transcode;

import com.bumptech.glide.load.Options;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;

public class BitmapJpegEncoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    public BitmapJpegEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapJpegEncoder(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        resource.get().compress(compressFormat, quality, byteArrayOutputStream);
        // The input resource is recycled right after compression, so callers must not use it after
        // transcode returns. Only the copied byte array lives on in the returned BytesResource.
        resource.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }
}
