/*
 * Carries a changed list of mobile phones together with a from value, as a TypedEvent2 that Gson
 * fills. Each phone is a map of strings. equals and hashCode give value equality over from and
 * phones, and both accept nulls.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class MobilePhonesChangedEvent
  extends TypedEvent2
{
  @SerializedName(value="from")
  private String from;
  
  @SerializedName(value="phones")
  private List<Map<String, String>> phones;
  
  public final String getFrom() {
    return this.from;
  }
  
  public final List<Map<String, String>> getPhones() {
    return this.phones;
  }
  
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof MobilePhonesChangedEvent)) {
      return false;
    } else {
      MobilePhonesChangedEvent event = (MobilePhonesChangedEvent)other;
      if (!Intrinsics.areEqual(this.from, event.from)) {
        return false;
      } else {
        // List equality compares the maps element by element in order, so the same phones in a
        // different order are unequal.
        return Intrinsics.areEqual(this.phones, event.phones);
      }
    }
  }
  
  public int hashCode() {
    // Like equals, this accepts null values for from and phones.
    return (this.from == null ? 0 : this.from.hashCode()) * 31
        + (this.phones == null ? 0 : this.phones.hashCode());
  }
  
  public String toString() {
    return "MobilePhonesChangedEvent(from=" + this.from + ", phones=" + this.phones + ")";
  }
}
