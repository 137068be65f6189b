/*
 * Gson type token for List<MeetingParticipant>; MeetingParticipantsFuture decodes participant
 * lists with it.
 */
package com.zenvavan.glocomgo.meetingconnector

import com.google.gson.reflect.TypeToken
import app.meeting4.MeetingParticipant

class MeetingParticipantListTypeToken : TypeToken<List<MeetingParticipant>>()
