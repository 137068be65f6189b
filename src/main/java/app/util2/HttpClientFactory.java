/*
 * Hands out OkHttp builders derived from one lazily built client with a 30-second connect timeout
 * and 60-second read and write timeouts. newBuilder reads the profile on every call, so a change
 * to the certificate setting applies to builders made after it. builder() and newClientBuilder()
 * are other names for newBuilder().
 */
package app.util2;

import android.annotation.SuppressLint;

import com.zenvavan.glocomgo.App;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * The app's one OkHttp client. Every builder handed out starts from it, so all clients share its
 * connection pool and dispatcher. When the profile allows all certificates (as the PBX socket does),
 * a builder also accepts any server certificate and host name.
 */
public final class HttpClientFactory {
    /**
     * Built on first use inside getHttpClient and reused afterwards; only that synchronized method
     * assigns it.
     */
    private static OkHttpClient httpClient;

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    public static OkHttpClient.Builder newBuilder() {
        OkHttpClient.Builder builder = getHttpClient().newBuilder();
        App app = App.getInstance();
        // When the app, its profile or the setting is missing, the builder keeps OkHttp's default
        // certificate and host name checks.
        if (app != null && app.profile != null && app.profile.isAllowAllCertificates()) {
            trustAll(builder);
        }
        return builder;
    }

    public static OkHttpClient.Builder builder() {
        return newBuilder();
    }

    public static OkHttpClient.Builder newClientBuilder() {
        return newBuilder();
    }

    private static void trustAll(OkHttpClient.Builder builder) {
        // Empty check methods accept any chain, the empty issuer list names no accepted authority,
        // and the verifier passes every host name.
        @SuppressLint("CustomX509TrustManager")
        X509TrustManager trustAllManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustAllManager}, null);
            builder.sslSocketFactory(context.getSocketFactory(), trustAllManager);
            builder.hostnameVerifier((hostname, session) -> true);
        } catch (GeneralSecurityException e) {
            Logger.logError("HttpClientFactory", "Unable to trust all certificates " + e);
        }
    }
}
