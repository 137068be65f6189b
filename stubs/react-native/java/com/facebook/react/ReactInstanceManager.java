// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): makes the React context and the packages' native modules; no JavaScript bundle runs.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsMainModuleName;
    private volatile ReactApplicationContext currentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsMainModuleName) {
        this.application = application;
        this.packages = packages;
        this.jsMainModuleName = jsMainModuleName;
    }

    /**
     * Makes the React context and registers each package's native modules in it, here at once
     * (the real one does it in the background while it loads the bundle).
     */
    public synchronized void createReactContextInBackground() {
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.registerNativeModule(module);
            }
        }
        currentReactContext = context;
    }

    public boolean hasStartedCreatingInitialContext() {
        return currentReactContext != null;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }

    public String getJSMainModuleName() {
        return jsMainModuleName;
    }
}
