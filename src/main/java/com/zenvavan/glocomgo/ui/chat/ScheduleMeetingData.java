/*
 * Holds a meeting name and a list of extension strings in final fields, with equals, hashCode and
 * toString built from both.
 */
package com.zenvavan.glocomgo.ui.chat;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleMeetingData {


    private final String meetingName;

    private final ArrayList<String> extensionList;

    /**
     * Keeps the given list itself, so later changes to it show through getExtensionList and change
     * equals and hashCode.
     */
    public ScheduleMeetingData(String meetingName, ArrayList<String> extensionList) {
        this.meetingName = meetingName;
        this.extensionList = extensionList;
    }

    /** Keeps a copy of the given extensions. */
    public ScheduleMeetingData(String meetingName, java.util.List<String> extensionList) {
        // Overload choice matters: an ArrayList argument picks the constructor above, so only
        // other List types are copied.
        this(meetingName, new ArrayList<>(extensionList));
    }

    public final ArrayList<String> getExtensionList() {
        return this.extensionList;
    }

    public final String getMeetingName() {
        return this.meetingName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScheduleMeetingData)) {
            return false;
        }
        ScheduleMeetingData it = (ScheduleMeetingData)other;
        // Intrinsics.areEqual is null-safe: two null names count as equal, otherwise String.equals
        // decides.
        if (!(Intrinsics.areEqual(this.meetingName, it.meetingName))) {
            return false;
        }
        // List equality compares elements in order, so ["a","b"] and ["b","a"] differ.
        if (!(Intrinsics.areEqual (this.extensionList, it.extensionList))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.meetingName.hashCode();
        // 0x1F is 31; a name "a" (hash 97) with an empty list (hash 1) gives 97*31+1 = 3008.
        result = result * 0x1F + this.extensionList.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ScheduleMeetingData(meetingName=" + this.meetingName + ", extensionList=" + this.extensionList + ')';
    }
}
