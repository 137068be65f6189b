package app.notify;

/**
 * Declares an empty final class with no constants or methods.
 */
public final class NotificationConstants {
}
