/*
 * Gson type token for a value of any type, with no members.
 */
package com.zenvavan.glocomgo.meetingconnector

import com.google.gson.reflect.TypeToken

class EnqueueBlockingResponseTypeToken : TypeToken<Any>()
