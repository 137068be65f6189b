// Stand-in for a part of FlashList (@shopify/flash-list, npm only, no Maven registry serves it), whose classes a_2, e_2 and f_2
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
 * Holds the list's cells (d_2 children). JavaScript places them from estimated sizes; before each
 * draw the cells, in index order, are moved next to each other through the layout shadow a_2.
 */
public class AutoLayoutView extends ReactViewGroup {
    final a_2 alShadow = new a_2();

    public AutoLayoutView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        fixLayout();
        super.dispatchDraw(canvas);
    }

    /**
     * With two cells or more, sorts them by index and lets a_2 close the gaps and overlaps of those
     * in the scroll window, the window measured from this view's own start in the scroll view.
     */
    private void fixLayout() {
        if (getChildCount() < 2) {
            return;
        }
        List<d_2> cells = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof d_2) {
                cells.add((d_2) child);
            }
        }
        cells.sort(Comparator.comparingInt(d_2::getIndex));
        alShadow.j(alShadow.e() ? getLeft() : getTop());
        alShadow.a(cells.toArray(new d_2[0]));
    }

    /**
     * A length in dp from JavaScript, in pixels of this view's screen.
     */
    int toPixels(double dp) {
        return (int) Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
