/*
 * Carries an avatar change read from JSON: the from key becomes the sender extension and file_name
 * the new avatar's file name, both read-only after mapping.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class AvatarChangeEvent extends TypedEvent2 {

    @SerializedName("from")
    private String fromExtension;

    @SerializedName("file_name")
    private String newAvatar;


    /**
     * Leaves both fields null until the JSON mapper fills them.
     */
    public AvatarChangeEvent() {
    }

    public String getFromExtension() {
        return fromExtension;
    }


    public String getNewAvatar() {
        return newAvatar;
    }

    @Override
    public String toString() {
        return "AvatarChangeEvent [fromExtension=" + fromExtension
                + ", newAvatar=" + newAvatar
                + "]";
    }


}
