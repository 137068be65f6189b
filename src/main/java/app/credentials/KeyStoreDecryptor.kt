/*
 * Decrypts AES-GCM ciphertext with a secret key held in the Android key store, using the IV saved
 * at encryption time and a 128-bit authentication tag.
 */
package app.credentials

import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class KeyStoreDecryptor {
    private var keyStore: KeyStore? = null
    init {
        init()
    }

    private fun getKey(alias: String): SecretKey {
        // The cast throws when the alias has no entry or holds something other than a secret key.
        return (keyStore!!.getEntry(alias, null) as KeyStore.SecretKeyEntry).secretKey
    }

    private fun init() {
        keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore?.load(null)
    }

    fun decrypt(keyStoreAlias: String, dataToDecrypt: ByteArray, iv: ByteArray): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = GCMParameterSpec(128, iv)
        cipher.init(Cipher.DECRYPT_MODE, getKey(keyStoreAlias), spec)
        // doFinal checks the tag, so altered ciphertext or a wrong IV throws instead of returning
        // text.
        return String(cipher.doFinal(dataToDecrypt), Charset.forName("UTF-8"))
    }

    companion object
}
