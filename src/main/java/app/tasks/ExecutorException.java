package app.tasks;

/**
 * Wraps an exception thrown by an {@code Executor} while a task or continuation was being
 * scheduled on it.
 * <p/>
 * The {@code getCause()} value will be the exception thrown by the {@code Executor}.
 */
public class ExecutorException extends RuntimeException {

    /**
     * The message is fixed; the executor's own exception is kept only as the cause.
     */
    public ExecutorException(Exception cause) {
        super("An exception was thrown by an Executor", cause);
    }
}
