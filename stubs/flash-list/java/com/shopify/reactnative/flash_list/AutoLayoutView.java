// Stand-in for a part of FlashList (@shopify/flash-list, npm only, no Maven registry serves it), whose classes AutoLayoutShadow, CellContainerImpl and ReactNativeFlashListPackage
// are vendored in src/main/java: the list's view, which lays its cells out again before it draws them.
package com.shopify.reactnative.flash_list;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.views.view.ReactViewGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the list's cells (CellContainer children). JavaScript places them from estimated sizes; before each
 * draw the cells, in index order, are moved next to each other through AutoLayoutShadow.
 */
public class AutoLayoutView extends ReactViewGroup {
    final AutoLayoutShadow alShadow = new AutoLayoutShadow();

    public AutoLayoutView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        fixLayout();
        super.dispatchDraw(canvas);
    }

    /**
     * With two cells or more, sorts them by index and lets AutoLayoutShadow close the gaps and overlaps of those
     * in the scroll window, the window measured from this view's own start in the scroll view.
     */
    private void fixLayout() {
        if (getChildCount() < 2) {
            return;
        }
        List<CellContainer> cells = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CellContainer) {
                cells.add((CellContainer) child);
            }
        }
        cells.sort(Comparator.comparingInt(CellContainer::getIndex));
        alShadow.setOffsetFromStart(alShadow.getHorizontal() ? getLeft() : getTop());
        alShadow.clearGapsAndOverlaps(cells.toArray(new CellContainer[0]));
    }

    /**
     * A length in dp from JavaScript, in pixels of this view's screen.
     */
    int toPixels(double dp) {
        return (int) Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
