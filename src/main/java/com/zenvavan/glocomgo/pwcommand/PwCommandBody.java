/*
 * Builds the JSON request that a PwCommand sends. It keeps the action name and action id as fields
 * for matching responses, and also as the "action" and "actionid" properties of the JSON body.
 */
package com.zenvavan.glocomgo.pwcommand;

import com.google.gson.JsonObject;

public class PwCommandBody {

    private String actionName;

    private JsonObject body;

    /**
     * Defaults to an empty string, and then the body has no "actionid" property. setActionId adds
     * that property or replaces it.
     */
    private String actionId = "";

    public PwCommandBody(String actionName) {
        this.actionName = actionName;
        this.body = new JsonObject();
        body.addProperty("action", actionName);
    }

    public JsonObject getBody() {
        return body;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
        if (this.body != null)
            this.body.addProperty("actionid", actionId);
    }

    @Override
    public String toString() {
        return "PwCommandBody{" +
                "actionName='" + actionName + '\'' +
                ", action=" + body +
                ", actionId='" + actionId + '\'' +
                '}';
    }
}
