package dorbetor

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The feedback server's upload: the user's email (Base64), the feedback form and its attached
 * files, sent as one multipart form.
 */
interface FeedbackApi {
    @Multipart
    @POST("feedback")
    fun postFeedback(
        @Part("email") email: String,
        @Part("feedback") feedback: RequestBody,
        @Part files: Array<MultipartBody.Part?>
    ): Call<ResponseBody>
}
