package app.image2;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows loaded resources in an ImageView and tracks any Animatable resource so it can be started
 * and stopped.
 */
public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> implements Transition.ViewAdapter {

    private Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    protected abstract void setResource(Z resource);

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        // With a transition whose transition(...) returns true, setResource is not called here; only the
        // animatable is tracked. In every other case, including a null transition, the resource is
        // set directly.
        if (transition == null || !transition.transition(resource, this)) {
            setResourceInternal(resource);
        } else {
            setAnimatable(resource);
        }
    }

    @Override
    public void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // Stops the previous animation before its resource is replaced.
        if (animatable != null) {
            animatable.stop();
        }
        setResourceInternal(null);
        // Runs after setResourceInternal(null), so the placeholder is what stays shown.
        setDrawable(placeholder);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        setResourceInternal(null);
        // Runs after the resource is cleared, so the error drawable is what stays shown.
        setDrawable(errorDrawable);
    }

    private void setResourceInternal(Z resource) {
        setResource(resource);
        setAnimatable(resource);
    }

    private void setAnimatable(Z resource) {
        // An Animatable starts at once. Any other value, including null, drops the reference, so
        // onStart() and onStop() then do nothing.
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

}
