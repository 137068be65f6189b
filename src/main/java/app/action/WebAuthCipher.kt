/*
 * Builds encrypted JSON request bodies for login and for device API-token authentication. The
 * `nonce` field, filled by Gson from the "nonce" key, must be set before either build method is
 * called. `loadEncryptionParams` hex-decodes the nonce, splits it at the colon and
 * ROT13-transforms both halves into random text and IV text. Each build method serialises its
 * payload to JSON and encrypts it with AES/CBC, keyed by the SHA-256 of an identifier plus the
 * random text. It then hex-encodes the ciphertext and wraps it with the identifier in an outer
 * request that Gson serialises.
 */
package app.action

import app.meeting.request.WebAuth
import app.meeting.request.WebAuthApiToken
import app.util2.Logger
import org.apache.commons.codec.binary.Hex
import meetingrequest.DeviceAuthRequest
import meetingrequest.AuthRequest
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.security.Key
import java.security.MessageDigest
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class WebAuthCipher(): ActionRequest() {

    /**
     * Stays null unless set by deserialisation; `Hex.decodeHex` reads it on every build call.
     */
    @SerializedName("nonce")
    private var nonce: String? = null

    /**
     * Holds the two nonce halves after ROT13, ready for use as key material and IV text.
     */
    data class WebAuthEncryptionParams(
        val decodedIV: String,
        val decodedRandom: String
    )

    companion object {

    }

    /**
     * Shifts ASCII letters by 13 places, keeping case, so 'a' becomes 'n' and 'N' becomes 'A'.
     * Applying it twice restores the input.
     */
    private fun rot13Pair(a: String, b: String): Pair<String, String> {
        fun rot13(s: String): String {
            val from = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
            val to   = "NOPQRSTUVWXYZABCDEFGHIJKLMnopqrstuvwxyzabcdefghijklm"
            val sb = StringBuilder()
            for (ch in s) {
                val idx = from.indexOf(ch)
                // Characters outside A–Z and a–z, such as digits and ':', are copied unchanged.
                if (idx != -1) {
                    sb.append(to[idx])
                } else {
                    sb.append(ch)
                }
            }
            return sb.toString()
        }
        return Pair(rot13(a), rot13(b))
    }
    /**
     * Returns null if key or IV creation fails or if the cipher rejects them, because the whole
     * body is inside the catch.
     */
    private fun encryptAes(
        payload: String,
        key: String,
        iv: String,
    ): ByteArray? {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING")
            // CBC requires a 16-byte IV, so the IV text must encode to exactly 16 UTF-8 bytes, or
            // `init` throws.
            cipher.init(Cipher.ENCRYPT_MODE, makeKey(key), makeIv(iv))
            cipher.doFinal(payload.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("NonceResponse", "EncryptionAES failed $Unit")
            null
        }
    }

    /**
     * For "abc:def" this returns ("abc", "def"). Without a colon, both halves are the whole
     * string, and with extra colons the middle parts are dropped.
     */
    private fun parseNonce(second: String): Pair<String, String> {
        val parts = second.split(":")
        return parts.first() to parts.last()
    }


    // The nonce is hex-encoded "random:iv" text, both parts ROT13-encoded
    private fun loadEncryptionParams(): WebAuthEncryptionParams {
        // The hex text must have even length and hold only hex digits, or `decodeHex` throws.
        val nonceBytes = Hex.decodeHex(nonce)
        val nonceDecryptedString = nonceBytes.toString(Charsets.UTF_8)

        val (randomContainer, ivContainer) = parseNonce(nonceDecryptedString)

        val (keyDecoded, ivDecoded) = rot13Pair(randomContainer, ivContainer)

        return WebAuthEncryptionParams(
            decodedIV = ivDecoded,
            decodedRandom = keyDecoded
        )
    }

    /**
     * The IV bytes are the raw UTF-8 of the decoded IV text, not a digest.
     */
    private fun makeIv(strValue: String): AlgorithmParameterSpec? {
        return try {
            val bytes = strValue.toByteArray(Charsets.UTF_8)
            IvParameterSpec(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("NonceResponse", "EncryptionAES makeIV failed $Unit")
            null
        }
    }

    // The AES key is the SHA-256 digest of the given text
    private fun makeKey(strValue: String): Key? {
        return try {
            val s256 = MessageDigest.getInstance("SHA-256")
            val bytes = s256.digest(strValue.toByteArray(Charsets.UTF_8))
            SecretKeySpec(bytes, "AES")
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("NonceResponse", "EncryptionAES makeKey failed $Unit")
            null
        }
    }

    /**
     * The device UID serves both as the plain identifier in the outer request and as the prefix of
     * the key text.
     */
    fun buildApiTokenRequest(
        encodedApiToken: String,
        deviceUid: String,
        gson: Gson,
    ): String {
        val encryptionParams = loadEncryptionParams()
        val webAuthApiTokenPayload = WebAuthApiToken(encodedApiToken)
        val apiTokenString = gson.toJson(webAuthApiTokenPayload)
        // The key text is deviceUid followed by the random part, so the same nonce gives a
        // different key for each device.
        val encryptedApiTokenBytes = encryptAes(apiTokenString, deviceUid + encryptionParams.decodedRandom, encryptionParams.decodedIV)
        val encryptedApiTokenHexString = Hex.encodeHexString(encryptedApiTokenBytes)
        return gson.toJson(DeviceAuthRequest(deviceUid, encryptedApiTokenHexString))
    }

    fun buildLoginRequest(
        email: String,
        password: String,
        gson: Gson,
    ): String {
        val encryptionParams = loadEncryptionParams()
        val webAuthPayload = WebAuth(email, password)
        val webAuthString = gson.toJson(webAuthPayload)
        // Here the email is the key prefix, so both sides must agree on the exact email string,
        // including case.
        val encryptedWebAuthPayloadBytes = encryptAes(webAuthString, email + encryptionParams.decodedRandom, encryptionParams.decodedIV)
        val encryptedWebAuthPayloadHexString = Hex.encodeHexString(encryptedWebAuthPayloadBytes)

        return gson.toJson(AuthRequest(email, encryptedWebAuthPayloadHexString))
    }
}
