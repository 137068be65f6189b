/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package app.resources;

public final class AppException extends RuntimeException {
	public AppException(String message) {
		super(message);
	}

	public AppException(Throwable cause) {
		super(cause);
	}
}
