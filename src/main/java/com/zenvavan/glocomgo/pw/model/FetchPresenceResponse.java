/*
 * Holds the presence fetch reply: each extension's presence, the list of custom statuses and a
 * my_expiry value. Only the two lists have getters, and myExpiry appears only in toString. Both
 * lists are null when their keys are absent.
 */
package com.zenvavan.glocomgo.pw.model;

import app.presence.ExtensionPresence;
import app.presence.ExtensionCustomStatus;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FetchPresenceResponse extends PwResponse {
    @SerializedName("my_expiry")
    private long myExpiry;
    @SerializedName("extensions")
    private List<ExtensionPresence> extensions;
    @SerializedName("statuses")
    private ArrayList<ExtensionCustomStatus> statuses;

    public List<ExtensionPresence> getExtensions() {
        return extensions;
    }

    public ArrayList<ExtensionCustomStatus> getStatuses() {
        return statuses;
    }

    @Override
    public String toString() {
        return "FetchPresenceResponse{" +
                "extensionsPresence=" + extensions +
                ", presenceCustomStatuses=" + statuses +
                ", myExpiry=" + myExpiry +
                '}';
    }
}
