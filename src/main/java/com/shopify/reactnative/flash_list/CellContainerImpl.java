/*
 * A React view group that carries a cell's list index, which AutoLayoutShadow compares between
 * neighbouring cells to decide whether they are consecutive.
 */
package com.shopify.reactnative.flash_list;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * The index starts at -1 until setIndex is called.
 */
public final class CellContainerImpl extends ReactViewGroup implements CellContainer {

  private int index;

  @Override
  public int getIndex() {
    return this.index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public CellContainerImpl(Context context) {
    super(context);
    this.index = -1;
  }
}
