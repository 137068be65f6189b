/*
 * Wraps an ExtensionPresence that Gson parses from the info key, alongside the type and event keys
 * of TypedEvent2.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import app.presence.ExtensionPresence;

public class InfoEvent extends TypedEvent2{

    @SerializedName("info")
    private ExtensionPresence info;

    public ExtensionPresence getInfo() {
        return info;
    }
}
