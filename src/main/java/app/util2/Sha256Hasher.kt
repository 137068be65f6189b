/*
 * Hashes a string's UTF-8 bytes with plain SHA-256 or, given a key, with HMAC-SHA256 keyed by the
 * key's UTF-8 bytes, and renders the 32-byte result as 64 lowercase hex characters.
 */
package app.util2

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Sha256Hasher: StringTransformer {

    companion object {
        /**
         * Used to build output as Hex string
         */
        private val HEX_DIGITS = "0123456789abcdef".toCharArray()
    }


    override fun convert(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(value.toByteArray(Charsets.UTF_8))
        return toHex(hash)
    }

    override fun convertWithKey(value: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val hash = mac.doFinal(value.toByteArray(Charsets.UTF_8))
        return toHex(hash)
    }

    private fun toHex(bytes: ByteArray): String {
        val hexChars = StringBuilder(bytes.size * 2)
        for (byte in bytes) {
            val v = byte.toInt()
            // Masking with 0xf after the shift keeps the index in 0..15 even for negative bytes:
            // byte -1 gives v = -1, so both nibbles are 15 and the output is "ff".
            hexChars.append(HEX_DIGITS.get(v shr 4 and 0xf))
            hexChars.append(HEX_DIGITS.get(v and 0xf))
        }
        return hexChars.toString()
    }

}
