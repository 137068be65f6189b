package com.zenvavan.glocomgo.pwcommand;

import android.os.Handler;

import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

import util.Logger;

/**
 * Gathers every message that arrives between the init "begin" and "end" responses and attaches
 * them to the final InitResponse.
 */
public class InitSession extends PwCommand {

    private static final String TAG2 = "h";

    private List<on.n> pendingResponses = new ArrayList<>();
    private boolean collecting;

    public InitSession(SocketWriter writer, ListenerRegistry pipe, PwCommandBody body, Handler handler) {
        super(writer, pipe, body, InitResponse.class, handler);
    }

    @Override
    public void onResponse(on.n json) {

        Logger.debug(TAG2, "onPwResponse: " + json);

        // Messages arriving after a timeout are ignored.
        if (timedOut) return;

        // While collecting, every non-"init" message is buffered. The "end" message becomes the
        // response, and this command stops listening.
        if (collecting) {
            if (json.H("action").u().equals("init")) {
                if (json.H("state").u().equals("end")) {
                    collecting = false;

                    response = (InitResponse) App.getInstance().jsonMapper.j(json, this.responseClass);
                    ((InitResponse) response).setInitResponses(pendingResponses);
                    responded = true;
                    responsePipe.removeListener(this);
                }
            } else if (collecting) {
                pendingResponses.add(json);
            }
        } else {
            // Collection starts only on a "begin" response. Anything arriving earlier is dropped.
            if (json.J("type") && json.H("type").u().equals("response")) {
                if (json.H("action").u().equals("init")) {
                    if (json.H("state").u().equals("begin")) {
                        collecting = true;
                    }
                }
            }
        }

        // The callback is posted to the handler rather than called on the thread that delivered
        // the message.
        if (responded && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(response);
                }
            });
        }
    }
}
