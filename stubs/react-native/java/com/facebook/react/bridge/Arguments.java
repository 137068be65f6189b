// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): makes the maps and arrays handed to JavaScript.
package com.facebook.react.bridge;

public final class Arguments {
    private Arguments() {
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
