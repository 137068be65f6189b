/*
 * Pairs a session id with a timestamp, both filled by Gson from session_id and timestamp. The
 * timestamp reads 0 when the key is absent.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class SessionTimestampEvent {

   @SerializedName("session_id")
   private String sessionId;

   @SerializedName("timestamp")
   private long timestamp;

   public String getSessionId() {
      return sessionId;
   }

   public long getTimestamp() {
      return timestamp;
   }
}
