/*
 * Holds the names of the enabled enhanced services. getEnabledServices builds a fresh HashSet on
 * each call, so duplicates collapse (["a","a","b"] gives two entries) and changing the returned
 * set leaves this response unchanged.
 */
package com.zenvavan.glocomgo.pw.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.annotations.SerializedName;

/**
 * Class store the response on GET enhanced services request.
 */
public class EnhancedServicesResponse extends PwResponse {

    @SerializedName("enabled")
    private List<String> enabledServices = new ArrayList<>();

    public Set<String> getEnabledServices() {
        Set<String> servicesSet = new HashSet<>();
        servicesSet.addAll(this.enabledServices);
        return servicesSet;
    }
}
