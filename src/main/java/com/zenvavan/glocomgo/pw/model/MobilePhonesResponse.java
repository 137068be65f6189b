/*
 * Holds the reply listing mobile phones. Each phone is an untyped map of string keys to string
 * values, stored beside the shared PwResponse fields.
 */
package com.zenvavan.glocomgo.pw.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class MobilePhonesResponse extends PwResponse {

    @SerializedName("phones")
    private List<Map<String, String>> phones = new ArrayList<>();

    public List<Map<String, String>> getPhones() {
        return phones;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MobilePhonesResponse{");
        sb.append("phones=").append(phones);
        sb.append('}');
        return sb.toString();
    }
}
