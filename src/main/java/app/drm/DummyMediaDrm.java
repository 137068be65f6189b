package app.drm;

import app.drm.a0_2;

import android.media.MediaDrmException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q4.q_2;

/**
 * An {@link a0_2} implementation that can't be used to open sessions.
 */
public final class DummyMediaDrm implements a0_2 {
    /**
     * The listener is ignored. c() always throws, so no session, and therefore no event, can
     * exist.
     */
    @Override
    public void g(a0_2.b_2 listener) {

    }

    @Override
    public a0_2.d_2 b() {
        throw new IllegalStateException();
    }

    /**
     * No session can ever be opened here. Every method that takes a session or key data throws
     * IllegalStateException instead of running.
     */
    @Override
    public byte[] c() throws MediaDrmException {
        throw new MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.");
    }

    @Override
    public void j(byte[] sessionId) {
        // Do nothing.
    }

    @Override
    public a0_2.a_2 l(byte[] scope, List<q_2.b_2> schemeDatas, int keyType, HashMap<String, String> optionalParameters) {
        // Should not be invoked.
        throw new IllegalStateException();
    }

    @Override
    public byte[] k(byte[] scope, byte[] response) {
        // Should not be invoked.
        throw new IllegalStateException();
    }

    @Override
    public void e(byte[] response) {
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("UnusedVariable")
    public Map<String, String> a(byte[] sessionId) {
        throw new IllegalStateException();
    }

    /**
     * release and j are no-ops, so teardown paths can call them without checking which
     * implementation they hold.
     */
    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public void d(byte[] sessionId, byte[] keySetId) {
        throw new IllegalStateException();
    }

    @Override
    public w4.b_2 h(byte[] sessionId) {
        throw new IllegalStateException();
    }

    @Override
    public int f() {
        return 1;
    }

    @Override
    public boolean i(byte[] sessionId, String mimeType) {
        throw new IllegalStateException();
    }
}
