package app.drm;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.KeysExpiredException;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;

public final class DrmErrors {

    /**
     * Maps a DRM failure to an int code. The exception type is checked first; keyRequestType is
     * only used when no type matches, and it must then be 1, 2 or 3 or an IllegalArgumentException
     * is thrown.
     */
    public static int getErrorCode(Throwable exception, int keyRequestType) {
        // This check comes before all others, so a MediaDrmStateException always yields its
        // diagnostic-derived code, even if it also matches a later type.
        if (Util.SDK_INT >= 21 && MediaDrmStateHelper.isMediaDrmStateException(exception)) {
            return MediaDrmStateHelper.getDiagnosticCode(exception);
        }
        if (Util.SDK_INT >= 23 && MediaDrmResetHelper.isMediaDrmResetException(exception)) {
            return 6006;
        }
        // The NoSuchMethodError form is given the same code as a real NotProvisionedException.
        if (exception instanceof NotProvisionedException || isNotProvisionedNoSuchMethod(exception)) {
            return 6002;
        } else if (exception instanceof DeniedByServerException) {
            return 6007;
        } else if (exception instanceof UnsupportedDrmException) {
            return 6001;
        } else if (exception instanceof DefaultDrmSessionManager.MissingSchemeDataException) {
            return 6003;
        } else if (exception instanceof KeysExpiredException) {
            return 6008;
        }

        // Fallback when the exception type is unknown. Note that 1 and 3 give the same codes as
        // the reset and not-provisioned cases above.
        switch (keyRequestType) {
            case 1:
                return 6006;
            case 2:
                return 6004;
            case 3:
                return 6002;
            default:
                throw new IllegalArgumentException();
        }
    }

    // On API 34 a missing NotProvisionedException constructor surfaces as a NoSuchMethodError.
    public static boolean isNotProvisionedNoSuchMethod(Throwable throwable) {
        return Util.SDK_INT == 34 && throwable instanceof NoSuchMethodError && throwable.getMessage() != null && throwable.getMessage().contains("Landroid/media/NotProvisionedException;.<init>(");
    }

    // On API 34 a missing ResourceBusyException constructor surfaces as a NoSuchMethodError.
    public static boolean isResourceBusyNoSuchMethod(Throwable throwable) {
        return Util.SDK_INT == 34 && throwable instanceof NoSuchMethodError && throwable.getMessage() != null && throwable.getMessage().contains("Landroid/media/ResourceBusyException;.<init>(");
    }

    /**
     * MediaDrm.MediaDrmStateException is referenced only inside this nested class, and it is
     * reached only after the Util.SDK_INT >= 21 check.
     */
    private static final class MediaDrmStateHelper {
        public static boolean isMediaDrmStateException(Throwable exception) {
            return exception instanceof MediaDrm.MediaDrmStateException;
        }

        public static int getDiagnosticCode(Throwable exception) {
            MediaDrm.MediaDrmStateException mediaDrmStateException = (MediaDrm.MediaDrmStateException) exception;
            return Util.getErrorCodeForMediaDrmErrorCode(Util.getErrorCodeFromPlatformDiagnosticsInfo(mediaDrmStateException.getDiagnosticInfo()));
        }
    }

    private static final class MediaDrmResetHelper {
        public static boolean isMediaDrmResetException(Throwable exception) {
            return exception instanceof MediaDrmResetException;
        }
    }
}
