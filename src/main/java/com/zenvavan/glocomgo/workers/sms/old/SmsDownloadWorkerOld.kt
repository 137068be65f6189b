/*
 * Downloads one MMS slide's file, found by the string uid in the worker's input, from the API's
 * file URL into the MMS cache path, and records the result in the slide table. doWork first checks
 * the slide's stored fields. It then streams the HTTP body to disk in 8 KiB reads, reporting
 * percent progress to DownloadTracker, and finally stores the file's FileProvider URI, MIME type,
 * display name and size. Each failure path calls discardSlideFile, which reports the cause and
 * deletes the partly written file. That file is found again because buildCacheFileName gets the
 * same parsed name and uploadProgress both times.
 */
package com.zenvavan.glocomgo.workers.sms.old

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.ApiClient
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker as ChatFileTransferManager
import com.zenvavan.glocomgo.ui.sms.old.DownloadTracker
import app.sms.Attachment as MmsSlide
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSink
import okio.buffer
import okio.sink
import app.util2.FileUtils
import java.io.File
import java.io.IOException

class SmsDownloadWorkerOld(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * When the work is stopped, a slide whose width is not 3 and which has no local file path yet
     * has its partial file discarded. A missing uid or slide just ends the method.
     */
    override fun onStopped() {
        super.onStopped()
        val id = inputData?.getString(KEY_MMS_SLIDE_UID) ?: return
        val slide = App.roomDb.mmsSlideOldDao.findSlideById(id) ?: return
        if (slide.width != 3) {
            if (TextUtils.isEmpty(slide.localFilePath)) {
                discardSlideFile(slide, "Worker stopped!")
            }
        }
    }

    override fun doWork(): Result {
        val inputData = inputData ?: return Result.failure()
        val id = inputData.getString(KEY_MMS_SLIDE_UID) ?: return Result.failure()

        val slide = App.roomDb.mmsSlideOldDao.findSlideById(id) ?: return Result.failure()
        // Checks run in this order: width 2 returns success without downloading, height 1 discards
        // and fails, and then type 2 content and a non-empty parsedContent are required.
        if (slide.width == 2) return Result.success()
        if (slide.height == 1) {
            discardSlideFile(slide, "File deleted!")
            return Result.failure()
        }
        if (slide.type != 2 || slide.content.isEmpty())  {
            discardSlideFile(slide, "Empty body!")
            return Result.failure()
        }
        if (slide.parsedContent == null || slide.parsedContent?.let { it.size == 0 } == true) {
            discardSlideFile(slide, "Bad file provided")
            return Result.failure()
        }

        val cliApiClient = ApiClient.getInstance()
        val url = cliApiClient.getFileUrl(slide.parsedContent?.id)

        val client = ApiClient.getInstance().httpClient
        val request = Request.Builder()
                .url(url)
                .build()
        var response: Response? = null
        var result: Result? = null

        var sink: BufferedSink? = null
        var file: File

        try {
            // The target path comes from the parsed name and uploadProgress, the same inputs
            // discardSlideFile uses, so a failed download can be found and deleted.
            file = File(FileUtils.getMmsFilePath(
                    App.getInstance(),
                    buildCacheFileName(slide.parsedContent?.name!!, slide.uploadProgress)
                )
            )
            App.roomDb.mmsSlideOldDao.markPending(id.toInt())

            response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                // A 410 marks the slide deleted. Any non-success code discards the slide's file
                // and returns failure here.
                if (response.code == 410) {
                    App.roomDb.mmsSlideOldDao.markDeleted(slide.uploadProgress)
                }
                discardSlideFile(slide, "Download failed")
                return Result.failure()
            }

            val responseBody: ResponseBody? = response.body
            val total = responseBody?.contentLength()
            val source = responseBody?.source()

            sink = file.sink().buffer()
            var downloaded: Long = 0
            val sinkBuffer = sink.buffer

            // Each pass reads up to 8 * 1024 bytes straight into the sink's buffer and emits them
            // to the file, and read returns -1 at end of stream. Stopping is checked after each
            // read, and the thrown exception lands in the catch below with result still null.
            while (true) {
                val read: Long = source!!.read(sinkBuffer, 8 * 1024)
                if (read == -1L) break

                if (isStopped) throw Exception("Download aborted")
                sink.emit()

                downloaded += read
                // Progress is reported only when the body length is known and positive. For
                // example, 4096 of 16384 bytes gives (4096 * 100) / 16384 = 25.
                if (total!! > 0) {
                    val progress = ((downloaded * 100) / total).toInt()
                    DownloadTracker.markPending(slide.uploadProgress.toString(), progress)
                }
            }

            sink.flush()
            sink.close()
            source!!.close()

            // Going through the app's FileProvider authority gives a content URI, which the
            // content resolver uses below for the MIME type, display name and size.
            val uri = FileProvider.getUriForFile(
                App.getInstance(),
                "${App.getInstance().packageName}.provider",
                file
            )

            val mime = App.getInstance()
                .contentResolver
                .getType(uri)

            val name = FileUtils.getDisplayName(App.getInstance().contentResolver, uri)

            val size = FileUtils.getFileSize(App.getInstance().contentResolver, uri)

            App.roomDb.mmsSlideOldDao.updateFileInfo(
                slide.uploadProgress,
                uri.toString(),
                mime!!,
                name,
                size
            )

            scanMediaFile(file)
            result = Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closes the sink if the loop ended early, and closes the response body on both
            // success and failure.
            if (sink != null) {
                if (sink.isOpen) {
                    try {
                        sink.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            response?.body?.close()
        }

        // A stopped worker skips discarding here and leaves its file to onStopped.
        if (result != null) {
            return result
        } else if (!isStopped) {
            discardSlideFile(slide, "Download failed")
        }
        return Result.failure()
    }

    /**
     * Reports the cause to DownloadTracker first, so the failure is reported even when
     * parsedContent is null and there is no file name to delete.
     */
    private fun discardSlideFile(slide: MmsSlide, cause: String) {
        DownloadTracker.onMmsDownloadFailed(slide.uploadProgress.toString(), cause)
        if (slide.parsedContent == null) return

        val path = FileUtils.getMmsFilePath(App.getInstance(), buildCacheFileName(slide.parsedContent?.name!!, slide.uploadProgress))
        val file = File(path)
        if (file.exists()) file.delete()
    }

    fun buildCacheFileName(uploadResponseName: String, id: Int): String {
        // Keep only word characters and dots, and at most the last 64 characters
        var name = uploadResponseName.replace(Regex("[^\\w\\.]"), "")
        // For example, a cleaned name of 70 characters keeps characters 6 through 69. The result
        // is FILE_PREFIX, the id, an underscore and the name.
        if (name.length > 64) name = name.substring(name.length - 64)
        return ChatFileTransferManager.FILE_PREFIX + id + "_" + name
    }

    /**
     * Broadcasts a media scanner request with the file's file URI so the system can index the
     * downloaded file.
     */
    private fun scanMediaFile(file: File) {
        val fileUri = Uri.fromFile(file)
        val mediaScan = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri)
        App.getInstance().sendBroadcast(mediaScan)
    }

    companion object {
        const val KEY_MMS_SLIDE_UID = "KEY_MMS_SLIDE_UID"
    }
}
