// Stand-in for a part of FlashList (@shopify/flash-list, npm only, no Maven registry serves it), whose classes AutoLayoutShadow, CellContainerImpl and ReactNativeFlashListPackage
// are vendored in src/main/java: the view manager of the list's view ("AutoLayoutView" in JavaScript).
package com.shopify.reactnative.flash_list;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * Makes AutoLayoutViews and sets the props that JavaScript gives them (lengths in dp): the
 * direction, the scroll offset, the window size and how far ahead cells are drawn.
 */
public class AutoLayoutViewManager extends ViewGroupManager<AutoLayoutView> {
    @Override
    public String getName() {
        return "AutoLayoutView";
    }

    @Override
    protected AutoLayoutView createViewInstance(ThemedReactContext reactContext) {
        return new AutoLayoutView(reactContext);
    }

    /** Prop "horizontal": cells run left to right instead of top to bottom. */
    public void setHorizontal(AutoLayoutView view, boolean horizontal) {
        view.alShadow.setHorizontal(horizontal);
    }

    /** Prop "scrollOffset". */
    public void setScrollOffset(AutoLayoutView view, double scrollOffset) {
        view.alShadow.setScrollOffset(view.toPixels(scrollOffset));
    }

    /** Prop "windowSize": the visible length of the scroll view. */
    public void setWindowSize(AutoLayoutView view, double windowSize) {
        view.alShadow.setWindowSize(view.toPixels(windowSize));
    }

    /** Prop "renderAheadOffset": how far before the window cells are laid out too. */
    public void setRenderAheadOffset(AutoLayoutView view, double renderAheadOffset) {
        view.alShadow.setRenderOffset(view.toPixels(renderAheadOffset));
    }
}
