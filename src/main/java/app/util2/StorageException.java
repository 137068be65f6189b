/*
 * A checked exception with no fields, message or behaviour of its own.
 */
package app.util2;

public final class StorageException extends Exception {
}
