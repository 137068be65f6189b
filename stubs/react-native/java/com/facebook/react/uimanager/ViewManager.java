// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): makes the native views that JavaScript lays out.
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
