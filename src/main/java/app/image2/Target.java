/*
 * Contract between the image loader and a destination. The target reports its wanted size through
 * a callback, holds its request, and receives load started, ready, failed and cleared events along
 * with lifecycle start, stop and destroy.
 */
package app.image2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.transition.Transition;

public interface Target<R> extends LifecycleListener {

    void onResourceReady(R resource, Transition<? super R> transition);

    void getSize(SizeReadyCallback cb);

    void removeCallback(SizeReadyCallback cb);

    void setRequest(Request request);

    Request getRequest();

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);

}
