/*
 * Holds one status report for an asynchronous PW request, filled by Gson from the JSON keys named
 * in each @SerializedName and then read through plain getters. There are no setters, so values
 * come only from deserialization, and toString prints every field, including the two that have no
 * getter.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status of an asynchronous PW request.
 */
public class AsyncRequestStatus {

    @SerializedName(value = "action")
    private String action;
    @SerializedName(value = "actionid")
    private String actionId;
    /**
     * Numeric codes such as async_req_type and state are primitive ints, so they read as 0 when
     * the key is absent.
     */
    @SerializedName(value = "async_req_type")
    private int requestType;
    @SerializedName(value = "conf_number")
    private String conferenceNumber;
    @SerializedName(value = "event")
    private String event;
    /**
     * Read from the "id" key. It has no getter, so outside this class it shows only in toString,
     * under the label "id".
     */
    @SerializedName(value = "id")
    private String asyncRequestId;
    @SerializedName(value = "number")
    private String number;
    @SerializedName(value = "state")
    private int state;
    @SerializedName(value = "state_text")
    private String stateText;
    @SerializedName(value = "type")
    private String type;

    public String getAction() {
        return action;
    }

    public String getActionId() {
        return actionId;
    }

    public String getConferenceNumber() {
        return conferenceNumber;
    }

    public String getEvent() {
        return event;
    }

    public String getNumber() {
        return number;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getState() {
        return state;
    }

    public String getStateText() {
        return stateText;
    }

    @Override
    public String toString() {
        return "AsyncRequestStatus{" +
                "action='" + action + '\'' +
                ", actionId='" + actionId + '\'' +
                ", requestType=" + requestType +
                ", conferenceNumber='" + conferenceNumber + '\'' +
                ", event='" + event + '\'' +
                ", id='" + asyncRequestId + '\'' +
                ", number='" + number + '\'' +
                ", state=" + state +
                ", stateText='" + stateText + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
