package app.notify;

/**
 * Holds one static method that takes nothing, returns nothing and does nothing.
 */
public final class NotificationNoOp {
    @SuppressWarnings("EmptyMethod")
    public static void doNothing() {
    }
}
