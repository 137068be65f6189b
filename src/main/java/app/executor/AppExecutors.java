package app.executor;

import java.util.concurrent.Executor;

import app.work.BackgroundExecutor;

/**
 * Splits work between the main thread and a background executor.
 */
public interface AppExecutors
{
    Executor getMainThreadExecutor();

    void executeBackground(Runnable runnable);

    BackgroundExecutor getBackgroundExecutor();
}
