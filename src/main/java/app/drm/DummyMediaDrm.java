package app.drm;

import android.media.MediaDrmException;
import android.os.PersistableBundle;

import androidx.media3.common.C;
import androidx.media3.common.DrmInitData;
import androidx.media3.decoder.CryptoConfig;
import androidx.media3.exoplayer.drm.ExoMediaDrm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An {@link ExoMediaDrm} implementation that can't be used to open sessions.
 */
public final class DummyMediaDrm implements ExoMediaDrm {
    /**
     * The listener is ignored. openSession() always throws, so no session, and therefore no event, can
     * exist.
     */
    @Override
    public void setOnEventListener(ExoMediaDrm.OnEventListener listener) {

    }

    /** Ignored like the event listener: no session means no key status or expiry change. */
    @Override
    public void setOnKeyStatusChangeListener(ExoMediaDrm.OnKeyStatusChangeListener listener) {
        // Do nothing.
    }

    @Override
    public void setOnExpirationUpdateListener(ExoMediaDrm.OnExpirationUpdateListener listener) {
        // Do nothing.
    }

    @Override
    public ExoMediaDrm.ProvisionRequest getProvisionRequest() {
        throw new IllegalStateException();
    }

    /**
     * No session can ever be opened here. Every method that takes a session or key data throws
     * IllegalStateException instead of running.
     */
    @Override
    public byte[] openSession() throws MediaDrmException {
        throw new MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.");
    }

    @Override
    public void closeSession(byte[] sessionId) {
        // Do nothing.
    }

    @Override
    public ExoMediaDrm.KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> schemeDatas, int keyType, HashMap<String, String> optionalParameters) {
        // Should not be invoked.
        throw new IllegalStateException();
    }

    @Override
    public byte[] provideKeyResponse(byte[] scope, byte[] response) {
        // Should not be invoked.
        throw new IllegalStateException();
    }

    @Override
    public void provideProvisionResponse(byte[] response) {
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("UnusedVariable")
    public Map<String, String> queryKeyStatus(byte[] sessionId) {
        throw new IllegalStateException();
    }

    @Override
    public void acquire() {
        // Do nothing.
    }

    /**
     * release and closeSession are no-ops, so teardown paths can call them without checking which
     * implementation they hold.
     */
    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public void restoreKeys(byte[] sessionId, byte[] keySetId) {
        throw new IllegalStateException();
    }

    /** A dummy collects no metrics. */
    @Override
    public PersistableBundle getMetrics() {
        return null;
    }

    /** A dummy has no DRM engine whose properties could be read or set. */
    @Override
    public String getPropertyString(String propertyName) {
        throw new IllegalStateException();
    }

    @Override
    public byte[] getPropertyByteArray(String propertyName) {
        throw new IllegalStateException();
    }

    @Override
    public void setPropertyString(String propertyName, String value) {
        throw new IllegalStateException();
    }

    @Override
    public void setPropertyByteArray(String propertyName, byte[] value) {
        throw new IllegalStateException();
    }

    @Override
    public CryptoConfig createCryptoConfig(byte[] sessionId) {
        throw new IllegalStateException();
    }

    @Override
    public int getCryptoType() {
        return C.CRYPTO_TYPE_UNSUPPORTED;
    }

    @Override
    public boolean requiresSecureDecoder(byte[] sessionId, String mimeType) {
        throw new IllegalStateException();
    }
}
