package com.zenvavan.glocomgo;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Nine executors: eight each backed by its own single thread, plus one posting to the main looper.
 * Tasks on one executor run one at a time in submission order, while different executors run in
 * parallel with each other.
 */
public class AppExecutors {
    private final Executor backgroundExecutor;
    private final Executor callExecutor;
    private final Executor databaseExecutor;
    private final Executor fileExecutor;
    private final Executor imageExecutor;
    private final Executor logExecutor;
    private final Executor mainThreadExecutor;
    private final Executor messageExecutor;
    private final Executor networkExecutor;

    /** Runs tasks on the main thread's looper. */
    private static class MainThreadExecutor implements Executor {
        private Handler handler;

        private MainThreadExecutor() {
            this.handler = new Handler(Looper.getMainLooper());
        }

        /**
         * This always posts, even when called on the main thread, so the runnable runs later
         * rather than inline.
         */
        @Override // java.util.concurrent.Executor
        public void execute(Runnable runnable) {
            this.handler.post(runnable);
        }
    }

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

    public Executor getDatabaseExecutor() {
        return this.databaseExecutor;
    }

    public Executor getMessageExecutor() {
        return this.messageExecutor;
    }

    /**
     * Each background executor gets its own new thread. This class never shuts them down.
     */
    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), new MainThreadExecutor(), Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor());
    }
}
