package com.zenvavan.glocomgo.pw.model;

import pn.c_2;

/**
 * One parked call. There are no getters; toString is the only reader here. slot and uid are kept
 * as text even when they look numeric.
 */
public class ParkedCall {
    @c_2("parkee_name")
    private String parkeeName;
    @c_2("parkee_num")
    private String parkeeNumber;
    @c_2("parker_name")
    private String parkerName;
    @c_2("parker_num")
    private String parkerNumber;
    @c_2("slot")
    private String slot;
    @c_2("uid")
    private String uid;

    @Override
    public String toString() {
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
