/*
 * Callbacks ListenerRegistry drives: onEvent for events and timeouts, onResponse for JSON
 * responses.
 */
package com.zenvavan.glocomgo.pwcommand;

import com.google.gson.JsonObject;

public interface PwListener {
    void onEvent(Object o);

    void onResponse(JsonObject payload);
}
