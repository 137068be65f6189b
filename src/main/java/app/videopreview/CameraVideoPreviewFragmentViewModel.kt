/*
 * Fetches a preview video through the provider on the IO dispatcher and remembers the resulting
 * URI. It also holds a simple download state for the UI to observe.
 */
package app.videopreview

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.PreviewFileInfo
import app.media.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class CameraVideoPreviewFragmentViewModel (private val videoPreviewFragmentRepository: PreviewFileProvider) : ViewModel() {
    var videoUri: Uri? = null
        private set

    /**
     * Suspends until getFile finishes. The current videoUri, null on the first call, is passed in
     * and then replaced by the result's URI, which becomes null if no file is returned.
     */
    suspend fun downloadVideoToExternalStorage(context: Context?, fileInfo: PreviewFileInfo?): MediaFile? {
        val file = viewModelScope.async(Dispatchers.IO) {
            videoPreviewFragmentRepository.getFile(context, videoUri,fileInfo)
        }.await()
        videoUri = file?.fileUri
        return file
    }

    enum class DownloadState {
        DOWNLOAD,
        DOWNLOADED
    }

    private val mutableDownloadState = MutableLiveData(DownloadState.DOWNLOAD)

    val downloadState: LiveData<DownloadState> = mutableDownloadState

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setDownloadState(downloadState: DownloadState) {
        mutableDownloadState.value = downloadState
    }
}
