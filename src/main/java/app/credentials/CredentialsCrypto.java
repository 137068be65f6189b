/*
 * Stores email, password and two SSO values encrypted under one shared keystore alias, and reads
 * email and password back as plain text. Each save runs encryptValue and then storeEncrypted,
 * which Base64-encodes both arrays into the app profile. The email and password getters run
 * loadStored and then decryptWithAlias. Before reading, loadStored re-saves through migrateLegacy
 * any value that still has no IV. decrypt takes Base64 cipher text and IV straight from its
 * caller; the encryptor and decryptor are static, shared by every call, and null if their
 * constructor threw.
 */
package app.credentials;

import android.text.TextUtils;
import android.util.Base64;

import com.zenvavan.glocomgo.App;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

/**
 * Encrypts credentials under one keystore alias and keeps Base64 cipher text and IV in App's
 * profile. Failures inside are printed; a failed read gives empty results and a failed encryption
 * stores nothing.
 */
public final class CredentialsCrypto {
    /**
     * The single instance; the constructor is private and all state lives in static fields.
     */
    public static final CredentialsCrypto INSTANCE = new CredentialsCrypto();
    /**
     * Null when its constructor threw at class load; decryptWithAlias then returns null, which
     * every public reader turns into an empty string.
     */
    private static KeyStoreDecryptor cipher;
    public static final int KEY_SIZE = 8;
    /**
     * Keeps the output of the last encrypt call, which encryptValue reads right after encrypting;
     * when null, every save stores nothing.
     */
    private static KeyStoreEncryptor keyStore;

    static {
        // Each object is built in its own try, so one failing constructor does not stop the other
        // from being created.
        try {
            keyStore = new KeyStoreEncryptor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cipher = new KeyStoreDecryptor();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private CredentialsCrypto() {
    }

    /**
     * Returns null when cipher is null, and the initial empty string when decrypt throws; callers
     * map null to an empty string as well.
     */
    private final String decryptWithAlias(byte[] cipherText, byte[] iv) {
        String result = "";
        try {
            result = cipher != null ? cipher.decrypt("ALIAS_EMAIL_PASSWORD", cipherText, iv) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // A value stored without an IV is still plain text: encrypt it and store it again.
    private final void migrateLegacy(String key, String value, String iv) {
        // Runs only when the IV is empty and the value is not, so an empty value with an empty IV
        // is left alone; if encryption failed, checkNotNull throws here and the catch in
        // loadStored reports empty arrays for this read.
        if (TextUtils.isEmpty(iv) && !TextUtils.isEmpty(value)) {
            Pair<byte[], byte[]> encrypted = encryptValue(value);
            byte[] cipherText = encrypted.getFirst();
            Intrinsics.checkNotNull(cipherText);
            byte[] encryptedIv = encrypted.getSecond();
            Intrinsics.checkNotNull(encryptedIv);
            storeEncrypted(key, cipherText, encryptedIv);
        }
    }

    /**
     * Cipher text and IV come from one encrypt call. Both are null if keyStore is null or if
     * encryption throws.
     */
    private final Pair<byte[], byte[]> encryptValue(String value) {
        Pair<byte[], byte[]> result;
        try {
            // encrypt must run before the getters below, since they return what this call left in
            // keyStore; with a null keyStore both parts stay null and the save methods skip
            // storing.
            if (keyStore != null) {
                keyStore.encrypt("ALIAS_EMAIL_PASSWORD", value);
            }
            byte[] iv = null;
            byte[] cipherText = keyStore != null ? keyStore.getCipherText() : null;
            if (keyStore != null) {
                iv = keyStore.getIv();
            }
            result = new Pair<>(cipherText, iv);
        } catch (Exception e) {
            e.printStackTrace();
            result = new Pair<>(null, null);
        }
        return result;
    }

    private final Pair<byte[], byte[]> loadStored(String key) {
        // Keys other than email and password fall through and return these two empty arrays.
        Pair<byte[], byte[]> result = new Pair<>(new byte[0], new byte[0]);
        try {
            if (Intrinsics.areEqual(key, "email")) {
                String email = App.getInstance().profile.getEmail();
                String emailIv = App.getInstance().profile.getEmailIv();
                // A null profile value makes these checks throw, and the catch below turns that
                // into empty arrays.
                Intrinsics.checkNotNullExpressionValue(email, "emailString");
                Intrinsics.checkNotNullExpressionValue(emailIv, "emailIV");
                migrateLegacy(key, email, emailIv);
                // The profile is read again because migrateLegacy may have just replaced a plain
                // value and empty IV with Base64 cipher text and IV; the first read would still
                // hold the plain text.
                String storedEmail = App.getInstance().profile.getEmail();
                String storedEmailIv = App.getInstance().profile.getEmailIv();
                // Malformed input throws IllegalArgumentException, which
                // the catch below turns into empty arrays.
                result = new Pair<>(Base64.decode(storedEmail, Base64.DEFAULT), Base64.decode(storedEmailIv, Base64.DEFAULT));
            } else if (Intrinsics.areEqual(key, "password")) {
                String password = App.getInstance().profile.getPassword();
                String passwordIv = App.getInstance().profile.getPasswordIv();
                Intrinsics.checkNotNullExpressionValue(password, "passwordString");
                Intrinsics.checkNotNullExpressionValue(passwordIv, "passwordIv");
                // Same steps as the email branch, on the password and its IV.
                migrateLegacy(key, password, passwordIv);
                String storedPassword = App.getInstance().profile.getPassword();
                String storedPasswordIv = App.getInstance().profile.getPasswordIv();
                result = new Pair<>(Base64.decode(storedPassword, Base64.DEFAULT), Base64.decode(storedPasswordIv, Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new Pair<>(new byte[0], new byte[0]);
        }
        return result;
    }

    private final void storeEncrypted(String key, byte[] cipherText, byte[] iv) {
        try {
            // Base64.DEFAULT matches the flag used by the decoders.
            String encodedCipherText = Base64.encodeToString(cipherText, Base64.DEFAULT);
            String encodedIv = Base64.encodeToString(iv, Base64.DEFAULT);
            // The two SSO keys hand cipher text and IV to one setter, while email and password use
            // two setters each; any other key writes nothing.
            switch (key) {
                case "KEY_SSO_DEVICE_UID":
                    App.getInstance().profile.setSsoDeviceUid(encodedCipherText, encodedIv);
                    break;
                case "email":
                    App.getInstance().profile.setEmail(encodedCipherText);
                    App.getInstance().profile.setEmailIv(encodedIv);
                    break;
                case "KEY_SSO_TOKEN":
                    App.getInstance().profile.setSsoToken(encodedCipherText, encodedIv);
                    break;
                case "password":
                    App.getInstance().profile.setPassword(encodedCipherText);
                    App.getInstance().profile.setPasswordIv(encodedIv);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String decrypt(String value, String valueIv) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(valueIv, "valueIv");
        String result = "";
        // An empty value or IV returns the empty string without decoding or decrypting.
        if (!(value.length() == 0)) {
            if (!(valueIv.length() == 0)) {
                // These decodes are outside any try, so malformed Base64 throws
                // IllegalArgumentException to the caller, unlike in loadStored.
                byte[] stringBytes = Base64.decode(value, Base64.DEFAULT);
                byte[] ivBytes = Base64.decode(valueIv, Base64.DEFAULT);
                Intrinsics.checkNotNullExpressionValue(stringBytes, "stringBytes");
                Intrinsics.checkNotNullExpressionValue(ivBytes, "ivBytes");
                String decrypted = decryptWithAlias(stringBytes, ivBytes);
                if (decrypted != null) {
                    result = decrypted;
                }
                return result;
            }
        }
        return result;
    }

    public final String getDecryptedEmail() {
        Pair<byte[], byte[]> stored = loadStored("email");
        byte[] cipherText = stored.getFirst();
        byte[] iv = stored.getSecond();
        if (cipherText == null) {
            return "";
        }
        if (iv == null) {
            return "";
        }
        // Empty arrays, which loadStored gives for a missing, malformed or unreadable value,
        // return an empty string without calling the decryptor.
        if (cipherText.length != 0) {
            if (!(iv.length == 0)) {
                String decrypted = decryptWithAlias(cipherText, iv);
                return decrypted != null ? decrypted : "";
            }
        }
        return "";
    }

    /**
     * Same path as getDecryptedEmail, using the stored password and its IV.
     */
    public final String getDecryptedPassword() {
        Pair<byte[], byte[]> stored = loadStored("password");
        byte[] cipherText = stored.getFirst();
        byte[] iv = stored.getSecond();
        if (cipherText == null) {
            return "";
        }
        if (iv == null) {
            return "";
        }
        if (cipherText.length != 0) {
            if (!(iv.length == 0)) {
                String decrypted = decryptWithAlias(cipherText, iv);
                return decrypted != null ? decrypted : "";
            }
        }
        return "";
    }

    public final void saveEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        Pair<byte[], byte[]> encrypted = encryptValue(email);
        byte[] cipherText = encrypted.getFirst();
        byte[] iv = encrypted.getSecond();
        // When encryption fails nothing is written, so the profile keeps its earlier email and IV.
        if (cipherText == null || iv == null) {
            return;
        }
        storeEncrypted("email", cipherText, iv);
    }

    public final void savePassword(String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        Pair<byte[], byte[]> encrypted = encryptValue(password);
        byte[] cipherText = encrypted.getFirst();
        byte[] iv = encrypted.getSecond();
        if (cipherText == null || iv == null) {
            return;
        }
        storeEncrypted("password", cipherText, iv);
    }

    /**
     * Encrypted under the same alias as email and password, then stored with its IV through one
     * profile setter.
     */
    public final void saveSsoDeviceUid(String ssoDeviceUid) {
        Intrinsics.checkNotNullParameter(ssoDeviceUid, "ssoDeviceUid");
        Pair<byte[], byte[]> encrypted = encryptValue(ssoDeviceUid);
        byte[] cipherText = encrypted.getFirst();
        byte[] iv = encrypted.getSecond();
        if (cipherText == null || iv == null) {
            return;
        }
        storeEncrypted("KEY_SSO_DEVICE_UID", cipherText, iv);
    }

    /**
     * Same path as saveSsoDeviceUid, stored under the SSO token key.
     */
    public final void saveSsoToken(String ssoToken) {
        Intrinsics.checkNotNullParameter(ssoToken, "ssoToken");
        Pair<byte[], byte[]> encrypted = encryptValue(ssoToken);
        byte[] cipherText = encrypted.getFirst();
        byte[] iv = encrypted.getSecond();
        if (cipherText == null || iv == null) {
            return;
        }
        storeEncrypted("KEY_SSO_TOKEN", cipherText, iv);
    }
}
