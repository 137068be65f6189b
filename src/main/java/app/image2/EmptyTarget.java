package app.image2;

import android.graphics.drawable.Drawable;

/**
 * Base target whose lifecycle and load callbacks all do nothing. It only stores the request, so
 * subclasses supply the resource and size handling.
 */
@Deprecated
public abstract class EmptyTarget<Z> implements Target<Z> {

    private sd.d_2 request;

    @Override
    public void c() {
    }

    @Override
    public void a() {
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
    public sd.d_2 getRequest() {
        return request;
    }

    @Override
    public void setRequest(sd.d_2 request) {
        this.request = request;
    }

}
