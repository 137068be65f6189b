/*
 * Decodes images from content URIs or file paths, shrinks them, turns them upright from EXIF data
 * and writes them back to app storage. compressAndSave runs on the calling thread. It first does a
 * bounds-only decode to fit the size into a 1080x1920 box, then uses calculateInSampleSize to pick
 * a sampling factor for a second decode. A canvas stretches the result to the exact size, and it
 * rotates from EXIF or the MediaStore orientation column before compressing in the format the
 * path's extension names. copyImageToTempDir and saveAvatar share one worker thread and post their
 * results through a main-looper handler.
 */
package app.util2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zenvavan.glocomgo.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageUtils {

    /**
     * Tag used by the log calls in copyImageToTempDir; it is public and not final, so callers can
     * change it.
     */
    public static String logTag = "u0";

    /**
     * Callback for copyImageToTempDir, run on the main thread only after the copy succeeds;
     * nothing is called when decoding or writing fails.
     */
    public interface OnUriReady {
        void onUriReady(Uri uri);
    }

    /**
     * A single worker thread, so jobs from copyImageToTempDir and saveAvatar run one at a time in
     * the order they were submitted, and two writes of the fixed temp_avatar.jpg never overlap.
     */
    private static Executor executor = Executors.newFixedThreadPool(1);
    /**
     * Bound to the main looper, so callbacks posted here run on the UI thread rather than on the
     * executor thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Reads the source size from options, which the bounds-only decode has already filled, and
     * returns an integer sampling factor of at least 1 for a target of reqWidth x reqHeight.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            // Takes the smaller of the two rounded ratios so that neither side is sampled below
            // its target; an image already inside the target keeps factor 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        final float totalPixels = width * height;

        // The factor grows until the sampled area is at most twice the target area. Example: a
        // 3000x4000 source with a 1080x1440 target gives ratios of 3 and 3, and 12,000,000 / 9 =
        // 1,333,333 is under the cap of 3,110,400, so the loop adds nothing.
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Anything more than 2x the requested pixels we'll sample down further
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Returns true only when the final compress call reports success. It returns false when a
     * stream can't be opened, the size is unusable, memory runs out, the extension is unsupported
     * or the output file can't be created. If reading the orientation fails, the unrotated bitmap
     * is still saved.
     */
    public static boolean compressAndSave(Uri uri, String path, Context context) {
        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, but it
        // consumes the stream, which is why the stream is reopened before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);

        float maxHeight = 1920.0f;
        float maxWidth = 1080.0f;

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

        // Fits the image inside the box while keeping its aspect ratio. Example: 3000x4000 (ratio
        // 0.75 > 0.5625) becomes 1080x1440, while 1000x4000 (0.25 < 0.5625) becomes 480x1920.
        // Images already inside the box keep their size.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                //adjust width according to maxHeight
                actualWidth = (int) (maxHeight / actualHeight * actualWidth);
                actualHeight = (int) maxHeight;

            } else if (imgRatio > maxRatio) {
                //adjust height according to maxWidth
                actualHeight = (int) (maxWidth / actualWidth * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

        // A failed bounds decode leaves negative sizes, and extreme aspect ratios can truncate a
        // side to 0; both are rejected here before any pixels are allocated.
        if (actualHeight <= 0 || actualWidth <= 0) {
            return false;
        }

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        // Switches to a real pixel decode, using the sampling factor and a 16 KB scratch buffer
        // for the decoder.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            stream.close();
            // Reopened because the bounds pass has already read through the first stream.
            stream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }

        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeStream(stream, null, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }

        Bitmap scaledBitmap = null;

        try {
            // Target bitmap at the exact fitted size; the sampled decode is usually larger or
            // smaller than this, and the matrix below stretches it to fit.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }

        // After the second decode, outWidth and outHeight describe the sampled bitmap, so these
        // ratios map it exactly onto the target. Example: a 1000x1333 decode into 1080x1440 scales
        // by about 1.08 on each axis.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        // The bitmap is drawn centred on the same middle point that the matrix scales around, so
        // after scaling it covers the whole canvas; the filter flag smooths the resampling.
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        try {
            Matrix matrix = new Matrix();
            ExifInterface exif;
            // A third stream is opened just for EXIF and closed in the finally block even if
            // parsing throws.
            InputStream exifStream = context.getContentResolver().openInputStream(uri);
            try {
                exif = new ExifInterface(exifStream);
            } finally {
                if (exifStream != null) {
                    exifStream.close();
                }
            }
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Logger.logDebug("EXIF", "Exif: " + orientation);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Logger.logDebug("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Logger.logDebug("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Logger.logDebug("EXIF", "Exif: " + orientation);
            }
            // Falls back to the MediaStore orientation column, which holds degrees; a missing
            // column or a non-positive value leaves the matrix unrotated.
            if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {//check media orientation
                String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                Cursor cur = context.getContentResolver().query(uri, orientationColumn, null, null, null);

                if (cur != null && cur.moveToFirst()) {
                    orientation = 0;
                    int columnIndex = cur.getColumnIndex(orientationColumn[0]);
                    if (columnIndex != -1) {
                        orientation = cur.getInt(columnIndex);
                    }
                    if (orientation > 0) {
                        matrix.postRotate(orientation);
                    }
                    Logger.logDebug("EXIF", "Exif media: " + orientation);
                }
                if (cur != null) {
                    cur.close();
                }
            }
            // Applies the rotation, or an identity matrix when none was found; for 90 and 270
            // degrees the width and height swap.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // Errors on close are ignored because the pixels are already in memory.
        try {
            stream.close();
        } catch (IOException e) {
        } catch (SecurityException e) {
        }

        if (scaledBitmap == null) {
            return false;
        }

        FileOutputStream out = null;
        // The format is chosen only by the extension returned for path: jpg and jpeg give JPEG,
        // png gives PNG, webp gives WEBP, and anything else or null returns false.
        String extension = FileUtils.getExtension(path);

        Bitmap.CompressFormat format = null;
        if (extension == null) {
            return false;
        } else {
            switch (extension) {
                case "jpg":
                case "jpeg":
                    format = Bitmap.CompressFormat.JPEG;
                    break;
                case "png":
                    format = Bitmap.CompressFormat.PNG;
                    break;
                case "webp":
                    format = Bitmap.CompressFormat.WEBP;
                    break;
                default:
                    return false;
            }
        }

        try {
            out = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }

        //write the compressed bitmap at the destination specified by filename.
        boolean saved = scaledBitmap.compress(format, 80, out);
        // Quality 80 applies to JPEG and WEBP, while PNG ignores it. The result of compress is
        // still returned if close fails.
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * Takes its sizes from inputImageUri, but takes the pixels and EXIF from the file at
     * outputImagePath, which must already exist and is then overwritten as JPEG at quality 70.
     * Failures are printed and the method returns silently.
     */
    public static void rescaleImageFile(Context context, Uri inputImageUri, String outputImagePath) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(inputImageUri);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        if (is == null) {
            return;
        }
        BitmapFactory.decodeStream(is, null, dbo);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int rotatedWidth, rotatedHeight;

        final int MAX_IMAGE_SIZE = 1080;
        // The longer side becomes 1080 and the other keeps the ratio. Example: 4000x3000 gives
        // 1080x810, and 3000x4000 gives 810x1080; a square image takes the else branch and gives
        // 1080x1080.
        if (dbo.outWidth > dbo.outHeight) {
            rotatedWidth = MAX_IMAGE_SIZE;
            rotatedHeight = (int) (MAX_IMAGE_SIZE * ((float) dbo.outHeight / dbo.outWidth));
        } else {
            rotatedWidth = (int) (MAX_IMAGE_SIZE * ((float) dbo.outWidth / dbo.outHeight));
            rotatedHeight = MAX_IMAGE_SIZE;
        }

        Bitmap srcBitmap = BitmapFactory.decodeFile(outputImagePath);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                srcBitmap, rotatedWidth, rotatedHeight, true);

        try {
            // Rotation is applied after scaling, so 90 and 270 degrees swap the scaled width and
            // height; flips and other orientation values are left as they are.
            ExifInterface exif = new ExifInterface(outputImagePath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    resizedBitmap = rotateBitmap(resizedBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    resizedBitmap = rotateBitmap(resizedBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    resizedBitmap = rotateBitmap(resizedBitmap, 270);
                    break;
            }

            FileOutputStream out = new FileOutputStream(outputImagePath);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyImageToTempDir(Context context, Uri originalImageUri, OnUriReady callback) {
        Logger.logDebug(logTag, "copyImageToTempDir originalImageUri=" + originalImageUri);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = context.getContentResolver()
                            .openInputStream(originalImageUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (in != null) {
                        in.close();
                    }
                    // An undecodable image ends the job without calling the callback.
                    if (bitmap == null) {
                        return;
                    }
                    File tempDir = new File(context.getFilesDir() + "/pemt");
                    // The result of mkdirs is ignored; if the directory can't be created, the
                    // failure appears as a FileNotFoundException when the output stream is opened,
                    // and the catch below handles it.
                    tempDir.mkdirs();

                    File tempPicFile = new File(tempDir, "temp_avatar.jpg");
                    FileOutputStream out = new FileOutputStream(tempPicFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();

                    Logger.logInfo(logTag, "image copyied to " + tempPicFile.getAbsolutePath());
                    final Uri destUri = Uri.parse("file://" + tempPicFile.getAbsolutePath());
                    Logger.logInfo(logTag, "destUri " + destUri);
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUriReady(destUri);
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Creates an empty file named JPEG_ plus a local yyyyMMdd_HHmmss timestamp, an underscore, a
     * unique part from createTempFile and .jpg. Calls within the same second therefore don't
     * collide. An IOException is thrown if the file can't be created.
     */
    public static File createTempImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // If the external files directory is unavailable this is null, and createTempFile then
        // falls back to the system default temporary directory.
        File storageDir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    /**
     * Reads sourceUri as a plain file path, stretches the image to 512x512 whatever its aspect
     * ratio, rotates it from EXIF, and writes it as JPEG at quality 100 to a new file under
     * my_avatars. onSaved or onFailed is then posted on the main thread.
     */
    public static void saveAvatar(Context context, Uri sourceUri, AvatarSaveCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File tempDir = new File(context.getFilesDir() + "/my_avatars");
                tempDir.mkdirs();
                // A millisecond timestamp gives each avatar its own file name; earlier avatar
                // files are not removed here.
                File tempPicFile = new File(tempDir, "me_" + System.currentTimeMillis() + ".jpeg");
                final Uri avatarUri = Uri.fromFile(tempPicFile);

                Bitmap bitmap = BitmapFactory.decodeFile(sourceUri.getPath());
                bitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, true);
                try {
                    ExifInterface exif = new ExifInterface(sourceUri.getPath());
                    int orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmap = rotateBitmap(bitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmap = rotateBitmap(bitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmap = rotateBitmap(bitmap, 270);
                            break;
                    }
                    FileOutputStream out = new FileOutputStream(tempPicFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The catch parameter is effectively final, which lets the posted runnable
                    // capture it and report its message.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e.getMessage());
                        }
                    });
                    return;
                }

                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaved(avatarUri);
                    }
                });
            }
        });
    }

    /**
     * Returns a new bitmap rotated by angle degrees with filtering on; createBitmap shifts the
     * result so its bounds start at the origin. Example: 512x300 rotated by 90 gives 300x512.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Results of saveAvatar, delivered on the main thread: onSaved carries the written file's URI,
     * and onFailed carries the IOException message, which may be null.
     */
    public interface AvatarSaveCallback {
        void onSaved(Uri uri);

        void onFailed(String reason);
    }
}
