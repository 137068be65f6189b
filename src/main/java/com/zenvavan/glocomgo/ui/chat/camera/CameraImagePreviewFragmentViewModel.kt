/*
 * Runs the image-storage work for the camera preview off the main thread and holds the save-button
 * state. Each load hands loadPreview the previous result's uri and keeps the new one.
 */
package com.zenvavan.glocomgo.ui.chat.camera

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.camera.PreviewFileInfo
import app.camera2.CameraImageLoader
import app.media.MediaFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class CameraImagePreviewFragmentViewModel(
    private val cameraImagePreviewFragmentRepository: CameraImageLoader
) : ViewModel() {
    // Uri of the last stored image, handed back to the repository on the next request
    var imageUri: Uri? = null
        private set

    private val mutableDownloadState: MutableLiveData<DownloadState> = MutableLiveData(
        DownloadState.DOWNLOAD
    )


    val downloadState: LiveData<DownloadState> =
        mutableDownloadState

    suspend fun downloadImageToExternalStorage(
        cameraFileInfo: PreviewFileInfo,
        context: Context
    ): MediaFile? {
        // The caller suspends on await; if the ViewModel is cleared first, the job is cancelled
        // and await throws.
        val job = viewModelScope.async(Dispatchers.Default) {
            cameraImagePreviewFragmentRepository.loadPreview(context, cameraFileInfo, imageUri)
        }

        val mediaFile = job.await()
        // A null result also resets imageUri to null.
        this.imageUri = mediaFile?.contentUri

        return mediaFile
    }

    fun setDownloadState(downloadState: DownloadState) {
        // setValue, so this must be called on the main thread.
        mutableDownloadState.value = downloadState
    }

    enum class DownloadState {
        DOWNLOAD,
        DOWNLOADED
    }
}
