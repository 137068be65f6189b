/*
 * Deprecated base target whose lifecycle and load callbacks are all empty, so subclasses override
 * only what they need. It keeps only the request passed to it.
 */
package app.image2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

@Deprecated
public abstract class EmptyTarget<Z> implements Target<Z> {

    /**
     * Null until setRequest is called. getRequest returns whatever was stored last.
     */
    private Request request;

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

}
