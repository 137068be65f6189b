package app.util2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks, and the "don't ask again" flags that the screens keep for a
 * permission once the user has refused it for good. The flags live in one private preferences
 * file, keyed by the text the callers use ("don't ask again camera" ...).
 */
public final class PermissionUtils {
    private static final String PREFS = "permission_flags";

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public static boolean isGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public static boolean getFlag(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isDontAskAgain(Context context, String key) {
        return getFlag(context, key);
    }

    public static boolean hasAskedBefore(Context context, String key) {
        return getFlag(context, key);
    }

    public static void setDontAskAgain(Context context, String key, boolean value) {
        setFlag(context, key, value);
    }

    public static void setPermissionFlag(Context context, String key, boolean value) {
        setFlag(context, key, value);
    }

    /**
     * A permission is blocked when it is not granted and the user chose not to be asked again.
     */
    public static boolean isPermissionBlocked(Activity activity, String permission) {
        return !hasPermission(activity, permission) && getFlag(activity, flagOf(permission));
    }

    /**
     * A microphone grant clears its "don't ask again" flag, so a later refusal is asked again.
     */
    public static void resetDontAskAgainAudio(Context context) {
        setFlag(context, flagOf(Manifest.permission.RECORD_AUDIO), false);
    }

    public static void onPermissionGranted(Context context) {
        resetDontAskAgainAudio(context);
    }

    public static void onMicrophonePermissionGranted(Context context) {
        resetDontAskAgainAudio(context);
    }

    private static String flagOf(String permission) {
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                return "don't ask again record audio";
            case Manifest.permission.CAMERA:
                return "don't ask again camera";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "don't ask again write external storage";
            default:
                return "don't ask again " + permission;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
