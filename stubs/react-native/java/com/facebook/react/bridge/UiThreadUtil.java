// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): runs code on the main thread.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThreadUtil() {
    }

    public static boolean isOnUiThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isOnUiThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
