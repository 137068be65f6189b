/*
 * Builds one shared Retrofit FileService against the profile's server and adds an Authorization
 * header to every request it sends. The OkHttp interceptor calls authHeader per request, so
 * credential or SSO changes apply without rebuilding. The base URL, however, is fixed when the
 * singleton is created; clearInstance drops it so the next getInstance reads the server address
 * again. Glide file loads get the same header through createFileRequest.
 */
package com.zenvavan.glocomgo.api;

import com.zenvavan.glocomgo.App;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import app.credentials.CredentialsCrypto;

import encoding.Base642;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.util2.HttpClientFactory;
import app.util2.TimeLabelProvider;

public class ApiClient {
    private FileService service;
    private OkHttpClient httpClient;
    private static ApiClient instance;
    private String baseUrl;

    public static synchronized void clearInstance() {
        instance = null;
    }

    /**
     * Read when the ApiClient is constructed, so App's session controller must already exist by
     * then.
     */
    private TimeLabelProvider settings = App.getInstance().sessionController.getTimeLabelProvider();

    /**
     * Uses Basic auth with the decrypted email and password unless SSO is enabled. With SSO the
     * value is "SSO-AUTH " plus Base642 of token, stamp and its signature, joined by dots.
     */
    private String authHeader() {
        String auth;
        if (!App.getInstance().profile.getSsoCredentials().isEnabled()) {
            auth = Credentials.basic(CredentialsCrypto.INSTANCE.getDecryptedEmail(), CredentialsCrypto.INSTANCE.getDecryptedPassword());
        } else {
            String sso = App.getInstance().profile.getSsoCredentials().getToken();
            // The stamp is read once so the raw stamp and its signature describe the same
            // instant.
            long time = settings.getStampSeconds();
            // The stamp is appended as decimal text, and getBytes uses the platform default
            // charset before Base642 encodes the joined string.
            auth = "SSO-AUTH " + Base642.encode((sso + "." + time + "." + settings.signWithPrimaryKey(time)).getBytes());
        }
        return auth;
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiClient() {
        httpClient = HttpClientFactory.newBuilder()
                .addInterceptor(this::addAuthHeader)
                .build();

        baseUrl = App.getInstance().profile.getServerAddress() == null ? "" : App.getInstance().profile.getServerAddress();
        if (!baseUrl.contains("https://")) {
            baseUrl = "https://" + baseUrl;
        }
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FileService.class);
    }

    /**
     * Runs for every call made through httpClient. The URL is rebuilt unchanged, and addHeader
     * appends Authorization, keeping any header the request already had.
     */
    private Response addAuthHeader(Interceptor.Chain chain) throws IOException {
        String auth = authHeader();
        Request original = chain.request();
        HttpUrl originalHttpUrl = original.url();

        HttpUrl transformedHttpUrl = originalHttpUrl.newBuilder()
                .build();

        Request request = original.newBuilder()
                .url(transformedHttpUrl)
                .addHeader("Authorization", auth)
                .build();

        return chain.proceed(request);
    }

    public FileService getService() {
        return service;
    }

    public String getBaseUrl() {
        if (baseUrl == null) getService();
        return baseUrl;
    }

    /**
     * The id is concatenated as is, without URL encoding, so an id of abc yields the base URL
     * followed by /fss/file?id=abc.
     */
    public String getFileUrl(String fileId) {
        return getBaseUrl() + "/fss/file?id=" + fileId;
    }

    public GlideUrl createFileRequest(String fileId) {
        // LazyHeaders stores this string now, so an SSO header inside the GlideUrl keeps the stamp
        // from the moment this method ran.
        return new GlideUrl(getFileUrl(fileId), new LazyHeaders.Builder().addHeader("Authorization", authHeader()).build());
    }

    public OkHttpClient getHttpClient() {
        if (httpClient == null) getService();
        return httpClient;
    }
}
