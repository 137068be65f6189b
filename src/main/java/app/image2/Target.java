package app.image2;

import android.graphics.drawable.Drawable;

import pd.m_2;

/**
 * A view-agnostic destination for a load, bound to one request at a time.
 */
public interface Target<R> extends m_2 {

    void onResourceReady(R resource, ud.d_2<? super R> transition);

    void getSize(SizeReadyCallback cb);

    void removeCallback(SizeReadyCallback cb);

    void setRequest(sd.d_2 request);

    sd.d_2 getRequest();

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);

}
