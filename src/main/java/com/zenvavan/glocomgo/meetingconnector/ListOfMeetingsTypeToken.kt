/*
 * Gson type token for MeetingList, used by the meeting-list request.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.MeetingList
import com.google.gson.reflect.TypeToken

class ListOfMeetingsTypeToken : TypeToken<MeetingList> ()
