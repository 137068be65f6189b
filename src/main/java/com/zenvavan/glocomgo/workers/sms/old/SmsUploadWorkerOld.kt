/*
 * Uploads each slide file of one MMS message, found by an integer message uid, and then marks the
 * message sent and posts a SendSms event. Slides are streamed from their local content URIs
 * through a ProgressRequestBody that reports back to this worker. The first failed upload marks
 * that slide failed, sets message status 4 and stops the loop.
 */
package com.zenvavan.glocomgo.workers.sms.old

import android.content.Context
import android.net.Uri
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.ApiClient
import com.zenvavan.glocomgo.api.ProgressRequestBody
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.sms.old.DownloadTracker
import app.sms.Attachment as MmsSlide
import app.util2.Logger
import java.io.IOException

class SmsUploadWorkerOld(context: Context, params: WorkerParameters) : Worker(context, params), ProgressRequestBody.ProgressListener {

    @Throws(IOException::class)
    override fun doWork(): Result {
        val inputData = inputData ?: return Result.failure()
        val id = inputData.getInt(KEY_SMS_UID, -1)
        if (id < 0) return Result.failure()

        val slides = App.roomDb.mmsSlideOldDao.getTypeTwoSlides(id) ?: return Result.failure()

        for (slide: MmsSlide in slides) {
            // Slides with width 2 are not uploaded again, and their stored content is left as it
            // is.
            if (slide.width == 2) continue

            App.roomDb.mmsSlideOldDao.markPending(slide.uploadProgress)

            val fileUri = Uri.parse(slide.localFilePath)
            val inputStream = applicationContext.contentResolver.openInputStream(fileUri)
            val progressRequestBody = ProgressRequestBody(
                slide.uploadProgress.toString(), inputStream, slide.size, this, this
            )
            val call = ApiClient.getInstance().service.uploadFile(
                slide.fileName,
                progressRequestBody
            )
            progressRequestBody.setCall(call)
            val response = try {
                call.execute()
            } catch (e: IOException) {
                null
            }

            // A thrown IOException, a non-success code and an empty body all count as failure. The
            // worker still returns success, so WorkManager does not retry it.
            if (response == null || !response.isSuccessful || response.body() == null) {
                App.roomDb.mmsSlideOldDao.markFailed(slide.uploadProgress)
                App.roomDb.smsMessageOldDao.updateStatus(id, 4)
                return Result.success()
            }

            Logger.d("SmsWorker", "MMS_SLIDE_" + slide.uploadProgress + " " + response.body())
            // The slide object in slides is also updated, so the posted SendSms event carries the
            // server response for each uploaded slide.
            slide.content = App.getInstance().GSON.toJson(response.body())
            App.roomDb.mmsSlideOldDao.updateContent(slide.uploadProgress, slide.content)
        }

        App.roomDb.smsMessageOldDao.updateStatus(id, 1)

        val sms = App.roomDb.smsMessageOldDao.findById(id)
        val sendSms = PwEvents.SendSms(sms, slides)
        org.greenrobot.eventbus.EventBus.getDefault().post(sendSms)
        return Result.success()
    }

    override fun onProgress(uuid: String?, newProgress: Int) {
        Logger.d("SmsWorker", "uuid: $uuid, newProgress: $newProgress")
        // Progress is dropped once the worker is stopped. The uuid is the slide's uploadProgress
        // that was passed to ProgressRequestBody.
        if (!isStopped) DownloadTracker.markPending(uuid!!, newProgress)
    }

    companion object {
        const val KEY_SMS_UID = "KEY_SMS_UID"
    }
}
