package com.zenvavan.glocomgo.ui.sms.old

import app.sms.PhoneContact
import com.zenvavan.glocomgo.roomdb.Extension

/** The view model of the old screen names the same row SmsConversationDetails. */
typealias SmsConversationDetails = ThreadTitleResolver

/**
 * An old-schema conversation (sms_conversation_old) with the extension it belongs to, as
 * SmsConversationDao.observeByAddress loads it, and the title shown for it: the extension's name
 * for an extension user, else the stored contact name, else the number.
 */
data class ThreadTitleResolver(val smsConversation: PhoneContact, val contact: Extension?) {
    /** The conversation row, as the message adapter names it. */
    val thread: PhoneContact
        get() = smsConversation

    val title: String
        get() = when {
            smsConversation.extensionUserId != null && !contact?.name.isNullOrEmpty() -> contact!!.name
            !smsConversation.name.isNullOrEmpty() -> smsConversation.name!!
            else -> smsConversation.number
        }
}
