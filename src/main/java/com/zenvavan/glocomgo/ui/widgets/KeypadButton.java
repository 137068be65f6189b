/*
 * Keypad key that inflates a number label, a secondary text and an icon, and fills them from
 * styled attributes. When an icon drawable is given, it is shown in place of the text. Without
 * attributes, the inflated layout's own defaults stay as they are.
 */
package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavan.glocomgo.StyleableAttrs;
import com.zenvavan.glocomgo6play.R;

public class KeypadButton extends FrameLayout {

    private TextView numberView;
    private TextView textView;
    private ImageView iconView;

    private float sizeDivisor = 6f;

    public KeypadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.view_keypad_button, this, true);
        numberView = (TextView) findViewById(R.id.view_keypad_button_number);
        textView = (TextView) findViewById(R.id.view_keypad_button_text);
        iconView = (ImageView) findViewById(R.id.view_keypad_button_icon);
        if (null != attrs) {
            // Indices: 0 number, 1 icon drawable, 2 text, 3 size divisor (default 6).
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.keypadButtonAttrs, 0, 0);
            String number = a.getString(0);
            String text = a.getString(2);
            Drawable iconDrawable = a.getDrawable(1);
            sizeDivisor = a.getFloat(3, 6f);

            a.recycle();

            numberView.setText(number);
            textView.setText(text);
            // Only one of the icon and the text is visible at a time.
            if (iconDrawable != null) {
                iconView.setImageDrawable(iconDrawable);
                iconView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }

        }

    }


}
