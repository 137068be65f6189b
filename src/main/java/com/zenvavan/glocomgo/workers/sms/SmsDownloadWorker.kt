/*
 * Downloads the attachment of one MMS slide, named by the slide id in the input data, into a cache
 * file under the MMS file path. Progress goes to SmsUploadDownloadManager as the bytes arrive. On
 * success the slide DAO gets a FileProvider content URI, MIME type, display name and size, and a
 * media scan is broadcast. Every failure goes through failSlide, which reports the error and
 * deletes the partial cache file. It rebuilds that file's name with buildCacheFileName, as the
 * download does, so both use the same path.
 */
package com.zenvavan.glocomgo.workers.sms

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.core.content.FileProvider
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.ApiClient
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker
import com.zenvavan.glocomgo.ui.sms.SmsUploadDownloadManager

import app.mms.MmsSlide
import app.util2.FileUtils

import okhttp3.Request
import okhttp3.Response

import okio.BufferedSink
import okio.buffer
import okio.sink

import java.io.File
import java.io.IOException

class SmsDownloadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * On stop, the slide is failed only if its status is not 3 and no local file path has been
     * stored, so a slide whose path was already saved keeps its file.
     */
    override fun onStopped() {
        super.onStopped()
        var slideId = inputData.getString(KEY_MMS_SLIDE_UID)
        if (slideId != null) {
            App.roomDb.mmsSlideDao.getSlideById(slideId)?.let { slide ->
                if (slide.fileTransferStatus != 3 && TextUtils.isEmpty(slide.localFilePath))
                    failSlide(slide, "Worker stopped!")
            }
        }
    }

    override fun doWork(): Result {
        // A missing id or a missing slide returns failure without reporting anything for the
        // slide.
        val slideId = inputData.getString(KEY_MMS_SLIDE_UID) ?: return Result.failure()
        var slide = App.roomDb.mmsSlideDao.getSlideById(slideId) ?: return Result.failure()

        // A slide with status 2 succeeds at once and no request is made.
        if (slide.fileTransferStatus == 2) {
            return Result.success()
        }

        if (slide.isDeleted == 1) {
            failSlide(slide, "File deleted!")
            return Result.failure()
        } else if (slide.type != 2 || slide.content.isEmpty()) {
            failSlide(slide, "Empty body!")
            return Result.failure()
        }

        val fileInfo = slide.file

        if (fileInfo == null || fileInfo.size == 0) {
            failSlide(slide, "Bad file provided")
            return Result.failure()
        }

        // Start request
        val client = ApiClient.getInstance().httpClient
        val url = ApiClient.getInstance().getFileUrl(fileInfo.id)

        var sink: BufferedSink? = null
        var httpResponse: Response? = null
        val request = Request.Builder()
                .url(url)
                .build()

        // Create file
        try {
            // This path must match the one failSlide rebuilds, or a failed download would leave
            // its partial file behind.
            val file = File(FileUtils.getMmsFilePath(App.getInstance(), buildCacheFileName(fileInfo.name, slide.id)))
            var bytesRead: Long
            var progress: Int
            // A non-numeric id throws here, inside the try, and ends in the catch and the
            // "Download failed" path.
            App.roomDb.mmsSlideDao.setTransferPending(slideId.toInt())

            val response = client.newCall(request)
                    .execute()
            httpResponse = response
            // Returning from inside the try still runs the finally block, which closes the
            // response.
            if (response.code == 403) {
                failSlide(slide, "Forbidden")
                return Result.failure()
            }
            // Other non-success codes also fail the slide. Only 410 also marks the
            // slide deleted.
            if (!response.isSuccessful) {
                if (response.code == 410) {
                    // File no longer available on the server, mark as deleted
                    App.roomDb.mmsSlideDao.markDeleted(slide.id)
                }
                failSlide(slide, "Download failed")
                return Result.failure()
            }
            val responseBody = response.body
            val contentLength = responseBody?.contentLength()
            val source = responseBody?.source()
            val fileSink = file.sink().buffer()
            sink = fileSink
            val sinkBuffer = fileSink.buffer
            bytesRead = 0
            val bufferSize = 8192L
            var read = 0L
            // Each pass moves up to 8192 bytes into the sink's buffer, and emit writes them to the
            // file. The loop ends when read returns -1, and a null body makes source!! throw into
            // the catch.
            while (source!!.read(sinkBuffer, bufferSize).also { read = it } != -1L) {
                // The thrown exception reaches the catch, and because isStopped is true, the
                // failure is left to onStopped.
                if (isStopped) {
                    // The work was cancelled or stopped
                    throw Exception("Download aborted")
                }
                fileSink.emit()
                bytesRead += read
                if (contentLength != null && contentLength > 0) {
                    // Multiplying before dividing keeps whole percents. For example, 4096 of 16384
                    // bytes gives 100*4096/16384 = 25. An unknown length (-1) or zero length skips
                    // progress.
                    progress = (100 * bytesRead / contentLength).toInt()
                    SmsUploadDownloadManager.INSTANCE.setProgress(slide.id.toString(), progress)
                }
            }
            fileSink.flush()
            fileSink.close()
            source.close()

            val fileUri = FileProvider.getUriForFile(
                    App.getInstance(),
                    App.getInstance().packageName + ".provider",
                    file)
            val mimeType = App.getInstance().contentResolver.getType(fileUri)
            val name = FileUtils.getDisplayName(App.getInstance().contentResolver, fileUri)
            val size = FileUtils.getFileSize(App.getInstance().contentResolver, fileUri)
            // If the resolver yields no MIME type, mimeType!! throws, and the download counts as
            // failed.
            App.roomDb.mmsSlideDao.updateFileInfo(slide.id, fileUri.toString(), mimeType!!, name, size)
            scanMediaFile(file)
            return Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // The isOpen check skips a second close after the normal path has already closed
                // the sink.
                if (sink?.isOpen == true) sink.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            httpResponse?.close()
        }

        // Download failed
        if (!isStopped) {
            failSlide(slide, "Download failed")
        }
        return Result.failure()
    }

    /**
     * Drops every character that is not a word character or a dot, then prefixes the slide id. For
     * example, "my photo (1).jpg" for slide 7 becomes FILE_PREFIX + "7_myphoto1.jpg".
     */
    fun buildCacheFileName(uploadResponseName: String, slideId: Int): String {
        var cacheFileName = uploadResponseName.replace(Regex("[^\\w\\.]"), "")

        // Keep at most the last 64 characters of the name
        if (cacheFileName.length > 64) {
            // Keeping the tail keeps the file extension.
            cacheFileName = cacheFileName.substring(cacheFileName.length - 64)
        }
        cacheFileName = UploadProgressTracker.FILE_PREFIX + slideId + "_" + cacheFileName
        return cacheFileName
    }

    private fun failSlide(slide: MmsSlide, msg: String) {
        SmsUploadDownloadManager.INSTANCE.failMmsDownload(slide.id.toString(), msg)
        slide.file?.let {
            val cacheFile = File(FileUtils.getMmsFilePath(App.getInstance(), buildCacheFileName(it.name, slide.id)))
            if (cacheFile.exists()) cacheFile.delete()
        }
    }

    private fun scanMediaFile(file: File) {
        // Trigger media scan
        val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
        App.getInstance().sendBroadcast(scanFileIntent)
    }

    companion object {
        const val KEY_MMS_SLIDE_UID = "KEY_MMS_SLIDE_UID"
    }
}
