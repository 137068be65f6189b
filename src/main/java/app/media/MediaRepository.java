/*
 * Reads images and videos from the MediaStore content provider and turns cursor rows into folder
 * and file objects. getFolders runs queryFolders on both the image and video tables, merges the
 * results and sorts them by name. When any rows matched, it also puts a synthetic all-media folder
 * first. getMedia runs getImages and getVideos for one bucket id, or for every bucket when given
 * the all-media id, and merges the results newest first. Query failures are printed, and the
 * methods return an empty or partial result instead of throwing.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvavan.glocomgo6play.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util2.Logger;

public class MediaRepository {
    /**
     * Eagerly created singleton; the class holds no mutable fields, so one instance serves every
     * call.
     */
    private static final MediaRepository INSTANCE = new MediaRepository();
    private MediaRepository() {
        //Empty constructor
    }

    //Instance of repository.
    public static MediaRepository getInstance(){
        return INSTANCE;
    }

    //Selects media that has a file path, a non-zero size and a visible bucket name
    private String buildMediaSelection() {
        // NOT LIKE '.%' drops buckets whose name starts with a dot, and SIZE > 0 drops empty
        // files. Used only for the all-media case, where there is no bucket clause and so no '?'
        // placeholder.
        return  MediaStore.MediaColumns.DATA + " NOT NULL" + " AND "
                + MediaStore.MediaColumns.SIZE + " > 0 AND "
                + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT NULL"
                + " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT LIKE '.%'";
    }
    //Builds a folder from the current cursor row
    private MediaFolder toFolder(Cursor cursor) {
        // The indexes follow the folderColumns order: 0 path, 1 bucket id, 2 bucket name, 3 date
        // added, 5 MIME type; index 4 (size) is projected but not read here. The row's own file
        // path becomes the folder thumbnail.
        String[] mediaColumns = folderColumns();
        final String pathToAlbumThumbnail =
                cursor.getString(cursor.getColumnIndex(mediaColumns[0]));
        // The selection requires DATA NOT NULL, so the path passed to File is present for every
        // returned row.
        final Uri thumbnailUri = Uri.fromFile(new File(pathToAlbumThumbnail));
        final String id = cursor.getString(cursor.getColumnIndex(mediaColumns[1]));
        final String name = cursor.getString(cursor.getColumnIndex(mediaColumns[2]));
        final long dateAdded = cursor.getLong(cursor.getColumnIndex(mediaColumns[3]));
        final String mimeType = cursor.getString(cursor.getColumnIndex(mediaColumns[5]));
        return new MediaFolder(id, name, thumbnailUri, dateAdded, mimeType);
    }
    //Handles videos
    private MediaFile toVideo(Cursor cursor) {
        Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        final Uri uri = Uri.fromFile(new File(mediaPath));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
        // videoColumns projects no ORIENTATION column, so orientation is fixed at 0. widthColumn
        // and heightColumn then return WIDTH and HEIGHT unswapped.
        int orientation = 0;
        int width = cursor.getInt(cursor.getColumnIndex(widthColumn(orientation)));
        int height = cursor.getInt(cursor.getColumnIndex(heightColumn(orientation)));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

        // Appends the row id to the video base URI, giving ".../42" for id 42. The MediaFile keeps
        // both this content URI and the file URI above.
        Uri contentUri = ContentUris.withAppendedId(baseUri, id);

        return new MediaFile(
                uri, mimeType, dateTaken, width, height, size, contentUri, duration);
    }


    /**
     * Runs one query against baseUri and adds a folder for every returned row. It also bumps the
     * collection's count and passes each row's date and thumbnail to updateLatest.
     */
    public FolderCollection queryFolders(Uri baseUri, Context context) {
        Logger.log("MediaRepository", "getFolders(Uri uri): ");
        FolderCollection folderList = new FolderCollection();
        String[] projection = folderColumns();
        String selection = mediaSelection();
        String order = folderSortOrder();
        Cursor cursor = null;
        try {
            // If the query throws, the exception is only printed; cursor stays null and an empty
            // collection is returned.
            cursor = context.getContentResolver().query(baseUri, projection, selection, null, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(cursor != null) {
            while (cursor.moveToNext()) {
                MediaFolder f = toFolder(cursor);
                // The count grows once per row, so it counts media items, not folders. getFolders
                // checks it to decide whether to add the all-media entry.
                folderList.incrementMediaCount();
                folderList.addFolder(f);
                folderList.updateLatest(f.getDateAdded(), f.getThumbnailUri());
            }
            cursor.close();
        }
        return folderList;
    }


    //Returns folder cointaining photos and videos.
    public List<MediaFolder> getFolders(Context context) {
        Logger.log("MediaRepository", "getFolders(): ");

        FolderCollection folderCollection = loadAllFolders(context);
        //Images and videos are queried from different content URIs, so the list holds folders of both.
        List<MediaFolder> mergedFolders = folderCollection.getFolderList();
        // Image and video folders arrive as two separately sorted runs, so the merged list is
        // re-sorted by lowercased name. For example, "camera" sorts before "Downloads".
        Collections.sort(mergedFolders, ((folder1, folder2) -> compareFolderNames(folder1, folder2)));
        if (folderCollection.getMediaCount() > 0) {
            // The sentinel id is the same string that getImages and getVideos compare against to
            // drop the bucket filter, so picking this entry lists every item. Its thumbnail and
            // date come from the collection-level values, and the last argument is the total row
            // count.
            MediaFolder firstItem = new MediaFolder(
                    "com.zenvavan.glocomgo.ui.chat.mediapicker.ALL_MEDIA_BUCKET_ID",
                    context.getResources().getString(R.string.all_media),
                    folderCollection.getThumbnailUri(),
                    folderCollection.getDateAdded(),
                    folderCollection.getMediaCount());
            // Inserted after sorting so that it stays at index 0.
            mergedFolders.add(0, firstItem);
        }
        return mergedFolders;
    }

    private FolderCollection loadAllFolders(Context context) {
        FolderCollection images = queryFolders(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, context);
        FolderCollection videos = queryFolders(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, context);

        // Starts from the image collection and appends the video one; either query may have
        // returned nothing.
        FolderCollection merged = new FolderCollection(images);
        merged.addAll(videos);
        return merged;
    }

    //Returns list containing photos.
    public List<MediaFile> getImages(Context context, String bucketId) {
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //Get photos from database
        List<MediaFile> mediaFileList = new ArrayList<>();
        // The single '?' in folderSelection is bound to bucketId through selectionArgs, so the id
        // is passed as a value rather than pasted into the SQL.
        String selection = folderSelection();
        String[] selectionArgs = {bucketId}; //Value for '?' char in selection.
        String sortOrder = dateSortOrder();
        String[] projection = imageColumns();

        //Show all media files under "All" option  for bucketId
        if (bucketId.equals("com.zenvavan.glocomgo.ui.chat.mediapicker.ALL_MEDIA_BUCKET_ID")) {
            selection = buildMediaSelection();
            selectionArgs = null;
        }


        try {
            // Rows come back newest first by DATE_ADDED. Any exception, including one raised while
            // reading a row, is printed, and the items added so far are returned.
            Cursor cursor = context.getContentResolver().query(baseUri, projection, selection, selectionArgs, sortOrder);

            //Parse database and add images to the list
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    MediaFile mediaFile = toImage(cursor);
                    mediaFileList.add(mediaFile);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mediaFileList;
    }

    /**
     * Used by queryFolders and has the same text as buildMediaSelection. If one filter is changed
     * without the other, the folder counts will disagree with the files listed.
     */
    private String mediaSelection() {
        return MediaStore.MediaColumns.DATA + " NOT NULL" + " AND "
                + MediaStore.MediaColumns.SIZE + " > 0 AND "
                + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT NULL"
                + " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT LIKE '.%'";
    }

    private String dateSortOrder() {
        return MediaStore.MediaColumns.DATE_ADDED + " DESC";
    }

    /**
     * Groups rows by bucket name, ignoring case, with the newest item first inside each bucket.
     */
    private String folderSortOrder() {
        return MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " COLLATE NOCASE ASC, "
                + MediaStore.MediaColumns.DATE_ADDED + " DESC";
    }

    /**
     * toFolder reads these columns by array position, so their order must not change.
     */
    private String[] folderColumns() {
        return new String[] {
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE
        };
    }

    /**
     * ORIENTATION is projected so that toImage can choose which column gives the width.
     * widthColumn(0) and heightColumn(0) yield WIDTH and HEIGHT, so both columns are always
     * projected.
     */
    private String[] imageColumns() {
        return new String[] {
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.ORIENTATION,
                widthColumn(0),
                heightColumn(0),
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
        };
    }

    private String[] videoColumns() {
        return new String[] {
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED,
                widthColumn(0),
                heightColumn(0),
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns._ID,
                MediaStore.Video.Media.DURATION,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
        };
    }
    private String folderSelection() {
        return MediaStore.MediaColumns.BUCKET_ID + " = ?" + " AND "
                + MediaStore.MediaColumns.DATA + " NOT NULL" + " AND "
                + MediaStore.MediaColumns.SIZE + " > 0 AND "
                + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT NULL"
                + " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT LIKE '.%'";
    }
    private MediaFile toImage(Cursor cursor) {
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        final Uri uri = Uri.fromFile(new File(mediaPath));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
        // For a 4000x3000 row with orientation 90, widthColumn(90) returns HEIGHT, so width
        // becomes 3000 and height becomes 4000.
        int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION));
        int width = cursor.getInt(cursor.getColumnIndex(widthColumn(orientation)));
        int height = cursor.getInt(cursor.getColumnIndex(heightColumn(orientation)));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        Uri contentUri = ContentUris.withAppendedId(baseUri, id);

        //Images have no duration
        return new MediaFile(uri, mimeType, dateTaken, width, height, size, contentUri, -1L);
    }



    /**
     * Only 0 and 180 keep the columns as they are; every other value, including 90 and 270, swaps
     * them.
     */
    private String widthColumn(int orientation) {
        return orientation == 0 || orientation == 180 ? MediaStore.MediaColumns.WIDTH : MediaStore.MediaColumns.HEIGHT;
    }

    private String heightColumn(int orientation) {
        return orientation == 0 || orientation == 180 ? MediaStore.MediaColumns.HEIGHT : MediaStore.MediaColumns.WIDTH;
    }

    /**
     * Compares lowercased names, so the order ignores letter case.
     */
    private static int compareFolderNames(MediaFolder folder1, MediaFolder folder2) {
        String name= folder1.getName().toLowerCase();
        String secondName = folder2.getName().toLowerCase();
        return name.compareTo(secondName);
    }

    /**
     * The comparison is reversed so that larger DATE_ADDED values come first: dates 200 and 100
     * sort as 200, then 100.
     */
    private static int compareByDateDesc(MediaFile file1, MediaFile file2) {
        Long date1= file1.getDateAdded();
        Long date2 = file2.getDateAdded();
        return date2.compareTo(date1);
    }

    /*
    * Returns mixed list of images and videos in specific bucketID.
    * bucketID - folder (bucket) id
    * If bucketID is the all-media bucket id, all media items are returned.
    * */
    public List<MediaFile> getMedia(String bucketId, Context context) {

        // Each list is already newest first, but putting one after the other breaks that order,
        // hence the sort below. Collections.sort is stable, so at equal dates images stay ahead of
        // videos.
        List<MediaFile> images = getImages(context,bucketId);
        List<MediaFile> videos = getVideos(context,bucketId);

        List<MediaFile> mediaFileList = new ArrayList<>();

        //Sort by date The latest first
        mediaFileList.addAll(images);
        mediaFileList.addAll(videos);
        Collections.sort(mediaFileList, ((file1, file2) -> compareByDateDesc(file1, file2)));

        return mediaFileList;

    }



    //Returns list containing videos
    public List<MediaFile> getVideos(Context context, String bucketId) {
        // Mirrors getImages, but uses the video table, the video projection and toVideo.
        Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        //Get videos from database
        List<MediaFile> mediaFileList = new ArrayList<>();
        String selection = folderSelection();
        String[] selectionArgs = {bucketId}; //Value for '?' char in selection.
        String sortOrder = dateSortOrder();
        String[] projection = videoColumns();

        //Show all media files under "All" option  for bucketId
        if (bucketId.equals("com.zenvavan.glocomgo.ui.chat.mediapicker.ALL_MEDIA_BUCKET_ID")) {
            selection = buildMediaSelection();
            selectionArgs = null;
        }


        try {
            Cursor cursor = context.getContentResolver().query(baseUri, projection, selection, selectionArgs, sortOrder);

            //Parse database and add videos to the list
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    MediaFile mediaFile = toVideo(cursor);
                    mediaFileList.add(mediaFile);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mediaFileList;
    }
}
