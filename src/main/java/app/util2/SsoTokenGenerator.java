/*
 * Builds API tokens from a timestamp 65 minutes ahead. getApiToken joins the decrypted email, that
 * stamp and a fallback-key signature with dots, then Base64-encodes the UTF-8 bytes. Both signing
 * methods pass "<key>.<stamp>" to the StringTransformer, keyed with that same key.
 */
package app.util2;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

public final class SsoTokenGenerator implements TimeLabelProvider {
    private final ChatSession ssoManager;
    private final StringTransformer sha256Helper;

    public SsoTokenGenerator(ChatSession ssoManager, StringTransformer sha256Helper) {
        this.ssoManager = ssoManager;
        this.sha256Helper = sha256Helper;
    }

    /**
     * Epoch seconds 65 minutes ahead: at 1,000,000,000 s it gives 1,000,003,900.
     */
    @Override
    public long getStampSeconds() {
        return (System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(65L)) / 1000;
    }

    @Override
    public String getApiToken() {
        long stamp = getStampSeconds();
        // The stamp is read once so the visible value and the signed value match.
        String str = app.credentials.CredentialsCrypto.INSTANCE.getDecryptedEmail() + "." + stamp + "." + signWithFallbackKey(stamp);
        Charset charset = kotlin.text.Charsets.UTF_8;
        byte[] bytes = str.getBytes(charset);
        String encodeBytes = encoding.Base642.encode(bytes);
        return encodeBytes;
    }

    @Override
    public String signWithPrimaryKey(long stamp) {
        // Identical to signWithFallbackKey except that the key comes from getPrimaryKey.
        return sha256Helper.convertWithKey(ssoManager.getPrimaryKey() + '.' + stamp, ssoManager.getPrimaryKey());
    }


    public String signWithFallbackKey(long stamp) {
        return sha256Helper.convertWithKey(ssoManager.getFallbackKey() + "." + stamp, ssoManager.getFallbackKey());
    }
}
