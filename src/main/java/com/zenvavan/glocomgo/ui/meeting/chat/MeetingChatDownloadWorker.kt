/*
 * Downloads the file attached to a meeting chat message as a background work job and records the
 * result in the local database. doWork looks up the message by the id in its input data and picks
 * a destination path under a public external storage folder chosen by file type. It then streams
 * the HTTP body there in 8 KiB chunks, reporting percentage progress, and finally stores the local
 * path and starts a media scan. The message state is set to 1 while running, 2 on success and 0 on
 * each failure path, and a half-written file is deleted if the copy does not finish.
 */
package com.zenvavan.glocomgo.ui.meeting.chat

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.chat.meeting.MeetingChatDownloader
import app.meeting.MeetingMessage
import app.util2.FileUtils
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker
import com.zenvavan.glocomgo6play.R
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException

/**
 * appContext is kept so the media scanner can be called once the file is saved.
 */
class MeetingChatDownloadWorker(private val appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object

    /**
     * Used only when the cleaned file name has no extension of its own; unmatched types, including
     * "other", get an empty suffix.
     */
    private fun getFileExtension(message: MeetingMessage): String {
        return when(message.fileType) {
            "image" -> ".jpg"
            "video" -> ".mp4"
            "pdf" -> ".pdf"
            else -> ""
        }
    }

    private fun createDestFile(message: MeetingMessage, salt: Long?): File? {
        val destDir = ensureDownloadDirectory(message)
        if ( destDir == null)
            return null
        // Removes every character that is not a word character or a dot, so "my report (1).pdf"
        // becomes "myreport1.pdf"; a null name falls back to the current time in milliseconds.
        val saneFileName = message.fileName?.let { Regex("[^\\w\\.]").replace(it, "") }
        var fileName = if (saneFileName != null) saneFileName else System.currentTimeMillis().toString()

        // Keeps the last 64 characters so that an extension at the end survives the trim.
        if (fileName!!.length > 64)
            fileName = fileName.substring(fileName.length - 64)

        if (TextUtils.isEmpty(FileUtils.getExtension(fileName)))
            fileName += getFileExtension(message)
        // The message id sets apart files from different messages that share a name, e.g. id 42
        // with "a.jpg" gives the prefix followed by "42_a.jpg".
        val uidFileName = UploadProgressTracker.FILE_PREFIX + message.id + "_" + fileName
        var safeFile = File(destDir, uidFileName)

        Logger.d("MeetingChatDownloadWork","safefile exists: ${safeFile.exists()}")
        // Generated unique name (if file already exists)
        if (salt != null && safeFile.exists())
            // With salt 12345 the name becomes "12345_" plus the id-based name; without a salt an
            // existing file is returned unchanged.
            safeFile = File(destDir, salt.toString() +"_" + uidFileName)

        return safeFile
    }

    private fun ensureDownloadDirectory(message: MeetingMessage): File? {
        val publicDir = getPublicDirectoryType(message)
        if ( publicDir == null)
            return null

        // Files go into a subfolder named after the app's display name inside the chosen public
        // folder; the result of mkdirs is not checked.
        val file = File(Environment.getExternalStoragePublicDirectory(publicDir), App.getInstance().getString(R.string.app_name))
        file.mkdirs()
        return file
    }

    private fun getPublicDirectoryType(message: MeetingMessage): String? {
        // Each branch returns an Environment constant, so every unmatched type lands in Downloads.
        return when(message.fileType) {
            "video" -> Environment.DIRECTORY_MOVIES
            "image" -> Environment.DIRECTORY_PICTURES
            "pdf" -> Environment.DIRECTORY_DOWNLOADS
            "other" -> Environment.DIRECTORY_DOWNLOADS
            else -> Environment.DIRECTORY_DOWNLOADS
        }
    }

    private fun scanMediaFile(file: File) {
        val filesList = arrayOf(file.toString())
        // No callback is passed, so the scan runs without the worker waiting for it.
        MediaScannerConnection.scanFile(appContext, filesList, null, null)
    }

    override suspend fun doWork(): ListenableWorker.Result {
        Logger.d("MeetingChatDownloadWork", "doWork")
        // A missing id reads as -1.
        val messageId = inputData.getLong("meeting_msg_id", -1)
        val message = App.getInstance().roomDb.meetingMessageDao.getById(messageId)
        val url = message?.fileUrl
        if (message == null || url == null) {
            App.getInstance().roomDb.meetingMessageDao.updateState(messageId, 0)
            return Result.failure()
        }
        // State 1 is set only after both the message and its URL are known.
        App.getInstance().roomDb.meetingMessageDao.updateState(messageId, 1)

        val logging = HttpLoggingInterceptor()
        val client = OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()

        val request = Request.Builder()
            .url(url)
            .build()

        var source: BufferedSource? = null
        var sink: BufferedSink? = null
        // This holds the destination only while bytes are being written and is cleared after the
        // sink closes, so the finally block deletes the file after any abort or error in between.
        var partialFile: File? = null
        return try {

            // The current time serves as the salt, so a clash with an existing name yields a
            // distinct file instead of an overwrite.
            val salt = System.currentTimeMillis()
            val destFile = createDestFile(message, salt)
            if (destFile == null)
                throw IOException("Failed to create download file on external media!") // Not possible

            Logger.d("MeetingChatDownloadWork","destFile.absolutePath: ${destFile.absolutePath}")
            // If the target already exists, the network fetch is skipped and that file is recorded
            // as the download.
            if (!destFile.exists()) {
                Logger.d("MeetingChatDownloadWork","destFile.absolutePath: ${destFile.absolutePath}")
                val response = client.newCall(request).execute()
                // This early return still runs the finally block, but nothing has been written
                // yet.
                if (!response.isSuccessful) {
                    response.close()
                    App.getInstance().roomDb.meetingMessageDao.updateState(messageId, 0)
                    return Result.failure()
                }

                val body: ResponseBody? = response.body
                val contentLength = body?.contentLength()

                source = body?.source()
                sink = destFile.sink().buffer()
                partialFile = destFile

                var totalBytesRead = 0L
                val bufferSize = 8 * 1024L
                var bytesRead: Long = 0
                do {
                    // Moves up to 8 KiB from the response straight into the sink's own buffer.
                    val readResult = source?.read(sink.buffer, bufferSize)
                    bytesRead = readResult ?: -1
                    // -1 means end of stream
                    if (readResult == -1L) {
                        break
                    }

                    // If we've been paused or stopped--exit
                    if (isStopped) {
                        // isStopped turns true when the job is cancelled or stopped; the throw
                        // reaches the catch, which sets state 0, and the finally block removes the
                        // partial file.
                        throw Exception("Download aborted")
                    }
                    // Writes complete buffered segments to disk on each pass so memory stays
                    // bounded; the remainder goes out with the flush below.
                    sink.emitCompleteSegments()
                    totalBytesRead += bytesRead
                    // An unknown length is -1 and skips progress; otherwise 4096 of 16384 bytes
                    // reports 25.
                    if (contentLength != -1L) {
                        MeetingChatDownloader.INSTANCE.setProgress(
                            messageId,
                            (((100 * totalBytesRead) / contentLength!!).toInt())
                        )
                    }
                } while (true)
                sink.flush()

                sink.close()
                partialFile = null
                source?.close()
            }
            App.getInstance().roomDb.meetingMessageDao.updateLocalFilePath(messageId, destFile.absolutePath)
            App.getInstance().roomDb.meetingMessageDao.updateState(messageId, 2)
            scanMediaFile(destFile) // update gallery
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            App.getInstance().roomDb.meetingMessageDao.updateState(messageId, 0)
            Result.failure()
        }
        finally {
            // Closes streams left open by an exception; after success they are already closed, and
            // the isOpen checks prevent a second close.
            if (source != null && source.isOpen) {
                try {
                    source.close()
                } catch (ignore: IOException) {
                }
            }
            if ( sink != null && sink.isOpen)
            {
                try
                {
                    sink.close()
                }
                catch (e: IOException)
                {
                    e.printStackTrace()
                }
            }
            partialFile?.delete()
        }

    }
}
