/*
 * Carries a call state change as a TypedEvent2 subclass whose ten fields Gson fills from the keys
 * in the SerializedName annotations. toCallModel copies all ten onto a new Call, and toString
 * prints them for logging.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.pw.model.Call;
import com.google.gson.annotations.SerializedName;

public class CallStateEvent extends TypedEvent2 {
    @SerializedName("callrecord")
    private int callRecord;

    @SerializedName("cdr_uid")
    private String cdrUid;

    @SerializedName("connectedName")
    private String connectedName;

    @SerializedName("connectedNum")
    private String connectedNum;

    @SerializedName("ctype")
    private int callType;

    @SerializedName("number")
    private String number;

    @SerializedName("pbx_user")
    private int pbxUser;

    @SerializedName("state")
    private int state;

    @SerializedName("uid")
    private String uid;

    @SerializedName("sip_call_id")
    private String sipCallId;

    public Call toCallModel() {
        // A fresh Call is built on each call, and keys absent from the JSON arrive on it as 0 or
        // null because the fields keep their Java defaults.
        Call call = new Call();
        call.setCallRecord(callRecord);
        call.setCallType(callType);
        call.setCdrUid(cdrUid);
        call.setConnectedName(connectedName);
        call.setConnectedNum(connectedNum);
        call.setNumber(number);
        call.setPbxUser(pbxUser);
        call.setState(state);
        call.setSipCallId(sipCallId);
        call.setUid(uid);

        return call;
    }

    @Override
    public String toString() {
        // The output labels connectedNum as connectedNumber, so the logged name differs from both
        // the field and the JSON key.
        return "CallStateEvent{" +
            "callRecord=" + callRecord +
            ", cdrUid='" + cdrUid + '\'' +
            ", connectedName='" + connectedName + '\'' +
            ", connectedNumber='" + connectedNum + '\'' +
            ", callType=" + callType +
            ", number='" + number + '\'' +
            ", pbxUser=" + pbxUser +
            ", state=" + state +
            ", uid='" + uid + '\'' +
            ", sipCallId='" + sipCallId + '\'' +
            '}';
    }
}
