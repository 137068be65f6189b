// Stand-in for react-native-blob-util (npm only, no Maven registry serves it): its native module, which JavaScript reaches as
// "ReactNativeBlobUtil"; its file and fetch methods serve the JS meeting app, which doesn't run on the JVM.
package com.ReactNativeBlobUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ReactNativeBlobUtil extends ReactContextBaseJavaModule {
    public ReactNativeBlobUtil(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactNativeBlobUtil";
    }
}
