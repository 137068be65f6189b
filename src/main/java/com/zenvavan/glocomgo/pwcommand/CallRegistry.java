package com.zenvavan.glocomgo.pwcommand;

import com.zenvavan.glocomgo.pw.events.CallUpdatedEvent;
import com.zenvavan.glocomgo.pw.model.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.util2.Logger;

/**
 * Keeps the known calls and several String-to-String id maps. Every lookup returns the first match
 * in list order.
 */
public class CallRegistry {

    private static final String TAG = "a";
    /**
     * The wrapper synchronizes single operations only. Iteration must hold the list's own monitor,
     * as the lookups below do.
     */
    private List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private HashMap<String, String> conferenceIds = new HashMap<>();
    private HashMap<String, String> sipCallIds = new HashMap<>();
    private HashMap<String, String> uids = new HashMap<>();
    private HashMap<String, String> sipToUid = new HashMap<>();
    /**
     * The name of the screen on show, set by the screens that record it ("" when none).
     */
    public String currentScreen = "";

    /**
     * Removing first means a call already present (by equals) is moved to the end instead of being
     * added twice.
     */
    public void addCall(Call call) {
        calls.remove(call);
        calls.add(call);
        follow(call);
    }

    public Call getCallByConferenceId(String conferenceId) {
        synchronized (calls) {
            Logger.debug(TAG, "getCallByConferenceId confId=" + conferenceId);
            for (Call call : getCalls()) {
                if (
                        call.getConferenceId() != null
                                && call.getConferenceId().equals(conferenceId)
                ) {
                    return call;
                }
            }
            return null;
        }
    }

    /**
     * @param sipCallId either SIP call id or conference id
     */
    public Call getCallBySipId(String sipCallId) {
        Logger.debug(TAG, "getCallBySipId sipCallId=" + sipCallId);

        // This map lookup happens outside the lock on calls. activeUid is null when the id is
        // unmapped.
        String activeUid = getSipToUid().containsKey(sipCallId) ? getSipToUid().get(sipCallId) : null;

        synchronized (calls) {
            for (Call call : getCalls()) {
                if (call != null) {
                    Logger.debug(TAG, call.toString());
                    Logger.debug(TAG, "getSipCallId=" + call.getSipCallId() + " getSipConferenceId=" + call.getConferenceId());
                    if (

                            (call.getSipCallId() != null && call.getSipCallId().equals(sipCallId))
                                    || (call.getConferenceId() != null && call.getConferenceId().equals(sipCallId))
                                    || (activeUid != null && call.getUid() != null && call.getUid().equals(activeUid))
                    ) {
                        return call;
                    }
                }
            }
            return null;
        }
    }

    public Call getCallByUid(String uid) {
        synchronized (calls) {
            Logger.debug(TAG, "getCallByUid uid=" + uid);
            for (Call call : getCalls()) {
                if (call.getUid() != null && call.getUid().equals(uid)) {
                    return call;
                }
            }
            return null;
        }
    }

    /*
        SETTERS AND GETTERS
     */

    public HashMap<String, String> getConferenceIds() {
        return conferenceIds;
    }

    public List<Call> getCalls() {
        return calls;
    }

    public HashMap<String, String> getUids() {
        return uids;
    }

    public HashMap<String, String> getSipCallIds() {
        return sipCallIds;
    }

    public HashMap<String, String> getSipToUid() {
        return sipToUid;
    }

    /**
     * Clears and refills the existing synchronized list, so a reference already returned by
     * getCalls stays current.
     */
    public void setCalls(ArrayList<Call> calls) {
        Logger.debug(TAG, "Set calls " + calls);
        this.calls.clear();
        this.calls.addAll(calls);
        for (Call call : calls) follow(call);
    }

    /**
     * The SIP call id is overwritten only when the event carries one. The conference id is always
     * overwritten, even with null.
     */
    public void updateCall(CallUpdatedEvent event) {
        synchronized (calls) {
            Logger.debug(TAG, "updateCall uid=" + event.getUid() + "  available calls are: " + getCalls());
            for (Call c : getCalls()) {
                // Like the lookups above, this skips stored calls with a null uid.
                if (c.getUid() != null && c.getUid().equals(event.getUid())) {
                    c.setState(event.getState());
                    c.setNumber(event.getNumber());
                    c.setCallRecord(event.getCallRecord());
                    c.setCallType(event.getCallType());
                    if (event.getSipCallId() != null) {
                        c.setSipCallId(event.getSipCallId());
                    }
                    c.setConferenceId(event.getConfId());
                    // internal calls also carry the connected party
                    if (c.getCallType() == 1) {
                        if (event.getConnectedName() != null) c.setConnectedName(event.getConnectedName());
                        if (event.getConnectedNum() != null) c.setConnectedNumber(event.getConnectedNum());
                    }
                    Logger.debug(TAG, "Call updated to type " + event.getCallType());
                    Logger.debug(TAG, "updateCall  " + c);
                    return;
                }
            }
            Logger.error(TAG, "Call to be updated not found!");
        }
    }

    /**
     * The calls the call screens follow, by SIP call id: a call is entered as it is added or the
     * list is refilled, and the screen drops it once it has ended.
     */
    private final HashMap<String, Call> activeCalls = new HashMap<>();

    public HashMap<String, Call> getActiveCalls() {
        return activeCalls;
    }

    /**
     * The SIP call ids of calls that have ended, each with its last SIP status, until a call
     * screen that follows the call has taken note of it.
     */
    private final HashMap<String, Integer> endedCallIds = new HashMap<>();

    public HashMap<String, Integer> getEndedCallIds() {
        return endedCallIds;
    }

    /**
     * The PBX's calls by SIP call id, for the call notification: an early call found here can be
     * answered from it.
     */
    public HashMap<String, Call> getPendingCalls() {
        return activeCalls;
    }

    private void follow(Call call) {
        if (call.getSipCallId() != null && !call.getSipCallId().isEmpty()) {
            activeCalls.put(call.getSipCallId(), call);
        }
    }

    /**
     * A call by its SIP call id or conference id, else by its PBX uid.
     */
    public Call getCall(String id) {
        Call call = getCallBySipId(id);
        return call != null ? call : getCallByUid(id);
    }

    /**
     * The PBX uid of each call by its SIP call id, built from the calls now listed.
     */
    public HashMap<String, String> getCallUids() {
        HashMap<String, String> map = new HashMap<>(sipToUid);
        synchronized (calls) {
            for (Call call : calls) {
                if (call.getUid() != null && call.getSipCallId() != null && !call.getSipCallId().isEmpty()) {
                    map.put(call.getSipCallId(), call.getUid());
                }
            }
        }
        return map;
    }

    /**
     * For each call now listed: its SIP call id by its PBX uid, and its PBX uid by the remote
     * number, so that a call is found from either.
     */
    public HashMap<String, String> getCallIds() {
        HashMap<String, String> map = new HashMap<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.getUid() == null) continue;
                if (call.getNumber() != null) map.put(call.getNumber(), call.getUid());
                map.put(call.getUid(), call.getSipCallId());
            }
        }
        return map;
    }
}
