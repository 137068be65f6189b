// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper, served by no registry): shows an image under a crop
// window that can be moved, resized by its corners or pinched, and cuts out the part of the image inside it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class CropImageView extends View {

    /** When the crop window shows its rule-of-thirds lines. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private static final float MAX_ZOOM = 4f;

    private Bitmap bitmap;
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean fixAspectRatio, autoZoom = true, multiTouch, showCropOverlay = true;
    private int aspectX = 1, aspectY = 1;
    private float zoom = 1f;

    private final float density;
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /** What the touch in progress drags: -1 nothing, 0-3 a corner (left-top, right-top, right-bottom, left-bottom), 4 the window. */
    private int dragging = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f * density);
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        guidelinePaint.setStrokeWidth(1f * density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor(), cx = cropRect.centerX(), cy = cropRect.centerY();
                float w = cropRect.width() * f, h = cropRect.height() * f;
                if (w >= minSize() && h >= minSize() && w <= imageRect.width() && h <= imageRect.height()) {
                    cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                    keepInsideImage();
                    invalidate();
                }
                return true;
            }
        });
    }

    void setOptions(Guidelines guidelines, boolean fixAspectRatio, int aspectX, int aspectY, boolean autoZoom, boolean multiTouch, boolean showCropOverlay) {
        this.guidelines = guidelines;
        this.fixAspectRatio = fixAspectRatio;
        this.aspectX = Math.max(1, aspectX);
        this.aspectY = Math.max(1, aspectY);
        this.autoZoom = autoZoom;
        this.multiTouch = multiTouch;
        this.showCropOverlay = showCropOverlay;
    }

    void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    /** The part of the image under the crop window, at the image's own resolution. */
    Bitmap getCroppedImage() {
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF r = new RectF(cropRect);
        inverse.mapRect(r);
        int left = Math.max(0, Math.round(r.left)), top = Math.max(0, Math.round(r.top));
        int right = Math.min(bitmap.getWidth(), Math.round(r.right)), bottom = Math.min(bitmap.getHeight(), Math.round(r.bottom));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the image into the view and puts the crop window over 90% of it (in the fixed ratio, if any). */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        updateImageRect();
        float w = imageRect.width() * 0.9f, h = imageRect.height() * 0.9f;
        if (fixAspectRatio) {
            if (w / h > (float) aspectX / aspectY) w = h * aspectX / aspectY;
            else h = w * aspectY / aspectX;
        }
        cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        invalidate();
    }

    private void updateImageRect() {
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageRect);
    }

    private float minSize() {
        return 42f * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, imageMatrix, imagePaint);
        if (!showCropOverlay) return;
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragging >= 0)) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3, y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, guidelinePaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, guidelinePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !showCropOverlay) return false;
        if (multiTouch) {
            scaleDetector.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = grab(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && dragging == 4) {
                    cropRect.offset(x - lastX, y - lastY);
                    keepInsideImage();
                } else if (event.getPointerCount() == 1 && dragging >= 0) {
                    dragCorner(dragging, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                if (autoZoom) zoomToCropWindow();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private int grab(float x, float y) {
        float reach = 24f * density;
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top}, {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) < reach && Math.abs(y - corners[i][1]) < reach) return i;
        }
        return cropRect.contains(x, y) ? 4 : -1;
    }

    /** Moves one corner, the opposite one staying put, keeping the size, the image bounds and the ratio. */
    private void dragCorner(int corner, float x, float y) {
        float fixedX = corner == 0 || corner == 3 ? cropRect.right : cropRect.left;
        float fixedY = corner == 0 || corner == 1 ? cropRect.bottom : cropRect.top;
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        float w = Math.max(minSize(), Math.abs(x - fixedX)), h = Math.max(minSize(), Math.abs(y - fixedY));
        if (fixAspectRatio) {
            h = w * aspectY / aspectX;
            float maxH = corner == 0 || corner == 1 ? fixedY - imageRect.top : imageRect.bottom - fixedY;
            if (h > maxH) {
                h = maxH;
                w = h * aspectX / aspectY;
            }
        }
        float left = corner == 0 || corner == 3 ? fixedX - w : fixedX, top = corner == 0 || corner == 1 ? fixedY - h : fixedY;
        cropRect.set(left, top, left + w, top + h);
        keepInsideImage();
    }

    private void keepInsideImage() {
        float dx = Math.max(0, imageRect.left - cropRect.left) - Math.max(0, cropRect.right - imageRect.right);
        float dy = Math.max(0, imageRect.top - cropRect.top) - Math.max(0, cropRect.bottom - imageRect.bottom);
        cropRect.offset(dx, dy);
        cropRect.intersect(imageRect);
    }

    /** When the crop window is under half the view both ways, zooms in (up to MAX_ZOOM) to centre it at 65% of the view. */
    private void zoomToCropWindow() {
        if (cropRect.width() >= getWidth() / 2f || cropRect.height() >= getHeight() / 2f || zoom >= MAX_ZOOM) return;
        float f = Math.min(MAX_ZOOM / zoom, Math.min(getWidth() * 0.65f / cropRect.width(), getHeight() * 0.65f / cropRect.height()));
        Matrix m = new Matrix();
        m.postScale(f, f, cropRect.centerX(), cropRect.centerY());
        m.postTranslate(getWidth() / 2f - cropRect.centerX(), getHeight() / 2f - cropRect.centerY());
        imageMatrix.postConcat(m);
        m.mapRect(cropRect);
        zoom *= f;
        updateImageRect();
        keepInsideImage();
    }
}
