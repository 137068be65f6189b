/*
 * Lets a user pick a group chat icon from the gallery or camera, crop it, upload it, or remove it.
 * requestImagePermission picks the permission for the device's API level and opens the gallery
 * chooser once access is granted. Each chooser, camera and crop screen returns through the
 * activity's result callback with the request code passed in. The caller hands the picked image to
 * startCrop, then the crop result to finalizeAndUpload, which queues a WorkManager job that
 * uploads the cropped file once a network is connected.
 */
package app.chat.icon

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.profile.ActivityActions
import app.util.UpdateGroupIcon
import app.util2.CropResultHelper
import app.util2.Logger
import app.util2.MediaPermissionUtils
import app.util2.PermissionUtils
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.chat.camera.ChatCameraActivity
import com.zenvavan.glocomgo.ui.chat.chatinfo.group_icon.UploadGroupIconWorker
import com.zenvavan.glocomgo6play.R
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

class GroupIconPicker : ActivityActions
{
    companion object

    // Used below API 33. With read-storage access it opens the chooser at once; otherwise it asks
    // through MediaPermissionUtils with fixed code 43245 rather than requestCode, so the activity
    // must watch for that code to continue.
    private fun requestLegacyStoragePermission(activity: Activity, requestCode: Int)
    {
        if(PermissionUtils. hasPermission(activity, Manifest. permission. READ_EXTERNAL_STORAGE))
        {
            openGalleryPicker(activity, requestCode)
        }
        else
        {
            val message = activity. getString(R. string. rationale_external_storage_, activity. getString(R.string.app_name))

            MediaPermissionUtils. requestPermissionWithRationale(activity, Manifest. permission. READ_EXTERNAL_STORAGE, 43245, message)
        }
    }

    // Used on API 33 and above. Granted opens the chooser. A system rationale flag leads to a
    // repeat request. An earlier recorded request without a rationale shows only an explanatory
    // dialog and does not prompt. Any other case makes the first request. Requests use fixed code
    // 5234.
    private fun requestMediaImagesPermission(activity: Activity, requestCode: Int)
    {
        val permission = Manifest. permission. READ_MEDIA_IMAGES

        if(PermissionUtils. hasPermission(activity, permission))
        {
            openGalleryPicker(activity, requestCode)
        }
        else if(ActivityCompat. shouldShowRequestPermissionRationale(activity, permission))
        {
            ActivityCompat. requestPermissions(activity, arrayOf(permission), 5234)
        }
        else if(PermissionUtils. hasAskedBefore(activity, "don't ask again read media images"))
        {
            val message = activity. getString(R. string. rationale_media_files_read, activity. getString(R.string.app_name))

            AlertDialog. Builder(activity, R. style. AlertDialog). setTitle(R. string. permission_needed). setMessage(message). setPositiveButton(R. string. ok, null). show()
        }
        else
        {
            ActivityCompat. requestPermissions(activity, arrayOf(permission), 5234)
        }
    }

    private fun enqueueIconUpload(fileUri: Uri?, sessionId: String, fileName: String)
    {
        // Create a Constraints object that defines when the task should run
        val constraints = Constraints. Builder(). setRequiredNetworkType(NetworkType. CONNECTED). build()

        // The URI travels as text, so a null URI arrives as the string "null".
        val data = Data. Builder(). putString("KEY_STRING_CONTENT_URI", fileUri.toString()). putString("KEY_FILE_NAME", fileName). putString("KEY_SESSION_ID", sessionId). build()

        // ...then create a OneTimeWorkRequest that uses those constraints
        val uploadWorkRequest = OneTimeWorkRequest. Builder(UploadGroupIconWorker::class. java). setConstraints(constraints). addTag("UPLOAD_GROUP_ICON_WORKER_TAG"). setInputData(data). build()

        // The unique name ignores the session, so with REPLACE a new upload cancels any queued or
        // running icon upload, even one for another group; only the latest is kept.
        WorkManager. getInstance(App. getInstance()). enqueueUniqueWork("UPLOAD_GROUP_ICON_WORKER", ExistingWorkPolicy. REPLACE, uploadWorkRequest)
    }

    // Crop handles, auto zoom and a locked aspect ratio are set; the crop result comes back to the
    // activity under requestCode.
    override fun startCrop(activity: Activity, requestCode: Int, inputUri: Uri)
    {
        Logger. log("ChatInfoImageSelectorHe", "cropIcon")

        activity. startActivityForResult(
            CropImage. activity(inputUri). setGuidelines(CropImageView. Guidelines. ON). setAutoZoomEnabled(true). setFixAspectRatio(true). setMultiTouchEnabled(true). setShowCropOverlay(true). setCropMenuCropButtonTitle(activity. getString(R. string. save)). getIntent(activity), requestCode
        )
    }

    override fun finalizeAndUpload(activity: Activity, inputUri: Uri?, sessionId: String)
    {
        Logger. log("ChatInfoImageSelectorHe", "finalizeAndUploadIcon")

        val callback = object: CropResultHelper.Callback {
            override fun onSuccess(destinationFileUri: Uri)
            {
                // Use a system timestamp as the file name
                val fileName = System. currentTimeMillis(). toString()

                enqueueIconUpload(destinationFileUri, sessionId, fileName)
            }

            override fun onError(message: String)
            {
                // The helper's message is dropped and a generic failure toast is shown.
                Toast. makeText(activity, R. string. failed_to_upload_file, Toast. LENGTH_SHORT). show()
            }
        }

        CropResultHelper. process(activity, inputUri, callback)
    }

    override fun requestImagePermission(activity: Activity, requestCode: Int)
    {
        // API 33 (TIRAMISU) replaced read-storage access to images with READ_MEDIA_IMAGES, so each
        // branch asks for the permission that level honours.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES. TIRAMISU)
        {
            requestMediaImagesPermission(activity, requestCode)
        }
        else
        {
            requestLegacyStoragePermission(activity, requestCode)
        }
    }

    override fun openGalleryPicker(activity: Activity, requestCode: Int)
    {
        val intent = Intent(). apply {
            type = "image/*"
            action = Intent. ACTION_GET_CONTENT
        }

        activity. startActivityForResult(Intent. createChooser(intent, activity. getString(R. string. select_picture)), requestCode)
    }

    override fun removeGroupIcon(sessionId: String)
    {
        UpdateGroupIcon(sessionId, ""). post()
    }

    override fun openCamera(activity: Activity, requestCode: Int)
    {
        activity. startActivityForResult(ChatCameraActivity. newIntent(activity), requestCode)
    }
}
