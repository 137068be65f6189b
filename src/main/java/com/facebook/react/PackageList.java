package com.facebook.react;

import android.app.Application;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The React Native packages of the app's JavaScript dependencies, which a React Native build
 * writes from the linked libraries: React Native's own package, FlashList's and react-native-blob-util's.
 * The app's meeting package is added by the host (App).
 */
public class PackageList {
    private final Application application;

    public PackageList(ReactNativeHost reactNativeHost) {
        this(reactNativeHost.getApplication());
    }

    public PackageList(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage(),
                new com.shopify.reactnative.flash_list.ReactNativeFlashListPackage(), new app.talnono.BlobUtilPackage()));
    }
}
