package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * PW response for add to call command.
 */
public class AddToCallResponse extends PwResponse {

    /**
     * Filled from the "conf_number" key; there is no setter.
     */
    @SerializedName("conf_number")
    private String confNumber;

    /**
     * Get the conf number.
     */
    public String getConfNumber() {
        return this.confNumber;
    }
}
