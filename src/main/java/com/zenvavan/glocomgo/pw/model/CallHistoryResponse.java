/*
 * Receives the call history reply and applies it through setup. Each Recent entry is first
 * prepared for display in place, and then the missed call count and sync timestamp are stored in
 * the app profile. lastDeleted is read but appears only in toString.
 */
package com.zenvavan.glocomgo.pw.model;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Recent;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import app.util2.Logger;

/**
 * PW response for call history.
 */
public final class CallHistoryResponse extends PwResponse {
    @SerializedName("calls")
    private List<Recent> calls;
    @SerializedName("last_deleted")
    private long lastDeleted;
    @SerializedName("missed_calls_count")
    private int missedCallsCount;
    @SerializedName("sync_timestamp")
    private long syncTimestamp;

    /**
     * Get call history list.
     */
    public final List<Recent> getCalls() {
        return calls;
    }

    /**
     * Get missed call count.
     */
    public final int getMissedCallsCount() {
        return missedCallsCount;
    }

    /**
     * Prepare calls to display in ui and store missed calls count and sync timestamp.
     */
    public final void setup() {
        Logger.debug("CallHistoryResponse", "setup()");
        // calls has no default, so setup expects the reply to have carried a calls list. Entries
        // are changed in place, so afterwards getCalls returns the prepared list.
        for (Recent recent : calls) {
            Recent.prepareForDisplay(recent);
        }

        App.getInstance().profile.setMissedCallCount(this.missedCallsCount);
        App.getInstance().profile.setRecentsSyncTimestamp(this.syncTimestamp);
    }

    @Override
    public String toString() {
        return "CallHistoryResponse(calls=" + calls + ", lastDeleted=" + lastDeleted + ", missedCallCount=" + missedCallsCount + ", syncTimestamp=" + syncTimestamp + ")";
    }
}
