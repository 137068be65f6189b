/*
 * Keeps two lists of conferences. The static list is set from outside and mirrored into a
 * ConferenceListStore. The dynamic list is copy-on-write, published through LiveData and mirrored
 * into a DynamicConferencesManager. Lookups by uid or by number search the static list first, then
 * the dynamic one. The participant operations (join, leave, mute, hold) find their target the same
 * way, change it, and then save it to the store that matches its getDynamicConf() flag. The class
 * also remembers recently recorded uids and the numbers of conferences this user started.
 */
package com.zenvavan.glocomgo.pwcommand;

import androidx.lifecycle.LiveData;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;

import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;

public class ConferenceRegistry {

    public static final String TAG = "b";
    private ArrayList<Conference> conferences = new ArrayList<>();
    /**
     * Writers replace this reference with a new list under the lock instead of editing the list in
     * place. Readers can therefore iterate whatever snapshot they fetched without taking the lock.
     */
    private volatile ArrayList<Conference> dynamicConferences = new ArrayList<>();
    /**
     * postValue may be called from any thread; observers receive the list on the main thread, and
     * when several posts come before dispatch, only the last list is delivered.
     */
    private androidx.lifecycle.MutableLiveData<ArrayList<Conference>> liveConferences = new androidx.lifecycle.MutableLiveData<>(new ArrayList<>());
    /**
     * Built when the registry is constructed, so App's extensionsById must already exist at that
     * point.
     */
    private DynamicConferencesManager store = new DynamicConferencesManager(App.getInstance().extensionsById);
    private ConferenceListStore syncManager = new ConferenceListStore();
    /**
     * recordUid moves a uid to the end of this list; the list has no size limit.
     */
    private List<String> recentUids = new ArrayList<>();
    private final java.util.Set<String> startedByMe = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /**
     * A new list with the change is handed to liveConferences, then mirrored into
     * the store.
     */
    public synchronized void addConference(Conference conference) {
        // The current snapshot is copied, the copy is changed and then swapped in. The same list
        // object is then posted to LiveData and the store is updated last.
        ArrayList<Conference> c = new ArrayList<>(dynamicConferences);
        c.add(conference);
        dynamicConferences = c;
        liveConferences.postValue(c);
        store.addDynamicConference(conference);
    }

    public synchronized void clearConferences() {
        // A fresh list is swapped in rather than clearing the old one, so snapshots already handed
        // out keep their contents.
        ArrayList<Conference> c = new ArrayList<>();
        dynamicConferences = c;
        liveConferences.postValue(c);
        store.clearDynamicConferences();
    }

    public void removeConferenceByUid(String uid) {
        Conference target = null;
        // Searches the current snapshot without the lock; only the removal itself locks. A uid
        // that is not found is logged as a warning, and nothing changes.
        for (Conference conference : getDynamicConferences()) {
            if (conference.getUid().equals(uid)) {
                target = conference;
                break;
            }
        }
        if (target == null) {
            Logger.warn(TAG, "target conference not found for uid " + uid);
        } else {
            removeConference(target);
            Logger.debug(TAG, "removed conference " + target);
        }
    }

    /**
     * When the same uid is in both lists, the static conference wins.
     */
    public Conference getConferenceByUid(String uid) {
        for (Conference c : getStaticConferences()) {
            if (c.getUid().equals(uid)) {
                return c;
            }
        }
        for (Conference c : getDynamicConferences()) {
            if (c.getUid().equals(uid)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Compares conference numbers, searching the static list first and then the dynamic list.
     */
    public Conference getConferenceById(String number) {
        for (Conference c : getStaticConferences()) {
            if (c.getNumber().equals(number)) {
                return c;
            }
        }
        for (Conference c : getDynamicConferences()) {
            if (c.getNumber().equals(number)) {
                return c;
            }
        }
        return null;
    }

    public Conference getDynamicConferenceByUid(String uid) {
        for (Conference c : getDynamicConferences()) {
            if (c.getUid().equals(uid)) {
                return c;
            }
        }
        return null;
    }

    public ArrayList<Conference> getDynamicConferences() {
        return dynamicConferences;
    }

    public DynamicConferencesManager getStore() {
        return store;
    }

    public LiveData<ArrayList<Conference>> getConferencesLiveData() {
        return liveConferences;
    }

    /**
     * Searches only the static list.
     */
    public Conference getStaticConferenceById(String number) {
        for (Conference c : conferences) {
            if (c.getNumber().equals(number)) {
                return c;
            }
        }
        return null;
    }

    public ArrayList<Conference> getStaticConferences() {
        // setConferences stores whatever list it is given, null included, so this getter puts an
        // empty list back in place of null.
        if (conferences == null) conferences = new ArrayList<>();
        return conferences;
    }

    public ConferenceListStore getSyncManager() {
        return syncManager;
    }

    /** The dynamic conferences' store, as the conference screens' dependencies name it. */
    public DynamicConferencesManager getDynamicConferencesManager() {
        return store;
    }

    /** The static conferences' list store, as the conference screens' dependencies name it. */
    public ConferenceListStore getStaticConferencesManager() {
        return syncManager;
    }

    /**
     * For example, a uid found in neither list is logged as an error and nothing is saved. A uid
     * found in the static list gets the participant added and is saved through saveConference.
     */
    public void joinConference(String conferenceUid, Conference.Participant participant) {

        Logger.debug(TAG, "joinConference conferenceUid=" + conferenceUid + " participant=" + participant);

        Conference target = null;

        for (Conference conference : getStaticConferences()) {
            if (conference.getUid().equals(conferenceUid)) {
                target = conference;
                break;
            }
        }

        if (target == null) {

            for (Conference conference : getDynamicConferences()) {
                if (conference.getUid().equals(conferenceUid)) {
                    target = conference;
                    break;
                }
            }
        }

        if (target == null) {
            Logger.error(TAG, "target conference not found");
        } else {
            target.addParticipant(participant);
            saveConference(target);
        }
    }

    public void leaveConference(String conferenceUid, Conference.Participant participant) {
        Conference target = null;

        for (Conference conference : getStaticConferences()) {
            if (conference.getUid().equals(conferenceUid)) {
                target = conference;
                break;
            }
        }

        if (target == null) {

            for (Conference conference : getDynamicConferences()) {
                if (conference.getUid().equals(conferenceUid)) {
                    target = conference;
                    break;
                }
            }
        }

        if (target == null) {
            Logger.error(TAG, "target conference not found");
        } else {
            target.removeParticipant(participant);
            saveConference(target);
        }
    }

    public synchronized void removeConference(Conference conference) {
        ArrayList<Conference> c = new ArrayList<>(dynamicConferences);
        c.remove(conference);
        dynamicConferences = c;
        liveConferences.postValue(c);
        store.removeDynamicConference(conference);
    }

    public void setParticipantMute(String conferenceUid, String uid, boolean isMuted) {
        Conference target = null;

        for (Conference conference : getStaticConferences()) {
            if (conference.getUid().equals(conferenceUid)) {
                target = conference;
                break;
            }
        }

        if (target == null) {

            for (Conference conference : getDynamicConferences()) {
                if (conference.getUid().equals(conferenceUid)) {
                    target = conference;
                    break;
                }
            }
        }

        if (target == null) {
            Logger.error(TAG, "target conference not found");
        } else {
            target.setParticipantMuted(uid, isMuted);
            saveConference(target);
        }
    }

    /**
     * The isTalking value is passed to setParticipantTalking on the target conference.
     */
    public void setParticipantHold(String conferenceUid, String uid, boolean isTalking) {
        Conference target = null;

        for (Conference conference : getStaticConferences()) {
            if (conference.getUid().equals(conferenceUid)) {
                target = conference;
                break;
            }
        }

        if (target == null) {

            for (Conference conference : getDynamicConferences()) {
                if (conference.getUid().equals(conferenceUid)) {
                    target = conference;
                    break;
                }
            }
        }

        if (target == null) {
            Logger.error(TAG, "target conference not found");
        } else {
            target.setParticipantTalking(uid, isTalking);
            saveConference(target);
        }
    }

    public void recordUid(String uid) {
        // Removing before adding keeps one copy at the end; for example, recording A, B, A leaves
        // [B, A].
        recentUids.remove(uid);
        recentUids.add(uid);
    }

    // dynamic conferences go to the store, the others to the sync manager
    private void saveConference(Conference conference) {
        // A value of 1 sends the conference to the dynamic store; 0 or any other value sends it to
        // the sync manager.
        if (conference.getDynamicConf() == 1) {
            store.updateDynamicConference(conference);
        } else {
            syncManager.updateConference(conference);
        }
    }

    public void setConferences(ArrayList<Conference> conferences) {
        // The caller's list object itself is kept, not a copy, so later changes the caller makes
        // to it show up here.
        this.conferences = conferences;
        syncManager.setConferences(conferences);
    }

    /**
     * Matches by number and overwrites uid, dynamic flag, name and number in place on the existing
     * object, without posting LiveData or saving to a store. For example, an update for number 800
     * found in neither list is added as a new dynamic conference through addConference, which does
     * publish.
     */
    public void updateConference(Conference conference) {
        boolean updated = false;

        for (Conference c : getStaticConferences()) {
            if (c.getNumber().equals(conference.getNumber())) {
                c.setUid(conference.getUid());
                c.setDynamicConf(conference.getDynamicConf());
                c.setName(conference.getName());
                c.setNumber(conference.getNumber());
                Logger.debug(TAG, "updated existing conference");
                updated = true;
                break;
            }
        }
        if (!updated) {
            for (Conference c : getDynamicConferences()) {
                if (c.getNumber().equals(conference.getNumber())) {
                    c.setUid(conference.getUid());
                    c.setDynamicConf(conference.getDynamicConf());
                    c.setName(conference.getName());
                    c.setNumber(conference.getNumber());
                    Logger.debug(TAG, "updated existing conference");
                    updated = true;
                    break;
                }
            }
        }
        if (!updated) {
            addConference(conference);
            Logger.debug(TAG, "startConference: ADDED NEW DYNAMIC CONFERENCE ON START BECAUSE NOT FOUND IN STATIC OR DYNAMIC. Conf: " + conference + "  static: " + getStaticConferences());
        }
    }

    /**
     * A linear search of the uids recorded by recordUid.
     */
    public boolean isRecent(String from) {
        return recentUids.contains(from);
    }

    // ---- lookups under the names the call screens use

    /** A conference by its number, static or dynamic. */
    public Conference findConferenceByNumber(String number) {
        return getConferenceById(number);
    }

    /**
     * Same lookup as findConferenceByNumber and getConferenceByNumber: by number, static list
     * first.
     */
    public Conference findConference(String number) {
        return getConferenceById(number);
    }

    public Conference getConferenceByNumber(String number) {
        return getConferenceById(number);
    }

    /** A conference by the id a call carries for it (the conference's uid). */
    public Conference findConferenceById(String id) {
        return getConferenceByUid(id);
    }

    /** A conference by its uid, else by its number. */
    public Conference getConference(String key) {
        // For example, key "800" that matches no uid is then tried as a conference number.
        Conference conference = getConferenceByUid(key);
        return conference != null ? conference : getConferenceById(key);
    }

    /**
     * Notes a conference that this user made by bringing others into a call; its call screen
     * gives the user the moderator's controls.
     */
    public void setStartedByMe(String number) {
        // A null number is never recorded, and isStartedByMe returns false for null.
        if (number != null) {
            startedByMe.add(number);
        }
    }

    public boolean isStartedByMe(String number) {
        return number != null && startedByMe.contains(number);
    }
}
