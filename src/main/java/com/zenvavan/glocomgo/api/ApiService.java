/*
 * Retrofit endpoints resolved against the base URL passed to ApiFactory. Methods taking @Url
 * accept a full or relative URL on each call, while the branding calls build relative paths from
 * their license and tenant values and send the given header map.
 */
package com.zenvavan.glocomgo.api;

import branding.BrandingInfoResponse;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Sends the map as form fields with a fixed User-Agent header; the reply body is parsed by
     * Gson into a JsonObject.
     */
    @FormUrlEncoded
    @Headers("User-Agent: gloCOM GO Android v7.3.3+build.378")
    @POST
    Call<JsonObject> postFormUrlEncoded(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * Posts {@code payload} to the given url
     *
     * @param url     url to post payload to
     * @param payload payload to post
     * @return Call for posting
     */
    @POST
    Call<JsonElement> postPayload(@Url String url, @Body JsonObject payload);

    @GET(("branding/{license}"))
    Call<BrandingInfoResponse> getBranding(@Path("license") String license, @HeaderMap Map<String, String> keys);

    @GET(("branding/{license}/{tenant}"))
    Call<BrandingInfoResponse> getTenantBranding(@Path("license") String license, @Path("tenant") String tenant, @HeaderMap Map<String, String> keys);

    /**
     * Unlike postPayload, the caller supplies extra headers through the map for each call.
     */
    @POST
    Call<JsonObject> postJson(@Url String url, @HeaderMap Map<String, String> headers, @Body JsonObject payload);
}
