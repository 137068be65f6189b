package app.util2;

/**
 * Supplies a timestamp in milliseconds and a display name, and formats any millisecond time as
 * text.
 */
public interface TimeLabelProvider {
    long getTimeMillis();
    String getDisplayName();
    String formatTime(long timeMillis);
}
