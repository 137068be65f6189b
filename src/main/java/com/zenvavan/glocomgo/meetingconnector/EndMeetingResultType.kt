/*
 * Supplies the MeetingFetchResult Type that EndMeetingResponseListener hands to Gson's fromJson.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.MeetingFetchResult
import com.google.gson.reflect.TypeToken

class EndMeetingResultType : TypeToken<MeetingFetchResult>()
