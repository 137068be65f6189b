// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): makes the native views that JavaScript lays out.
package com.facebook.react.uimanager;

import android.view.View;

/**
 * A view manager of type T; C stands for the shadow node type, which this stand-in has none of
 * (React Native lays views out in its native code).
 */
public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    /**
     * Makes a new view of this manager in the given context, as the UI manager does for each view
     * that JavaScript renders.
     */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    protected abstract T createViewInstance(ThemedReactContext reactContext);
}
