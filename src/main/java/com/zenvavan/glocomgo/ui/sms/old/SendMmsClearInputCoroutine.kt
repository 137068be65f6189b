/*
 * Empties the message input field.
 */
package com.zenvavan.glocomgo.ui.sms.old

internal suspend fun sendMmsClearInputCoroutine(activity: SmsActivityOld) {
    SmsActivityOld.getBinding(activity).smsScreenEditText.text.clear()
}
