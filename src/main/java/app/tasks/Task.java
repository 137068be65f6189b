package app.tasks;

import bolts.CancellationToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Completes once, with a result, an error or a cancellation, and then runs its registered
 * continuations.
 */
public class Task<TResult> {

    public static final ExecutorService backgroundExecutor = ThreadPools.getBackgroundExecutor();
    /**
     * Runs continuations inline on the completing thread, up to a nesting limit.
     */
    private static final Executor immediateExecutor = ThreadPools.getDepthLimitedExecutor();

    public static final Executor uiExecutor = TaskExecutors.getMainThreadExecutor();

    /**
     * A shared, already completed task returned by forResult(null). Every trySet call on it
     * returns false.
     */
    private static Task<?> completedNull = new Task<>((Void) null);

    private final Object lock = new Object();

    private boolean completed;

    private boolean cancelled;

    private boolean errorObserved;

    private TResult result;

    private Exception error;

    private UnobservedErrorNotifier unobservedErrorNotifier;

    private List<Continuation<TResult, Void>> continuations;

    private static Task<Boolean> completedTrue = new Task<>(Boolean.TRUE);
    private static Task<Boolean> completedFalse = new Task<>(Boolean.FALSE);
    /**
     * A shared, already cancelled task.
     */
    private static Task<?> cancelledTask = new Task<>(true);

    Task() {
        // This is set to null once the continuations have run. Later registrations skip it because
        // completed is already true.
        continuations = new ArrayList<>();
    }

    public static <TResult> Task<TResult> call(Callable<TResult> callable, Executor executor) {
        return callWithCancellation(callable, executor, null);
    }

    /**
     * Invokes the callable on the given executor, returning a task that completes with its
     * result, error or cancellation.
     */
    public static <TResult> Task<TResult> callWithCancellation(Callable<TResult> callable, Executor executor,
                                                               final CancellationToken ct) {
        final TaskCompletionSource<TResult> completionSource = new TaskCompletionSource<>();
        try {
            // Only Exception subclasses from the callable are captured; an Error propagates on the
            // executor's thread.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (ct != null && ct.isCancellationRequested()) {
                        completionSource.setCancelled();
                        return;
                    }
                    try {
                        completionSource.setResult(callable.call());
                    } catch (CancellationException e) {
                        completionSource.setCancelled();
                    } catch (Exception e) {
                        completionSource.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            // Only a failure of execute itself lands here. It is wrapped so it stays
            // distinguishable from the callable's own errors.
            completionSource.setError(new ExecutorException(e));
        }

        return completionSource.getTask();
    }

    private static <TContinuationResult, TResult> void runContinuation(
            final TaskCompletionSource<TContinuationResult> completionSource,
            final Continuation<TResult, TContinuationResult> continuation, final Task<TResult> task,
            Executor executor, final CancellationToken ct) {
        try {
            // Uses the same outcome mapping as callWithCancellation, applied to the continuation's
            // return value.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (ct != null && ct.isCancellationRequested()) {
                        completionSource.setCancelled();
                        return;
                    }
                    try {
                        TContinuationResult result = continuation.run(task);
                        completionSource.setResult(result);
                    } catch (CancellationException e) {
                        completionSource.setCancelled();
                    } catch (Exception e) {
                        completionSource.setError(e);
                    }

                }
            });
        } catch (Exception e) {
            completionSource.setError(new ExecutorException(e));
        }
    }

    public static <TResult> Task<TResult> forError(Exception error) {
        TaskCompletionSource<TResult> taskCompletionSource = new TaskCompletionSource<>();
        taskCompletionSource.setError(error);
        return taskCompletionSource.getTask();
    }

    /**
     * Creates a completed task with the given value.
     */
    @SuppressWarnings("unchecked")
    public static <TResult> Task<TResult> forResult(TResult value) {
        // Null and Boolean values reuse shared completed tasks, so equal results of those kinds
        // return the same instance.
        if (value == null) {
            return (Task<TResult>) completedNull;
        } else if (value instanceof Boolean) {
            return (Boolean) value ? (Task<TResult>) completedTrue : (Task<TResult>) completedFalse;
        }

        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.setResult(value);
        return tcs.getTask();
    }

    public interface UnobservedErrorHandler {
    }

    public static UnobservedErrorHandler getUnobservedErrorHandler() {
        return null;
    }

    private void runContinuations() {
        // Runs every continuation on the completing thread while holding lock. The list is then
        // nulled, so it is walked at most once.
        synchronized (lock) {
            for (Continuation<TResult, Void> continuation : continuations) {
                try {
                    continuation.run(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            continuations = null;
        }
    }

    /**
     * Adds a continuation that will be scheduled on the immediate executor, returning a new task
     * that completes after the continuation has finished running.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation) {
        return continueWithExecutor(continuation, immediateExecutor, null);
    }

    /**
     * Adds a continuation that will be scheduled using the executor, returning a new task that
     * completes after the continuation has finished running.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithExecutor(
            final Continuation<TResult, TContinuationResult> continuation, final Executor executor,
            final CancellationToken ct) {
        boolean completed;
        final TaskCompletionSource<TContinuationResult> completionSource =
                new TaskCompletionSource<>();

        // Checking completion and adding under the same lock keeps a completion from slipping
        // between the check and the add.
        synchronized (lock) {
            completed = this.isCompleted();
            if (!completed) {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void run(Task<TResult> task) {
                        runContinuation(completionSource, continuation, task, executor, ct);
                        return null;
                    }
                });
            }
        }
        // The task has already completed, so the continuation is scheduled right away, outside the
        // lock.
        if (completed) {
            runContinuation(completionSource, continuation, this, executor, ct);
        }

        return completionSource.getTask();
    }

    /**
     * Gets the error for the Task. If there is no error, this will be null.
     */
    public Exception getError() {
        synchronized (lock) {
            if (error != null) {
                // Reading a non-null error counts as observing it.
                errorObserved = true;
                if (unobservedErrorNotifier != null) {
                    unobservedErrorNotifier.notifyUnobserved();
                    unobservedErrorNotifier = null;
                }
            }
            return error;
        }
    }

    /**
     * Gets the result for the Task, if it has completed successfully.
     */
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /**
     * Whether the Task has been cancelled.
     */
    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /**
     * Whether the Task has completed (faulted, cancelled, or successful).
     */
    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    /**
     * Whether the Task was completed because an error occurred.
     */
    public boolean isFaulted() {
        synchronized (lock) {
            // This goes through getError, so asking whether the task faulted also marks its error
            // observed.
            return getError() != null;
        }
    }

    /**
     * Marks the Task as cancelled. If the Task has already been set as cancelled or complete, then
     * this function does nothing.
     */
    /* package */ boolean trySetCancelled() {
        synchronized (lock) {
            // Only the first of the three trySet methods wins; later calls return false and change
            // nothing.
            if (completed) {
                return false;
            }
            completed = true;
            cancelled = true;
            // Wakes threads waiting on lock before the continuations run.
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    /**
     * Marks the Task as faulted with the given exception. If the Task has already been marked as
     * faulted or complete, then this function does nothing.
     */
    /* package */ boolean trySetError(Exception error) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.error = error;
            // A continuation that calls getError during runContinuations marks the error observed
            // before the check below.
            this.errorObserved = false;
            lock.notifyAll();
            runContinuations();
            if (!errorObserved) {
                getUnobservedErrorHandler();
            }
            return true;
        }
    }

    /**
     * Marks the Task as completed with the given result. If the Task has already been marked as
     * completed, then this function does nothing.
     */
    /* package */ boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            result = value;
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    private Task(TResult result) {
        this();
        // Used only for the static cached tasks, which are complete from construction.
        trySetResult(result);
    }

    private Task(boolean cancelled) {
        this();
        if (cancelled) {
            trySetCancelled();
        } else {
            trySetResult(null);
        }
    }

}
