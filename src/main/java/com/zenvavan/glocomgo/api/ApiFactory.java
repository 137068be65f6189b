/*
 * Creates Retrofit clients for the upload and feedback services, each on a newly built OkHttp
 * client carrying two logging interceptors. createRetrofit builds that client on every call, so
 * each service made here gets its own instance. Converters are tried in the order added: scalars
 * first for String and primitive bodies, then Gson for JSON and model types.
 */
package com.zenvavan.glocomgo.api;

import dorbetor.FeedbackApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.util2.HttpClientFactory;
import app.util2.Logger;

public class ApiFactory {

    private static OkHttpClient createHttpClient() {
        OkHttpClient httpClient = HttpClientFactory.newBuilder()
                .addInterceptor(new ResponseLogInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .build();
        return httpClient;
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                Logger.log("HttpLoggingInterceptor", s);
            }
        });
        // At Level.NONE this interceptor logs nothing, so the Logger callback above receives no
        // lines.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    public static class ResponseLogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            // string reads the whole body into memory and consumes it. The response is therefore
            // rebuilt below with a new body holding the same text and content type; without that,
            // Retrofit would find the body already read.
            String rawJson = response.body().string();
            Logger.log("ResponseLogInterceptor", "response\n" + rawJson);
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), rawJson)).build();
        }
    }

    public static Retrofit createRetrofit(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(createHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ApiService createUploadService(String baseUrl) {
        return createRetrofit(baseUrl).create(ApiService.class);
    }

    public static FeedbackApi createFeedbackService(String baseUrl) {
        return createRetrofit(baseUrl).create(FeedbackApi.class);
    }
}
