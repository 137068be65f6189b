/*
 * Uploads the stored feedback record and its attachments as a WorkManager job, and reports the
 * outcome through notifications. doWork puts the job in the foreground and reads the feedback
 * through the Room DAO. collectAttachments then copies up to three images and compresses one video
 * into filesDir/compressed. submitFeedback sends the JSON body and these files through a
 * synchronous Retrofit call held in the call field, which onStopped cancels if WorkManager stops
 * the job.
 */
package com.zenvavan.glocomgo.ui.settings.feedbackform

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import dorbetor.Feedback
import dorbetor.FileWorkRequestBody
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.ApiClients
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.settings.SettingsActivity
import com.zenvavan.glocomgo6play.R
import app.credentials.CredentialsCrypto
import notify.NotificationsManager
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import app.util2.FileUtils
import app.util2.Logger
import utils.UriFileUtils
import video.VideoCompressor
import java.io.File
import java.net.URI

class UploadDorbeTorWorker(private val context: Context, private val workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    companion object {
        private const val TAG = "UploadDorbeTorWorker"
    }

    /**
     * Everything after the first dot is lowercased, and an extension of exactly bmp becomes jpg,
     * so "Photo.BMP" gives "Photo.jpg" and "Scan.PNG" gives "Scan.png". A name without a dot
     * returns null, which makes the caller skip that attachment.
     */
    private fun normalizeExtension(fileName: String): String? {
        if (!fileName.contains(".")) return null
        val dotIndexFromLeft: Int = fileName.indexOf(".")
        val substringFromExtension = fileName.substring(dotIndexFromLeft + 1)
        var extension = substringFromExtension.lowercase()
        val substringFromFileName = fileName.substring(0, dotIndexFromLeft)
        if (extension == "bmp") extension = "jpg"
        return "$substringFromFileName.$extension"
    }

    private fun compressedDirectory(): String {
        return "${applicationContext.filesDir}/compressed"
    }

    /**
     * Target path for an image copy, in the same directory as compressedDirectory. It is null when
     * the name has no dot or when filesDir/compressed cannot be created.
     */
    private fun compressedFilePath(fileName: String): String? {
        val normalizedFileName = normalizeExtension(fileName) ?: return null
        val directoryPath: String = "${context.filesDir}/compressed"
        val directory: File = File(directoryPath)
        if (!directory.exists()) directory.mkdirs()
        if (!directory.exists()) return null
        val compressedFile: File = File(directory, normalizedFileName)
        return compressedFile.absolutePath
    }

    private fun ensureVideoOutput(fileName: String, directoryPath: String): String? {
        val videoFileName = videoFileName(fileName)
        val directory = File(directoryPath)
        if (!directory.exists()) directory.mkdir()
        if (!directory.exists()) return null
        return videoFileName
    }

    /**
     * The call is stored before execute so that onStopped can cancel it, and a cancelled or failed
     * request throws into doWork. On a successful HTTP response the stored feedback is deleted and
     * a ClearFeedbackFields event is posted; otherwise only a failure notification is shown and
     * the record is kept.
     */
    private fun submitFeedback(files: ArrayList<File>, body: String) {
        Logger.debug(TAG, "submitFeedback")
        val requestBody: RequestBody = RequestBody.create(MultipartBody.FORM, body)
        val encodedFiles = buildMultipartParts(files)
        val email: String = Base64.encodeToString(
            CredentialsCrypto.INSTANCE.getDecryptedEmail().toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP,
        )
        call = ApiClients.getFeedbackService().postFeedback(email, requestBody, encodedFiles)
        val response = call?.execute() ?: return
        if (response.isSuccessful) {
            Logger.debug(TAG, "onResult(): successful")
            val message = context.getString(R.string.success)
            NotificationsManager.getInstance(context)
                .showFeedbackNotification(message)
            val db = App.roomDb
            val dao = db.advanceFeedbackDao()
            dao.deleteFeedback()
            EventBus.getDefault().post(PwEvents.ClearFeedbackFields())
        } else {
            val message = context.getString(R.string.failed)
            NotificationsManager.getInstance(context)
                .showFeedbackNotification(message)
            Logger.debug(TAG, "onResult(): unsuccessful")
        }
    }

    /**
     * The order is fixed: the three image URIs, then the video in reference. Each slot that is
     * null, missing on disk, or fails to copy or compress is skipped, so the list holds zero to
     * four files.
     */
    private fun collectAttachments(advFeedback: Feedback): ArrayList<File> {
        if (advFeedback.firstFileUri == null
            && advFeedback.secondFileUri == null
            && advFeedback.thirdFileUri == null
            && advFeedback.reference == null
        ) return arrayListOf()
        val list = ArrayList<File>()
        resolveImageFile(advFeedback.firstFileUri)?.let { list += it }
        resolveImageFile(advFeedback.secondFileUri)?.let { list += it }
        resolveImageFile(advFeedback.thirdFileUri)?.let { list += it }
        compressVideo(advFeedback.reference)?.let { list += it }
        return list
    }

    /**
     * File(URI) throws IllegalArgumentException for anything but an absolute file URI. It is not
     * caught here, so it ends doWork with failure.
     */
    private fun resolveImageFile(uriString: String?): File? {
        if (uriString == null) return null
        val file = File(URI(uriString))
        if (!file.exists()) return null
        val dstPath = compressedFilePath(file.name)
        if (dstPath.isNullOrEmpty()) return null
        if (!UriFileUtils.copyUriToFile(Uri.parse(uriString), dstPath, context)) {
            return null
        }
        val retFile = File(dstPath)
        if (!retFile.exists()) return null
        return retFile
    }

    private fun compressVideo(uriString: String?): File? {
        if (uriString == null) return null
        val file = File(URI(uriString))
        if (!file.exists()) return null
        val directoryPath: String = compressedDirectory()
        val fileName: String? = ensureVideoOutput(file.name, directoryPath)
        // Compressor exceptions are caught, so a bad video drops only this attachment instead of
        // failing the whole upload.
        val result = try {
            VideoCompressor.getInstance(applicationContext).compress(Uri.parse(uriString), directoryPath, fileName, this)
        } catch (e: Exception) {
            Logger.debug(TAG, "There was a problem while trying to compress video")
            e.printStackTrace()
            return null
        }
        if (!result) return null
        val retFile = File("$directoryPath/$fileName")
        if (!retFile.exists()) return null
        return retFile
    }

    /**
     * The cancel action stops this worker by id, which leads to onStopped. Tapping the
     * notification opens the intent from SettingsActivity.newFeedbackIntent.
     */
    private fun createForegroundInfo(progress: String): ForegroundInfo {
        val title = context.getString(R.string.uploading_feedback)
        val cancel = context.getString(R.string.cancel)
        // This PendingIntent can be used to cancel the worker
        val intent = WorkManager.getInstance(applicationContext)
            .createCancelPendingIntent(id)

        val tapIntent = SettingsActivity.newFeedbackIntent(context)
        // A mutability flag is required on Android 12 and above. The time-based request code gives
        // each call its own PendingIntent instead of updating an earlier one.
        val tapFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val tapPendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            tapIntent,
            tapFlags
        )

        val notification = NotificationCompat.Builder(applicationContext, "com.zenvavan.glocomgo6playCH_UPLOAD_FEEDBACK")
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(progress)
            .setSmallIcon(NotificationsManager.getNotificationIcon())
            .setOngoing(true)
            // Add the cancel action to the notification which can
            // be used to cancel the worker
            .addAction(android.R.drawable.ic_delete, cancel, intent)
            .setContentIntent(tapPendingIntent)
            .build()

        return ForegroundInfo(100, notification)
    }

    /**
     * Parts are named files and keep the list's order. getUriForFile throws
     * IllegalArgumentException unless the provider with this authority covers filesDir/compressed,
     * and a file whose stream cannot be opened leaves its slot null.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    private fun buildMultipartParts(files: ArrayList<File>): Array<MultipartBody.Part?> {
        val parts = arrayOfNulls<MultipartBody.Part?>(files.size)
        for (i in files.indices) {
            val uri: Uri = FileProvider.getUriForFile(
                applicationContext,
                applicationContext.packageName.toString() + ".provider",
                files[i]
            )
            // read
            val input = applicationContext.contentResolver.openInputStream(uri)
            if (input != null) {
                val fileRequestBody = FileWorkRequestBody(this, input)
                parts[i] = MultipartBody.Part.createFormData("files", files[i].name, fileRequestBody)
            }
        }
        return parts
    }

    fun videoFileName(fileName: String): String {
        val baseNameSelected = FileUtils.getBaseName(fileName)
        return "$baseNameSelected.mp4"
    }

    /**
     * Cancelling the stored call makes a blocked execute in submitFeedback throw. The failure
     * notification is shown however far the upload got.
     */
    override fun onStopped() {
        super.onStopped()
        Logger.debug(TAG, "onStopped!")
        Logger.debug(TAG, "callResponseBody: $call")
        if (call != null) {
            call!!.cancel()
        }
        NotificationsManager.getInstance(context).showFeedbackNotification("Failed")
    }

    private var call: Call<ResponseBody>? = null

    /**
     * Returns failure when no feedback is stored or anything below throws. An unsuccessful HTTP
     * response still returns success, since submitFeedback only reports it by notification.
     */
    override fun doWork(): Result {
        Logger.debug(TAG, "try doWork:")
        val progress: String = context.getString(R.string.uploading)
        val foregroundInfo = createForegroundInfo(progress)
        setForegroundAsync(foregroundInfo)

        val db = App.roomDb
        val dao = db.advanceFeedbackDao()
        val feedback = dao.getAdvanceFeedback()
            ?: return Result.failure()
        // Declared outside try so that finally can see it. If collectAttachments throws, the list
        // is still empty and nothing is deleted.
        var files: ArrayList<File> = ArrayList()
        return try {
            files = collectAttachments(feedback)
            // Submit in background thread
            val json: String = feedback.toJsonObject().toString()
            submitFeedback(files, json)
            Result.success()
        } catch (e: Exception) {
            Logger.debug(TAG, "catch doWork:")
            e.printStackTrace()
            Result.failure()
        } finally {
            Logger.debug(TAG, "finally doWork:")
            files.forEach {
                if (it.exists()) {
                    val fileName = it.name
                    if (it.delete()) {
                        Logger.debug(TAG, "File: $fileName deleted")
                    }
                }
            }
        }
    }
}
