package com.zenvavan.glocomgo.pw.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the SMS reply: a permissions int and the SMS number. Its equality and hash cover only
 * these two fields, not the inherited PwResponse status.
 */
public final class SmsResponse extends PwResponse {
    @SerializedName("permissions")
    private int permissions;
    @SerializedName("sms_number")
    private String smsNumber;

    public SmsResponse() {
    }

    public final int getPermissions() {
        return permissions;
    }

    public final String getSmsNumber() {
        return smsNumber;
    }

    public String   toString() {
        final StringBuilder sb = new StringBuilder("SmsResponse(");
        // The permissions field is printed under the singular label permission.
        sb.append("permission=").append(permissions);
        sb.append(", smsNumber=").append(smsNumber);
        sb.append(")");
        return sb.toString();
    }

    public int hashCode() {
        int result = Integer.hashCode(permissions);
        // A null number adds 0; for example permissions 1 with a null number hashes to 31.
        result = 31 * result + (smsNumber == null ? 0 : smsNumber.hashCode());
        return result;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SmsResponse)) {
            return false;
        } else {
            SmsResponse it = (SmsResponse)other;
            if (this.permissions != it.permissions) {
                return false;
            } else {
                // Null-safe comparison, so two null numbers count as equal.
                return Intrinsics.areEqual(this.smsNumber, it.smsNumber);
            }
        }
    }
}
