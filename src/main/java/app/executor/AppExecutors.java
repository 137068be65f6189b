/*
 * Declares access to a main-thread executor and a serial background queue, plus a shortcut that
 * submits background work.
 */
package app.executor;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutorImpl;

public interface AppExecutors
{
    Executor getMainThreadExecutor();

    void executeBackground(Runnable runnable);

    SerialExecutorImpl getBackgroundExecutor();
}
