package com.zenvavan.glocomgo.pw.model

import com.zenvavan.glocomgo.events.SmsEventsFetchedEvent
import com.zenvavan.glocomgo.pw.events.SMSReceivedEvent

import com.google.gson.annotations.SerializedName

import org.greenrobot.eventbus.EventBus

data class FetchSMSEventsResponse(@SerializedName("events") private val events: List<RawFetchedSMSEvent>? = ArrayList()) : PwResponse() {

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
                // Only SMSReceivedEvent adds an SMS id, so smsIds can be shorter than eventIds.
                if (event is SMSReceivedEvent) {
                    smsIds.add(event.smsId)
                }
            }
            EventBus.getDefault().post(SmsEventsFetchedEvent(eventIds, smsIds))
        }
    }

}
