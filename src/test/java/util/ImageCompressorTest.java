/*
 * Checks ImageCompressor.compress on files in the app's cache directory. A 4000×2000 PNG comes out
 * as a JPEG whose longer side is 1920, with the aspect ratio kept. A source that does not exist
 * gives false and leaves no output file.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The reduction of a picked photo before it is uploaded to a chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressorTest {

    @Test
    public void aLargePhotoIsScaledToTheLongerSideLimitAsJpeg() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File input = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(input)) {
            Bitmap.createBitmap(4000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(context.getCacheDir(), "photo.jpeg");

        // The scale is 1920 / 4000 = 0.48, so the shorter side of 2000 becomes 960.
        assertTrue(ImageCompressor.compress(Uri.fromFile(input), output.getAbsolutePath(), context));

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header's size and MIME type are read; no pixels are allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(output.getAbsolutePath(), bounds);
        assertEquals(1920, bounds.outWidth);
        assertEquals(960, bounds.outHeight);
        assertEquals("image/jpeg", bounds.outMimeType);
    }

    @Test
    public void aMissingPhotoIsNotCompressed() {
        Context context = RuntimeEnvironment.getApplication();
        File output = new File(context.getCacheDir(), "none.jpeg");
        assertFalse(ImageCompressor.compress(Uri.fromFile(new File(context.getCacheDir(), "none.png")),
                output.getAbsolutePath(), context));
        // A failed compress must not leave an empty or partial output file.
        assertFalse(output.exists());
    }
}
