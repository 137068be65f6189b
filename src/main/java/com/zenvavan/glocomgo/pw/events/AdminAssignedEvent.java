/*
 * Holds a chat session id and an admin user id, read from the JSON keys session_id and admin, and
 * writes that pair into the local chat table through the chat DAO when assignAdmin is called. Two
 * instances are equal when both fields match.
 */
package com.zenvavan.glocomgo.pw.events;

import kotlin.jvm.internal.Intrinsics;
import com.zenvavan.glocomgo.App;

import com.google.gson.annotations.SerializedName;

/**
 * Assigns the admin of a chat session in the local DB.
 */
public final class AdminAssignedEvent extends TypedEvent2 {
    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("admin")
    private String admin;

    /**
     * Hands both fields to setAdmin exactly as deserialized, so call it only after the JSON mapper
     * has filled them.
     */
    public final void assignAdmin() {
        App.getInstance().getRoomDb().getChatDao().setAdmin(sessionId, admin);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdminAssignedEvent)) return false;

        AdminAssignedEvent that = (AdminAssignedEvent) o;

        // Intrinsics.areEqual counts two nulls as equal and never calls equals on a null field.
        if (!Intrinsics.areEqual(sessionId, that.sessionId)) return false;
        if (!Intrinsics.areEqual(admin, that.admin)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = sessionId.hashCode();
        result = 31 * result + admin.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AdminAssignedEvent(sessionId=" + sessionId + ", admin=" + admin + ")";
    }
}
