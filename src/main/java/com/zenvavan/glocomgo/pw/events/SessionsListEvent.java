/*
 * Holds session ids from the sessions key. getSessions and getSessionIds return the same list,
 * which is null when the key is absent.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SessionsListEvent {

   @SerializedName("sessions")
   List<String> sessions;

   public List<String> getSessions() {
      return sessions;
   }

   public List<String> getSessionIds() {
      return sessions;
   }
}
