package com.zenvavan.glocomgo.pwcommand;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a command, mapped from the keys error_code, message, actionid, success and action.
 */
public class PwResponse2 {

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("message")
    private String errorMessage;

    @SerializedName("actionid")
    private String actionId;

    @SerializedName("success")
    private int success;

    @SerializedName("action")
    private String action;


    public String getActionId() {
        return actionId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        // Only the exact value 1 counts as success, so 0, 2, or a missing key, which leaves the
        // default 0, all mean failure.
        return success == 1;
    }

    @Override
    public String toString() {
        return "PwResponse{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", actionId='" + actionId + '\'' +
                ", success=" + success +
                ", action='" + action + '\'' +
                '}';
    }
}
