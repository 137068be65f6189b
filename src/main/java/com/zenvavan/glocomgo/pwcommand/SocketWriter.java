/*
 * Sends text lines over a TLS socket from a single background thread, so writes go out one at a
 * time in submission order and never block the caller. Each message gets a newline appended and is
 * flushed, then the callback learns whether it succeeded.
 */
package com.zenvavan.glocomgo.pwcommand;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocket;

import app.util2.Logger;

public class SocketWriter {

    private static final String TAG = "v";

    private SSLSocket socket;
    private Executor executor = Executors.newSingleThreadExecutor();

    public SocketWriter(SSLSocket socket) {
        this.socket = socket;
    }

    public void write2(final String message, final WriteCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // getBytes uses the platform default charset, and the newline marks where each
                    // message ends.
                    socket.getOutputStream().write(message.concat("\n").getBytes());
                    socket.getOutputStream().flush();
                    // onSuccess runs inside the try, so an exception it throws is caught below and
                    // also reported to onError.
                    callback.onSuccess();
                    Logger.log(TAG, "sent:\n" + message);
                } catch (Exception e) {
                    Logger.log(TAG, "failed to write to socket:\n" + socket);
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }


    public interface WriteCallback {
        void onSuccess();

        void onError(Throwable throwable);
    }

}
