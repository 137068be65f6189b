/*
 * Carries the call forwarding reply: an enabled flag kept as a raw int and the list of forward
 * numbers. numbers starts as an empty list, so getNumbers gives an empty list rather than null
 * when the key is missing, while enabled shows only in toString.
 */
package com.zenvavan.glocomgo.pw.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Call forwarding status model.
 */
public class CallForwardingStatusResponse extends PwResponse {
    @SerializedName("enabled")
    private int enabled;
    @SerializedName("numbers")
    private List<String> numbers = new ArrayList<>();

    public List<String> getNumbers() {
        return numbers;
    }

    @Override
    public String toString() {
        return "CallForwardingStatusResponse{" +
                "enabled=" + enabled +
                ", numbers=" + numbers +
                '}';
    }
}
