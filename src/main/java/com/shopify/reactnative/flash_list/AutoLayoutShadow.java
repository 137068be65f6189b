package com.shopify.reactnative.flash_list;

/**
 * Checks items against a scroll window and repositions consecutive items in place. It also records
 * extents for b().
 */
public final class AutoLayoutShadow {

  // Lays items out along left/right instead of top/bottom
  private boolean a;

  private int b;

  private int c;

  private int d;

  private int e;

  private int f;

  private int g;

  private int h;

  private int i;

  private int j;

  // Whether the item lies in the window starting at b - c, widened by e before it and d after it
  private boolean g(CellContainer item) {
    int scrollStart = this.b - this.c;
    return !this.a
       ? ((item.getTop() >= scrollStart - this.e
       || item.getBottom() >= scrollStart - this.e) && (item.getTop() <= scrollStart + this.d
       || item.getBottom() <= scrollStart + this.d))
       : ((item.getLeft() >= scrollStart - this.e
       || item.getRight() >= scrollStart - this.e) && (item.getLeft() <= scrollStart + this.d
       || item.getRight() <= scrollStart + this.d));
  }

  /**
   * Items must be sorted. Example: item spans left 0 to 100 and top 0 to 50, and next has left
   * 150, width 100, top 10, height 50. Next becomes left 100 to 200 and top 0 to 50.
   */
  public final void a(CellContainer[] sortedItems) {
    int laneEnd = 0;
    int minStart = Integer.MAX_VALUE;
    this.h = 0;
    int i = 0;

    // With fewer than two items, h and i stay 0 and j stays Integer.MAX_VALUE.
    for(int lastIndex = sortedItems.length - 1; i < lastIndex; ++i) {
      CellContainer item = sortedItems[i];
      CellContainer next = sortedItems[i + 1];
      boolean isConsecutive = next.getIndex() == item.getIndex() + 1;
      // Only pairs touching the window are moved or counted into laneEnd and minStart. h covers
      // every pair.
      if (this.g(item) || this.g(next)) {
        int bound;
        if (!this.a) {
          laneEnd = Math.max(laneEnd, item.getBottom());
          minStart = Math.min(minStart, item.getTop());
          if (isConsecutive) {
            if (item.getLeft() < next.getLeft()) {
              if (item.getRight() != next.getLeft()) {
                // Right is set before left so getWidth() still returns the old width. Reversing
                // the order would resize the item.
                next.setRight(next.getWidth() + item.getRight());
                next.setLeft(item.getRight());
              }

              if (item.getTop() != next.getTop()) {
                next.setBottom(next.getHeight() + item.getTop());
                next.setTop(item.getTop());
              }
            } else {
              // A next that is not further along the row starts a new row at laneEnd.
              next.setBottom(next.getHeight() + laneEnd);
              next.setTop(laneEnd);
            }
          }

          if (this.g(next)) {
            bound = Math.max(laneEnd, next.getBottom());
          } else {
            bound = laneEnd;
          }

          laneEnd = bound;
        } else {
          laneEnd = Math.max(laneEnd, item.getRight());
          minStart = Math.min(minStart, item.getLeft());
          if (isConsecutive) {
            if (item.getTop() < next.getTop()) {
              if (item.getBottom() != next.getTop()) {
                next.setBottom(next.getHeight() + item.getBottom());
                next.setTop(item.getBottom());
              }

              if (item.getLeft() != next.getLeft()) {
                next.setRight(next.getWidth() + item.getLeft());
                next.setLeft(item.getLeft());
              }
            } else {
              next.setRight(next.getWidth() + laneEnd);
              next.setLeft(laneEnd);
            }
          }

          if (this.g(next)) {
            bound = Math.max(laneEnd, next.getRight());
          } else {
            bound = laneEnd;
          }

          laneEnd = bound;
        }
      }

      this.h = Math.max(this.h, this.a ? item.getRight() : item.getBottom());
      this.h = Math.max(this.h, this.a ? next.getRight() : next.getBottom());
    }

    this.i = laneEnd;
    this.j = minStart;
  }

  /**
   * Call after a(). Example: c 0, lastViewportEnd 100, j 150, header 0 gives f 50. With d 800, e
   * 0, i 700 and last header 0, g is 200, so 200 is returned.
   */
  public final int b(int lastViewportEnd, int smallestFirstHeader, int largestLastHeader) {
    int minStart = lastViewportEnd - this.c;
    this.f = this.j - minStart - smallestFirstHeader;
    this.g = minStart + this.d - this.e - this.i - largestLastHeader;
    return Math.max(this.f, this.g);
  }

  public final int c() {
    return this.g;
  }

  public final int d() {
    return this.f;
  }

  public final boolean e() {
    return this.a;
  }

  public final int f() {
    return this.h;
  }

  public final void h(boolean value) {
    this.a = value;
  }

  public final void i(int value) {
    this.h = value;
  }

  public final void j(int value) {
    this.c = value;
  }

  public final void k(int value) {
    this.e = value;
  }

  public final void l(int value) {
    this.b = value;
  }

  public final void m(int value) {
    this.d = value;
  }
}
