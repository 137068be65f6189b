/*
 * Copies a captured file from a content Uri into the shared media collection and returns the
 * stored row, read back, as a MediaFile. Both public entry points go through saveToMediaStore,
 * which builds ContentValues for the image or video table and deletes any earlier entry passed in.
 * It then picks saveScoped on Android Q and later, or saveLegacy before that. Each save path
 * inserts a row, copies the bytes and queries the row back with IMAGE_PROJECTION or
 * VIDEO_PROJECTION, which imageFromCursor or videoFromCursor then read. An exception during the
 * delete, insert, copy or query is caught and logged, and the result is null.
 */
package app.camera

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.media.MediaFile
import app.util2.Logger
import com.zenvavan.glocomgo6play.R
import java.io.File
import java.io.FileOutputStream

/**
 * Saves a captured file into the shared MediaStore and returns it read back as a MediaFile. saveImage
 * stores images under Pictures, and saveVideo stores videos under Movies.
 */
class MediaSaver() : UriDecoderFactory {

    /**
     * imageFromCursor looks these columns up by name, so removing one here makes its
     * getColumnIndex lookup return -1.
     */
    private val IMAGE_PROJECTION = arrayOf(
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.ORIENTATION,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    )
    /**
     * Columns queried for video rows; videoFromCursor reads them by name, including DURATION,
     * which has no image counterpart here.
     */
    private val VIDEO_PROJECTION = arrayOf(
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.DATE_ADDED,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media.HEIGHT,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME
    )

    /**
     * Builds a MediaFile from the current cursor row. The DATA path becomes a file Uri, the row
     * _ID is appended to the external images content Uri, and duration is fixed at -1.
     */
    private fun imageFromCursor(cursor: Cursor): MediaFile {
        val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
        val path = Uri.fromFile(File(data))

        val orientation =
            cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION))
        val mimeType =
            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE))
        val dateAdded =
            cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
        // When the orientation is not 0 or 2, width and height come from swapped columns: with
        // orientation 90, WIDTH 4000 and HEIGHT 3000, the result is width 3000 and height 4000.
        val width = cursor.getInt(cursor.getColumnIndex(widthColumn(orientation)))
        val height = cursor.getInt(cursor.getColumnIndex(heightColumn(orientation)))
        val length = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))
        val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
        // For _ID 42 this is the external images content Uri with /42 appended.
        val uri = ContentUris.withAppendedId(contentUri, id)

        return MediaFile(
            path,
            mimeType,
            dateAdded,
            width,
            height,
            length,
            uri,
            -1
        )
    }

    /**
     * Video counterpart of imageFromCursor: width and height are read directly with no orientation
     * swap, and DURATION is passed into the MediaFile in place of -1.
     */
    private fun videoFromCursor(cursor: Cursor): MediaFile {
        val contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
        val path = Uri.fromFile(File(data))
        val mimeType =
            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE))
        val dateAdded =
            cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))
        val width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH))
        val height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT))
        val length = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))
        val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID))
        val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))
        val uri = ContentUris.withAppendedId(contentUri, id)

        return MediaFile(
            path,
            mimeType,
            dateAdded,
            width,
            height,
            length,
            uri,
            duration
        )
    }

    /**
     * mediaDirectory selects the table: DIRECTORY_PICTURES means images and any other value means
     * videos. Both branches in the try return directly, so null comes back only after an
     * exception.
     */
    private fun saveToMediaStore(
        context: Context,
        info: PreviewFileInfo,
        oldUri: Uri?,
        mediaDirectory: String
    ): MediaFile? {
        var contentValues = ContentValues()

        // Images always get ORIENTATION. Videos also get DURATION, and get ORIENTATION only from Q
        // on.
        if (mediaDirectory == Environment.DIRECTORY_PICTURES) {
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, info.displayName)
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, info.mimeType)
            contentValues.put(MediaStore.Images.Media.SIZE, info.size)
            contentValues.put(MediaStore.Images.Media.WIDTH, info.width)
            contentValues.put(MediaStore.Images.Media.HEIGHT, info.height)
            contentValues.put(MediaStore.Images.Media.ORIENTATION, info.orientation)
        } else {
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, info.displayName)
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, info.mimeType)
            contentValues.put(MediaStore.Video.Media.SIZE, info.size)
            contentValues.put(MediaStore.Video.Media.WIDTH, info.width)
            contentValues.put(MediaStore.Video.Media.HEIGHT, info.height)
            contentValues.put(MediaStore.Video.Media.DURATION, info.duration)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.Video.Media.ORIENTATION, info.orientation)
            }
        }
        try {
            // Any existing entry passed as oldUri is removed before the new one is created. If a
            // later step throws, the old entry is already gone and the result is null.
            oldUri?.also {
                context.contentResolver.delete(it, null, null)
            }
            // Scoped storage from Android Q on, direct file access before that
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q on, the insert target is the images or video collection on the primary
                // external volume.
                val insertUri =
                    if (mediaDirectory == Environment.DIRECTORY_PICTURES) {
                        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    } else {
                        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    }
                // info.uri must be non-null here; a null makes !! throw inside the try, and the
                // catch below handles it.
                return saveScoped(context, info.uri!!, contentValues, mediaDirectory, insertUri)

            } else {
                // The legacy path needs both info.uri and info.displayName to be non-null; a null
                // in either throws and is caught below.
                return saveLegacy(context, info.uri!!, info.displayName!!, contentValues, mediaDirectory)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("DownloadImageUtils", "Download failed $Unit")
        }
         return null
    }

    /**
     * Before Q, writes the file directly under the public directory, in a subfolder named after
     * the app_name string. It then registers the file by inserting a row whose DATA is the
     * absolute path and finds that row again by querying on the same path.
     */
    private fun saveLegacy(
        context: Context,
        sourceUri: Uri,
        displayName: String,
        contentValues: ContentValues,
        mediaDirectory: String
    ):MediaFile? {
        val targetDir = Environment.getExternalStoragePublicDirectory(mediaDirectory)
        val appName = context.getString(R.string.app_name)
        val appDir = File("$targetDir/$appName")
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        // createNewFile leaves an existing file with the same display name in place, and the
        // FileOutputStream below then truncates and overwrites it.
        val file = File(appDir, displayName)
        file.createNewFile()

        // When openInputStream returns null, nothing is copied, yet the insert and query below
        // still run.
        context.contentResolver.openInputStream(sourceUri)?.use { inputStream ->
            FileOutputStream(file).use { fileOutputStream ->
                inputStream.copyTo(fileOutputStream)
            }
        }
        // The selection below matches on this path to find the inserted row.
        contentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
        // Destructures the table Uri, projection and selection together; only DIRECTORY_MOVIES
        // selects the video table.
        val (insertUri, projection, selection) = if (mediaDirectory == Environment.DIRECTORY_MOVIES) {
            Triple(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VIDEO_PROJECTION,
                MediaStore.Video.Media.DATA + "=? "
            )
        } else {
            Triple(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION,
                MediaStore.Images.Media.DATA + "=? "
            )
        }
        context.contentResolver.insert(insertUri, contentValues)
        // moveToNext on a fresh cursor moves to the first match; with no match, or a null cursor,
        // the result is null. use closes the cursor in every case.
        val uri = context
            .applicationContext.contentResolver.query(
                insertUri,
                projection,
                selection,
                arrayOf(file.absolutePath), null
            )?.use { cursor ->
                return@use if (cursor.moveToNext()) {
                    if (mediaDirectory == Environment.DIRECTORY_MOVIES) {
                        videoFromCursor(cursor)
                    } else {
                        imageFromCursor(cursor)
                    }
                } else {
                    null
                }
            }
        return uri
    }

    /**
     * Inserts the row first, then writes the source bytes to the Uri the resolver returned. It
     * reads the row back by querying that Uri directly, so no selection is needed. If insert
     * returns null, the whole result is null.
     */
    private fun saveScoped(
        context: Context,
        sourceUri: Uri,
        contentValues: ContentValues,
        mediaDirectory: String,
        insertUri: Uri
    ): MediaFile? {
        // RELATIVE_PATH places the item in a subfolder named after the app_name string inside the
        // chosen public directory, for example Pictures followed by a slash and that name.
        contentValues.put(
            MediaStore.Video.Media.RELATIVE_PATH,
            if (mediaDirectory == Environment.DIRECTORY_PICTURES)
                mediaDirectory + "/" + context.getString(R.string.app_name)
            else
                mediaDirectory + "/" + context.getString(R.string.app_name)
        )

        // If either open call returns null, the !! below throws; saveToMediaStore catches it and
        // returns null.
        val resultUri: MediaFile? = context.contentResolver.insert(insertUri, contentValues)?.let { uri ->
            context.contentResolver.openOutputStream(uri).use { out ->
                context.contentResolver.openInputStream(sourceUri).use { inputStream ->
                    inputStream!!.copyTo(out!!)
                }
            }

            val projection = if (mediaDirectory == Environment.DIRECTORY_MOVIES) {
                VIDEO_PROJECTION
            } else {
                IMAGE_PROJECTION
            }
            context
                .applicationContext.contentResolver.query(
                uri,
                projection,
                null,
                null,
                null
            )?.use { cursor ->
                return@use if (cursor.moveToNext()) {
                    if (mediaDirectory == Environment.DIRECTORY_MOVIES) {
                        videoFromCursor(cursor)
                    } else {
                        imageFromCursor(cursor)
                    }
                } else {
                    null
                }
            }
        }
        return resultUri
    }


    // Width and height columns are swapped unless the orientation is 0 or 2
    private fun heightColumn(orientation: Int): String {
        return when (orientation) {
            0, 2 -> MediaStore.Images.Media.HEIGHT
            else -> MediaStore.Images.Media.WIDTH
        }
    }

    /**
     * Mirror of heightColumn. imageFromCursor calls both with the same orientation, so they pick
     * different columns for every value.
     */
    private fun widthColumn(orientation: Int): String {
        return when (orientation) {
            0, 2 -> MediaStore.Images.Media.WIDTH
            else -> MediaStore.Images.Media.HEIGHT
        }
    }

    /**
     * Image entry point: stores under DIRECTORY_PICTURES and first deletes the entry at uri when
     * uri is non-null.
     */
    override fun saveImage(
        context: Context,
        imagePreviewcameraFileInfo: PreviewFileInfo,
        uri: Uri?
    ): MediaFile? = saveToMediaStore(context, imagePreviewcameraFileInfo, uri, Environment.DIRECTORY_PICTURES)


    /**
     * Video entry point: stores under DIRECTORY_MOVIES, with the same deletion rule for a non-null
     * uri.
     */
    override fun saveVideo(context: Context, videoPreviewCameraFileInfo: PreviewFileInfo, uri: Uri?): MediaFile? =
        saveToMediaStore(context, videoPreviewCameraFileInfo, uri, Environment.DIRECTORY_MOVIES)


    companion object
}
