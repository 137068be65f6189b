package com.zenvavan.glocomgo.pw.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the reply listing conferences, as a list of Conference entries beside the shared
 * PwResponse fields.
 */
public class MeetmeList extends PwResponse {

    @SerializedName("conferences")
    private ArrayList<Conference> conferences;

    /**
     * Returns null when the reply has no "conferences" key, since the field has no initializer.
     */
    public ArrayList<Conference> getConferences() {
        return conferences;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MeetmeList{");
        sb.append("conferences=").append(conferences);
        sb.append('}');
        return sb.toString();
    }
}
