package com.zenvavan.glocomgo.pw.model

import com.zenvavan.glocomgo.events.SmsEventsFetchedEvent
import com.zenvavan.glocomgo.pw.events.SmsReceivedEvent

import f.d.c.x.c

import org.greenrobot.eventbus.EventBus

data class FetchSMSEventsResponse(@c("events") private val events: List<RawFetchedSMSEvent>? = ArrayList()) : PwResponse() {

    // Parses every fetched event and posts the collected event ids and received SMS ids
    fun publishEvents() {
        // A null or empty list posts nothing, so subscribers see no event at all.
        if (events != null && events.isNotEmpty()) {
            val eventIds = arrayListOf<Int>()
            val smsIds = arrayListOf<Int>()
            events.forEach { e ->
                e.parseEvent()
                eventIds.add(e.eventId)
                val event = e.event
                // Only SmsReceivedEvent adds an SMS id, so smsIds can be shorter than eventIds.
                if (event is SmsReceivedEvent) {
                    smsIds.add(event.smsId)
                }
            }
            EventBus.getDefault().post(SmsEventsFetchedEvent(eventIds, smsIds))
        }
    }

}
