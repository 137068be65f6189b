package app.drm;

import app.drm.m_2;
import app.drm.t_2;

import java.util.Map;
import java.util.UUID;

import q4.k_2;

import w4.b_2;

/**
 * A fixed m_2 that never holds keys: c() and i() are false for every input, f() and h() return
 * null, and getState is always 1.
 */
public final class PlaceholderMediaDrm implements m_2 {

    private final m_2.a_2 callback;

    public PlaceholderMediaDrm(m_2.a_2 callback) {
        this.callback = t4.a_2.f(callback);
    }

    @Override
    public final UUID a() {
        return k_2.a;
    }

    @Override
    public void b(t_2.a_2 listener) {
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void d(t_2.a_2 listener) {
    }

    @Override
    public m_2.a_2 e() {
        return callback;
    }

    @Override
    public b_2 f() {
        return null;
    }

    @Override
    public int getState() {
        return 1;
    }

    @Override
    public Map<String, String> h() {
        return null;
    }

    @Override
    public boolean i(String mimeType) {
        return false;
    }
}
