package com.zenvavan.glocomgo.ui.chat.camera

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.camera2.CameraPermissions
import com.zenvavan.glocomgo.ui.chat.camera.CameraPermissionsFragment.Companion.Permission

/**
 * Whether the in-app camera may run: it needs the camera and microphone permissions (and storage
 * below API 30, as CameraPermissions decides). Null until the first check.
 */
class ChatCameraViewModel(private val cameraPermissions: CameraPermissions) : ViewModel() {

    private val mutableCameraAllowed = MutableLiveData<Boolean>()
    val cameraAllowed: LiveData<Boolean> = mutableCameraAllowed

    fun checkCameraAllowed(activity: Activity) {
        mutableCameraAllowed.value = cameraPermissions.hasCameraAndAudioPermissions(activity) &&
            cameraPermissions.hasStoragePermission(activity)
    }

    /**
     * Asks for what is missing (request code 106); when nothing needs asking, the camera is
     * allowed at once.
     */
    fun requestPermission(activity: Activity) {
        if (cameraPermissions.requestPermissions(activity)) {
            mutableCameraAllowed.value = true
        }
    }

    fun handlePermissionsResult(activity: Activity, grantResults: IntArray) {
        cameraPermissions.handlePermissionResult(activity, grantResults) {
            mutableCameraAllowed.value = true
        }
    }

    /**
     * The permissions still missing, for the explanation screen.
     */
    fun permissionsArgs(activity: Activity): List<Permission> {
        val missing = mutableListOf<Permission>()
        if (!cameraPermissions.hasCameraPermission(activity)) missing.add(Permission.CAMERA)
        if (!cameraPermissions.hasAudioPermission(activity)) missing.add(Permission.MICROPHONE)
        if (!cameraPermissions.hasStoragePermission(activity)) missing.add(Permission.WRITE_STORAGE)
        return missing
    }
}
