/*
 * Compound button that inflates an icon above a label and fills them from styled attributes;
 * without attributes it falls back to a delete icon and a trash-can label. Afterwards it sets the
 * icon's minimum size to the screen width divided by a divisor: landscapeSizeDivisor when
 * AppUtils.isTallScreen() is true, and portraitSizeDivisor otherwise. setEnabled passes the state
 * on to both children.
 */
package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.zenvavan.glocomgo.StyleableAttrs;
import com.zenvavan.glocomgo6play.R;

import app.util2.AppUtils;

public class IconButton extends LinearLayout {

    private ImageView iconView;
    private TextView labelView;

    /**
     * These defaults apply when the attributes omit indices 5 and 6.
     */
    private float portraitSizeDivisor = 5.9f;
    private float landscapeSizeDivisor = 5.3f;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        int padding = 0;
        int sizePx = -1;
        int iconResId = 0;
        String label = "";
        int iconBackground = 0;
        LayoutInflater.from(getContext()).inflate(R.layout.view_icon_button, this, true);
        iconView = (ImageView) findViewById(R.id.view_icon_button_icon);
        labelView = (TextView) findViewById(R.id.view_icon_button_label);
        if (null != attrs) {
            // Indices: 0 icon background, 1 padding, 2 explicit size, 3 icon, 4 label, 5 and 6 the
            // two divisors.
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.iconButtonAttrs, 0, 0);
            iconResId = a.getResourceId(3, 0);
            label = a.getString(4);
            iconBackground = a.getResourceId(0, 0);
            padding = a.getDimensionPixelSize(1, 0);
            sizePx = a.getDimensionPixelSize(2, -1);
            portraitSizeDivisor = a.getFloat(5, 5.9f);
            landscapeSizeDivisor = a.getFloat(6, 5.3f);
            a.recycle();
            iconView.setPadding(padding, padding, padding, padding);
            // A size of zero or less, including the -1 default, keeps the layout's own icon size.
            if (sizePx > 0) {
                iconView.getLayoutParams().height = sizePx;
                iconView.getLayoutParams().width = sizePx;
            }
            if (iconResId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconResId);
            }
            // An empty or missing label hides the label view completely.
            if (TextUtils.isEmpty(label)) {
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(label);
            }
            if (iconBackground != 0) {
                iconView.setBackgroundResource(iconBackground);
            }

        } else {
            iconView.setImageResource(R.drawable.ic_delete_24dp);
            labelView.setText(R.string.trash_can);
        }
        final float divisor = AppUtils.isTallScreen()
                ? landscapeSizeDivisor
                : portraitSizeDivisor;
        // Applied with or without attributes; e.g. a 1080 px wide screen with the 5.9 divisor
        // gives 1080 / 5.9 = 183.05, cast to 183 px for both minimum height and width.
        iconView.setMinimumHeight((int) (AppUtils.getScreenWidth()/divisor));
        iconView.setMinimumWidth((int) (AppUtils.getScreenWidth()/divisor));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The children get the state too, so their state-based drawables and text colours follow
        // it.
        super.setEnabled(enabled);
        iconView.setEnabled(enabled);
        labelView.setEnabled(enabled);
    }

    public void setIconBackground(@DrawableRes int resId) {
        iconView.setBackgroundResource(resId);
    }

    public void setIconResId(int resId) {
        iconView.setImageResource(resId);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }


}
