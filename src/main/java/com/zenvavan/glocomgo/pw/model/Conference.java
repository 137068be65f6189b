/*
 * Tracks one conference and its participants. It is built either by Gson from the conference JSON
 * or by create from a ConferenceEvent, and is then changed through its add, remove, mute and
 * talking methods. Participants are matched by cid in findParticipant, hasParticipant and the
 * first pass of addParticipant, and by uid everywhere else through Participant.equals. A
 * participant's numeric status drives both its label and its group, and statuses 0 and
 * STATUS_COMPLETED count as active.
 */
package com.zenvavan.glocomgo.pw.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceEvent;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

import app.util2.Logger;

/**
 * An object that represent current conference.
 *
 * Holds all {@link Participant} on the conference.
 */
public class Conference extends AbstractCall {

    public static final String TAG = "Conference";

    /**
     * Copies uid, the dynamic flag, name and number from the event. When dynamicConf is 1, the
     * name is then replaced by the localized dynamic conference string.
     */
    public static Conference create(ConferenceEvent conferenceEvent) {
        Conference conference = new Conference();

        conference.setUid(conferenceEvent.getUid());
        conference.setDynamicConf(conferenceEvent.getDynamicConf());
        conference.setName(conferenceEvent.getName());
        conference.setNumber(conferenceEvent.getNumber());

        // name for the dynamic conference
        if (conferenceEvent.getDynamicConf() == 1) {
            conference.setName(App.getInstance().getBaseContext().getString(R.string.dynamic_conference));
        }

        return conference;
    }

    @SerializedName("dynamic_conf")
    private int dynamicConf;
    @SerializedName("name")
    private String name;
    @SerializedName("number")
    private String number;
    @SerializedName("participants")
    private ArrayList<Participant> participants = new ArrayList<>();
    @SerializedName("uid")
    private String uid;

    public int getDynamicConf() {
        return this.dynamicConf;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    /**
     * Counts participants whose status is 0 or STATUS_COMPLETED; for statuses 0, 3 and 4 the
     * result is 2.
     */
    public int countActiveParticipants() {
        int activeCount = 0;

        for (Participant participant : participants) {
            if (participant.isActive()) {
                activeCount++;
            }
        }

        return activeCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Conference that = (Conference) o;
        // Compares dynamicConf, number and the raw uid field rather than getUid, so whether getUid
        // has already copied number into uid can change the result. name and participants are not
        // compared.
        return this.dynamicConf == that.dynamicConf &&
                Objects.equals(this.number, that.number) &&
                Objects.equals(this.uid, that.uid);
    }

    /**
     * Matches on cid, not uid, and returns the first match or null. A null participantId matches
     * nothing.
     */
    public Participant findParticipant(String participantId) {
        Participant participantFound = null;

        for (Participant participant : participants) {
            if (participant.getCid().equals(participantId)) {
                participantFound = participant;
                break;
            }
        }

        return participantFound;
    }

    public ArrayList<Participant> getParticipants() {
        return participants;
    }

    /**
     * If uid is set it will return it, otherwise it will return the number as an uid.
     */
    public String getUid() {
        // Falls back lazily: with uid null or empty and number "800", the first call stores "800"
        // into uid, so later calls keep returning it even if number changes.
        if (TextUtils.isEmpty(this.uid)) {
            this.uid = number;
        }

        return this.uid;
    }

    /**
     * Uses the same cid match as findParticipant but returns only whether a match exists.
     */
    public boolean hasParticipant(String participantId) {
        boolean participantPresent = false;

        for (Participant participant : participants) {
            if (participant.getCid().equals(participantId)) {
                participantPresent = true;
                break;
            }
        }

        return participantPresent;
    }

    /**
     * Add new participant or modify if allready exist.
     * @param participant new or modified participant
     */
    public void addParticipant(Participant participant) {
        // First pass matches on cid. A stored participant with that cid is kept, marked completed
        // and given the incoming uid, and the incoming object itself is not added.
        for (Participant par : participants) {
            if (par.getCid().equals(participant.getCid())) {
                par.setStatus(Participant.STATUS_COMPLETED);
                par.setStatusText("Completed");
                par.setUid(participant.getUid());
                Logger.warn(TAG, participant + " is already in conf");
                return;
            }
        }

        // Second pass uses Participant.equals, which compares uid. A stored entry with the same
        // uid is marked completed instead of being duplicated; otherwise the incoming object is
        // appended as is.
        if (!participants.contains(participant)) {
            participants.add(participant);
        } else {
            participants.get(participants.indexOf(participant)).setStatus(Participant.STATUS_COMPLETED);
            participants.get(participants.indexOf(participant)).setStatusText("Completed");
            Logger.warn(TAG, participant + " is already in conf");
        }
    }

    /**
     * Remove participant
     * @param participant participant to leave
     */
    public void removeParticipant(Participant participant) {
        Logger.debug(TAG, "leaveParticipant: " +
                "" + participant);

        // contains and remove both match by uid through Participant.equals, so a stored entry with
        // the same uid is removed even if it is a different object.
        if (participants.contains(participant)) {
            participants.remove(participant);
        } else {
            Logger.warn(TAG, participant + " is not in conf");
        }
    }

    public void setDynamicConf(int dynamicConf) {
        this.dynamicConf = dynamicConf;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Set the mute status of the participant with the given uid.
     * @param participantId participant uid
     * @param mute mute status
     */
    public void setParticipantMuted(String participantId, boolean mute) {
        if (participantId == null) {
            return;
        }

        // Matches on uid and stops at the first hit. mute true stores 1 and false stores 0, which
        // isMuted reads back.
        for (Participant participant : participants) {
            if(participantId.equals(participant.getUid())) {
                participant.setMuted(mute ? 1 : 0);
                break;
            }
        }
    }

    public void setParticipantTalking(String uid, boolean talking) {
        // Unlike setParticipantMuted, this does not stop at the first match, so every participant
        // with that uid is updated. Entries with a null or empty uid are skipped, and a null uid
        // argument changes nothing.
        for (Participant participant : participants) {
            if (!TextUtils.isEmpty(participant.getUid()) && participant.getUid().equals(uid)) {
                participant.setTalking(talking ? "on" : "off");
            }
        }
    }

    public void setParticipants(ArrayList<Participant> participants) {
        // Keeps the given list object itself, so changes made through either reference show in
        // both.
        this.participants = participants;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "Conference{" +
                "dynamicConf=" + dynamicConf +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", uid='" + uid + '\'' +
                ", participants=" + participants +
                '}';
    }

    /**
     * One conference participant. Equality and hash use uid only, so two participants with a null
     * uid are equal. status defaults to 0 until it is set.
     */
    public static class Participant {

        public static final int STATUS_COMPLETED = 4;

        /**
         * Maps the event number to cid, its name to cidName and its participant uid to uid, and
         * copies mute and talking. status is left at 0, so the new participant counts as active.
         */
        public static Participant fromEvent(ConferenceParticipantEvent participant) {
            Participant p = new Participant();
            p.setCid(participant.getNumber());
            p.setCidName(participant.getName());
            p.setUid(participant.getParticipantUid());
            p.setMuted(participant.getMute());
            p.setTalking(participant.getTalking());
            return p;
        }
        @SerializedName("cid")
        private String cid = "";
        @SerializedName("cid_name")
        private String cidName;
        @SerializedName("muted")
        private int muted;
        @SerializedName("talking")
        private String talking;
        @SerializedName("uid")
        private String uid;
        private int status;
        private String statusText;

        public String getCid() {
            return cid;
        }

        public String getCidName() {
            return cidName;
        }

        /**
         * Maps status to a localized label: 0 and 4 both give completed, 1 calling, 2 ringing, 3
         * connected, 5 no answer, and any other value an empty string. statusText is not
         * consulted.
         */
        public String getStatusText(Context context) {
            String text;
            switch (status) {
                case 0: text = context.getString(R.string.completed);
                break;
                case 1: text = context.getString(R.string.calling);
                break;
                case 2: text = context.getString(R.string.ringing);
                break;
                case 3: text = context.getString(R.string.connected);
                break;
                case STATUS_COMPLETED: text = context.getString(R.string.completed);
                break;
                case 5: text = context.getString(R.string.no_answer);
                break;
                default: text = "";
                break;
            }
            return text;
        }

        /**
         * Gives 0 for status 0 and 1 for STATUS_COMPLETED; every other value, such as 3, falls
         * through to 2.
         */
        public int getStatusGroup() {
            int status = 2;
            switch (this.status) {
                case 0:
                    status = 0;
                    break;
                case STATUS_COMPLETED:
                    status = 1;
                    break;
            }
            return status;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Participant that = (Participant) obj;
            return this.uid != null ? this.uid.equals(that.uid) : that.uid == null;
        }

        public int getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public boolean isActive() {
            return status == 0 || status == STATUS_COMPLETED;
        }

        @Override
        public int hashCode() {
            return uid != null ? uid.hashCode() : 0;
        }

        public boolean isMuted() {
            return muted == 1;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setCidName(String cidName) {
            this.cidName = cidName;
        }

        public void setMuted(int muted) {
            this.muted = muted;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public void setTalking(String talking) {
            this.talking = talking;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "Participant{" +
                    "cid='" + cid + '\'' +
                    ", cidName='" + cidName + '\'' +
                    ", muted=" + muted +
                    ", talking='" + talking + '\'' +
                    ", uid='" + uid + '\'' +
                    ", status=" + status +
                    ", statusText='" + statusText + '\'' +
                    '}';
        }
    }
}
