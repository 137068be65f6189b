// Stand-in for WaveformSeekBar (com.github.massoudss:waveformSeekBar, served by no registry): a view that draws its samples as bars, the played part in the progress colour.
package com.masoudss.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WaveformSeekBar extends View {

    private int[] sample = new int[0];
    private float progress = 0f;
    private final float maxProgress = 100f;
    private final int waveBackgroundColor = Color.LTGRAY;
    private final int waveProgressColor = Color.rgb(33, 150, 243);
    private final float waveWidth, waveGap, waveMinHeight, waveCornerRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    public WaveformSeekBar(Context context) {
        this(context, null);
    }

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set goes only to View in this stub, so any wave colours or sizes set in XML
     * have no effect. The bars here are always 5 dp wide with 2 dp gaps, a 5 dp minimum height and
     * 2 dp corners, in fixed colours. The public WaveformSeekBar reads these from its XML
     * attributes.
     */
    public WaveformSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        waveWidth = 5f * density;
        waveGap = 2f * density;
        waveMinHeight = waveWidth;
        waveCornerRadius = 2f * density;
    }

    /** The amplitudes to draw; they are scaled so that the largest one fills the height. */
    public void setSampleFrom(int[] samples) {
        sample = samples != null ? samples.clone() : new int[0];
        invalidate();
    }

    /** Progress between 0 and 100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(maxProgress, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft(), top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight(), height = getHeight() - top - getPaddingBottom();
        int bars = (int) ((width + waveGap) / (waveWidth + waveGap));
        if (sample.length == 0 || bars <= 0 || height <= 0) {
            return;
        }
        int max = 1;
        for (int s : sample) max = Math.max(max, Math.abs(s));
        float progressX = left + width * progress / maxProgress;
        for (int i = 0; i < bars; i++) {
            // each bar shows the largest sample of its share of the samples
            int from = (int) ((long) i * sample.length / bars), to = (int) ((long) (i + 1) * sample.length / bars);
            int value = 0;
            for (int j = from; j < Math.max(to, from + 1) && j < sample.length; j++) value = Math.max(value, Math.abs(sample[j]));
            float barHeight = Math.max(waveMinHeight, height * value / max);
            float x = left + i * (waveWidth + waveGap);
            bar.set(x, top + (height - barHeight) / 2f, x + waveWidth, top + (height + barHeight) / 2f);
            paint.setColor(x + waveWidth / 2f < progressX ? waveProgressColor : waveBackgroundColor);
            canvas.drawRoundRect(bar, waveCornerRadius, waveCornerRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() <= getPaddingLeft() + getPaddingRight()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            setProgress(maxProgress * (event.getX() - getPaddingLeft()) / width);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
