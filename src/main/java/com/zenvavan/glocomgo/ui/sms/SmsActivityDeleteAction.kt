package com.zenvavan.glocomgo.ui.sms

import com.zenvavan.glocomgo.App

internal class SmsActivityDeleteAction(private val activity: SmsActivity) {
    // Deletes the current conversation session from the database
    suspend operator fun invoke() {
        // The DAO call takes a list, so the single session id is wrapped in one.
        App.getInstance().database.smsConversationDao
            .deleteSessions(arrayListOf(activity.smsConversationSessionId))
    }
}
