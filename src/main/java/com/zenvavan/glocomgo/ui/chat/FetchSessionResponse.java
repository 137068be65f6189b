/*
 * Unlike the other responses here it extends PwResponse2; Gson fills its single "session" object,
 * a SessionResponse, which getSession returns as is.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pwcommand.PwResponse2;
import com.google.gson.annotations.SerializedName;

public class FetchSessionResponse extends PwResponse2 {
    @SerializedName("session")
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
