// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): a view manager whose views hold child views.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {
}
