package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.roomdb.Recent;

import pn.c_2;

public final class CallEvent extends TypedEvent2 {
    @c_2("call")                                                                                             private Recent call;

    public final Recent getCall() {
        return call;
    }

    /**
     * Only passes the held call, possibly null, to Recent.prepareForDisplay; nothing else is
     * changed here.
     */
    public final void removeCall() {
        Recent.prepareForDisplay(this.call);
    }
}
