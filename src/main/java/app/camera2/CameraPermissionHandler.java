/*
 * Checks and requests camera, microphone and, before Android 11 (API R), storage permissions, and
 * acts on the grant results. On API R and later only camera and audio are requested and storage
 * counts as granted; earlier versions ask for all three. When a permission is denied and the
 * system no longer offers a rationale, a per-permission don't-ask-again flag is stored through
 * PermissionUtils. A later request that finds such a flag shows an explanatory dialog instead of
 * asking. The same SDK check picks both the request set and the result handler, so result indexes
 * match the order of the requested permissions.
 */
package app.camera2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvavan.glocomgo6play.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.util2.PermissionUtils;

public final class CameraPermissionHandler implements CameraPermissions {
    /**
     * Pre-R result handler: index 0 is camera, 1 is record audio and 2 is write storage, in the
     * order requestAllMediaPermissions asks for them. The action runs only when all three are
     * granted; otherwise each permission whose rationale is no longer offered is flagged as don't
     * ask again.
     */
    private final void handleLegacyPermissionResult(Activity activity, int[] grantResults, Function0<Unit> permissionGrantedAction) {
        // An empty result array, as delivered when the request is interrupted, changes nothing and
        // does not run the action.
        if (!(grantResults.length == 0)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                permissionGrantedAction.invoke();
                return;
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
                PermissionUtils.setDontAskAgain(activity, "don't ask again camera", true);
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO")) {
                PermissionUtils.setDontAskAgain(activity, "don't ask again record audio", true);
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionUtils.setDontAskAgain(activity, "don't ask again write external storage", true);
            }
        }
    }

    /**
     * Result handler for API R and later, matching the two-entry request: index 0 is camera and 1
     * is record audio. A granted microphone clears its stored flag at once, even when the camera
     * is denied, and the action runs only when both are granted.
     */
    private final void handleScopedPermissionResult(Activity activity, int[] grantResults, Function0<Unit> permissionGrantedAction) {
        if (!(grantResults.length == 0)) {
            if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.resetDontAskAgainAudio(activity);
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                permissionGrantedAction.invoke();
                return;
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
                PermissionUtils.setDontAskAgain(activity, "don't ask again camera", true);
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO")) {
                PermissionUtils.setDontAskAgain(activity, "don't ask again record audio", true);
            }
        }
    }

    /**
     * Pre-R request for all three permissions. It returns true only when all are already granted,
     * clearing every stored don't-ask-again flag, and returns false whenever a request was started
     * or the dialog was shown.
     */
    private final boolean requestAllMediaPermissions(final Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
            // Order of cases: if the system still offers a rationale for any permission, ask
            // again. Else, if an earlier result stored a don't-ask-again flag, no request is made
            // and only the dialog is shown. Otherwise this is a first request and the system
            // prompt is started.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA") || ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO") || ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Both request paths use request code 106, so a result callback cannot tell them
                // apart by code; handlePermissionResult reads only the result array.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"}, 106);
            } else if (PermissionUtils.isDontAskAgain(activity, "don't ask again camera") || PermissionUtils.isDontAskAgain(activity, "don't ask again record audio") || PermissionUtils.isDontAskAgain(activity, "don't ask again write external storage")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
                builder.setTitle(R.string.permission_needed);
                builder.setMessage(activity.getString(R.string.rationale_camera_microphone_allow_in_settings, activity.getString(com.zenvavan.glocomgo6play.R.string.app_name)));
                // The OK button has no listener and just dismisses the dialog.
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"}, 106);
            }
            return false;
        }
        PermissionUtils.setDontAskAgain(activity, "don't ask again camera", false);
        PermissionUtils.setDontAskAgain(activity, "don't ask again record audio", false);
        PermissionUtils.setDontAskAgain(activity, "don't ask again write external storage", false);
        return true;
    }

    /**
     * Counterpart of requestAllMediaPermissions for API R and later, with storage left out. The
     * same three-way choice, return value and flag reset apply, but to camera and audio only.
     */
    private final boolean requestCameraAndAudioPermissions(final Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA") || ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO")) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 106);
            } else if (PermissionUtils.isDontAskAgain(activity, "don't ask again camera") || PermissionUtils.isDontAskAgain(activity, "don't ask again record audio")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
                builder.setTitle(R.string.permission_needed);
                builder.setMessage(activity.getString(R.string.rationale_camera_microphone_allow_in_settings, activity.getString(com.zenvavan.glocomgo6play.R.string.app_name)));
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 106);
            }
            return false;
        }
        PermissionUtils.setDontAskAgain(activity, "don't ask again camera", false);
        PermissionUtils.setDontAskAgain(activity, "don't ask again record audio", false);
        return true;
    }

    @Override // app.camera2.CameraPermissions
    public boolean hasAudioPermission(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
    }

    @Override // app.camera2.CameraPermissions
    public boolean hasCameraAndAudioPermissions(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // On R and later hasStoragePermission is always true, so there this reduces to camera plus
        // audio.
        return ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED && hasStoragePermission(activity);
    }

    @Override // app.camera2.CameraPermissions
    public void handlePermissionResult(Activity activity, int[] grantResults, Function0<Unit> permissionGrantedAction) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        Intrinsics.checkNotNullParameter(permissionGrantedAction, "permissionGrantedAction");
        // Must use the same SDK test as requestPermissions so the handler expects the array length
        // and order that was actually requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            handleScopedPermissionResult(activity, grantResults, permissionGrantedAction);
        } else {
            handleLegacyPermissionResult(activity, grantResults, permissionGrantedAction);
        }
    }

    @Override // app.camera2.CameraPermissions
    public boolean hasCameraPermission(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    @Override // app.camera2.CameraPermissions
    public boolean hasStoragePermission(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // WRITE_EXTERNAL_STORAGE is not checked on R and later; storage is reported as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        return ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    @Override // app.camera2.CameraPermissions
    public boolean requestPermissions(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Returns true only when everything needed is already granted. False means a prompt or
        // dialog is under way, and any grant arrives through handlePermissionResult.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? requestCameraAndAudioPermissions(activity) : requestAllMediaPermissions(activity);
    }
}
