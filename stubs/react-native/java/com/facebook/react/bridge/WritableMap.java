// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): a map that Java fills for JavaScript.
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);
}
