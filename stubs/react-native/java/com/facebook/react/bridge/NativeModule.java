// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): a Java module that JavaScript reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
