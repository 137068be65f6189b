// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): what React Native needs to know of a native module before making it.
package com.facebook.react.module.model;

public class ReactModuleInfo {
    private final String name;

    /**
     * Of the module's class name and flags this stand-in keeps none: it makes every module at once
     * and has no C++ or TurboModule side.
     */
    public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule,
            boolean needsEagerInit, boolean hasConstants, boolean isCxxModule, boolean isTurboModule) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
