/*
 * Holds the PBX reply to a login. Along with the shared PwResponse status fields, it carries the
 * chat user id, extension, license, version data, PIN, secret, tenant code, a display message,
 * two-factor and token fields, and email. Callers read these through getters. The secret is the
 * only field that can be replaced after parsing.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends PwResponse {

    @SerializedName("editions")
    private String editions;
    @SerializedName("chat_user_id")
    private String chatUserId;
    @SerializedName("extension")
    private String extension;
    @SerializedName("license")
    private String license;
    @SerializedName("pbxware_version")
    private String pbxwareVersion;
    @SerializedName("pin")
    private String pin;
    /**
     * Kept as a double so fractional protocol numbers parse; it is 0.0 when the reply omits the
     * key.
     */
    @SerializedName("protocol_version")
    private double protocolVersion;
    @SerializedName("secret")
    private String secret;
    /**
     * Stays "" when the response omits tenant_code, because the initializer runs in the implicit
     * no-arg constructor.
     */
    @SerializedName("tenant_code")
    private String tenantCode = "";

    @SerializedName("display_message_text")
    private String displayMessageText;
    /**
     * Reads as 0 when absent, so a missing code cannot be told apart from an explicit 0.
     */
    @SerializedName("display_message_code")
    private int displayMessageCode;


    @SerializedName("tfa_required")
    private boolean tfaRequired;
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("api_token")
    private String apiToken;
    @SerializedName("email")
    private String email;


    public String getApiToken() {
        return apiToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public int getDisplayMessageCode() {
        return displayMessageCode;
    }

    public String getDisplayMessageText() {
        return displayMessageText;
    }

    public String getEmail() {
        return email;
    }

    public String getExtension() {
        return extension;
    }

    public String getPbxwareVersion() {
        // Turns a missing version into "", so callers can compare or parse it without a null
        // check.
        if (pbxwareVersion == null) {
            return "";
        }
        return pbxwareVersion;
    }

    public double getProtocolVersion() {
        return protocolVersion;
    }

    public String getSecret() {
        return secret;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public boolean isTfaRequired() {
        return tfaRequired;
    }

    /**
     * Lets a caller replace the parsed secret; nothing else in this class changes it.
     */
    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoginResponse{");
        sb.append("editions='").append(editions).append('\'');
        sb.append(", chatUserId='").append(chatUserId).append('\'');
        sb.append(", extension='").append(extension).append('\'');
        sb.append(", license='").append(license).append('\'');
        sb.append(", pbxwareVersion='").append(pbxwareVersion).append('\'');
        sb.append(", pin='").append(pin).append('\'');
        sb.append(", protocolVersion=").append(protocolVersion);
        sb.append(", secret='").append(secret).append('\'');
        sb.append(", tenantCode='").append(tenantCode).append('\'');
        sb.append(", displayMessageText='").append(displayMessageText).append('\'');
        sb.append(", displayMessageCode=").append(displayMessageCode);
        sb.append(", tfaRequired=").append(tfaRequired);
        sb.append(", authToken='").append(authToken).append('\'');
        sb.append(", apiToken='").append(apiToken).append('\'');
        sb.append(", email='").append(email).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
