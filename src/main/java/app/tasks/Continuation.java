package app.tasks;

/**
 * An interface for the method that will be called when a task completes.
 * <p/>
 * The {@code Task} is passed in and the completed task may be checked for exceptions or
 * cancellation.
 */
public interface Continuation<TTaskResult, TContinuationResult> {

    /**
     * Runs after a task has completed.
     */
    TContinuationResult run(Task<TTaskResult> task) throws Exception;
}
