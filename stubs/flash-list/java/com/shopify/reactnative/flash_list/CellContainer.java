// Stand-in for a part of FlashList (@shopify/flash-list, npm only, no Maven registry serves it), whose classes AutoLayoutShadow, CellContainerImpl and ReactNativeFlashListPackage
// are vendored in src/main/java: the interface of a list cell.
package com.shopify.reactnative.flash_list;

/**
 * A cell of the list: its index in the data and its bounds, which AutoLayoutShadow moves to close gaps and
 * overlaps between consecutive cells.
 */
public interface CellContainer {
    int getIndex();

    int getLeft();

    int getTop();

    int getRight();

    int getBottom();

    int getWidth();

    int getHeight();

    void setLeft(int left);

    void setTop(int top);

    void setRight(int right);

    void setBottom(int bottom);
}
