package app.util2;

/**
 * Thrown when the PBX answers a participants request with an error or with no list.
 */
public final class FetchParticipantsException extends Exception {
}
