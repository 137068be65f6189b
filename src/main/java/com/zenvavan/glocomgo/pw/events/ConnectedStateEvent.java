/*
 * Reports a connection flag from the connected key, where only 1 means connected. notifyListener
 * pushes that boolean into an ObservableFlagValue and does nothing when the callback is null.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import app.notify.ObservableFlagValue;

public final class ConnectedStateEvent extends TypedEvent {
   @SerializedName("connected")
   private int connected;

   public final boolean isConnected() {
      return this.connected == 1;
   }

   public final void notifyListener(ObservableFlagValue callback) {
      if (callback != null) {
         callback.setFlag(this.isConnected());
      }
   }
}
