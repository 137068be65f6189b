// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): the native view behind a JavaScript View.
package com.facebook.react.views.view;

import android.content.Context;
import android.view.ViewGroup;

public class ReactViewGroup extends ViewGroup {
    public ReactViewGroup(Context context) {
        super(context);
    }

    /**
     * Leaves the children where they are: React Native's UI manager sets each child's bounds
     * itself.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
