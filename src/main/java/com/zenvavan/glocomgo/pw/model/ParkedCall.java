/*
 * Maps one parked call: the names and numbers of the parked and parking parties, the slot and a
 * uid. It has no getters, so its values show only through toString.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

public class ParkedCall {
    @SerializedName("parkee_name")
    private String parkeeName;
    @SerializedName("parkee_num")
    private String parkeeNumber;
    @SerializedName("parker_name")
    private String parkerName;
    @SerializedName("parker_num")
    private String parkerNumber;
    @SerializedName("slot")
    private String slot;
    @SerializedName("uid")
    private String uid;

    @Override
    public String toString() {
        // Prints every field in declaration order, with null fields written as 'null'.
        final StringBuilder sb = new StringBuilder("ParkedCall{");
        sb.append("parkeeName='").append(parkeeName).append('\'');
        sb.append(", parkeeNumber='").append(parkeeNumber).append('\'');
        sb.append(", parkerName='").append(parkerName).append('\'');
        sb.append(", parkerNumber='").append(parkerNumber).append('\'');
        sb.append(", slot='").append(slot).append('\'');
        sb.append(", uid='").append(uid).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
