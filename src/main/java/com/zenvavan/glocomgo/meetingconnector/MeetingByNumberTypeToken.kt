/*
 * Gson type token that keeps the JoinMeeting type at runtime.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.JoinMeeting
import com.google.gson.reflect.TypeToken

class MeetingByNumberTypeToken : TypeToken<JoinMeeting> ()
