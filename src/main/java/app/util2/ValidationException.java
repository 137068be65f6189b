/*
 * An empty checked exception, which callers must catch or declare.
 */
package app.util2;

public final class ValidationException extends Exception {
}
