/*
 * Gives Gson the MeetingListResult Type that CalendarUriResponseListener passes to fromJson.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.MeetingListResult
import com.google.gson.reflect.TypeToken

class CalendarUriResultType : TypeToken<MeetingListResult>()
