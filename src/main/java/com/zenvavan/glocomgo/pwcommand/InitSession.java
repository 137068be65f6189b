/*
 * Runs the init command, whose reply arrives as a sequence of frames rather than a single
 * response. It waits for a response frame with action "init" and state "begin", then collects
 * every non-init frame until an init frame with state "end" arrives. The end frame is parsed into
 * an InitResponse, the collected frames are attached, the command stops listening, and the success
 * callback is posted to the handler.
 */
package com.zenvavan.glocomgo.pwcommand;

import com.google.gson.JsonObject;
import android.os.Handler;

import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;

public class InitSession extends PwCommand {

    private static final String TAG2 = "h";

    private List<JsonObject> pendingResponses = new ArrayList<>();
    private boolean collecting;

    public InitSession(SocketWriter writer, ListenerRegistry pipe, PwCommandBody body, Handler handler) {
        super(writer, pipe, body, InitResponse.class, handler);
    }

    @Override
    public void onResponse(JsonObject json) {

        Logger.debug(TAG2, "onPwResponse: " + json);

        // After a timeout, later frames are ignored, even a late end frame.
        if (timedOut) return;

        if (collecting) {
            // While collecting, an init frame whose state is not "end" is dropped rather than
            // collected.
            if (json.get("action").getAsString().equals("init")) {
                if (json.get("state").getAsString().equals("end")) {
                    collecting = false;

                    response = (InitResponse) App.getInstance().jsonMapper.fromJson(json, this.responseClass);
                    ((InitResponse) response).setInitResponses(pendingResponses);
                    responded = true;
                    // Unregisters once the end frame arrives, so frames from later commands are
                    // not collected.
                    responsePipe.removeListener(this);
                }
            } else if (collecting) {
                pendingResponses.add(json);
            }
        } else {
            // Only the begin frame has to carry "type" equal to "response"; frames collected
            // afterwards need no "type" field.
            if (json.has("type") && json.get("type").getAsString().equals("response")) {
                if (json.get("action").getAsString().equals("init")) {
                    if (json.get("state").getAsString().equals("begin")) {
                        collecting = true;
                    }
                }
            }
        }

        if (responded && callback != null) {
            // The success callback is posted to the handler, so it runs on that handler's thread
            // rather than on the thread that delivered the frame.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(response);
                }
            });
        }
    }
}
