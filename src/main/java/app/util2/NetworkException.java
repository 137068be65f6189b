/*
 * A checked exception carrying no message or data of its own.
 */
package app.util2;

public final class NetworkException extends Exception {
}
