/*
 * Marks the old-table SMS whose server id matches as status 3; isValid is true only if at least
 * one row changed.
 */
package com.zenvavan.glocomgo.pw.events

import com.zenvavan.glocomgo.App
import com.google.gson.annotations.SerializedName

data class SmsDeliveredEventOld(
    @SerializedName("id")
    private val serverId: Int = 0
): EventWithId() {
    override fun isValid() =
        App.roomDb.smsMessageOldDao.updateStatusByServerId(serverId, 3) > 0
}
