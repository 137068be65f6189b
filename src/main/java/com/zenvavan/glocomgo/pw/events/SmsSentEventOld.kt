/*
 * Stores the server id and status 2 on the old-table SMS with this glocomId; isValid is true when
 * a row changed.
 */
package com.zenvavan.glocomgo.pw.events

import android.database.sqlite.SQLiteConstraintException
import com.zenvavan.glocomgo.App
import com.google.gson.annotations.SerializedName

data class SmsSentEventOld(
    @SerializedName("glocom_id")
    private val glocomId: Int = 0,
    @SerializedName("id")
    private val serverId: Int? = null
): EventWithId() {
    override fun isValid() =
        try {
            App.roomDb.smsMessageOldDao.updateServerIdAndStatus(glocomId, serverId, 2) > 0
        } catch (ex: SQLiteConstraintException) {
            ex.printStackTrace()
            App.roomDb.smsMessageOldDao.updateServerIdAndStatusOnConflict(glocomId, serverId, 2)
        }
}
