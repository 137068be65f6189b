/*
 * Sends one JSON request through a SocketWriter and waits for the matching response or a timeout,
 * then reports the outcome to a ResultCallback on the Handler's thread. send registers the command
 * as a listener on the response pipe and writes the body. After a successful write it starts a
 * timeout keyed by the action id. onResponse accepts a message whose action name and action id
 * equal the body's, deserializes it into responseClass and posts onSuccess. onEvent treats a
 * string equal to the action id as a timeout and posts onError.
 */
package com.zenvavan.glocomgo.pwcommand;

import android.os.Handler;

import com.zenvavan.glocomgo.App;

import com.google.gson.JsonObject;
import app.util2.Logger;

public class PwCommand implements PwListener {
    public static final String TAG = "p";
    /**
     * Set once a matching response or this command's timeout arrives. After that, onEvent ignores
     * further events.
     */
    protected boolean responded;
    protected ResultCallback callback;
    protected Object response;
    /**
     * Set by a timeout or by cancel. While it is set, onResponse drops every message.
     */
    protected boolean timedOut;
    protected Handler handler;
    protected ListenerRegistry responsePipe;
    private SocketWriter requestPipe;
    private PwCommandBody body;
    protected Class responseClass;
    /**
     * Zero by default, which makes send call responsePipe.startTimeout instead of scheduleTimeout
     * with a custom delay.
     */
    private long timeoutMs;

    public PwCommand(SocketWriter requestPipe, ListenerRegistry responsePipe, PwCommandBody body, Class returnClass, Handler handler) {
        this.requestPipe = requestPipe;
        this.responsePipe = responsePipe;
        this.body = body;
        this.handler = handler;
        this.responseClass = returnClass;
    }

    @Override
    public void onResponse(JsonObject s) {
        if (timedOut)
            return;

        // Only messages whose type is "response" can match. Any other message skips straight to
        // the callback check below.
        if (s.has("type") && s.get("type").getAsString()
                .equals("response")) {
            String responseAction = s.get("action").getAsString();

            String responseActionId;
            if (s.has("actionid")) {
                responseActionId = s.get("actionid").getAsString();
            } else {
                // A response without an action id can only match if this command's id is also
                // unset, so matching falls back to the action name. An unset id is written as an
                // empty "actionid" into the body.
                if (body.getActionId() == null || body.getActionId().isEmpty())
                    body.setActionId("");
                responseActionId = "";
            }

            // Example: {"type":"response","action":"get_x","actionid":"5"} matches a body created
            // as new PwCommandBody("get_x") and then given setActionId("5"). It does not match a
            // body whose action id is "6".
            if (responseAction.equals(body.getActionName())
                    && responseActionId.equals(body.getActionId())) {
                // This is the right response
                responsePipe.cancelTimeout(body.getActionId());
                // Uses the app-wide Gson mapper, so responseClass must be a type that Gson can
                // build from this JSON object.
                response = App.getInstance().jsonMapper.fromJson(s, responseClass);
                responded = true;
                responsePipe.removeListener(PwCommand.this);
            }
        }
        if (responded && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the posted task, because cancel may clear callback
                    // between posting the task and running it.
                    if (callback != null)
                        callback.onSuccess(response);
                }
            });
        }
    }

    @Override
    public void onEvent(Object event) {
        if (responded || event == null || !(event instanceof String))
            return;

        if (body == null || body.getActionId() == null)
            return;

        // The event carries the action id of a request that timed out
        String actionId = (String) event;
        // Compared against this command's id only, so timeout events for other requests on the
        // same pipe are ignored.
        if (body.getActionId().equals(actionId)) {
            responsePipe.removeListener(PwCommand.this);
            timedOut = true;
            responded = true;
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onError(new Throwable("onPwTimeoutResponse " + actionId));
                    }
                });
            }
        }
    }

    /**
     * Clearing callback also suppresses a result that is already posted to the handler but has not
     * run yet, since every posted task checks callback again.
     */
    public void cancel() {
        timedOut = true;
        callback = null;
        if (responsePipe != null)
            responsePipe.removeListener(this);
    }

    public void send(ResultCallback callback) {
        if (requestPipe == null)
            return;
        this.callback = callback;
        try {
            // Registered before the write so that a fast response cannot arrive before the
            // listener is in place.
            responsePipe.addListener(this);
            requestPipe.write2(body.getBody().toString(), new SocketWriter.WriteCallback() {
                @Override
                public void onError(Throwable error) {
                    responsePipe.removeListener(PwCommand.this);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PwCommand.this.callback != null)
                                PwCommand.this.callback.onError(error);
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    Logger.log(TAG, "PwRequestPipe.PwRequestListener onDone");
                    // With the default empty action id, no timeout is started, so the command
                    // waits until a matching response arrives or cancel is called.
                    if (body.getActionId() == null || body.getActionId().isEmpty())
                        return;

                    if (handler == null) {
                        return;
                    }

                    // Writes for chat_action_sync also start no timeout.
                    if (body.getActionName().equals("chat_action_sync")) {
                        return;
                    }

                    // Wait for the response, with the custom timeout if one is set
                    if (responsePipe != null) {
                        if (timeoutMs > 0) {
                            responsePipe.scheduleTimeout(body.getActionId(), timeoutMs);
                        } else {
                            responsePipe.startTimeout(body.getActionId());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "PwCommand requestPipe: " + requestPipe);
            Logger.log(TAG, "PwCommand responsePipe: " + responsePipe);
            // Both the error report and the listener removal happen inside the posted task, and
            // that task is posted only when a callback is set.
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PwCommand.this.callback != null)
                            PwCommand.this.callback.onError(e);
                        responsePipe.removeListener(PwCommand.this);
                    }
                });
            }
        }
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Receives onSuccess with the deserialized response, or onError with a write failure, an
     * exception thrown in send, or a timeout Throwable that names the action id.
     */
    public interface ResultCallback<T> {
        void onError(Throwable t);

        void onSuccess(T o);
    }
}
