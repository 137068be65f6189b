package com.zenvavan.glocomgo.pwcommand;

import pn.c_2;

/**
 * Command response; the action id is exposed so a reply can be matched to the request that sent
 * it.
 */
public class PwResponse2 {

    @c_2("error_code")
    private int errorCode;

    @c_2("message")
    private String errorMessage;

    @c_2("actionid")
    private String actionId;

    @c_2("success")
    private int success;

    @c_2("action")
    private String action;


    public String getActionId() {
        return actionId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Only the value 1 counts as success; 0 or any other number is failure.
     */
    public boolean isSuccess() {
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
