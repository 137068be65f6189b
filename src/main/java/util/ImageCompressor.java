package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reduces a picked image before upload: scaled so that its longer side is at most MAX_SIDE pixels
 * and written as a JPEG of QUALITY.
 */
public final class ImageCompressor {
    static final int MAX_SIDE = 1920;
    static final int QUALITY = 80;

    private ImageCompressor() {
    }

    /**
     * Writes the compressed image to outputPath; false when the image cannot be read or written.
     */
    public static boolean compress(Uri uri, String outputPath, Context context) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | SecurityException e) {
            return false;
        }
        // The largest power-of-two subsampling that keeps the longer side at or above MAX_SIDE.
        int sampleSize = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = in != null ? BitmapFactory.decodeStream(in, null, options) : null;
        } catch (IOException | SecurityException e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.max(width, height);
        if (side > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width * MAX_SIDE / side, height * MAX_SIDE / side, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
