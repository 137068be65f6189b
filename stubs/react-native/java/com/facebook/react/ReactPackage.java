// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): a set of native modules and view managers.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    /**
     * The package's view managers; raw or parameterized, as packages written for older and newer
     * React Native versions return them.
     */
    List<? extends ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
