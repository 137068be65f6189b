/*
 * Gives the app nine executors, one for each kind of work. Eight come from
 * Executors.newSingleThreadExecutor, so each runs its tasks one at a time, in submission order, on
 * its own thread. The ninth posts tasks to the Android main looper. Tasks sent to different
 * executors can run at the same time. The public constructor creates all nine, the private one
 * only stores them, and the many accessors are aliases for these nine objects, so work sent
 * through two aliases of the same executor shares one queue.
 */
package com.zenvavan.glocomgo;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    /**
     * Shared target of getBackgroundExecutor, getExecutor, backgroundExecutor, background, misc,
     * workerExecutor and backgroundThread, so a long task here delays every task queued through
     * any of those names.
     */
    private final Executor backgroundExecutor;
    private final Executor callExecutor;
    /**
     * Returned by getDatabaseExecutor, databaseExecutor, diskIO, getDiskIo, dbExecutor and
     * lookups, so all those calls feed one thread.
     */
    private final Executor databaseExecutor;
    /**
     * Returned by getFileExecutor, getIo and getIoExecutor; despite their I/O names, diskIO and
     * getDiskIo do not return this one.
     */
    private final Executor fileExecutor;
    private final Executor imageExecutor;
    private final Executor logExecutor;
    private final Executor mainThreadExecutor;
    private final Executor messageExecutor;
    private final Executor networkExecutor;

    /** Runs tasks on the main thread's looper. */
    private static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper once, so every post lands on the UI thread whichever thread
         * calls execute.
         */
        private Handler handler;

        private MainThreadExecutor() {
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override // java.util.concurrent.Executor
        public void execute(Runnable runnable) {
            // Posting queues the task for later even when the caller is already on the main
            // thread, so execute returns before the task runs.
            this.handler.post(runnable);
        }
    }

    /**
     * Parameter order differs from field order, and the public constructor passes the eight
     * single-thread executors by position, so reordering these parameters would swap which work
     * lands on which thread without any compile error.
     */
    private AppExecutors(Executor backgroundExecutor, Executor networkExecutor, MainThreadExecutor mainThreadExecutor, Executor databaseExecutor, Executor fileExecutor, Executor callExecutor, Executor messageExecutor, Executor imageExecutor, Executor logExecutor) {
        this.backgroundExecutor = backgroundExecutor;
        this.networkExecutor = networkExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
        this.databaseExecutor = databaseExecutor;
        this.fileExecutor = fileExecutor;
        this.callExecutor = callExecutor;
        this.messageExecutor = messageExecutor;
        this.imageExecutor = imageExecutor;
        this.logExecutor = logExecutor;
    }

    public Executor getImageExecutor() {
        return this.imageExecutor;
    }

    public Executor getBackgroundExecutor() {
        return this.backgroundExecutor;
    }

    public Executor getLogExecutor() {
        return this.logExecutor;
    }

    public Executor getNetworkExecutor() {
        return this.networkExecutor;
    }

    public Executor getCallExecutor() {
        return this.callExecutor;
    }

    public Executor getMainThreadExecutor() {
        return this.mainThreadExecutor;
    }

    public Executor getFileExecutor() {
        return this.fileExecutor;
    }

    /** The database executor, as the share screen asks for it. */
    public Executor databaseExecutor() {
        return getDatabaseExecutor();
    }

    public Executor getDatabaseExecutor() {
        return this.databaseExecutor;
    }

    public Executor getMessageExecutor() {
        return this.messageExecutor;
    }

    // Names that callers use for the executors above: database work (diskIO, lookups), file I/O,
    // chat and SMS messages, images, network, the main thread, and everything else in the
    // background.
    public Executor getExecutor() {
        return this.backgroundExecutor;
    }

    public Executor backgroundExecutor() {
        return this.backgroundExecutor;
    }

    public Executor background() {
        return this.backgroundExecutor;
    }

    public Executor misc() {
        return this.backgroundExecutor;
    }

    public Executor workerExecutor() {
        return this.backgroundExecutor;
    }

    public Executor backgroundThread() {
        return this.backgroundExecutor;
    }

    /**
     * Routes to the database queue, not the file queue, so work queued through diskIO waits behind
     * lookups on the same thread.
     */
    public Executor diskIO() {
        return this.databaseExecutor;
    }

    public Executor getDiskIo() {
        return this.databaseExecutor;
    }

    public Executor dbExecutor() {
        return this.databaseExecutor;
    }

    public Executor lookups() {
        return this.databaseExecutor;
    }

    public Executor getIo() {
        return this.fileExecutor;
    }

    public Executor getIoExecutor() {
        return this.fileExecutor;
    }

    public Executor chat() {
        return this.messageExecutor;
    }

    public Executor chatExecutor() {
        return this.messageExecutor;
    }

    public Executor sms() {
        return this.messageExecutor;
    }

    public Executor smsExecutor() {
        return this.messageExecutor;
    }

    public Executor images() {
        return this.imageExecutor;
    }

    public Executor networkIO() {
        return this.networkExecutor;
    }

    public Executor mainThread() {
        return this.mainThreadExecutor;
    }

    public Executor getMainExecutor() {
        return this.mainThreadExecutor;
    }

    public Executor getUiExecutor() {
        return this.mainThreadExecutor;
    }

    public Executor getMain() {
        return this.mainThreadExecutor;
    }

    public AppExecutors() {
        // Arguments follow the private constructor's order: background, network, main, database,
        // file, call, message, image, log; each newSingleThreadExecutor call makes a separate
        // thread.
        this(Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), new MainThreadExecutor(), Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor());
    }
}
