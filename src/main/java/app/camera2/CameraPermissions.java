/*
 * Camera, microphone and storage permission checks and requests for an activity, plus handling of
 * the grant results that follow a request.
 */
package app.camera2;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface CameraPermissions {
    void handlePermissionResult(Activity activity, int[] grantResults, Function0<Unit> permissionGrantedAction);

    boolean hasAudioPermission(Activity activity);

    boolean hasCameraAndAudioPermissions(Activity activity);

    boolean hasCameraPermission(Activity activity);

    boolean hasStoragePermission(Activity activity);

    boolean requestPermissions(Activity activity);
}
