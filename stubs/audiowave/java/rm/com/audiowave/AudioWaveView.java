// Stand-in for audiowave-progressbar (com.github.alxrm:audiowave-progressbar, served by no registry): draws raw audio bytes as bars with the progress part highlighted; touching it seeks.
package rm.com.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AudioWaveView extends View {

    private byte[] rawData = new byte[0];
    private float progress = 0f;
    private OnProgressListener onProgressListener;
    private final int waveColor = Color.rgb(33, 150, 243);
    private final float chunkWidth, chunkSpacing, chunkRadius, minChunkHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF chunk = new RectF();

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        chunkWidth = 3f * density;
        chunkSpacing = 1f * density;
        chunkRadius = 1f * density;
        minChunkHeight = 2f * density;
    }

    /** The bytes of an audio file, drawn as the mean loudness of equal slices, one bar a slice. */
    public void setRawData(byte[] data) {
        rawData = data != null ? data : new byte[0];
        invalidate();
    }

    /** Progress in percent (0 to 100); the listener hears of it as not from the user. */
    public void setProgress(float progress) {
        updateProgress(progress, false);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
    }

    private void updateProgress(float value, boolean byUser) {
        progress = Math.max(0f, Math.min(100f, value));
        if (onProgressListener != null) {
            onProgressListener.onProgressChanged(progress, byUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft(), top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight(), height = getHeight() - top - getPaddingBottom();
        int chunks = (int) ((width + chunkSpacing) / (chunkWidth + chunkSpacing));
        if (rawData.length == 0 || chunks <= 0 || height <= 0) {
            return;
        }
        float[] levels = new float[chunks];
        float max = 1f;
        for (int i = 0; i < chunks; i++) {
            int from = (int) ((long) i * rawData.length / chunks), to = Math.max(from + 1, (int) ((long) (i + 1) * rawData.length / chunks));
            long sum = 0;
            for (int j = from; j < to && j < rawData.length; j++) sum += Math.abs(rawData[j]);
            levels[i] = (float) sum / (to - from);
            max = Math.max(max, levels[i]);
        }
        float progressX = left + width * progress / 100f;
        int faded = Color.argb(Color.alpha(waveColor) / 3, Color.red(waveColor), Color.green(waveColor), Color.blue(waveColor));
        for (int i = 0; i < chunks; i++) {
            float h = Math.max(minChunkHeight, height * levels[i] / max);
            float x = left + i * (chunkWidth + chunkSpacing);
            chunk.set(x, top + (height - h) / 2f, x + chunkWidth, top + (height + h) / 2f);
            paint.setColor(x < progressX ? waveColor : faded);
            canvas.drawRoundRect(chunk, chunkRadius, chunkRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (!isEnabled() || width <= 0) {
            return false;
        }
        float touched = 100f * (event.getX() - getPaddingLeft()) / width;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                updateProgress(touched, true);
                if (onProgressListener != null) onProgressListener.onStartTracking(progress);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(touched, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (onProgressListener != null) onProgressListener.onStopTracking(progress);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
