// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): an interface whose calls go to the JavaScript side.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
