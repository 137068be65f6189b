package com.shopify.reactnative.flash_list;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * The index starts at -1 until setIndex is called.
 */
public final class e_2 extends ReactViewGroup implements d_2 {

  private int index;

  @Override
  public int getIndex() {
    return this.index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public e_2(Context context) {
    super(context);
    this.index = -1;
  }
}
