package app.profile;

import android.app.Activity;
import android.net.Uri;

/**
 * Actions that start other activities or apps from profile screens.
 */
public interface ActivityActions {


    void startCrop(Activity act, int requestCode, Uri uri);

    void removeGroupIcon(String sessionId);

    void requestImagePermission(Activity act, int requestCode);

    void openGalleryPicker(Activity act, int requestCode);

    void finalizeAndUpload(Activity act, Uri file, String sessionId);

    void openCamera(Activity act, int requestCode);

    // The names the chat screens' view models call them by.

    /** A picked image goes to the cropper. */
    default void selectImage(Activity act, int requestCode, Uri uri) {
        startCrop(act, requestCode, uri);
    }

    /** The cropped image is stored and uploaded as the session's group icon. */
    default void cropImage(Activity act, Uri file, String sessionId) {
        finalizeAndUpload(act, file, sessionId);
    }

    default void launchCamera(Activity act, int requestCode) {
        openCamera(act, requestCode);
    }

    /** Removes the session's group icon. */
    default void selectImage(String sessionId) {
        removeGroupIcon(sessionId);
    }

    /** Asks for the image permission, then opens the gallery. */
    default void pickFromGallery(Activity act, int requestCode) {
        requestImagePermission(act, requestCode);
    }

    default void takePhoto(Activity act, int requestCode) {
        openCamera(act, requestCode);
    }
}
