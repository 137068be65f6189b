// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): the new architecture's switches, off as long as nothing loads it.
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
    public static boolean fabricEnabled = false;
    public static boolean turboModulesEnabled = false;

    private DefaultNewArchitectureEntryPoint() {
    }
}
