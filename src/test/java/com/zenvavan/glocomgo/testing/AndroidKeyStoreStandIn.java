/*
 * A JCA provider registered under the name "AndroidKeyStore" supplies a KeyStore and an AES
 * KeyGenerator that share one static map of secret keys by alias. Generating a key stores it under
 * the alias from its KeyGenParameterSpec, so a later KeyStore lookup by that alias returns that
 * same key object. Keys last as long as this class stays loaded, across KeyStore instances and
 * load() calls. Certificate operations answer null or false, or throw.
 */
package com.zenvavan.glocomgo.testing;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's "AndroidKeyStore" (Robolectric has none): secret keys kept in memory under their aliases,
 * and the AES KeyGenerator that makes them from a KeyGenParameterSpec, as app.credentials' KeyStoreEncryptor and
 * KeyStoreDecryptor use them. install() must run before the App is created (CredentialsCrypto opens the store then).
 */
public final class AndroidKeyStoreStandIn extends Provider {
    /**
     * Shared by every generator and store instance. ConcurrentHashMap takes no null key, so
     * generating before an engineInit with a spec (alias still null) throws NullPointerException
     * at the put.
     */
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "In-memory stand-in of the device's AndroidKeyStore");
        // JCA creates these classes by reflection through their no-argument constructors, which is
        // why both are public static nested classes.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** Replaces the one that an earlier Robolectric sandbox (another class loader) installed in this JVM. */
    public static synchronized void install() {
        // Repeated calls under the same class loader return here. A provider of this class from
        // another loader fails the instanceof check, so it is removed and replaced.
        if (Security.getProvider("AndroidKeyStore") instanceof AndroidKeyStoreStandIn) return;
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int bits = 128;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other spec type throws ClassCastException here.
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // A size of zero or less, as an unset spec gives, keeps the 128-bit default.
            if (spec.getKeySize() > 0) bits = spec.getKeySize();
            if (random != null) this.random = random;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore keys need a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            // Forwarded so that a size-only init also fails: keys here always need an alias.
            engineInit(random);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // The key length in bytes: 256 bits gives 32 bytes, 128 gives 16.
            byte[] bytes = new byte[bits / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Generating again under an alias replaces the earlier key.
            KEYS.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            SecretKey key = KEYS.get(alias);
            // An unknown alias gives null rather than an exception.
            return key == null ? null : new KeyStore.SecretKeyEntry(key);
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Only SecretKey instances fit the map; any other key throws ClassCastException.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the map's live key set, so keys added meanwhile may or may not appear.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // The map holds nothing but secret keys, so every alias present is a key entry.
            return KEYS.containsKey(alias);
        }

        /**
         * Nothing to read: keys already live in the static map, whatever stream is passed.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        // no certificates: the app keeps only secret keys here
        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Nothing is written; the map is the only storage.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }
    }
}
