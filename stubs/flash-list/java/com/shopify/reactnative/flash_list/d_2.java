// Stand-in for a part of FlashList (@shopify/flash-list, npm only, no Maven registry serves it), whose classes a_2, e_2 and f_2
// are vendored in src/main/java: the interface of a list cell, under the name that the vendored classes use.
package com.shopify.reactnative.flash_list;

/**
 * A cell of the list: its index in the data and its bounds, which a_2 moves to close gaps and
 * overlaps between consecutive cells.
 */
public interface d_2 {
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
