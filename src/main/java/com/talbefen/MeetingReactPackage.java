/*
 * Registers the meeting app's native modules with React Native. Each createNativeModules call
 * builds new AudioController, ProximityModule, MeetingIntegrationModule and PipModule instances
 * for the given context, and no view managers are supplied.
 */
package com.talbefen;

import com.zenvavan.glocomgo.App;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.belmevex.MeetingIntegrationModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeetingReactPackage implements ReactPackage {

    /**
     * Passed only to MeetingIntegrationModule; the other modules get the React context alone.
     */
    private App app;

    public MeetingReactPackage(App application) {
        super();

        app = application;
    }

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new AudioController(reactContext));
        modules.add(new ProximityModule(reactContext));
        modules.add(new MeetingIntegrationModule(reactContext, app));
        modules.add(new PipModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(
            ReactApplicationContext reactContext) {
        // Only modules are exposed; no native views are registered.
        return Collections.emptyList();
    }
}
