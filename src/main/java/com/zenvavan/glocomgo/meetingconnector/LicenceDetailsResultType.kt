/*
 * Gives Gson the LicenceDetails Type used by LicenceDetailsResponseListener's fromJson call.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.LicenceDetails
import com.google.gson.reflect.TypeToken

class LicenceDetailsResultType : TypeToken<LicenceDetails>()
