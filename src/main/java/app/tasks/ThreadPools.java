/*
 * Holds process-wide executors, each created once when the class loads. The background pool is a
 * cached thread pool on an ordinary JVM, and the sized pool from TaskExecutors when the runtime
 * name contains android. DepthLimitedExecutor runs commands on the calling thread until nested
 * calls go deeper than 15, then sends them to that background pool, so recursive inline chains
 * cannot grow the stack without limit.
 */
package app.tasks;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class ThreadPools {

    private static final ThreadPools INSTANCE = new ThreadPools();

    public static ExecutorService getBackgroundExecutor() {
        return INSTANCE.backgroundExecutor;
    }

    static Executor getDepthLimitedExecutor() {
        return INSTANCE.depthLimitedExecutor;
    }

    private final ExecutorService backgroundExecutor;
    private final ScheduledExecutorService scheduledExecutor;
    private final Executor depthLimitedExecutor;

    private ThreadPools() {
        backgroundExecutor =
                !isAndroid() ? Executors.newCachedThreadPool() : TaskExecutors.newBackgroundExecutor();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        depthLimitedExecutor = new DepthLimitedExecutor();
    }

    private static boolean isAndroid() {
        // A missing runtime name counts as not Android. The name is lowercased with Locale.US, so
        // the match does not depend on the device locale.
        String name = System.getProperty("java.runtime.name");
        if (name == null) {
            return false;
        }
        return name.toLowerCase(Locale.US).contains("android");
    }

    /**
     * Runs commands inline on the calling thread until the per-thread nesting depth exceeds
     * {@link #MAX_DEPTH}; deeper commands are handed to the background executor.
     */
    private static class DepthLimitedExecutor implements Executor {
        private static final int MAX_DEPTH = 15;

        /**
         * Per-thread count of execute calls that are still running on the stack; a missing entry
         * means 0.
         */
        private ThreadLocal<Integer> depth = new ThreadLocal<>();

        private int getDepth() {
            Integer depthInteger = depth.get();
            if (depthInteger == null) {
                depthInteger = 0;
            }
            return depthInteger;
        }

        private int decrementDepth() {
            int depth = getDepth();
            depth--;
            // When the count reaches 0, the thread-local entry is removed instead of storing a 0.
            if (depth == 0) {
                this.depth.remove();
            } else {
                this.depth.set(depth);
            }
            return depth;
        }

        private int incrementDepth() {
            int depth = getDepth();
            depth++;
            this.depth.set(depth);
            return depth;
        }

        @Override
        public void execute(Runnable command) {
            int depth = incrementDepth();
            try {
                // Depths 1 through 15 run inline; the 16th nested call goes to the background
                // pool, where the worker thread has its own count starting from 0.
                if (depth <= MAX_DEPTH) {
                    command.run();
                } else {
                    ThreadPools.getBackgroundExecutor().execute(command);
                }
            } finally {
                // The decrement runs in finally, so a command that throws still restores the
                // count.
                decrementDepth();
            }
        }
    }
}
