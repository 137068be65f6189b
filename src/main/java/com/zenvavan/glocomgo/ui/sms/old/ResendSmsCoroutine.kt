/*
 * Re-sends a stored SMS by refreshing its timestamp in the database and posting a send event on
 * the default EventBus.
 */
package com.zenvavan.glocomgo.ui.sms.old

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import org.greenrobot.eventbus.EventBus

internal suspend fun resendSmsCoroutine(message: SmsMessageWithSlide) {
    // only messages with status 4 are sent again
    if (message.status == 4) {
        val timestamp = System.currentTimeMillis()
        // The timestamp is written before the event is posted.
        App.roomDb.smsMessageOldDao.updateTimestamp(message.id, timestamp)

        var event = PwEvents.SendSms(message.toSmsMessage())

        EventBus.getDefault().post(event)
    }
}
