/*
 * Holds the extension dashboard reply, keeping most values as the raw strings sent, and derives
 * its on/off features from those strings. Each flag method is true only when its string is exactly
 * "1"; null, "", "0" or any other value reads as false. The boolean setters write "1" or "0", so
 * the same getters see the change. ExtensionInfo nests the extension's online state, protocol and
 * contacts list.
 */
package com.zenvavan.glocomgo.pw.model;

import android.text.TextUtils;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Extension dashboard response model.
 */
public class DashboardResponse extends PwResponse {
    @SerializedName("answered_calls")
    private String answeredCalls;
    @SerializedName("billing")
    private String billing;
    @SerializedName("call_forwarding")
    private String callForwarding;
    @SerializedName("call_forwarding_number")
    private String callForwardingNumber;
    @SerializedName("caller_id_blocked")
    private String callerIdBlocked;
    @SerializedName("dnd")
    private String dnd;
    /**
     * Holds the nested "ext_info" object. It has no default, so getExtensionInfo returns null when
     * the key is absent.
     */
    @SerializedName("ext_info")
    private ExtensionInfo extensionInfo;
    @SerializedName("time_on_call")
    private String timeOnCall;
    @SerializedName("total_bill")
    private String totalBill;
    @SerializedName("total_calls")
    private String totalCalls;
    @SerializedName("voicemail")
    private String voicemail;

    public String getAnsweredCalls() {
        return answeredCalls;
    }

    public String getCallForwardingNumber() {
        return callForwardingNumber;
    }

    public ExtensionInfo getExtensionInfo() {
        return extensionInfo;
    }

    /**
     * Get extension total time on call.
     */
    public String getTimeOnCall() {
        return timeOnCall;
    }

    public String getTotalBill() {
        return totalBill;
    }

    public String getTotalCalls() {
        return totalCalls;
    }

    /**
     * If billing feature is enabled for extension.
     */
    public boolean isBillingEnabled() {
        // TextUtils.isEmpty screens out null before equals is called. A billing value of "1" gives
        // true, and "true" gives false.
        return !TextUtils.isEmpty(this.billing) && this.billing.equals("1");
    }

    /**
     * If caller id blocking is enabled.
     */
    public boolean isCallerIdBlocked() {
        return !TextUtils.isEmpty(this.callerIdBlocked) && this.callerIdBlocked.equals("1");
    }

    /**
     * If call forwarding is enabled.
     */
    public boolean isCallForwarding() {
        return !TextUtils.isEmpty(this.callForwarding) && this.callForwarding.equals("1");
    }

    @Override
    public String toString() {
        return "DashboardResponse{" +
            "answeredCalls='" + answeredCalls + '\'' +
            ", billingEnabled='" + billing + '\'' +
            ", callForwarding='" + callForwarding + '\'' +
            ", callForwardingNumber='" + callForwardingNumber + '\'' +
            ", dndEnabled='" + dnd + '\'' +
            ", timeOnCall='" + timeOnCall + '\'' +
            ", totalBill='" + totalBill + '\'' +
            ", totalCalls='" + totalCalls + '\'' +
            ", voicemailCount='" + voicemail + '\'' +
            ", extensionInfo=" + extensionInfo +
            '}';
    }

    /**
     * If DND is enabled.
     */
    public boolean isDndEnabled() {
        return !TextUtils.isEmpty(this.dnd) && this.dnd.equals("1");
    }

    public void setCallForwarding(boolean callForwarding) {
        this.callForwarding = callForwarding ? "1" : "0";
    }

    public void setCallerIdBlocked(boolean callerIdBlocked) {
        this.callerIdBlocked = callerIdBlocked ? "1" : "0";
    }

    /**
     * Unlike the boolean setters, this takes the raw string, so isDndEnabled is true only if the
     * caller passes exactly "1".
     */
    public void setDnd(String dnd) {
        this.dnd = dnd;
    }

    /** The names the presence dialog uses for isDndEnabled and setDnd. */
    public boolean isDndActive() {
        // An alias for isDndEnabled; setDndStatus below is likewise an alias for setDnd.
        return isDndEnabled();
    }

    public void setDndStatus(String dnd) {
        setDnd(dnd);
    }

    /**
     * online and protocol have no getters, and contacts starts as an empty list when the key is
     * missing.
     */
    public static class ExtensionInfo {
        @SerializedName("contacts")
        private ArrayList<Contact> contacts = new ArrayList<>();
        @SerializedName("online")
        private boolean online;
        @SerializedName("protocol")
        private String protocol;

        public ArrayList<Contact> getContacts() {
            return contacts;
        }

        public static class Contact {
            @SerializedName("contact")
            private String contact;
            @SerializedName("ip")
            private String ip;
            @SerializedName("iso_code")
            private String isoCode;
            @SerializedName("online")
            private boolean online;
            @SerializedName("port")
            private int port;
            @SerializedName("ua")
            private String userAgent;

            public String getIsoCode() {
                return this.isoCode;
            }

            /**
             * Joins ip and port with a colon. port is an int, so a missing port shows as 0, and a
             * missing ip shows as "null".
             */
            public String getAddress() {
                return this.ip + ":" + this.port;
            }

            public String getUserAgent() {
                return this.userAgent;
            }
        }
    }
}
