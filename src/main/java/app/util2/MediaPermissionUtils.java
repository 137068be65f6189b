/*
 * Opens a document picker or an in-app media picker once storage or media read permission is held.
 * Otherwise it asks for the permission and returns without opening anything. Requests use code 105
 * for the document picker, 106 for the media picker below API 33, and 109 for the three media
 * permissions on API 33 and up. The host activity's permission callback must tell these codes
 * apart. Results for 109 fit handleMediaPermissionResult, which reopens the media picker and
 * stores per-permission don't-ask-again flags. openMediaPicker reads those flags to decide whether
 * to ask again or only explain.
 */
package app.util2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.core.app.ActivityCompat;

import com.zenvavan.glocomgo.ui.chat.mediapicker.MediaPickerActivity;
import com.zenvavan.glocomgo6play.R;

import kotlin.jvm.internal.Intrinsics;

public final class MediaPermissionUtils {

    /**
     * Below API 30 without READ_EXTERNAL_STORAGE, only the permission is requested, with code 105,
     * and no picker opens. Otherwise the system document picker starts, and its result reaches the
     * activity under requestCode. Example: the types {"image/png", "application/pdf"} give the
     * intent type image/png and both types as EXTRA_MIME_TYPES, while an empty array allows every
     * type.
     */
    public static final void openDocumentPicker(
            Activity activity,
            int requestCode,
            String[] supportedMimeTypes,
            boolean multiSelect
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(supportedMimeTypes, "supportedMimeTypes");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && !PermissionUtils.isPermissionGranted(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {

            String message = activity.getString(R.string.rationale_external_storage_,
                    activity.getString(R.string.app_name));
            Intrinsics.checkNotNullExpressionValue(message, "activity.getString(\n    \u2026p_name)\n                )");
            requestPermissionWithRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                    105, message);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // With this flag, the grant on the returned Uri can be made persistent through
            // takePersistableUriPermission.
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            if (supportedMimeTypes.length == 0) {
                intent.setType("*/*");
            } else {
                intent.setType(supportedMimeTypes[0]);
                intent.putExtra(Intent.EXTRA_MIME_TYPES, supportedMimeTypes);
            }
            if (multiSelect) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }

    // Default-argument bridge: bit 8 of mask resets multiSelect to false.
    public static void openDocumentPickerWithDefaults(Activity activity, int requestCode, String[] supportedMimeTypes, boolean multiSelect, int mask, Object marker) {
        if ((mask & 8) != 0) {
            multiSelect = false;
        }
        // The marker argument is not read, and bits of mask other than 8 have no effect here.
        openDocumentPicker(activity, requestCode, supportedMimeTypes, multiSelect);
    }

    /**
     * On API 33 and up, all three READ_MEDIA permissions must be held; below it,
     * READ_EXTERNAL_STORAGE. If they are not, a request or dialog is shown and the method returns.
     * Only once they are held does MediaPickerActivity start, with the chat name, free space count
     * and max file size added as extras only when non-null, and the multi-select flag always.
     */
    public static final void openMediaPicker(
            ComponentActivity activity,
            int requestCode,
            String customChatName,
            boolean multiSelect,
            Integer freeSpaceCount,
            Integer maxFileSize
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionUtils.isPermissionGranted(activity, Manifest.permission.READ_MEDIA_IMAGES)
                    || !PermissionUtils.isPermissionGranted(activity, Manifest.permission.READ_MEDIA_AUDIO)
                    || !PermissionUtils.isPermissionGranted(activity, Manifest.permission.READ_MEDIA_VIDEO)) {

                // Asks again directly when the system would show a rationale for all three.
                // Otherwise, if any of the three has a stored don't-ask-again flag, only a dialog
                // with an OK button is shown and nothing is requested. With no flag set, as before
                // any result has been stored, the permissions are requested.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_AUDIO)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_VIDEO)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
                    // The order audio, video, images is the order in which
                    // handleMediaPermissionResult reads grantResults, so it must stay the same in
                    // both requests.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES}, 109);
                } else if (PermissionUtils.isDontAskAgain(activity, "don't ask again read media audio")
                        || PermissionUtils.isDontAskAgain(activity, "don't ask again read media video")
                        || PermissionUtils.isDontAskAgain(activity, "don't ask again read media images")) {
                    new AlertDialog.Builder(activity, R.style.AlertDialog).setTitle(R.string.permission_needed).setMessage(activity.getString(R.string.rationale_media_files_read, activity.getString(R.string.app_name))).setPositiveButton((int) R.string.ok, (DialogInterface.OnClickListener) null).show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES}, 109);
                }
                // Returns after any of the three branches, so the picker never opens while a media
                // permission is missing.
                return;
            }
        } else if (!PermissionUtils.isPermissionGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            String message = activity.getString(R.string.rationale_external_storage_,
                    activity.getString(R.string.app_name));
            Intrinsics.checkNotNullExpressionValue(message, "activity.getString(\n    \u2026p_name)\n                )");
            // Code 106 tells this request apart from the document picker's 105, though both ask
            // for the same permission.
            requestPermissionWithRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                    106, message);
            return;
        }
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        if (customChatName != null) {
            intent.putExtra("EXTRA_CHAT_NAME", customChatName);
        }
        // Multi-select is always sent, false included, while the other extras are left out when
        // null, so the picker sees them as absent.
        intent.putExtra("EXTRA_IS_MULTISELECT", multiSelect);
        if (freeSpaceCount != null) {
            freeSpaceCount.intValue();
            intent.putExtra("EXTRA_FREE_SPACE_COUNT", freeSpaceCount.intValue());
        }
        if (maxFileSize != null) {
            maxFileSize.intValue();
            intent.putExtra("EXTRA_MAX_FILE_SIZE", maxFileSize.intValue());
        }
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    // Default-argument bridge: bits 4, 16 and 32 of mask reset chat name, free space count and max file size to null.
    public static void openMediaPickerWithDefaults(ComponentActivity activity, int requestCode, String customChatName, boolean multiSelect, Integer freeSpaceCount, Integer maxFileSize, int mask, Object marker) {
        if ((mask & 4) != 0) {
            customChatName = null;
        }
        if ((mask & 16) != 0) {
            freeSpaceCount = null;
        }
        if ((mask & 32) != 0) {
            maxFileSize = null;
        }
        openMediaPicker(activity, requestCode, customChatName, multiSelect, freeSpaceCount, maxFileSize);
    }


    /**
     * Handles the result of the code-109 request. With fewer than three results nothing happens,
     * not even the flag updates. When all three are 0 (PERMISSION_GRANTED), the media picker opens
     * again with the given requestCode, chat name, multi-select and free space count, but without
     * a max file size, since mask 32 sets it to null. A result of -1 is PERMISSION_DENIED.
     */
    public static final void handleMediaPermissionResult(
            ComponentActivity activity,
            int[] grantResults,
            int requestCode,
            boolean multiSelect,
            String customChatName,
            Integer freeSpaceCount
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (grantResults.length >= 3) {
            if (grantResults[0] == 0 && grantResults[1] == 0 && grantResults[2] == 0) {
                openMediaPickerWithDefaults(activity, requestCode, customChatName, multiSelect, freeSpaceCount, null, 32, null);
            }
            // A denial with no rationale to show is stored as "don't ask again", and any other
            // result clears the flag. openMediaPicker reads these flags to choose between
            // requesting and showing only a dialog. Results come in the request's order: audio,
            // video, images.
            if (grantResults[2] == -1) {
                PermissionUtils.setDontAskAgain(activity, "don't ask again read media images", !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_IMAGES));
            } else {
                PermissionUtils.setDontAskAgain(activity, "don't ask again read media images", false);
            }
            if (grantResults[0] == -1) {
                PermissionUtils.setDontAskAgain(activity, "don't ask again read media audio", !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_AUDIO));
            } else {
                PermissionUtils.setDontAskAgain(activity, "don't ask again read media audio", false);
            }
            if (grantResults[1] == -1) {
                PermissionUtils.setDontAskAgain(activity, "don't ask again read media video", !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_VIDEO));
            } else {
                PermissionUtils.setDontAskAgain(activity, "don't ask again read media video", false);
            }
        }
    }

    /**
     * Launches the system visual media picker for images and videos through the given launcher,
     * and the result comes back in that launcher's callback. No runtime permission is requested
     * here.
     */
    public static final void requestMediaPermissions(ActivityResultLauncher<PickVisualMediaRequest> activityResultLauncher, boolean multiSelect) {
        Intrinsics.checkNotNullParameter(activityResultLauncher, "activityResultLauncher");
        if (multiSelect) {
            activityResultLauncher.launch(PickVisualMediaRequestKt.PickVisualMediaRequest(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE));
        } else {
            activityResultLauncher.launch(PickVisualMediaRequestKt.PickVisualMediaRequest(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE));
        }
    }

    /**
     * Requests one permission. When the system says a rationale should be shown, a dialog with the
     * rationale comes first, and the request happens only if the user taps OK; Cancel leaves the
     * permission unrequested, with no result callback. The outcome reaches the activity's
     * onRequestPermissionsResult under requestCode.
     */
    public static final void requestPermissionWithRationale(Activity activity, String permission, int requestCode, String rationale) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(permission, "permission");
        Intrinsics.checkNotNullParameter(rationale, "message");

        boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

        String[] requestedPermissions = new String[]{permission};
        if (shouldShow) {
            showRationaleDialog(activity, rationale, requestedPermissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, requestedPermissions, requestCode);
        }
    }

    private static final void showRationaleDialog(
            Activity activity,
            String rationale,
            String[] requestedPermissions,
            int requestCode
    ) {
        new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.permission_needed)
                .setMessage(rationale)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    requestPermissionsOnConfirm(activity, requestedPermissions, requestCode, dialog, which);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Runs from the OK click, with the activity, the permissions and the request code captured by
     * the lambda in showRationaleDialog.
     */
    private static final void requestPermissionsOnConfirm(
            Activity $activity,
            String[] $requestedPermissions,
            int requestCode,
            DialogInterface dialog,
            int which
    ) {
        Intrinsics.checkNotNullParameter($activity, "$activity");
        Intrinsics.checkNotNullParameter($requestedPermissions, "$requestedPermissions");
        ActivityCompat.requestPermissions($activity, $requestedPermissions, requestCode);
    }
}
