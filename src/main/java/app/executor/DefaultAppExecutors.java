/*
 * Implements AppExecutors with two paths. Main-thread work is posted to a Handler bound to the
 * main Looper. Background work goes through one SerialExecutorImpl that wraps the executor passed
 * to the constructor.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutorImpl;

public class DefaultAppExecutors implements AppExecutors
{
    /**
     * Bound to the main Looper, so posted work runs on the UI thread whichever thread builds this
     * object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Executor mainExecutor = new Executor()
    {
        @Override
        public void execute(Runnable runnable)
        {
            postToMain(runnable);
        }
    };

    private final SerialExecutorImpl backgroundExecutor;

    public DefaultAppExecutors(Executor executor)
    {
        // The wrapper runs tasks in the order they were submitted, each after the previous one
        // ends, even when the given executor is a thread pool.
        this.backgroundExecutor = new SerialExecutorImpl(executor);
    }

    @Override
    public Executor getMainThreadExecutor()
    {
        return mainExecutor;
    }

    @Override
    public void executeBackground(Runnable runnable)
    {
        backgroundExecutor.execute(runnable);
    }

    @Override
    public SerialExecutorImpl getBackgroundExecutor()
    {
        return backgroundExecutor;
    }

    public void postToMain(Runnable runnable)
    {
        mainHandler.post(runnable);
    }
}
