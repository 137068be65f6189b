/*
 * Registers one React Native native module, ReactNativeBlobUtil, with the bridge. getModule builds
 * the module on request by name, and the info provider describes it under the same name.
 */
package app.talnono;

import com.ReactNativeBlobUtil.ReactNativeBlobUtil;
import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;

import java.util.HashMap;
import java.util.Map;

import com.facebook.react.module.model.ReactModuleInfoProvider;

public class BlobUtilPackage extends BaseReactPackage {

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        switch (name) {
            case "ReactNativeBlobUtil":
                return new ReactNativeBlobUtil(reactContext);
            default:
                // Any other name yields null, meaning this package does not provide that module.
                return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return BlobUtilPackage::createModuleInfos;
    }

    private static Map createModuleInfos() {
        Map map = new HashMap();
        // The key, the module name and the class name must match the case in getModule, or the
        // module cannot be looked up.
        map.put("ReactNativeBlobUtil", new ReactModuleInfo("ReactNativeBlobUtil",
                "ReactNativeBlobUtil", false, false, true, false, false));
        return map;
    }
}
