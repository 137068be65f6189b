/*
 * Streams an InputStream to OkHttp as an octet-stream body in 100 KiB reads and reports percent
 * progress to an optional listener. Writing stops early once the androidx Worker is stopped. For
 * that stop to cancel the upload, setCall must be given the Retrofit call before writing starts.
 * contentLength is not overridden, so OkHttp treats the size as unknown.
 */
package com.zenvavan.glocomgo.api;

import androidx.work.Worker;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit2.Call;

public class ProgressRequestBody extends RequestBody {

    private InputStream stream;
    private long length;
    private ProgressListener listener;
    private String fileName;
    private Worker worker;
    private Call call;

    public void setCall(Call call) {
        this.call = call;
    }


    public ProgressRequestBody(String fName, InputStream stream, long length, ProgressListener listener, Worker worker) {
        this.stream = stream;
        this.length = length;
        this.listener = listener;
        this.fileName = fName;
        this.worker = worker;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long last = System.currentTimeMillis();
        int lastProgress = 0;
        byte[] buffer = new byte[1024 * 100];
        long uploaded = 0;
        int progress = 0;
        try {
            while (!worker.isStopped()) {
                int read = stream.read(buffer);
                if (read == -1) {
                    break;
                }
                uploaded += read;
                sink.write(buffer, 0, read);
                // Percent comes from the length passed in, so 51,200 of 204,800 bytes gives 25. A
                // length of zero makes the division infinite, and the int cast turns that into
                // Integer.MAX_VALUE.
                progress = (int) ((double) uploaded / (double) length * 100);
                long current = System.currentTimeMillis();
                // report at most every 500 ms and only when the percentage changed
                if (current > last + 500 && lastProgress != progress && listener != null) {
                    listener.onProgress(fileName, progress);
                    lastProgress = progress;
                    last = current;
                }
            }
            if (worker.isStopped() && call != null) {
                call.cancel();
            }
        } finally {
            stream.close();
        }
        // Sends the final percentage that the throttling may have held back, but not after a stop.
        if (this.listener != null && !worker.isStopped()) {
            this.listener.onProgress(fileName, progress);
        }
    }

    public interface ProgressListener {
        void onProgress(String fileName, int progress);
    }
}
