/*
 * Describes one picked image or video and builds it from a MediaStore query. fromUri chooses the
 * image or video loader by mime-type prefix. Each loader reads the first row of its projection,
 * turns the DATA path into a file uri and keeps the queried uri as the content uri. Instances move
 * between components as Parcelables, so writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;

import app.util2.FileUtils;

public class MediaFile implements Parcelable {

    /**
     * A file-scheme uri built from the path in the DATA column.
     */
    private Uri fileUri;
    private String mimeType;
    private long date;
    private int width;
    private int height;
    private long size;
    private Uri contentUri;
    /**
     * Comes from the DURATION column for videos; fromImageUri stores -1.
     */
    private long duration;

    public MediaFile(Uri fileUri, String mimeType, long date, int width, int height, long size, Uri contentUri, long duration) {
        this.fileUri = fileUri;
        this.mimeType = mimeType;
        this.date = date;
        this.width = width;
        this.height = height;
        this.size = size;
        this.contentUri = contentUri;
        this.duration = duration;
    }

    /**
     * Leaves date, width, height and size at 0, so only the uris, mime type and duration carry
     * data.
     */
    public MediaFile(Uri fileUri, String mimeType, Uri contentUri, long duration) {
        this.fileUri = fileUri;
        this.mimeType = mimeType;
        this.contentUri = contentUri;
        this.duration = duration;
    }

    /**
     * Returns null for any mime type that starts with neither "image/" nor "video/".
     */
    public static MediaFile fromUri(Uri fileUri, Context context) {
        String mimeType = FileUtils.getMimeType(context, fileUri);
        MediaFile mf = null;

        if (mimeType.startsWith("image/")) {
            mf = fromImageUri(fileUri, context);
        } else if (mimeType.startsWith("video/")) {
            mf = fromVideoUri(fileUri, context);
        }

        return mf;
    }

    public static MediaFile fromImageUri(Uri uri, Context context) {
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        ContentResolver contentResolver = context.getContentResolver();
        // Only the first row is read. A null cursor or an empty result falls through to the null
        // return.
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                Uri fileUri = Uri.fromFile(new File(path));
                int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

                // Width and height are read through the orientation helpers. For example,
                // orientation 90 with a stored WIDTH of 4000 and HEIGHT of 3000 yields width 3000
                // and height 4000.
                int width = cursor.getInt(cursor.getColumnIndex(orientedWidthColumn(orientation)));
                int height = cursor.getInt(cursor.getColumnIndex(orientedHeightColumn(orientation)));

                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

                // The queried uri becomes contentUri, and a duration of -1 marks the record as an
                // image.
                return new MediaFile(fileUri, mimeType, date, width, height, size, uri, -1);
            }
        } catch (Exception e) {
            // Any failure while reading columns is printed and ends in a null return; the finally
            // block closes the cursor on every path.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static MediaFile fromVideoUri(Uri uri, Context context) {
        String[] projection = {
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.WIDTH,
                MediaStore.Video.VideoColumns.HEIGHT,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
        };

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, projection, null, null,
                null);
        try {
            // Reads the first row the same way as the image loader, with no orientation swap, and
            // keeps the DURATION value.
            if (cursor.moveToFirst()) {
                String path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                Uri fileUri = Uri.fromFile(new File(path));
                String mimeType = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE));
                long date = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));
                int width = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Video.VideoColumns.WIDTH));
                int height = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT));
                long size = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

                return new MediaFile(fileUri, mimeType, date, width, height, size,
                        uri, duration);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Orientation 0 or 180 keeps the stored axes. Any other value, such as 90 or 270, swaps them
     * so the result matches the image as displayed.
     */
    private static String orientedHeightColumn(int orientation) {
        if (orientation == 0 || orientation == 180) {
            return MediaStore.Images.Media.HEIGHT;
        } else {
            return MediaStore.Images.Media.WIDTH;
        }
    }

    private static String orientedWidthColumn(int orientation) {
        if (orientation == 0 || orientation == 180) {
            return MediaStore.Images.Media.WIDTH;
        } else {
            return MediaStore.Images.Media.HEIGHT;
        }
    }

    public Uri getContentUri() {
        return contentUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getDate() {
        return date;
    }

    /**
     * Returns -1 for anything that is not a video, whatever value is stored.
     */
    public long getDuration() {
        if (isVideo()) {
            return duration;
        }

        return -1;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    /** The uri handed back to the chat: the content uri where MediaStore gave one. */
    public Uri getUri() {
        return contentUri != null ? contentUri : fileUri;
    }

    public long getDateAdded() {
        return getDate();
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * Non-videos return false without calling FileUtils. For videos, the result comes from
     * checkVideoDuration with the stored size and duration. The boxed Boolean lets the caller test
     * for null, which the picker adapter treats as an invalid selection.
     */
    public Boolean validatePosition(long startTimestamp) {
        if (!isVideo()) {
            return false;
        }

        return FileUtils.checkVideoDuration(size, duration, startTimestamp);
    }

    @Override
    public String toString() {
        return "MediaFile{" +
                ", fileUri=" + fileUri +
                ", mimeType='" + mimeType + '\'' +
                ", date=" + date +
                ", width=" + width +
                ", height=" + height +
                ", size=" + size +
                ", contentUri=" + contentUri +
                ", duration=" + duration +
                '}';
    }

    /**
     * Each write must match a read in the Parcel constructor at the same position. Reordering only
     * one side would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.fileUri, flags);
        dest.writeString(this.mimeType);
        dest.writeLong(this.date);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.size);
        dest.writeParcelable(this.contentUri, flags);
        dest.writeLong(this.duration);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, using Uri's class loader for
     * the two parcelable uris.
     */
    protected MediaFile(Parcel in) {
        this.fileUri = in.readParcelable(Uri.class.getClassLoader());
        this.mimeType = in.readString();
        this.date = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.size = in.readLong();
        this.contentUri = in.readParcelable(Uri.class.getClassLoader());
        this.duration = in.readLong();
    }

    /**
     * Parcelable requires this static CREATOR so Android can rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel source) {
            return new MediaFile(source);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
