/*
 * Frame layout that registers itself as its own touch listener from the constructor onward.
 * onTouch returns true, so touches that reach the layout itself are consumed and never become its
 * own clicks. setActivity only stores the activity.
 */
package com.zenvavan.glocomgo.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ScreenLockerFrameLayout extends FrameLayout implements View.OnTouchListener {

    private Activity activity;

    public ScreenLockerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchBlocker();
    }

    private void setupTouchBlocker() {
        setOnTouchListener(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    // Consumes every touch so nothing below the layout receives it
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
