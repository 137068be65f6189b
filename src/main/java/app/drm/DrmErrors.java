package app.drm;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmUtil;
import androidx.media3.exoplayer.drm.KeysExpiredException;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;

public final class DrmErrors {

    /**
     * Maps a DRM failure to an int code. The exception type is checked first; errorSource is
     * only used when no type matches, and it must then be one of DrmUtil's ERROR_SOURCE_ values or
     * an IllegalArgumentException is thrown.
     */
    public static int getErrorCode(Throwable exception, int errorSource) {
        // This check comes before all others, so a MediaDrmStateException always yields its
        // diagnostic-derived code, even if it also matches a later type.
        if (Util.SDK_INT >= 21 && MediaDrmStateHelper.isMediaDrmStateException(exception)) {
            return MediaDrmStateHelper.getDiagnosticCode(exception);
        }
        if (Util.SDK_INT >= 23 && MediaDrmResetHelper.isMediaDrmResetException(exception)) {
            return PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR;
        }
        // The NoSuchMethodError form is given the same code as a real NotProvisionedException.
        if (exception instanceof NotProvisionedException || isNotProvisionedNoSuchMethod(exception)) {
            return PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED;
        } else if (exception instanceof DeniedByServerException) {
            return PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED;
        } else if (exception instanceof UnsupportedDrmException) {
            return PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED;
        } else if (exception instanceof DefaultDrmSessionManager.MissingSchemeDataException) {
            return PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR;
        } else if (exception instanceof KeysExpiredException) {
            return PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED;
        }

        // Fallback when the exception type is unknown. Note that ERROR_SOURCE_EXO_MEDIA_DRM and
        // ERROR_SOURCE_PROVISIONING give the same codes as the reset and not-provisioned cases above.
        switch (errorSource) {
            case DrmUtil.ERROR_SOURCE_EXO_MEDIA_DRM:
                return PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR;
            case DrmUtil.ERROR_SOURCE_LICENSE_ACQUISITION:
                return PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED;
            case DrmUtil.ERROR_SOURCE_PROVISIONING:
                return PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED;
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
