/*
 * Uploads an image behind a content URI as a group icon, running in the background as a
 * WorkManager coroutine worker. It reads the URI, session id and optional file name from inputData
 * and streams the content through GroupIconRequestBody. It runs the upload call, and on success it
 * serializes the response body with Gson and posts it in UpdateGroupIcon. A missing key, an
 * unopenable stream, an unsuccessful response or any exception returns failure.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo.group_icon

import android.content.Context
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.ApiClient
import app.util.UpdateGroupIcon
import java.io.InputStream
import app.chat.icon.GroupIconRequestBody

class UploadGroupIconWorker(private val appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {
    companion object {}

    override suspend fun doWork(): Result {
        val photoUri = inputData.getString("KEY_STRING_CONTENT_URI") ?: return Result.failure()
        val sessionId = inputData.getString("KEY_SESSION_ID") ?: return Result.failure()
        // A missing file name falls back to the current epoch milliseconds written as text.
        val fileName = inputData.getString("KEY_FILE_NAME") ?: System.currentTimeMillis().toString()

        val imageUri = Uri.parse(photoUri) ?: return Result.failure()
        try {
            val inputStream: InputStream = applicationContext.contentResolver.openInputStream(imageUri) ?: return Result.failure()
            val requestFile = GroupIconRequestBody(this, inputStream)

            val uploadFile = ApiClient.getInstance().service.uploadGroupIcon(fileName, sessionId, requestFile)
            // The body receives the call only after the call exists, because the call is built
            // from that body.
            requestFile.setCall(uploadFile)
            // The request runs synchronously inside doWork.
            val response = uploadFile.execute()
            if (response.isSuccessful && response.body() != null) {
                val string = App.getInstance().GSON.toJson(response.body())
                UpdateGroupIcon(sessionId, string).post()
                return Result.success()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This return is reached after an unsuccessful or empty response and after any caught
        // exception.
        return Result.failure()
    }
}
