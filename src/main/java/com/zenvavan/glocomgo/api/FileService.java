package com.zenvavan.glocomgo.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are relative, so they resolve against ApiClient's base URL. Upload and download share
 * "fss/file" and differ only by HTTP method.
 */
public interface FileService {

    @POST("fss/file")
    Call<FileUploadResponse> uploadFile(@Query("name") String fileName, @Body RequestBody fileBody);

    @POST("fss/group-icon")
    Call<FileUploadResponse> uploadGroupIcon(@Query("name") String fileName, @Query("session_id") String sessionId, @Body RequestBody fileBody);

    /**
     * Gets  {@link Call} that has {@link ResponseBody} which contains requested file in bytes
     *
     * @param fileId - id of file
     * @return ResponseBody as Call
     */
    @GET("fss/file")
    Call<ResponseBody> downloadFile(@Query("id") String fileId);
}
