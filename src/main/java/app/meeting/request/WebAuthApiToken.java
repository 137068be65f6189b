package app.meeting.request;

import com.google.gson.annotations.SerializedName;

/**
 * Login body of a single-sign-on user: the API token that the PBX issued, sent encrypted like
 * WebAuth under "api_token".
 */
public final class WebAuthApiToken extends BaseRequest {
    @SerializedName("api_token")
    private final String apiToken;

    public WebAuthApiToken(String apiToken) {
        this.apiToken = apiToken;
    }
}
