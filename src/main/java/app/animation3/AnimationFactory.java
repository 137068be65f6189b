/*
 * Builds ready-made Android animators: two colour animators that blend between resource colours
 * with ArgbEvaluator and pass every frame to a caller-supplied Kotlin function, and a rotation
 * animator for a view. The private constructor leaves the shared INSTANCE as the only way to reach
 * the methods. The returned animators are not started here; the caller starts them.
 */
package app.animation3;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.zenvavan.glocomgo6play.R;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class AnimationFactory {
    public static final AnimationFactory INSTANCE = new AnimationFactory();

    private AnimationFactory() {
    }

    public final ValueAnimator createPrimaryColorAnimator(
            Context context,
            long duration,
            Function1<? super ValueAnimator, Unit> updateListener
    ) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(updateListener, "updateListener");
        // Blends from the primary colour to white over the given duration in milliseconds.
        // getColor resolves both colours once, when the animator is built.
        ValueAnimator animator = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                context.getResources().getColor(R.color.primaryColor),
                context.getResources().getColor(android.R.color.white)
        ).setDuration(duration);
        // The lambda passes the whole animator, not the colour, so the listener reads the current
        // ARGB value from getAnimatedValue itself.
        animator.addUpdateListener(animator1 -> dispatchUpdate(updateListener, animator1));
        Intrinsics.checkNotNullExpressionValue(animator, "ofObject(\n        ArgbEv\u2026istener(updateListener) }");
        return animator;
    }

    public final ValueAnimator createSecondaryColorAnimator(
            Context context,
            long duration,
            Function1<? super ValueAnimator, Unit> updateListener
    ) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(updateListener, "updateListener");
        // Same as the primary variant, but runs from the secondary surface colour to the accent
        // colour.
        ValueAnimator animator = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                context.getResources().getColor(R.color.secondarySurfaceColor),
                context.getResources().getColor(R.color.accentColor)
        ).setDuration(duration);
        animator.addUpdateListener(animator1 -> dispatchSecondaryUpdate(updateListener, animator1));
        Intrinsics.checkNotNullExpressionValue(animator, "ofObject(\n        ArgbEv\u2026istener(updateListener) }");
        return animator;
    }

    public final ObjectAnimator createRotationAnimator(View view, Long duration, Integer repeatCount) {

        Intrinsics.checkNotNullParameter(view, "view");
        // Turns the view from 180 back to 0 degrees. When duration is non-null only the duration
        // is set. repeatCount is applied only when duration is null, and then the animator keeps
        // its default duration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f);
        if (duration != null) {
            animator.setDuration(duration);
        }
        else if (repeatCount != null) {
            animator.setRepeatCount(repeatCount);
        }
        Intrinsics.checkNotNullExpressionValue(animator, "rotate");
        return animator;
    }

    /**
     * Adapts ValueAnimator's update callback to the Kotlin function; the null checks throw if
     * either argument is null.
     */
    private static void dispatchUpdate(Function1 listener, ValueAnimator animator) {

        Intrinsics.checkNotNullParameter(listener, "$tmp0");
        Intrinsics.checkNotNullParameter(animator, "p0");
        listener.invoke(animator);
    }

    private static void dispatchSecondaryUpdate(Function1 listener, ValueAnimator animator) {

        Intrinsics.checkNotNullParameter(listener, "$tmp0");
        Intrinsics.checkNotNullParameter(animator, "p0");
        listener.invoke(animator);
    }
}
