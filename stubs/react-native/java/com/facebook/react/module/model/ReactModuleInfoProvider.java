// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): gives a package's module infos by module name.
package com.facebook.react.module.model;

import java.util.Map;

public interface ReactModuleInfoProvider {
    Map<String, ReactModuleInfo> getReactModuleInfos();
}
