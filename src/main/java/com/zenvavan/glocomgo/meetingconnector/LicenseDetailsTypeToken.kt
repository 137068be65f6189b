/*
 * Gson type token that keeps the full LicenceDetails type at runtime.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.LicenceDetails
import com.google.gson.reflect.TypeToken

class LicenseDetailsTypeToken : TypeToken<LicenceDetails> ()
