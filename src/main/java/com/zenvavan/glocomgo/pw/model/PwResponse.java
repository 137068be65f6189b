/*
 * Holds the status fields shared by every PBX reply: error code, message, action id, success flag
 * and action name. Subclasses add their own payload. Setters allow a response to be built or
 * patched locally.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

public class PwResponse {

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("actionid")
    private String actionId;
    /**
     * Kept as an int as sent; only 1 counts as success in isSuccess.
     */
    @SerializedName("success")
    private int success;
    @SerializedName("action")
    private String action;

    public String getAction() {
        return action;
    }

    public String getActionId() {
        return actionId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getSuccess() {
        return success;
    }

    public boolean isSuccess() {
        // Any value other than 1, including the 0 default when the key is absent, gives false.
        return success == 1;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PwResponse{");
        sb.append("errorCode=").append(errorCode);
        // The message field is printed under the label errorMessage.
        sb.append(", errorMessage='").append(message).append('\'');
        sb.append(", actionId='").append(actionId).append('\'');
        sb.append(", success=").append(success);
        sb.append(", action='").append(action).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
