/*
 * Records SMS delivery for a session: submitDelivery queues markDelivered on the SmsManager2
 * executor, which passes sessionId and timestamp to updateDelivered.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

import sms.SmsManager2;

public final class SmsDeliveryEvent
  extends TypedEvent
{
  @SerializedName(value="timestamp")
  private long timestamp;
  
  @SerializedName(value="session_id")
  private String sessionId;
  
  public final void submitDelivery(SmsManager2 smsManager) {
    // The task captures this event, so its fields are read when the task runs rather than when it
    // is queued.
    smsManager.execute(() -> markDelivered(smsManager, this));
  }

  private static final void markDelivered(SmsManager2 smsManager, SmsDeliveryEvent event) {
    smsManager.updateDelivered(event.sessionId, event.timestamp);
  }
}
