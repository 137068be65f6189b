/*
 * Debounces work on the Handler of the thread that creates the runner. Each accepted post clears
 * every queued callback and schedules the new runnable after the fixed delay, so only the latest
 * one runs. Times not newer than the last accepted one are ignored, so calls at 100, 100 and 150
 * leave one run, delayMillis after the call at 150.
 */
package app.util2;

import android.os.Handler;

public class DelayedRunner {
    private Handler handler = new Handler();
    private long lastPostedTime = -1;

    private long delayMillis;

    public DelayedRunner(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void postLatest(Runnable runnable, long timeInMillis){
        if(timeInMillis > lastPostedTime){
            lastPostedTime = timeInMillis;

            // remove old queued messages
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
