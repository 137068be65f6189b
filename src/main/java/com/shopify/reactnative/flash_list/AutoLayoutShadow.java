/*
 * Snaps list cells against each other along the scroll axis near the visible window, then measures
 * how much of that window is left uncovered. clearGapsAndOverlaps walks the cells in adjacent
 * pairs. It uses isWithinBounds, with the scroll settings given through the setters, to pick which
 * pairs to move, and it stores the covered extent in lastMinBound and lastMaxBound.
 * computeBlankFromGivenOffset compares those bounds with a given scroll offset, so it reflects the
 * cells only as of the last layout pass.
 */
package com.shopify.reactnative.flash_list;

/**
 * Checks items against a scroll window and repositions consecutive items in place. It also records
 * extents for computeBlankFromGivenOffset().
 */
public final class AutoLayoutShadow {

  // Lays items out along left/right instead of top/bottom
  private boolean horizontal;

  /**
   * Read only by isWithinBounds; computeBlankFromGivenOffset takes its own scroll offset argument
   * instead.
   */
  private int scrollOffset;

  /**
   * Subtracted from each scroll offset before that offset is compared with cell edges.
   */
  private int offsetFromStart;

  private int windowSize;

  /**
   * Widens the window backwards in isWithinBounds, and is taken off the window's end when the
   * blank space at the end is computed.
   */
  private int renderOffset;

  private int blankOffsetAtStart;

  private int blankOffsetAtEnd;

  /**
   * Largest end edge (bottom, or right when horizontal) over every cell in the last pass, read
   * after cells were moved; reset to 0 at the start of each pass.
   */
  private int lastMaxBoundOverall;

  /**
   * End of the covered lane among pairs touching the window; 0 if no pair touched it.
   */
  private int lastMaxBound;

  /**
   * Smallest start edge among the first cells of window-touching pairs; Integer.MAX_VALUE if no
   * pair touched it.
   */
  private int lastMinBound;

  // Whether the item lies in the window starting at scrollOffset - offsetFromStart, widened by
  // renderOffset before it and windowSize after it
  private boolean isWithinBounds(CellContainer item) {
    int scrollStart = this.scrollOffset - this.offsetFromStart;
    return !this.horizontal
       ? ((item.getTop() >= scrollStart - this.renderOffset
       || item.getBottom() >= scrollStart - this.renderOffset) && (item.getTop() <= scrollStart + this.windowSize
       || item.getBottom() <= scrollStart + this.windowSize))
       : ((item.getLeft() >= scrollStart - this.renderOffset
       || item.getRight() >= scrollStart - this.renderOffset) && (item.getLeft() <= scrollStart + this.windowSize
       || item.getRight() <= scrollStart + this.windowSize));
  }

  public final void clearGapsAndOverlaps(CellContainer[] sortedItems) {
    int laneEnd = 0;
    int minStart = Integer.MAX_VALUE;
    this.lastMaxBoundOverall = 0;
    int i = 0;

    // With fewer than two items, lastMaxBoundOverall and lastMaxBound stay 0 and lastMinBound stays
    // Integer.MAX_VALUE.
    for(int lastIndex = sortedItems.length - 1; i < lastIndex; ++i) {
      CellContainer item = sortedItems[i];
      CellContainer next = sortedItems[i + 1];
      // Only cells adjacent by index are moved; a jump in indices leaves next where it is.
      boolean isConsecutive = next.getIndex() == item.getIndex() + 1;
      // Only pairs touching the window are moved or counted into laneEnd and minStart.
      // lastMaxBoundOverall covers every pair.
      if (this.isWithinBounds(item) || this.isWithinBounds(next)) {
        int bound;
        if (!this.horizontal) {
          laneEnd = Math.max(laneEnd, item.getBottom());
          minStart = Math.min(minStart, item.getTop());
          if (isConsecutive) {
            // Next lies further along the cross axis, so it joins item's row. Example: item right
            // 50, top 0 and next left 60, width 50, top 10, height 100 become next left 50, right
            // 100, top 0, bottom 100.
            if (item.getLeft() < next.getLeft()) {
              if (item.getRight() != next.getLeft()) {
                // The width is read before either edge is written, so the new right is the old
                // width past item's right edge.
                next.setRight(next.getWidth() + item.getRight());
                next.setLeft(item.getRight());
              }

              if (item.getTop() != next.getTop()) {
                next.setBottom(next.getHeight() + item.getTop());
                next.setTop(item.getTop());
              }
            } else {
              // Next wraps to a new row and starts at the furthest end seen so far; with laneEnd
              // 100 and height 80 it spans 100 to 180.
              next.setBottom(next.getHeight() + laneEnd);
              next.setTop(laneEnd);
            }
          }

          // Checked after the move, so next's new position decides whether its end extends
          // laneEnd.
          if (this.isWithinBounds(next)) {
            bound = Math.max(laneEnd, next.getBottom());
          } else {
            bound = laneEnd;
          }

          laneEnd = bound;
        } else {
          laneEnd = Math.max(laneEnd, item.getRight());
          minStart = Math.min(minStart, item.getLeft());
          if (isConsecutive) {
            // Same steps with the axes swapped: top and bottom take the role that left and right
            // have in the vertical case.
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

          if (this.isWithinBounds(next)) {
            bound = Math.max(laneEnd, next.getRight());
          } else {
            bound = laneEnd;
          }

          laneEnd = bound;
        }
      }

      // Read after the moves, so the overall bound reflects adjusted positions.
      this.lastMaxBoundOverall = Math.max(this.lastMaxBoundOverall, this.horizontal ? item.getRight() : item.getBottom());
      this.lastMaxBoundOverall = Math.max(this.lastMaxBoundOverall, this.horizontal ? next.getRight() : next.getBottom());
    }

    this.lastMaxBound = laneEnd;
    this.lastMinBound = minStart;
  }

  /**
   * Call after clearGapsAndOverlaps(). Example: offsetFromStart 0, actualScrollOffset 100,
   * lastMinBound 150, distanceFromWindowStart 0 gives blankOffsetAtStart 50. With windowSize 800,
   * renderOffset 0, lastMaxBound 700 and distanceFromWindowEnd 0, blankOffsetAtEnd is 200, so 200
   * is returned.
   */
  public final int computeBlankFromGivenOffset(int actualScrollOffset, int distanceFromWindowStart, int distanceFromWindowEnd) {
    int scrollStart = actualScrollOffset - this.offsetFromStart;
    // Positive when the first covered cell starts after the window start, leaving a gap there;
    // negative when cells reach past it.
    this.blankOffsetAtStart = this.lastMinBound - scrollStart - distanceFromWindowStart;
    // Positive when the covered lane ends before the window end less renderOffset; negative when
    // it reaches beyond.
    this.blankOffsetAtEnd = scrollStart + this.windowSize - this.renderOffset - this.lastMaxBound - distanceFromWindowEnd;
    // The larger of the two sides is returned, so a gap on either edge alone sets the result.
    return Math.max(this.blankOffsetAtStart, this.blankOffsetAtEnd);
  }

  public final int getBlankOffsetAtEnd() {
    return this.blankOffsetAtEnd;
  }

  public final int getBlankOffsetAtStart() {
    return this.blankOffsetAtStart;
  }

  public final boolean getHorizontal() {
    return this.horizontal;
  }

  public final int getLastMaxBoundOverall() {
    return this.lastMaxBoundOverall;
  }

  public final void setHorizontal(boolean value) {
    this.horizontal = value;
  }

  public final void setLastMaxBoundOverall(int value) {
    this.lastMaxBoundOverall = value;
  }

  public final void setOffsetFromStart(int value) {
    this.offsetFromStart = value;
  }

  public final void setRenderOffset(int value) {
    this.renderOffset = value;
  }

  public final void setScrollOffset(int value) {
    this.scrollOffset = value;
  }

  public final void setWindowSize(int value) {
    this.windowSize = value;
  }
}
