/*
 * Gson type token that keeps the generic List<DirectNumber> type at runtime.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.DirectNumber
import com.google.gson.reflect.TypeToken

class ListDidTypeToken : TypeToken<List<DirectNumber>> ()
