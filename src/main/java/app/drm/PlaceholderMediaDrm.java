/*
 * Stands in for a DRM session that has already failed. It carries one DrmSessionException, hands
 * it back from getError and keeps getState at STATE_ERROR. acquire and release keep no reference
 * count and notify no listener, so any number of calls, in any order, changes nothing.
 */
package app.drm;

import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.decoder.CryptoConfig;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import java.util.Map;
import java.util.UUID;

/**
 * A fixed DrmSession that never holds keys: playClearSamplesWithoutKeys() and requiresSecureDecoder()
 * are false for every input, getCryptoConfig(), queryKeyStatus() and getOfflineLicenseKeySetId()
 * return null, and getState is always STATE_ERROR.
 */
public final class PlaceholderMediaDrm implements DrmSession {

    private final DrmSession.DrmSessionException error;

    public PlaceholderMediaDrm(DrmSession.DrmSessionException error) {
        // A null error is rejected here, so getError never returns null.
        this.error = Assertions.checkNotNull(error);
    }

    @Override
    public final UUID getSchemeUuid() {
        // UUID_NIL: the session belongs to no DRM scheme.
        return C.UUID_NIL;
    }

    @Override
    public void acquire(DrmSessionEventListener.EventDispatcher listener) {
    }

    @Override
    public boolean playClearSamplesWithoutKeys() {
        return false;
    }

    @Override
    public void release(DrmSessionEventListener.EventDispatcher listener) {
    }

    @Override
    public DrmSession.DrmSessionException getError() {
        return error;
    }

    @Override
    public CryptoConfig getCryptoConfig() {
        return null;
    }

    @Override
    public int getState() {
        return STATE_ERROR;
    }

    @Override
    public Map<String, String> queryKeyStatus() {
        return null;
    }

    @Override
    public byte[] getOfflineLicenseKeySetId() {
        return null;
    }

    @Override
    public boolean requiresSecureDecoder(String mimeType) {
        return false;
    }
}
