/*
 * Target base with a fixed size chosen at construction, which it reports back immediately to any
 * size request. It also stores the current request and leaves the other lifecycle callbacks empty.
 */
package app.image2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

public abstract class SizedTarget<T> implements Target<T> {

    private final int width;

    private final int height;

    private Request request;

    public SizedTarget() {
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL marker, which asks for the resource at its
        // own size.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public SizedTarget(int width, int height) {
        // Each dimension must be positive or the original-size marker. For example, (100, 0) or
        // (-5, 20) throws.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: " + height);
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Answers synchronously on the calling thread because the size never changes.
        cb.onSizeReady(width, height);
    }

    @Override
    public final void removeCallback(SizeReadyCallback cb) {
    }

    @Override
    public final Request getRequest() {
        return request;
    }

    @Override
    public final void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onDestroy() {
    }

}
