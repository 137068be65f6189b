/*
 * Reports an extension's do-not-disturb state from the extension and dnd keys. isDnd is true only
 * when dnd equals "on" in any letter case, so a null dnd reads as off.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class DndEvent extends TypedEvent2 {

    @SerializedName("extension")
    private String extension;

    @SerializedName("dnd")
    private String dnd;

    public String getExtension() {
        return extension;
    }

    public boolean isDnd() {
        return dnd != null && dnd.equalsIgnoreCase("on");
    }
}
