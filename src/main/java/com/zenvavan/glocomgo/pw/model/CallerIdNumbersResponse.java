/*
 * Holds the caller id numbers reply as a list of string-to-string maps, one map per number as
 * sent, and an empty list when the key is absent. toString also appends PwResponse's own text.
 */
package com.zenvavan.glocomgo.pw.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * Class store the response on GET caller id numbers request.
 */
public class CallerIdNumbersResponse extends PwResponse {

    @SerializedName("numbers")
    private List<Map<String, String>> numbers = new ArrayList<>();

    public List<Map<String, String>> getNumbers() {
        return numbers;
    }

    @Override
    public String toString() {
        return "CallerIdNumbersResponse{" +
                "numbers=" + numbers +
                "} " + super.toString();
    }
}
