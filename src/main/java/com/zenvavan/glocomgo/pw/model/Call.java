/*
 * Models one entry of the call list as Gson reads it, with setters so other code can build or
 * update an entry by hand. Identity rests on cdrUid alone: equals and hashCode both use only that
 * field. Two entries with the same cdrUid therefore count as the same call in sets, maps and list
 * lookups, even when their state or numbers differ.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represent a single call on call list.
 */
public class Call extends AbstractCall {
    @SerializedName("callrecord")
    private int callRecord;
    @SerializedName("cdr_uid")
    private String cdrUid;
    @SerializedName("connectedName")
    private String connectedName;
    @SerializedName("connectedNum")
    private String connectedNumber;
    @SerializedName("ctype")
    private int callType;
    @SerializedName("number")
    private String number;
    @SerializedName("pbx_user")
    private int pbxUser;
    /**
     * Starts as the empty string rather than null, so a call built with new Call(), or read from
     * JSON without this key, still returns "" from getSipCallId.
     */
    @SerializedName("sip_call_id")
    private String sipCallId = "";
    @SerializedName("state")
    private int state;
    @SerializedName("uid")
    private String uid;
    /**
     * Has the same empty-string default as sipCallId, so getConferenceId returns "" rather than
     * null when the key is absent.
     */
    @SerializedName("confid")
    private String confId = "";

    public int getCallRecord() {
        return this.callRecord;
    }

    public int getCallType() {
        return callType;
    }

    public String getConferenceId() {
        return confId;
    }

    public String getConnectedName() {
        return this.connectedName;
    }

    public String getConnectedNumber() {
        return connectedNumber;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Call other = (Call) o;

        // Two calls with a null cdrUid are equal to each other, and a null cdrUid never matches a
        // non-null one.
        return this.cdrUid != null ? this.cdrUid.equals(other.cdrUid) : other.cdrUid == null;
    }

    public String getSipCallId() {
        return sipCallId;
    }

    public String getUid() {
        return this.uid;
    }

    /**
     * Call type 2 is a call into a conference.
     */
    public boolean isConferenceCall() {
        return this.callType == 2;
    }

    @Override
    public int hashCode() {
        // Matches equals: it gives 0 for a null cdrUid and otherwise the cdrUid hash, so equal
        // calls always hash alike.
        return this.cdrUid != null ? this.cdrUid.hashCode() : 0;
    }

    public void setCallRecord(final int callRecord) {
        this.callRecord = callRecord;
    }

    public void setCallType(final int callType) {
        this.callType = callType;
    }

    public void setCdrUid(final String cdrUid) {
        this.cdrUid = cdrUid;
    }

    public void setConferenceId(final String conferenceId) {
        this.confId = conferenceId;
    }

    public void setConnectedName(final String connectedName) {
        this.connectedName = connectedName;
    }

    /**
     * Writes the same field as setConnectedNumber, so the two setters are interchangeable.
     */
    public void setConnectedNum(final String connectedNum) {
        this.connectedNumber = connectedNum;
    }

    public void setConnectedNumber(final String connectedNumber) {
        this.connectedNumber = connectedNumber;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    public void setPbxUser(final int pbxUser) {
        this.pbxUser = pbxUser;
    }

    public void setSipCallId(final String sipCallId) {
        this.sipCallId = sipCallId;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "Call{" +
                "callRecord=" + callRecord +
                ", cdrUid='" + cdrUid + '\'' +
                ", connectedName='" + connectedName + '\'' +
                ", connectedNumber='" + connectedNumber + '\'' +
                ", callType=" + callType +
                ", number='" + number + '\'' +
                ", pbxUser=" + pbxUser +
                ", sipCallId='" + sipCallId + '\'' +
                ", state=" + state +
                ", uid='" + uid + '\'' +
                ", conferenceId='" + confId + '\'' +
                '}';
    }
}
