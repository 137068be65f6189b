/*
 * Helpers for files picked through content URIs. They read the name, size, MIME type, orientation
 * and image bounds from the ContentResolver, check sizes against the profile's maximum in
 * megabytes, and build attachments for sending. getAttachments ties these together: it calls
 * getFileInfo for each URI, then calls checkVideoDuration for non-images to decide on compression.
 * Most readers return null, an empty string or zero when a query fails instead of throwing, while
 * getAttachments turns failures into its two checked exceptions. Sizes use decimal units, so 1 MB
 * is 1,000,000 bytes.
 */
package app.util2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.chat.Attachment;
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker;
import com.zenvavan.glocomgo6play.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static double toMegabytes(long b){
        // The division is done on longs, so the value is cut to whole hundredths of a megabyte:
        // 1,234,567 bytes gives 123456700 / 1000000 = 123, then 1.23.
        return Math.ceil(b * 100 / 1000000) / 100.0;
    }

    public static boolean deleteFile(Context context, Uri uri){
        try{
            // The URI path is appended to the app's files directory, so a path of /mms/a.jpg maps
            // to files/mms/a.jpg in app storage. A false result means there was no such file, the
            // delete failed or an exception was thrown.
            String filePath = context.getFilesDir().toString() + uri.getPath();

            File file = new File(filePath);
            if(file.exists()){
                return file.delete();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isWithinSizeLimit(Activity ctx, Uri uri){
        // A null activity gets no toast, since there is nothing to show it on.
        if(ctx == null)return false;
        if(uri == null){
            Toast.makeText(ctx, ctx.getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
            return false;
        }

        Attachment attachment = getFileInfo(ctx, uri);

        if(attachment == null){
            Toast.makeText(ctx, ctx.getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
            return false;
        }

        // A size equal to the limit counts as too large: with a 25 MB limit, a 25,000,000 byte
        // file gives 25.0 and is rejected with the alert.
        if(toMegabytes(attachment.getFileSize()) >= App.getInstance().profile.getMaxFileSizeMb()){
            showFileSizeAlert(ctx, attachment);
            return false;
        }
        return true;
    }

    public static String getExtension(String filename){
        // Takes the text after the last dot and lowercases it, so photo.JPG gives jpg and a.tar.gz
        // gives gz. A name without a dot gives null.
        if(filename.contains("."))
            return filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();

        return null;
    }

    /**
     * Returns the text before the last dot, also lowercased, so My.Photo.JPG gives my.photo. A
     * name without a dot gives null.
     */
    public static String getBaseName(String filename){
        if(filename.contains("."))
            return filename.substring(0, filename.lastIndexOf(".")).toLowerCase();

        return null;
    }

    public static Attachment getFileInfo(Context context, Uri uri) {
        Attachment fileInfo = null;

        ContentResolver cR = context.getContentResolver();
        String[] projection = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };

        try (Cursor cursor = cR.query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Strips a leading FILE_PREFIX followed by 10 to 128 letters, digits or hyphens
                // and an underscore. Names without that prefix are left unchanged.
                String fileName = cursor.getString(0).replaceAll("^"+ UploadProgressTracker.FILE_PREFIX +"[a-zA-Z0-9-]{10,128}_", "");

                // A null result from the method means no row was found or an exception was thrown.
                // The MIME type comes from the resolver and may itself be null.
                fileInfo = new Attachment(uri.toString(), cR.getType(uri), fileName, cursor.getLong(1));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return fileInfo;
    }

    public static int[] getImageSize(Uri imageUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Set inJustDecodeBounds to true in order to calculate image dimensions.
        options.inJustDecodeBounds = true;
        try{
            InputStream imageStream = App.getInstance().getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();

            // Orientation is read separately from the media store. A value of -1, or any value
            // other than 90 or 270, keeps the decoded width and height.
            int orientation = getOrientation(imageUri);
            int width, height;

            // For 90 or 270 the shorter side becomes the width, so 4000x3000 decoded gives
            // 3000x4000. For 0 or 180 the decoded size is kept as is.
            if(orientation == 90 || orientation == 270) {
                width = Math.min(options.outWidth, options.outHeight);
                height = Math.max(options.outWidth, options.outHeight);
            }
            else if(orientation == 0 || orientation == 180) {
                width = options.outWidth;
                height = options.outHeight;
            }
            else {
                width = options.outWidth;
                height = options.outHeight;
            }

            return new int[] {width, height};
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (SecurityException e){
            e.printStackTrace();
        }

        // Null when the stream cannot be opened or read, or access is not permitted.
        return null;
    }

    private static int getOrientation(Uri uri){
        final String[] projection = new String[]{ MediaStore.Images.ImageColumns.ORIENTATION };
        // Stays -1 when the provider has no row, and -1 is also returned when the query throws.
        int orientation = -1;

        try {
            try (Cursor cursor = App.getInstance().getApplicationContext().getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(projection[0]);
                    orientation = cursor.getInt(column_index);
                }
            }

        }catch (Exception e) {
            return -1;
        }
        return orientation;
    }

    public static List<Attachment> getAttachments(Context context, List<Uri> list) throws UnknownDurationException, AttachmentException {
        List<Attachment> attachments = new ArrayList<>();

        for (Uri uri: list) {
            Attachment file = getFileInfo(context, uri);
            // One unreadable URI aborts the whole list, and no partial result is returned.
            if (file == null)
                throw new AttachmentException();

            if (file.getContentCategory().equals("image")){
                // Requesting picture, we have to compress
                file.setCompressMedia(true);

                // Here a SecurityException from taking the permission is not caught and reaches
                // the caller, while in the video branch it becomes an AttachmentException.
                context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                attachments.add(file);
            }
            else {
                Cursor cursor = MediaStore.Video.query(context.getContentResolver(), uri, new String[]{MediaStore.Video.VideoColumns.DURATION});
                // When the cursor is null, the URI is skipped: nothing is added and no exception
                // is thrown.
                if (null != cursor){
                    try {
                        cursor.moveToFirst();
                        // The DURATION column holds milliseconds and is passed as the millisecond
                        // argument of checkVideoDuration.
                        long durationSeconds = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

                        Boolean isCompressionNeeded = checkVideoDuration(file.getFileSize(), durationSeconds, (long) App.getInstance().profile.getMaxFileSizeMb());

                        if (isCompressionNeeded == null)
                            throw new UnknownDurationException();

                        file.setCompressMedia(isCompressionNeeded);
                        context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        attachments.add(file);
                    } catch (Exception e) {
                        // UnknownDurationException is rethrown as it is, so callers can tell an
                        // unknown duration apart; every other failure becomes an
                        // AttachmentException.
                        if (e instanceof UnknownDurationException) {
                            throw (UnknownDurationException) e;
                        }
                        throw new AttachmentException();
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
        return attachments;
    }

    /**
     * Returns the path of a file with the given name in the app's mms directory,
     * creating the directory if needed. Returns null if it cannot be created.
     */
    public static String getMmsFilePath(Context context, String filename) {

        String mmsDirStr = context.getFilesDir().toString() + "/mms";
        File mmsDir = new File(mmsDirStr);
        if (!mmsDir.exists()) {
            // The isDirectory check covers mkdirs returning false because the directory appeared
            // in the meantime, so only a real failure returns null. The file itself is not
            // created.
            if (!mmsDir.mkdirs() && !mmsDir.isDirectory())
                return null;
        }

        File mmsFile = new File(mmsDir, filename);

        return mmsFile.getAbsolutePath();
    }

    public static String getMimeType(Context context, Uri uri) {
        String mimeType = null;
        // Content URIs ask the provider for the type, and any other scheme falls back to the
        // extension found in the URL.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
            if (mimeType != null && mimeType.equalsIgnoreCase("application/octet-stream")) {
                // Attempts to resolve mime type which would otherwise be resolved as octet-stream
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                if (fileExtension != null && fileExtension.equalsIgnoreCase("mov")) {
                    // Well-defined mime type for .mov extension
                    mimeType = "video/quicktime";
                }
            }
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /** formatSize for a byte count. */
    public static String formatSize(long fileSize) {
        return formatSize((double) fileSize);
    }

    public static String formatSize(int fileSize) {
        return formatSize((double) fileSize);
    }

    public static String formatSize(double fileSize){
        double fileSizeMB = toMegabytes((long)fileSize);
        // Sizes up to 0.1 MB are shown in whole kilobytes: 50,000 bytes gives 0.05 MB, then
        // Math.round(500.0) / 10 in long division, which is 50 KB. Larger sizes show the
        // hundredths value, so 2,345,678 bytes gives 2.34 MB.
        String fileSizeStr = fileSizeMB <= 0.1 ? Math.round(fileSize * 10.0 / 1000.0) / 10 + " KB" : fileSizeMB + " MB";
        return fileSizeStr;
    }

    public static void grantUriAccess(Intent intent, Uri uri, Context ctx){
        if(uri != null){
            try {
                // First asks for a persistable read grant for this app's own package. If that
                // combination is refused with an IllegalArgumentException, it retries with read
                // only, and a SecurityException is only logged.
                ctx.grantUriPermission(ctx.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                ctx.grantUriPermission(ctx.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e){
                Logger.error("", e.toString());
            }

            if(intent == null)return;

            try {
                int itentFlags = intent.getFlags();
                // Only the read and write bits of the intent's flags are kept, since those are the
                // flags takePersistableUriPermission accepts. A persisted grant keeps the URI
                // readable after a restart.
                int takeFlags = itentFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                ctx.getContentResolver().takePersistableUriPermission(uri, takeFlags);
            } catch (SecurityException e){
                Logger.error("", e.toString());
            }
        }
    }

    public static String getDisplayName(ContentResolver contentResolver, Uri uri) {
        String displayName = "";
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // If the cursor has no row, reading it throws, and the catch leaves the empty
                // string as the result.
                cursor.moveToFirst();
                displayName = cursor.getString(nameIndex);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return displayName;
    }

    public static long getFileSize(ContentResolver contentResolver, Uri uri) {
        long fileSize = 0;

        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            if (cursor != null) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                // Works like getDisplayName but reads the SIZE column, and a failure leaves 0.
                cursor.moveToFirst();
                fileSize = cursor.getLong(sizeIndex);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return fileSize;
    }

    /**
     *
     * @param fileSizeBytes - File size in bytes
     * @param durationMilliseconds - Video duration in milliseconds, -1 if unknown
     * @param fileSizeThresholdMegaBytes - File size threshold in MB
     * @return false - File is smaller than fileSizeThresholdMegaBytes. Does not need compression
     * true - File is not smaller than the threshold and the video is shorter than 5 seconds per MB of the threshold. Needs compression
     * null - Any other case
     */
    public static Boolean checkVideoDuration(long fileSizeBytes, long durationMilliseconds, long fileSizeThresholdMegaBytes) {
        long bigFileSizeBytes = fileSizeThresholdMegaBytes * 5; // Duration limit in seconds: 5 seconds per MB of the threshold
        long thresholdFileSize = 1000000 * fileSizeThresholdMegaBytes;

        // With a 25 MB threshold, a 20,000,000 byte file returns false. A 30,000,000 byte file
        // lasting 60,000 ms is 60 s, under the 125 s limit, so it returns true. The same file at
        // 200 s, or with -1, returns null.
        if (fileSizeBytes < thresholdFileSize) {
            return false;
        }

        if (durationMilliseconds > -1) {
            long durationSeconds = durationMilliseconds / 1000;

            if (durationSeconds < bigFileSizeBytes) {
                return true;
            }
        }

        return null;
    }

    private static void showFileSizeAlert(Activity ctx, Attachment attachment){
        // A closing activity gets no dialog, so the file is rejected without any message.
        if (ctx.isFinishing())
            return;

        String filename = attachment.getFileName() == null ? "" : attachment.getFileName();
        new AlertDialog.Builder(ctx, R.style.AlertDialog)
                .setTitle(ctx.getString(R.string.chat_file_size_alert_title))
                .setMessage(ctx.getString(R.string.chat_file_size_alert_content, filename, App.getInstance().profile.getMaxFileSizeMb()))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /*
     * The names the old SMS screen uses for the helpers above: each does exactly what the helper
     * it calls does.
     */

    public static void persistUriPermission(Intent intent, Uri uri, Context ctx) {
        grantUriAccess(intent, uri, ctx);
    }

    public static String getFileName(ContentResolver contentResolver, Uri uri) {
        return getDisplayName(contentResolver, uri);
    }

    public static String getLocalFilePath(Context context, String filename) {
        return getMmsFilePath(context, filename);
    }

    /**
     * Thrown by getAttachments when checkVideoDuration cannot decide on compression.
     */
    public static class UnknownDurationException extends Exception {}

    /**
     * Thrown by getAttachments for any other attachment that cannot be read.
     */
    public static class AttachmentException extends Exception {}
}
