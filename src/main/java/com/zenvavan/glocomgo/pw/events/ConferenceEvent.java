/*
 * Describes one conference, filled by Gson from name, number, uid and dynamic_conf, on top of the
 * type and event keys that TypedEvent2 reads. dynamicConf stays the raw integer and is 0 when the
 * key is absent.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class ConferenceEvent extends TypedEvent2  {

    @SerializedName("name")
    private String name;

    @SerializedName("number")
    private String number;

    @SerializedName("uid")
    private String uid;

    @SerializedName("dynamic_conf")
    private int dynamicConf;


    public int getDynamicConf() {
        return dynamicConf;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getUid() {
        return uid;
    }
}
