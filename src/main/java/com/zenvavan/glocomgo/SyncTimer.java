package com.zenvavan.glocomgo;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer of the chat sync on the main looper: start runs the job once the delay has
 * passed. A timer that is already waiting keeps its time unless start is called with reset, which
 * counts the delay again from now. stop cancels a waiting run.
 */
public class SyncTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private final Runnable job;
    private boolean waiting = false;

    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            synchronized (SyncTimer.this) {
                waiting = false;
            }
            job.run();
        }
    };

    public SyncTimer(long delayMillis, Runnable job) {
        this.delayMillis = delayMillis;
        this.job = job;
    }

    public synchronized void start(boolean reset) {
        if (waiting && !reset) return;
        handler.removeCallbacks(fire);
        waiting = true;
        handler.postDelayed(fire, delayMillis);
    }

    public synchronized void stop() {
        handler.removeCallbacks(fire);
        waiting = false;
    }

    public synchronized boolean isWaiting() {
        return waiting;
    }
}
