/*
 * Keeps a checked flag for a RelativeLayout and copies it into the view's selected state on each
 * setChecked and toggle, so selected-state backgrounds of the layout and its children follow the
 * flag.
 */
package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableDrawerItemLayout extends RelativeLayout implements Checkable
{
    private boolean checked = false;

    public CheckableDrawerItemLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean isChecked()
    {
        return this.checked;
    }
    @Override
    public void setChecked(boolean checked)
    {
        this.checked = checked;
        setSelected(checked);
    }
    @Override
    public void toggle()
    {
        this.checked = !this.checked;
        setSelected(checked);
    }
}
