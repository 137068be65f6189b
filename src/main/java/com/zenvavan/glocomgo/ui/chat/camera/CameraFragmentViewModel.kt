/*
 * Holds the camera screen's UI state as private MutableLiveData fields exposed read-only as
 * LiveData: capture mode, flash mode, lens facing and device rotation. It also builds output paths
 * for captures in two private app directories and deletes those directories in the background.
 * Setters assign LiveData.value directly, so they must be called on the main thread.
 */
package com.zenvavan.glocomgo.ui.chat.camera

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

class CameraFragmentViewModel : ViewModel() {
    companion object {}

    enum class CameraMode {
        PICTURE,
        VIDEO,
        RECORDING_VIDEO
    }

    enum class DeviceRotation {
        PORTRAIT,
        LANDSCAPE_LEFT,
        LANDSCAPE_RIGHT
    }

    /**
     * Starting values are PICTURE, flash 1 and lens 2, so the first cycleLensFacing call moves the
     * lens to 1.
     */
    private val mutableCameraMode = MutableLiveData(CameraMode.PICTURE)
    private val mutableFlashMode = MutableLiveData(1)
    private val mutableLensFacing = MutableLiveData(2)
    private val mutableDeviceRotation = MutableLiveData(DeviceRotation.PORTRAIT)

    val cameraMode: LiveData<CameraMode> = mutableCameraMode
    val flashMode: LiveData<Int> = mutableFlashMode
    val lensFacing: LiveData<Int> = mutableLensFacing
    val deviceRotation: LiveData<DeviceRotation> = mutableDeviceRotation

    /**
     * getDir creates the directory if it is missing, so paths stay valid after
     * clearInternalStorageImages has deleted it.
     */
    private fun imageFile(context: Context, fileName: String): File {
        val absolutePath = context.getDir("captured-images", Context.MODE_PRIVATE).absolutePath
        return File("$absolutePath/$fileName.jpeg")
    }

    private fun videoFile(context: Context, fileName: String): File {
        val absolutePath = context.getDir("captured-videos", Context.MODE_PRIVATE).absolutePath
        return File("$absolutePath/$fileName.mp4")
    }

    fun setLensFacing(facing: Int) {
        mutableLensFacing.value = facing
    }

    fun setFlashMode(mode: Int) {
        mutableFlashMode.value = mode
    }

    /**
     * Runs on the IO dispatcher and returns at once. Both directories are deleted together with
     * their contents.
     */
    fun clearInternalStorageImages(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val pictureDirectory = context.getDir("captured-images", Context.MODE_PRIVATE)
            val videoDirectory = context.getDir("captured-videos", Context.MODE_PRIVATE)
            pictureDirectory.deleteRecursively()
            videoDirectory.deleteRecursively()
        }
    }

    /**
     * Only builds the path and does not create the file. The name has no extension, for example
     * "IMG-<uuid>" paired with ".../captured-images/IMG-<uuid>.jpeg".
     */
    fun createImageOutput(context: Context): Pair<File, String> {
        val fileName = "IMG-${UUID.randomUUID()}"
        val photoFile = imageFile(context, fileName)
        return photoFile to fileName
    }

    fun createVideoOutput(context: Context): Pair<File, String> {
        val fileName = "VID-${UUID.randomUUID()}"
        val videoFile = videoFile(context, fileName)
        return videoFile to fileName
    }

    // Cycles 0 -> 2 -> 1 -> 0; outside picture mode 1 goes back to 2.
    fun cycleLensFacing() {
        // Throws if the value is null. Values other than 0, 1 or 2 leave the lens unchanged.
        when (lensFacing.value!!) {
            0 -> setLensFacing(2)
            // From 1, VIDEO or RECORDING_VIDEO mode goes to 2, while PICTURE mode goes to 0.
            1 -> if (cameraMode.value != CameraMode.PICTURE) setLensFacing(2) else setLensFacing(0)
            2 -> setLensFacing(1)
        }
    }

    fun setCameraMode(mode: CameraMode) {
        mutableCameraMode.value = mode
    }

    fun toggleCameraMode() {
        // RECORDING_VIDEO also falls to else, so toggling while recording gives PICTURE.
        mutableCameraMode.value = when (cameraMode.value) {
            CameraMode.PICTURE -> CameraMode.VIDEO
            else -> CameraMode.PICTURE
        }
    }

    fun toggleFlashMode() {
        // Only 0 becomes 1. Every other value, null included, becomes 0.
        val flashMode = when (this.flashMode.value) {
            0 -> 1
            else -> 0
        }

        setFlashMode(flashMode)
    }

    fun setDeviceRotation(deviceRotation: DeviceRotation) {
        mutableDeviceRotation.value = deviceRotation
    }
}
