package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pwcommand.PwResponse2;

/**
 * Wraps a single session. Unlike the list responses, it extends PwResponse2.
 */
public class FetchSessionResponse extends PwResponse2 {
    @pn.c_2("session")
    private SessionResponse session;

    public SessionResponse getSession() {

        return session;
    }

    @Override
    public String toString() {
        return "FetchSessionResponse{" +
                "session=" + session +
                '}';
    }

}
