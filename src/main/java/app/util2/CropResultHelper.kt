package app.util2

import android.app.Activity
import android.net.Uri

/**
 * Checks the image that the crop screen returned before it is used: the callback gets the image's
 * uri when it can be read, or a message when there is no image or it can't be opened.
 */
object CropResultHelper {

    interface Callback {
        fun onSuccess(destinationFileUri: Uri)

        fun onError(message: String)
    }

    fun process(activity: Activity, inputUri: Uri?, callback: Callback) {
        if (inputUri == null) {
            callback.onError("No cropped image")
            return
        }
        try {
            val stream = activity.contentResolver.openInputStream(inputUri)
            if (stream == null) {
                callback.onError("Cropped image can't be read")
                return
            }
            stream.close()
            callback.onSuccess(inputUri)
        } catch (e: Exception) {
            Logger.e("CropResultHelper", "Cropped image can't be read: $e")
            callback.onError(e.message ?: "Cropped image can't be read")
        }
    }
}
