/*
 * Holds the voicemail reply, with old and new messages parsed straight into Voicemail database
 * entities.
 */
package com.zenvavan.glocomgo.pw.model;

import com.zenvavan.glocomgo.roomdb.Voicemail;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VoicemailResponse extends PwResponse {
    @SerializedName("old")
    private List<Voicemail> oldMessages = new ArrayList<>();
    @SerializedName("new")
    private List<Voicemail> newMessages = new ArrayList<>();

    public List<Voicemail> getNewMessages() {
        return newMessages;
    }

    public List<Voicemail> getOldMessages() {
        return oldMessages;
    }
}
