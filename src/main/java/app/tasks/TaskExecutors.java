/*
 * Builds the executors that task scheduling uses: a thread pool for background work and an
 * executor that posts to the Android main looper. The pool sizes come from the processor count
 * read once when the class loads.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class TaskExecutors {

    private static final TaskExecutors INSTANCE = new TaskExecutors();

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The core pool size is one more than the processor count, so 4 processors give 5 core
     * threads.
     */
    static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    /**
     * The maximum is twice the processor count plus one, so 4 processors give 9.
     */
    static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    @SuppressLint("NewApi")
    public static void setAllowCoreTimeout(final ThreadPoolExecutor executor,
                                           final boolean allowCoreThreadTimeOut) {
        executor.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
    }

    public static ExecutorService newBackgroundExecutor() {
        // Idle threads end after one second; because core timeout is enabled below, this applies
        // to core threads too.
        final ThreadPoolExecutor result = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                1L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
        // Letting core threads time out allows an idle pool to shrink to zero threads.
        setAllowCoreTimeout(result, true);
        return result;
    }

    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    private final Executor mainThreadExecutor;

    private TaskExecutors() {
        mainThreadExecutor = new MainThreadExecutor();
    }

    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            // Each call makes a new Handler on the main looper, and the command always runs later
            // on the main thread, never inline.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(command);
        }
    }

}
