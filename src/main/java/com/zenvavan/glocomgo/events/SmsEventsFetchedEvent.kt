package com.zenvavan.glocomgo.events

/**
 * The ids of the SMS events just fetched from the server, and the ids of the received SMS among
 * them.
 */
data class SmsEventsFetchedEvent(val eventIds: List<Int>, val smsIds: List<Int>)
