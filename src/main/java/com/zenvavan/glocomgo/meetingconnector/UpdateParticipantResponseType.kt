/*
 * Gson type token for Any, yielding untyped Gson values for update-participant replies.
 */
package com.zenvavan.glocomgo.meetingconnector

import com.google.gson.reflect.TypeToken

class UpdateParticipantResponseType: TypeToken<Any>()
