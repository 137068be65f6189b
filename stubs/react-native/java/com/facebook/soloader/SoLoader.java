// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): loads React Native's native libraries, of which this build has none.
package com.facebook.soloader;

import android.content.Context;
import android.util.Log;

public final class SoLoader {
    private static volatile boolean initialized;

    private SoLoader() {
    }

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
        Log.i("SoLoader", "no native libraries to load for React Native");
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
