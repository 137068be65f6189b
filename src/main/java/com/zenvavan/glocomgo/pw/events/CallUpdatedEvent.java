/*
 * Holds a call updated event that Gson fills from the JSON keys named in the SerializedName
 * annotations. Unlike CallInfoEvent and CallStateEvent, it has no conversion to Call, so callers
 * read the fields one getter at a time. Five of the fifteen fields have no getter: cdrUid,
 * incoming, pbxUser, time and type. Outside this class those five appear only in toString.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Model of a call updated event.
 */
public class CallUpdatedEvent {

    @SerializedName(value = "callrecord")
    private int callRecord;

    @SerializedName(value = "cdr_uid")
    private String cdrUid;

    /**
     * Filled from the key confid, and stays null when the JSON lacks it.
     */
    @SerializedName(value = "confid")
    private String confId;

    @SerializedName(value = "ctype")
    private int callType;

    /**
     * The JSON key is event, but the value is stored and exposed as eventName.
     */
    @SerializedName(value = "event")
    private String eventName;

    @SerializedName(value = "incoming")
    private int incoming;

    @SerializedName(value = "number")
    private String number;

    @SerializedName(value = "pbx_user")
    private int pbxUser;

    @SerializedName(value = "sip_call_id")
    private String sipCallId;

    @SerializedName(value = "state")
    private int state;

    @SerializedName(value = "time")
    private long time;

    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "uid")
    private String uid;

    @SerializedName(value = "connectedName")
    private String connectedName;

    @SerializedName(value = "connectedNum")
    private String connectedNum;

    /**
     * Gson can build the object through this no-argument constructor, so every field starts at 0
     * or null until a key present in the JSON overwrites it.
     */
    public CallUpdatedEvent() {
    }

    public int getCallRecord() {
        return callRecord;
    }

    public int getCallType() {
        return callType;
    }

    public String getConfId() {
        return confId;
    }

    public String getConnectedName() {
        return connectedName;
    }

    public String getConnectedNum() {
        return connectedNum;
    }

    public String getEventName() {
        return eventName;
    }

    public String getNumber() {
        return number;
    }

    public String getSipCallId() {
        return sipCallId;
    }

    public int getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // Prints all fifteen fields, including the five without getters, under their Java names
        // rather than the JSON keys, for example eventName for event and confId for confid.
        return "CallUpdatedEvent{" +
            "callRecord=" + callRecord +
            ", cdrUid='" + cdrUid + '\'' +
            ", confId='" + confId + '\'' +
            ", callType=" + callType +
            ", eventName='" + eventName + '\'' +
            ", incoming=" + incoming +
            ", number='" + number + '\'' +
            ", pbxUser=" + pbxUser +
            ", sipCallId='" + sipCallId + '\'' +
            ", state=" + state +
            ", time=" + time +
            ", type='" + type + '\'' +
            ", uid='" + uid + '\'' +
            ", connectedName='" + connectedName + '\'' +
            ", connectedNum='" + connectedNum + '\'' +
            '}';
    }
}
