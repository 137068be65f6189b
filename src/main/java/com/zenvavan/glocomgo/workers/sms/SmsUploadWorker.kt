/*
 * Uploads every pending MMS slide of one message, named by uid, and then hands the message and its
 * slides to the session's SMS sender. If the DAO finds a recent message for this uid within five
 * minutes, nothing is sent. Each slide streams from its local content URI through a
 * ProgressRequestBody, which reports progress back through onProgress. The server's response body,
 * as JSON, becomes the slide's content. The send runs on GlobalScope, so the work reports success
 * without waiting for its result.
 */
package com.zenvavan.glocomgo.workers.sms

import android.content.Context
import android.net.Uri
import android.widget.Toast

import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.ApiClient
import com.zenvavan.glocomgo.api.ProgressRequestBody
import com.zenvavan.glocomgo.ui.sms.SmsUploadDownloadManager
import com.zenvavan.glocomgo6play.R

import app.chat.response.SmsActionFailed
import app.chat.response.SmsActionIdle
import app.chat.response.SmsActionSending
import app.chat.response.SmsDelivered
import app.chat.response.SmsSent
import app.util2.AppUtils
import app.util2.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.IOException
import java.util.concurrent.TimeUnit

class SmsUploadWorker(context: Context, params: WorkerParameters) : Worker(context, params), ProgressRequestBody.ProgressListener {

    /**
     * Progress is keyed by the slide id string given to ProgressRequestBody and is dropped once
     * the work is stopped.
     */
    override fun onProgress(uuid: String?, newProgress: Int) {
        Logger.log("SmsWorker", "uuid: $uuid, newProgress: $newProgress")
        if (!this.isStopped){
            SmsUploadDownloadManager.INSTANCE.setProgress(uuid!!, newProgress)
        }
    }

    override fun doWork(): Result {
        try {
            val uid = inputData.getString(KEY_SMS_UID) ?: return Result.failure()
            val deltaTimeInMinutes = 5L
            // Five minutes is 300,000,000,000 ns, so the cutoff is now minus that.
            val maxSmsSendWaitTime = TimeUnit.NANOSECONDS.convert(deltaTimeInMinutes, TimeUnit.MINUTES)
            val lastPossibleTimestamp = AppUtils.nowNanos() - maxSmsSendWaitTime

            val hasRecentSms = App.getInstance().roomDb.smsMessageDao.findRecent(
                    uid,
                    lastPossibleTimestamp) != null

            // If there's a recent SMS, don't send another one.
            if(hasRecentSms) return Result.success()

            // A null list fails. An empty list goes straight to sending.
            val slides = App.roomDb.mmsSlideDao.getSlidesForMessage(uid) ?: return Result.failure()
            for (slide in slides) {
                // Slides with status 2 keep their stored content and are not uploaded again.
                if (slide.fileTransferStatus == 2) continue
                App.roomDb.mmsSlideDao.setTransferPending(slide.id)

                val fileUri = Uri.parse(slide.localFilePath)
                val stream = applicationContext.contentResolver
                        .openInputStream(fileUri)
                val progressRequestBody = ProgressRequestBody(
                        slide.id.toString(),
                        stream,
                        slide.fileSize,
                        this,
                        this)
                val call = ApiClient.getInstance().service
                        .uploadFile(slide.fileName, progressRequestBody)
                progressRequestBody.setCall(call)
                // An IOException becomes a null response and takes the failure branch below. Other
                // exceptions reach the outer catch and return failure.
                val response = try {
                    call.execute()
                } catch (e: IOException) {
                    null
                }
                // The first failed slide marks that slide failed and sets the message status to 0.
                // It then returns success, so later slides are not uploaded.
                if (response == null || !response.isSuccessful || response.body() == null) {
                    App.roomDb.mmsSlideDao.setTransferFailed(slide.id)
                    App.roomDb.smsMessageDao.setStatus(uid, 0)
                    return Result.success()
                } else {
                    Logger.log("SmsWorker", "MMS_SLIDE_" + slide.id + " " + response.body())
                    // Content is set both on the slide object and in the database, so the slides
                    // passed to sendMms carry the uploaded file's data.
                    val fileContent = App.getInstance().GSON.toJson(response.body())
                    slide.content = fileContent
                    App.roomDb.mmsSlideDao.setContent(slide.id, slide.content)
                }
            }
            // The status is set to -3 before the send starts.
            App.roomDb.smsMessageDao.setStatus(uid, -3)
            val message = App.roomDb.smsMessageDao.findByUid(uid)
            if (message != null) {
                // doWork returns before this coroutine finishes, so the send result only decides
                // which toast, if any, is shown.
                GlobalScope.launch {
                    val res = App.getInstance().sessionController.smsSender()
                            .sendMms(message, slides)
                    when (res) {
                        SmsActionIdle.INSTANCE -> {
                            // Toasts need a thread with a Looper
                            withContext(Dispatchers.Main) {
                                Toast.makeText(applicationContext,
                                        applicationContext.getString(R.string.api_not_supported),
                                        Toast.LENGTH_SHORT)
                                        .show()
                            }
                            return@launch
                        }
                        SmsActionFailed.INSTANCE -> {
                            withContext(Dispatchers.Main) {
                                Toast.makeText(applicationContext,
                                        applicationContext.getString(R.string.action_not_yet_supported_breakline),
                                        Toast.LENGTH_SHORT)
                                        .show()
                            }
                            return@launch
                        }
                        // These results need no action here.
                        SmsActionSending.INSTANCE, is SmsSent, is SmsDelivered -> Unit
                    }
                }
            } else return Result.failure()
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure()
        }
        return Result.success()
    }

    companion object {
        const val KEY_SMS_UID = "KEY_SMS_UID"
    }
}
