/*
 * Carries the fields of the closing init frame, through PwResponse2, together with the raw JSON
 * frames collected between the begin and end frames of an init exchange.
 */
package com.zenvavan.glocomgo.pwcommand;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public class InitResponse extends PwResponse2 {

    /**
     * Starts empty, so the getter returns a non-null list unless the setter is given null.
     */
    private List<JsonObject> initResponses = new ArrayList<>();

    public List<JsonObject> getInitResponses() {
        return initResponses;
    }

    public void setInitResponses(List<JsonObject> initResponses) {
        this.initResponses = initResponses;
    }


    @Override
    public String toString() {
        return "InitResponse{" +
                "initResponses=" + initResponses +
                "} " + super.toString();
    }
}
