package encoding;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Standard Base64 on one line, as HTTP header values need it (the SSO-AUTH header of the file
 * server requests).
 */
public final class Base642 {

    private Base642() {
    }

    public static String encode(byte[] bytes) {
        return new String(Base64.getEncoder().encode(bytes), StandardCharsets.US_ASCII);
    }
}
