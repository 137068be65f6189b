// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): the delegate with the new-architecture (Fabric) switch.
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {
    private final boolean fabricEnabled;

    public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
        super(activity, mainComponentName);
        this.fabricEnabled = fabricEnabled;
    }

    protected boolean isFabricEnabled() {
        return fabricEnabled;
    }
}
