/*
 * IOException carrying an HTTP status code; for example, new HttpException(404) has the message
 * "Http request failed, status code: 404".
 */
package image.pipeline;

import java.io.IOException;

public final class HttpException extends IOException {
    private final int statusCode;

    public HttpException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        // The status code is built into the message text and also kept in a field, so callers can
        // read it without parsing the message.
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
