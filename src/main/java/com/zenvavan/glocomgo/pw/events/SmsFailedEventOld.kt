/*
 * Marks an old-table SMS as status 4, matching by glocomId when it is positive, else by a positive
 * serverId.
 */
package com.zenvavan.glocomgo.pw.events

import com.zenvavan.glocomgo.App
import com.google.gson.annotations.SerializedName

data class SmsFailedEventOld(
    @SerializedName("glocom_id")
    val glocomId: Int? = null,
    @SerializedName("id")
    val serverId: Int? = null
): EventWithId() {
    /**
     * A positive glocomId that matches no row yields false without trying serverId; with neither
     * id positive, nothing is updated and false is returned.
     */
    override fun isValid(): Boolean {
        return glocomId?.takeIf { id ->
            id > 0
        }?.let {
            App.roomDb.smsMessageOldDao.updateStatusByGlocomId(it, 4) > 0
        } ?: run {
            serverId?.takeIf { id ->
                id > 0
            }?.let {
                App.roomDb.smsMessageOldDao.updateStatusByServerId(it, 4) > 0
            } ?: false
        }
    }
}
