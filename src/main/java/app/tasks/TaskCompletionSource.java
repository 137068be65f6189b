package app.tasks;

/**
 * The producer side of a Task. Whichever set or trySet call comes first decides the outcome.
 */
public class TaskCompletionSource<TResult> {

    private final Task<TResult> task;

    /**
     * Creates a new unresolved Task.
     */
    public TaskCompletionSource() {
        // The task starts uncompleted, with an empty continuation list.
        task = new Task<>();
    }

    /**
     * Retrieves the Task associated with this TaskCompletionSource.
     */
    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Set whether the Task is cancelled.  Trying to cancel a completed Task will result in an
     * IllegalStateException being thrown.
     */
    public void setCancelled() {
        // The strict setters throw IllegalStateException where the try variants return false.
        if (!trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    /**
     * Sets the error for the Task. Trying to set the error on a completed Task will result in an
     * IllegalStateException being thrown.
     */
    public void setError(Exception error) {
        if (!trySetError(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    /**
     * Sets the result for the Task. Trying to set the result on a completed Task will result in an
     * IllegalStateException being thrown.
     */
    public void setResult(TResult result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    /**
     * Tries to cancel the Task; returns false if it has already completed.
     */
    public boolean trySetCancelled() {
        return task.trySetCancelled();
    }

    /**
     * Tries to set the error for the Task; returns false if it has already completed.
     */
    public boolean trySetError(Exception error) {
        return task.trySetError(error);
    }

    /**
     * Tries to set the result for the Task; returns false if it has already completed.
     */
    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }
}
