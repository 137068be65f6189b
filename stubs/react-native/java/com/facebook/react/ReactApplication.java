// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): the Application that hosts React Native.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
