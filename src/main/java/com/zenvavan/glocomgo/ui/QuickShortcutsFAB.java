package com.zenvavan.glocomgo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

/**
 * Two round shortcut buttons over the call screen: the primary one shows how many calls are up
 * and opens the list of calls, the secondary one goes back to the meeting that is still joined.
 * Both start hidden.
 */
public class QuickShortcutsFAB extends LinearLayout {

    public interface ClickCallback {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    private final TextView primaryButton;
    private final ImageView secondaryButton;

    public QuickShortcutsFAB(Context context) {
        this(context, null);
    }

    public QuickShortcutsFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());

        secondaryButton = new ImageView(context);
        secondaryButton.setImageResource(R.drawable.quick_shortcut_meeting);
        secondaryButton.setVisibility(GONE);
        addView(secondaryButton, new LayoutParams(size, size));

        primaryButton = new TextView(context);
        primaryButton.setBackgroundResource(R.drawable.quick_shortcut_calls);
        primaryButton.setGravity(Gravity.CENTER);
        primaryButton.setTextColor(Color.WHITE);
        primaryButton.setTypeface(Typeface.DEFAULT_BOLD);
        primaryButton.setVisibility(GONE);
        addView(primaryButton, new LayoutParams(size, size));
    }

    public void setOnClickListener(ClickCallback callback) {
        primaryButton.setOnClickListener(v -> callback.onPrimaryAction());
        secondaryButton.setOnClickListener(v -> callback.onSecondaryAction());
    }

    /**
     * Shows the primary button with the number of calls on it.
     */
    public void showWithCount(int count) {
        primaryButton.setText(String.valueOf(count));
        primaryButton.setVisibility(VISIBLE);
    }

    public void hidePrimaryButton() {
        primaryButton.setVisibility(GONE);
    }

    public void showSecondaryButton() {
        secondaryButton.setVisibility(VISIBLE);
    }

    public void hideSecondaryButton() {
        secondaryButton.setVisibility(GONE);
    }
}
