/*
 * Hashes a string with SHA-1 over its UTF-8 bytes and writes the 20-byte digest as 40 lowercase
 * hex characters.
 */
package app.util2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static String toHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (int j=0; j<bytes.length; j++) {
            // The high nibble is written first, then the low one. For the byte 0x3F, 3 plus 48
            // gives '3' and 15 plus 87 gives 'f'. The unsigned shift and mask also give the right
            // nibble for negative bytes, so 0xFF yields ff.
            int d = bytes[j];
            d >>>= 4;
            d &= 0xf;
            for (int i=0; i<2; i++) {
                if (d >= 0 && d <= 9) {
                    d += 48;
                }
                else {
                    d += 87;
                }
                char ch = (char) d;
                buf.append(ch);
                d = bytes[j];
                d &= 0xf;
            }
        }
        return buf.toString();
    }

    public static String sha1(String input) {
        MessageDigest mDigest = null;
        byte bByte[] = null;
        try {
            mDigest = MessageDigest.getInstance("SHA-1");
            mDigest.reset();
            bByte = mDigest.digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return toHex(bByte);
    }

}
