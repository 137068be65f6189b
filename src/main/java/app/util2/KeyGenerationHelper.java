/*
 * Generates a 2048-bit RSA key pair on a background thread and stores each half as a serialized
 * modulus and exponent in the files "priv" and "pub" under the app files directory. It then posts
 * the public key as a PEM-style string, plus the private key, to the main thread. loadPrivateKey
 * rebuilds the private key from the file that saveKeyParts wrote, so generation must have
 * completed first. decryptWithPrivateKey unwraps an RSA-encrypted AES key and decrypts a Base64
 * payload with AES/CFB; the result's first 16 bytes are dropped and the rest is Base64-decoded.
 */
package app.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyGenerationHelper {

    /**
     * Only one of the two methods is posted to the main looper per generateKeyPair call: success
     * posts onKeyGenerated, and any thrown Exception posts onError.
     */
    public interface KeyGenerationCallback {
        void onKeyGenerated(String publicString, PrivateKey privateKey);
        void onError(Throwable e);
    }

    public static void generateKeyPair(final Context context, final KeyGenerationCallback callback) {
        // Each call gets its own single-thread executor; shutdown lets the one submitted task
        // finish and then lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Init Keys
                    final KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
                    keyGen.initialize(2048);
                    final KeyPair key = keyGen.genKeyPair();

                    final Key pub = key.getPublic();
                    final PrivateKey priv = key.getPrivate();

                    // get the RSA-specific key spec objects
                    final KeyFactory fact = KeyFactory.getInstance("RSA");
                    final RSAPrivateKeySpec privateKeySpec = fact.getKeySpec(key.getPrivate(), RSAPrivateKeySpec.class);
                    RSAPublicKeySpec keyspec = fact.getKeySpec(key.getPublic(), RSAPublicKeySpec.class);

                    // Only the modulus and private exponent are stored. They are written in that
                    // order, which loadPrivateKey must read back in the same order, and each call
                    // overwrites the previous files.
                    saveKeyParts(context, privateKeySpec.getModulus(), privateKeySpec.getPrivateExponent(), "priv");
                    saveKeyParts(context, keyspec.getModulus(), keyspec.getPublicExponent(), "pub");

                    // Base64.DEFAULT wraps lines and ends with a newline, so the END marker starts
                    // on its own line; getEncoded gives the standard encoded public key structure.
                    final String publicString = "\n-----BEGIN PUBLIC KEY-----\n"
                            + new String(Base64.encode(pub.getEncoded(), Base64.DEFAULT)) + "-----END PUBLIC KEY-----\n";

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onKeyGenerated(publicString, priv);
                        }
                    });
                } catch (final Exception e) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
        executor.shutdown();
    }

    public static PrivateKey loadPrivateKey(Context context) throws IOException, NoSuchAlgorithmException,
            InvalidKeySpecException, ClassNotFoundException {
        // Throws FileNotFoundException if no private key file has been written yet.
        final String path = context.getFilesDir() + "/priv";
        final FileInputStream fis = new FileInputStream(path);
        ObjectInputStream ois;
        // If the object stream can't be built, the raw file stream is closed here because nothing
        // else owns it yet; afterwards, closing ois closes the whole chain.
        try {
            ois = new ObjectInputStream(new BufferedInputStream(fis));
        } catch (IOException ex) {
            fis.close();
            throw ex;
        }
        try {
            BigInteger m = (BigInteger) ois.readObject();
            BigInteger e = (BigInteger) ois.readObject();
            RSAPrivateKeySpec spec = new RSAPrivateKeySpec(m, e);
            KeyFactory fact = KeyFactory.getInstance("RSA");
            return fact.generatePrivate(spec);
        } finally {
            ois.close();
        }
    }

    /**
     * rsaKey is a Base64 RSA-wrapped AES key whose decrypted text bytes are used directly as the
     * AES key, so they must be 16, 24 or 32 bytes long. The fixed IV 0..15 must match the
     * encrypting side.
     */
    public static String decryptWithPrivateKey(String rsaKey, String string, PrivateKey privateKey) throws Exception {
        String aesKey = rsaDecrypt(rsaKey, privateKey);
        String algorithm = "AES/CFB/NoPadding";
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});

        byte[] encrypted = Base64.decode(string, Base64.DEFAULT);
        SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes(), algorithm);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        // Skips the first 16 plaintext bytes and Base64-decodes the remainder; a plaintext shorter
        // than 16 bytes makes copyOfRange throw.
        String decryptedOk = new String(Arrays.copyOfRange(decrypted, 16, decrypted.length));
        return new String(Base64.decode(decryptedOk.getBytes(), Base64.DEFAULT));
    }

    private static String rsaDecrypt(String algEncryptedKey, PrivateKey privateKey) throws Exception {
        // PKCS#1 v1.5 padding. The decrypted bytes become a String in the platform default
        // charset.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] decodedBytes = cipher.doFinal(Base64.decode(algEncryptedKey, Base64.DEFAULT));
        return new String(decodedBytes);
    }

    /**
     * Overwrites the named file with the modulus followed by the exponent; the stream is closed in
     * finally even when a write fails.
     */
    private static void saveKeyParts(Context context, BigInteger modulus, BigInteger exponent, String filename)
            throws Exception {
        String path = context.getFilesDir() + "/" + filename;
        ObjectOutputStream oout = new ObjectOutputStream(
                new BufferedOutputStream(new FileOutputStream(path)));
        try {
            oout.writeObject(modulus);
            oout.writeObject(exponent);
        } catch (Exception e) {
            throw e;
        } finally {
            oout.close();
        }
    }
}
