/*
 * Gson type token that keeps the Meeting type at runtime.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.Meeting
import com.google.gson.reflect.TypeToken

class MeetingByIdTypeToken : TypeToken<Meeting> ()
