package com.zenvavan.glocomgo.pw.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the reply listing system features as plain strings.
 */
public class SysFeaturesResponse extends PwResponse {
    @SerializedName("features")
    private List<String> features = new ArrayList<>();

    public List<String> getFeatures() {
        return features;
    }
}
