package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.model.BaseSMSEvent;

/**
 * A fetched "event_sms_failed" event: the SMS it is about, by id. It is valid only with both
 * ids set.
 */
public class SMSFailedEvent extends BaseSMSEvent {

    @SerializedName("sms_id")
    private int smsId;

    public int getSmsId() {
        return smsId;
    }

    @Override
    public boolean isEventValid() {
        return getEventId() > 0 && smsId > 0;
    }
}
