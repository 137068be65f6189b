// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): the context of a React instance, holding its native modules; calls to JavaScript modules are logged and kept, as no JavaScript runs.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final List<String> jsCalls = Collections.synchronizedList(new ArrayList<>());

    public ReactContext(Context base) {
        super(base);
    }

    public void registerNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public boolean hasActiveReactInstance() {
        return true;
    }

    /**
     * A JavaScript module: each call is logged and kept ("module.method [args]").
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        Object module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    String call = jsInterface.getSimpleName() + "." + method.getName() + " "
                            + Arrays.deepToString(args);
                    Log.i("ReactNative", "JS call " + call);
                    jsCalls.add(call);
                    return null;
                });
        return jsInterface.cast(module);
    }

    /**
     * The calls made to JavaScript modules so far, oldest first.
     */
    public List<String> getJSCalls() {
        return new ArrayList<>(jsCalls);
    }
}
