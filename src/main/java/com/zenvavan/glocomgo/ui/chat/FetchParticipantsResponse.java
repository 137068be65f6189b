/*
 * Gson reads a "participants" array into Participant objects, each holding one "user_id" string,
 * on top of the PwResponse fields, and getParticipants hands the list out.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.model.PwResponse;

import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * Participants response.
 */
public class FetchParticipantsResponse extends PwResponse {

    public class Participant {
        @SerializedName("user_id")
        private String userId;

        public String getUserId() {
            return userId;
        }

        @Override
        public String toString() {
            return "Participant{" +
                    "userId='" + userId + '\'' +
                    '}';
        }
    }

    @SerializedName("participants")
    private List<Participant> participants;

    /**
     * Returns the list itself: null when the key is missing, empty for an empty array.
     */
    public List<Participant> getParticipants() {

        return participants;
    }

    @Override
    public String toString() {
        return "FetchParticipantsResponse{" +
                "participants=" + participants +
                '}';
    }
}
