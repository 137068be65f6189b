package com.zenvavan.glocomgo.pwcommand;

/**
 * Callbacks from ListenerRegistry; onEvent also receives the action of a timed-out request.
 */
public interface PwListener {
    void onEvent(Object o);

    void onResponse(on.n payload);
}
