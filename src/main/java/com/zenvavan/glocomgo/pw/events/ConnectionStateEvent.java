/*
 * Holds a connection state as the connected, event and type values, with value-style equals,
 * hashCode and toString over all three. equals compares connected exactly and the two strings
 * through Kotlin's null-tolerant Intrinsics.areEqual.
 */
package com.zenvavan.glocomgo.pw.events;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionStateEvent {
   private int connected;
   private String event;
   private String type;

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ConnectionStateEvent)) {
         return false;
      } else {
         ConnectionStateEvent state = (ConnectionStateEvent) other;
         if (this.connected != state.connected) {
            return false;
         } else if (!Intrinsics.areEqual(this.event, state.event)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.type, state.type);
         }
      }
   }

   public int hashCode() {
      // Folds the three fields with multiplier 31. For example, connected=1 with event and type
      // hashes e and t gives (31 + e) * 31 + t.
      return ((Integer.hashCode(this.connected) * 31 + this.event.hashCode()) * 31 + this.type.hashCode());
   }

   public String toString() {
      return "ConnectionStateEvent(connected=" + this.connected + ", event=" + this.event + ", type=" + this.type + ")";
   }

}
