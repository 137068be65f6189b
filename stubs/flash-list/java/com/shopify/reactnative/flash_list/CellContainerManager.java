// Stand-in for a part of FlashList (@shopify/flash-list, npm only, no Maven registry serves it), whose classes a_2, e_2 and f_2
// are vendored in src/main/java: the view manager of the list's cells ("CellContainer" in JavaScript).
package com.shopify.reactnative.flash_list;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * Makes the cell views (e_2) and sets the index of the data item that each one shows.
 */
public class CellContainerManager extends ViewGroupManager<e_2> {
    @Override
    public String getName() {
        return "CellContainer";
    }

    @Override
    protected e_2 createViewInstance(ThemedReactContext reactContext) {
        return new e_2(reactContext);
    }

    /** Prop "index". */
    public void setIndex(e_2 view, int index) {
        view.setIndex(index);
    }
}
