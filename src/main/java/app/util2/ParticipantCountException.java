package app.util2;

/**
 * Thrown when a group icon is asked for fewer than three participants, the fewest its layouts
 * can draw.
 */
public final class ParticipantCountException extends Exception {
}
