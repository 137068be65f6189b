/*
 * Downloads an update APK over HTTP on the IntentService worker thread and reports progress,
 * success or failure to the caller through a ResultReceiver. start packs the receiver, URL and
 * version into the intent, and onHandleIntent reads them back. It streams the response into the
 * download directory as <version>.apk and sends result code 100 with a "progress" percentage, 200
 * when the copy finishes, or 300 after any exception. These codes and the "progress" key are what
 * UpdateActivity's receiver reads.
 */
package com.zenvavan.glocomgo.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util2.AppUtils;
import app.util2.Logger;

import android.support.v4.os.ResultReceiver;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloadService extends IntentService {
    private static final String TAG = UpdateDownloadService.class.getSimpleName();

    public UpdateDownloadService() {
        super(UpdateDownloadService.class.getSimpleName());
    }

    /**
     * The extra keys here must match the ones read in onHandleIntent. The receiver travels as a
     * Parcelable so the service can call back into the component that started it.
     */
    public static void start(Context context, ResultReceiver receiver, String
            downloadUrl, String downloadVersion) {

        Intent intent = new Intent(context, UpdateDownloadService.class);
        intent.putExtra("EXTRA_RESULT_RECEIVER", receiver);
        intent.putExtra("EXTRA_URL", downloadUrl);
        intent.putExtra("EXTRA_VERSION", downloadVersion);
        context.startService(intent);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("EXTRA_RESULT_RECEIVER");
        String downloadUrl = intent.getStringExtra("EXTRA_URL");
        String version = intent.getStringExtra("EXTRA_VERSION");
        Logger.debug(TAG, "downloadUrl=" + downloadUrl + " version=" + version);
        HttpURLConnection c = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            c = (HttpURLConnection) new URL(downloadUrl).openConnection();
            c.setRequestMethod("GET");
            c.connect();
            // getContentLength returns -1 when the server sends no length; then every computed
            // percentage is negative, never exceeds next, and no progress result is sent.
            int contentLength = c.getContentLength();
            Logger.debug(TAG, "contentLength=" + contentLength);
            File path = new File(AppUtils.getDownloadDirectoryPath());
            path.mkdirs();
            // The name is only the version plus .apk, so downloading the same version again
            // overwrites the earlier file.
            File file = new File(path, version + ".apk");
            fos = new FileOutputStream(file);
            is = c.getInputStream();
            // next holds the last percentage reported, and step is a double so the division below
            // is not integer division.
            int next = 0;
            byte[] buffer = new byte[4096];
            int len = 0;
            double step = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                step += len;
                // Example: after the first 4096 of 409600 bytes the result is 1, which is above
                // next = 0, so 1 is sent; after 8192 bytes it is 2. Progress is sent only when the
                // whole percent grows.
                int percentage = (int) (step / contentLength * 100);
                if (percentage > next) {
                    // Now update the progress
                    Bundle resultsData = new Bundle();
                    resultsData.putInt("progress", percentage);
                    receiver.send(100, resultsData);
                    next = percentage;
                }
            }
            // Both streams are closed before 200 is sent so the file is complete when the receiver
            // starts the install; finally covers paths where an exception skipped these closes.
            fos.close();
            is.close();
            receiver.send(200, null);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed download leaves no part of the file that the update screen would offer to install.
            new File(AppUtils.getUpdateFilePath(version)).delete();
            receiver.send(300, null);
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /**
     * A null-tolerant close that swallows IOException, so cleanup in finally cannot throw after a
     * result code has been sent.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
