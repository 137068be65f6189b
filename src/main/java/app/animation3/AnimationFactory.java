package app.animation3;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.zenvavan.glocomgo6play.R;

import hq.l_2;

import iq.n;

import vp.a0_2;

public final class AnimationFactory {
    public static final AnimationFactory INSTANCE = new AnimationFactory();

    private AnimationFactory() {
    }

    public final ValueAnimator createPrimaryColorAnimator(
            Context context,
            long duration,
            l_2<? super ValueAnimator, a0_2> updateListener
    ) {

        n.g(context, "context");
        n.g(updateListener, "updateListener");
        // ArgbEvaluator interpolates each colour channel separately; interpolating the packed ints
        // directly would give wrong intermediate colours. The value runs from the primary colour
        // to white.
        ValueAnimator animator = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                context.getResources().getColor(R.color.primaryColor),
                context.getResources().getColor(android.R.color.white)
        ).setDuration(duration);
        animator.addUpdateListener(animator1 -> dispatchUpdate(updateListener, animator1));
        n.f(animator, "ofObject(\n        ArgbEv\u2026istener(updateListener) }");
        return animator;
    }

    public final ValueAnimator createSecondaryColorAnimator(
            Context context,
            long duration,
            l_2<? super ValueAnimator, a0_2> updateListener
    ) {

        n.g(context, "context");
        n.g(updateListener, "updateListener");
        // Runs from the secondary surface colour to the accent colour.
        ValueAnimator animator = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                context.getResources().getColor(R.color.secondarySurfaceColor),
                context.getResources().getColor(R.color.accentColor)
        ).setDuration(duration);
        animator.addUpdateListener(animator1 -> dispatchSecondaryUpdate(updateListener, animator1));
        n.f(animator, "ofObject(\n        ArgbEv\u2026istener(updateListener) }");
        return animator;
    }

    public final ObjectAnimator createRotationAnimator(View view, Long duration, Integer repeatCount) {

        n.g(view, "view");
        // Rotates from 180 degrees back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f);
        // The repeat count is applied only when duration is null. When both are given, only the
        // duration is set and the animation plays once.
        if (duration != null) {
            animator.setDuration(duration);
        }
        else if (repeatCount != null) {
            animator.setRepeatCount(repeatCount);
        }
        n.f(animator, "rotate");
        return animator;
    }

    /**
     * Passes every animation frame to the listener; the animated value is the current colour as an
     * Integer.
     */
    private static void dispatchUpdate(l_2 listener, ValueAnimator animator) {

        n.g(listener, "$tmp0");
        n.g(animator, "p0");
        listener.invoke(animator);
    }

    private static void dispatchSecondaryUpdate(l_2 listener, ValueAnimator animator) {

        n.g(listener, "$tmp0");
        n.g(animator, "p0");
        listener.invoke(animator);
    }
}
