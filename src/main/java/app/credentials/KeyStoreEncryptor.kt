/*
 * Encrypts UTF-8 text with AES-GCM under a key-store alias and creates the key on first use. It
 * keeps the last ciphertext and the IV the cipher chose so the caller can store both for
 * decryption. Every encrypt call overwrites both fields, so they must be read before the next
 * call.
 */
package app.credentials

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class KeyStoreEncryptor {
    var cipherText: ByteArray? = null
        private set
    var iv: ByteArray? = null
        private set

    private lateinit var keyStore: KeyStore
    init {
        init()
    }

    private fun getOrCreateKey(keyStoreAlias: String): SecretKey {
        val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        // An existing alias is reused, so text encrypted earlier under it can still be decrypted.
        return when (keyStore.containsAlias(keyStoreAlias)) {
            true -> (keyStore.getEntry(keyStoreAlias, null) as KeyStore.SecretKeyEntry).secretKey
            false -> {
                val builder = KeyGenParameterSpec.Builder(
                    keyStoreAlias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)

                // The key is limited to GCM without padding, which matches the transformation that
                // encrypt and decrypt use.
                keyGenerator.init(builder.build())
                keyGenerator.generateKey()
            }
        }
    }


    private fun init() {
        keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
    }

    fun encrypt(keyStoreAlias: String, textToEncrypt: String): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the cipher picks a fresh one on each call, and it has to be saved
        // with the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(keyStoreAlias))
        iv = cipher.iv
        cipherText = cipher.doFinal(textToEncrypt.toByteArray(Charset.forName("UTF-8")))
        return cipherText!!
    }

    companion object
}
