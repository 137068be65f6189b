/*
 * Carries voicemail waiting counts for one extension: ext, and the new and old counts.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class VmWaitingEvent extends TypedEvent2 {

    @SerializedName("ext")
    private String extension;

    @SerializedName("new")
    private int newMessages;

    @SerializedName("old")
    private int oldMessages;


    public String getExtension() {
        return extension;
    }

    /**
     * The old count has no getter; it appears only in toString.
     */
    public int getNewMessages() {
        return newMessages;
    }

    @Override
    public String toString() {
        // Appends the parent's toString after these fields.
        return "VmWaitingEvent{" +
                "extension='" + extension + '\'' +
                ", newMessages=" + newMessages +
                ", oldMessages=" + oldMessages +
                "} " + super.toString();
    }
}
