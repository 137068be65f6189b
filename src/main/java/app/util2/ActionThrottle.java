/*
 * Runs a Runnable only when at least intervalMillis has passed on the animation clock since the
 * previous run. lastRunMillis starts at zero, and reset sets it back to zero.
 */
package app.util2;

import android.view.animation.AnimationUtils;

public class ActionThrottle {

    private long intervalMillis;
    private long lastRunMillis;

    public ActionThrottle(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    private long now() {
        return AnimationUtils.currentAnimationTimeMillis();
    }

    private boolean canRun() {
        return now() - lastRunMillis >= intervalMillis;
    }

    public void run(Runnable runnable) {
        if(canRun()) {
            runnable.run();
            // The stamp is taken after the runnable returns, so the interval counts from the end
            // of a run. A runnable that throws leaves the stamp unchanged.
            lastRunMillis = now();
        }
    }

    public void reset() {
        lastRunMillis = 0;
    }

}
