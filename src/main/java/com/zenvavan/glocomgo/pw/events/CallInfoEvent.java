/*
 * Holds a call info event that Gson fills from the JSON keys named in the SerializedName
 * annotations, and turns it into a Call model. toCallModel copies ten of the fourteen fields onto
 * a new Call and leaves out event, incoming, time and type. Of the fields, only event, sipCallId
 * and uid can also be read directly through getters.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.pw.model.Call;
import com.google.gson.annotations.SerializedName;

/**
 * Model of a call info event.
 */
public class CallInfoEvent {

  @SerializedName(value = "callrecord")
  private int callRecord;

  @SerializedName(value = "cdr_uid")
  private String cdrUid;

  @SerializedName(value = "connectedName")
  private String connectedName;

  @SerializedName(value = "connectedNum")
  private String connectedNum;

  @SerializedName(value = "ctype")
  private int callType;

  @SerializedName(value = "event")
  private String event;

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

  /**
   * Gson can build the object through this no-argument constructor, so each field starts at 0 or
   * null and only keys present in the JSON overwrite it.
   */
  public CallInfoEvent() {
  }

  /**
   * Convert event object to {@link Call} model.
   * @return - call model
   */
  public Call toCallModel() {
    // Each call builds a fresh Call, so a key missing from the JSON reaches the model as 0 for
    // ints or null for strings.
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

  public String getEvent() {
    return event;
  }


  public String getSipCallId() {
    return sipCallId;
  }

  public String getUid() {
    return uid;
  }
}
