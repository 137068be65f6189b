/*
 * Describes one conference participant, filled by Gson from participant_uid, name, num, uid, mute
 * and talking, plus the type and event keys of TypedEvent2. Plain getters return the raw values.
 * isMuted and isTalking turn the encoded mute and talking values into booleans.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class ConferenceParticipantEvent extends TypedEvent2{

    @SerializedName("participant_uid")
    private String participantUid;

    @SerializedName("name")
    private String name;

    @SerializedName("num")
    private String number;

    @SerializedName("uid")
    private String uid;

    @SerializedName("mute")
    private int mute;

    @SerializedName("talking")
    private String talking;

    public int getMute() {
        return mute;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getParticipantUid() {
        return participantUid;
    }

    public String getTalking() {
        return talking;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Only the value 1 counts as muted. A 0, a missing key (which leaves 0) or any other number
     * reads as not muted.
     */
    public boolean isMuted() {
        return mute==1;
    }
    /**
     * The match on "on" is case-sensitive, so null, "off" and "ON" all read as not talking.
     */
    public boolean isTalking() {
        return talking!=null && talking.equals("on");
    }

    @Override
    public String toString() {
        return "ConferenceParticipantEvent{" +
                "participantUid='" + participantUid + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", uid='" + uid + '\'' +
                ", mute=" + mute +
                '}';
    }
}
