package app.tasks;

/**
 * Task.getError calls this and then drops its reference to the notifier.
 */
class UnobservedErrorNotifier {

    public void notifyUnobserved() {
        // Always fails with a NullPointerException.
        throw null;
    }
}
