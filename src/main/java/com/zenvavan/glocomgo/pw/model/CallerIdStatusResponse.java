/*
 * Reads the caller id status reply's next and block ints, which have no getters.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

public class CallerIdStatusResponse extends PwResponse {
    @SerializedName("next")
    private int next;
    @SerializedName("block")
    private int block;
}
