package com.zenvavan.glocomgo.ui.sms.old

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.workers.sms.old.SmsDownloadWorkerOld
import com.zenvavan.glocomgo.workers.sms.old.SmsUploadWorkerOld
import events.AttachmentProgressEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

/** The old schema's screens name the tracker SmsUploadDownloadManager, like the new one's. */
typealias SmsUploadDownloadManager = DownloadTracker

/**
 * Transfer progress and work queueing for the slides of the old SMS schema (mms_slide_old), the
 * counterpart of ui.sms.SmsUploadDownloadManager for the new one. Progress is kept per slide id
 * (as a decimal string, a missing key reads as 0) and every change is posted as an
 * [AttachmentProgressEvent], which the old conversation screen hands to its adapter.
 */
object DownloadTracker {
    private const val TAG = "DownloadTracker"
    private const val WORK_TAG = "SMS_OLD_WORKER_TAG"
    private val progressMap = ConcurrentHashMap<String, Int>()

    /** Records the progress of a running transfer of the slide and tells the screen. */
    fun markPending(slideId: String, progress: Int) {
        progressMap[slideId] = progress
        EventBus.getDefault().post(AttachmentProgressEvent(slideId))
    }

    /** Progress in percent of the slide's transfer, 0 when none runs. */
    fun getAttempts(slideId: String): Int = progressMap[slideId] ?: 0

    /** Drops the progress of a failed download; the row then shows its retry state. */
    fun onMmsDownloadFailed(slideId: String, cause: String) {
        Logger.d(TAG, "MMS slide $slideId download failed: $cause")
        progressMap.remove(slideId)
        EventBus.getDefault().post(AttachmentProgressEvent(slideId))
    }

    /**
     * Queues the upload of the file slides of an outgoing message, which then sends it. One unique
     * work per message; a repeat call replaces the queued one.
     */
    fun enqueueSmsUpload(messageId: Int) {
        val request = OneTimeWorkRequest.Builder(SmsUploadWorkerOld::class.java)
            .setInputData(Data.Builder().putInt(SmsUploadWorkerOld.KEY_SMS_UID, messageId).build())
            .setConstraints(connected())
            .addTag(WORK_TAG)
            .build()
        WorkManager.getInstance(App.getInstance())
            .enqueueUniqueWork("UNIQUE_SMS_OLD_$messageId", ExistingWorkPolicy.REPLACE, request)
    }

    /** Queues the download of one slide; a download already queued for it is kept. */
    fun enqueueMmsDownload(slideId: Int) {
        markPending(slideId.toString(), 0)
        val request = OneTimeWorkRequest.Builder(SmsDownloadWorkerOld::class.java)
            .setInputData(Data.Builder().putString(SmsDownloadWorkerOld.KEY_MMS_SLIDE_UID, slideId.toString()).build())
            .setConstraints(connected())
            .addTag(WORK_TAG)
            .build()
        WorkManager.getInstance(App.getInstance())
            .enqueueUniqueWork("UNIQUE_MMS_OLD_$slideId", ExistingWorkPolicy.KEEP, request)
    }

    fun downloadAttachment(slideId: Int) = enqueueMmsDownload(slideId)

    /** Retries the upload of a failed outgoing slide by re-queuing its message's upload. */
    fun uploadAttachment(slideId: String) {
        App.getInstance().executorProvider.diskIO().execute {
            val slide = App.roomDb.mmsSlideOldDao.findSlideById(slideId) ?: return@execute
            App.roomDb.mmsSlideOldDao.resetTransferStatus(slide.uploadProgress)
            enqueueSmsUpload(slide.attachmentId)
        }
    }

    /** Queues the download of every file slide of a message. */
    fun downloadMessageAttachments(messageId: String) {
        App.getInstance().executorProvider.diskIO().execute {
            App.roomDb.mmsSlideOldDao.getTypeTwoSlides(messageId.toInt())?.forEach {
                enqueueMmsDownload(it.uploadProgress)
            }
        }
    }

    /** Downloads the file slides of a message again, after their transfer state is reset. */
    fun redownloadAttachments(messageId: Int) {
        App.getInstance().executorProvider.diskIO().execute {
            App.roomDb.mmsSlideOldDao.getSlidesForMessage(messageId)?.filter { it.type == 2 }?.forEach {
                App.roomDb.mmsSlideOldDao.resetTransferStatus(it.uploadProgress)
                enqueueMmsDownload(it.uploadProgress)
            }
        }
    }

    private fun connected(): Constraints =
        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
}
