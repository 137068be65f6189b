/*
 * Carries only a session id, filled by Gson from the session_id key, and is null when the key is
 * absent.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class SessionRefEvent {

   @SerializedName("session_id")
   private String sessionId;

   public String getSessionId() {
      return sessionId;
   }
}
