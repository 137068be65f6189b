/*
 * Reports whether an extension is on, from the JSON keys status and extension.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class ExtensionStatusEvent extends TypedEvent2 {

    @SerializedName("status")
    private String status;

    @SerializedName("extension")
    private String extension;


    public String getExtension() {
        return extension;
    }


    /**
     * Only a non-null status equal to "on" in any letter case counts, so "ON" is true and null or
     * "off" are false.
     */
    public boolean isOn() {
        return status != null && status.equalsIgnoreCase("on");
    }
}
