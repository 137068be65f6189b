package com.zenvavan.glocomgo.pw.events;

import pn.c_2;

/**
 * JSON keys "ext", "new" and "old" fill the extension and the new and old message counts; the old
 * count has no getter.
 */
public class VmWaitingEvent extends TypedEvent2 {

    @c_2("ext")
    private String extension;

    @c_2("new")
    private int newMessages;

    @c_2("old")
    private int oldMessages;


    public String getExtension() {
        return extension;
    }

    public int getNewMessages() {
        return newMessages;
    }

    @Override
    public String toString() {
        return "VmWaitingEvent{" +
                "extension='" + extension + '\'' +
                ", newMessages=" + newMessages +
                ", oldMessages=" + oldMessages +
                "} " + super.toString();
    }
}
