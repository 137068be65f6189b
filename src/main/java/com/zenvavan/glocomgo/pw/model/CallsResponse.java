/*
 * Holds a snapshot of current calls, conferences and parked calls. Each list starts empty, so the
 * getters return an empty list rather than null when a key is missing, and parkedCalls shows only
 * in toString.
 */
package com.zenvavan.glocomgo.pw.model;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * A class to store the response with calls, conferences and parked calls.
 */
public class CallsResponse extends PwResponse {
    @SerializedName("calls")
    private ArrayList<Call> calls = new ArrayList<>();
    /**
     * A CopyOnWriteArrayList, so code can iterate the conferences while another path adds or
     * removes one without a ConcurrentModificationException. The cost is that each write copies
     * the backing array.
     */
    @SerializedName("conferences")
    private CopyOnWriteArrayList<Conference> conferences = new CopyOnWriteArrayList<>();
    @SerializedName("parked_calls")
    private ArrayList<ParkedCall> parkedCalls = new ArrayList<>();

    public ArrayList<Call> getCalls() {
        return calls;
    }

    public CopyOnWriteArrayList<Conference> getConferences() {
        return conferences;
    }

    @Override
    public String toString() {
        return "CallsResponse{" +
                "calls=" + calls +
                ", conferences=" + conferences +
                ", parkedCalls=" + parkedCalls +
                '}';
    }
}
