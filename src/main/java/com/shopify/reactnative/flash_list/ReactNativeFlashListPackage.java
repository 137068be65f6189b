/*
 * Registers FlashList's native views with React Native: it adds no native modules and returns its
 * two view managers, and PackageList includes it among the app's packages.
 */
package com.shopify.reactnative.flash_list;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Supplies AutoLayoutViewManager and CellContainerManager, creating new instances on every
 * createViewManagers call.
 */
public final class ReactNativeFlashListPackage implements ReactPackage {
   @Override
   public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
      // The package exposes views only, so the module list is empty.
      return CollectionsKt.emptyList();
   }

   @Override
   public List<ViewManager<?, ?>> createViewManagers(ReactApplicationContext reactContext) {
      // Both managers must be ViewGroupManager subclasses to sit in this array, and the result is
      // returned as the ViewManager list that React Native expects.
      return CollectionsKt.listOf(new ViewGroupManager[]{new AutoLayoutViewManager(), new CellContainerManager()});
   }
}
