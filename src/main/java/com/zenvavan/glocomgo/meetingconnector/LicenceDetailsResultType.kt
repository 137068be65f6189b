package com.zenvavan.glocomgo.meetingconnector

import meeting.LicenceDetails
import com.google.gson.reflect.TypeToken

/**
 * Captures LicenceDetails as a runtime generic type for the gson call.
 */
class LicenceDetailsResultType : TypeToken<LicenceDetails>()
