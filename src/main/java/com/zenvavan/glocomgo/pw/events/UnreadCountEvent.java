/*
 * Carries a single unread count, which Gson fills from the count key, as a TypedEvent2.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public final class UnreadCountEvent
  extends TypedEvent2
{
  @SerializedName(value="count")
  private int count;
  
  public final int getCount() {
    return this.count;
  }
}
