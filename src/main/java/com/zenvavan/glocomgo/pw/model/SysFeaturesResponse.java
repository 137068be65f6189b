package com.zenvavan.glocomgo.pw.model;

import java.util.ArrayList;
import java.util.List;

import pn.c_2;

/**
 * Starts empty, so an absent key gives an empty list rather than null.
 */
public class SysFeaturesResponse extends PwResponse {
    @c_2("features")
    private List<String> features = new ArrayList<>();

    public List<String> getFeatures() {
        return features;
    }
}
