// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): an array that Java fills for JavaScript.
package com.facebook.react.bridge;

public interface WritableArray {
    void pushMap(WritableMap map);

    void pushString(String value);
}
