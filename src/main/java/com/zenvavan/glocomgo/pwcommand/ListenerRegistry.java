/*
 * Keeps listeners and a per-action timeout clock. Responses go to each listener's onResponse and
 * events to onEvent. startTimeout or scheduleTimeout posts a delayed message with code 1 and the
 * action as its object; unless cancelTimeout removes it first, the handler later passes that
 * action to every listener's onEvent. The Android Handler built by the no-argument constructor
 * binds to the Looper of the thread creating this registry, so that thread needs one, and timeouts
 * are delivered there.
 */
package com.zenvavan.glocomgo.pwcommand;

import com.google.gson.JsonObject;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

import app.util2.Logger;

public class ListenerRegistry {
    private static final String TAG = "z";
    /**
     * Iteration works on a snapshot, so a listener added or removed during a notification takes
     * effect on the next round.
     */
    private CopyOnWriteArrayList<PwListener> listeners = new CopyOnWriteArrayList<>();
    private TimeoutHandler handler = new TimeoutHandler();

    /**
     * Drops every pending timeout of code 1, whatever its action.
     */
    public void cancelAllTimeouts() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public void notifyListeners(JsonObject payload) {
        Logger.log(TAG, "notifyListeners " + listeners.size());
        for (PwListener listener : listeners) {
            listener.onResponse(payload);
        }

    }

    public void notifyEvent(Object event) {
        for (PwListener listener : listeners) {
            listener.onEvent(event);
        }
    }


    /**
     * The default timeout is 30 seconds.
     */
    public void startTimeout(String action) {
        scheduleTimeout(action, 30);
    }

    public void scheduleTimeout(String action, long seconds) {
        Message message = handler.obtainMessage(1, action);

        // Converts seconds to milliseconds; 30 gives a 30000 ms delay.
        handler.sendMessageDelayed(message, 1000 * seconds);
    }


    public void addListener(PwListener pwListener2) {
        Logger.log(TAG, "registerListener");
        // The contains check keeps a listener from being registered twice.
        if (!listeners.contains(pwListener2)) {
            listeners.add(pwListener2);
        }
    }

    public void cancelTimeout(String actionId) {
        if (handler != null && actionId != null && !actionId.isEmpty()) {
            // The message queue matches the object by reference, so pass the same String instance
            // that was given to scheduleTimeout; an equal but different String leaves the timeout
            // pending.
            handler.removeMessages(1, actionId);
        }
    }

    public void removeListener(PwListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    private class TimeoutHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            }
            if (msg.what == 1) {
                Logger.warn(TAG, "TIMEOUT for " + msg.obj);
                // A timeout reaches listeners through onEvent, carrying the action object.
                notifyEvent(msg.obj);
            }
        }
    }

}
