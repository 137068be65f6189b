// Stand-in for a part of FlashList (@shopify/flash-list, npm only, no Maven registry serves it), whose classes AutoLayoutShadow, CellContainerImpl and ReactNativeFlashListPackage
// are vendored in src/main/java: the view manager of the list's cells ("CellContainer" in JavaScript).
package com.shopify.reactnative.flash_list;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * Makes the cell views (CellContainerImpl) and sets the index of the data item that each one shows.
 */
public class CellContainerManager extends ViewGroupManager<CellContainerImpl> {
    @Override
    public String getName() {
        return "CellContainer";
    }

    @Override
    protected CellContainerImpl createViewInstance(ThemedReactContext reactContext) {
        return new CellContainerImpl(reactContext);
    }

    /** Prop "index". */
    public void setIndex(CellContainerImpl view, int index) {
        view.setIndex(index);
    }
}
