/*
 * Gson type token for Meeting; MeetingFuture decodes get replies with it.
 */
package com.zenvavan.glocomgo.meetingconnector

import com.google.gson.reflect.TypeToken
import app.meeting4.Meeting

class MeetingTypeToken : TypeToken<Meeting>()
