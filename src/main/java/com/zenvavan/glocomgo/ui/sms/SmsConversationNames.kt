package com.zenvavan.glocomgo.ui.sms

import app.mms.SmsConversation

// The conversation screen names some columns of sms_conversation otherwise than the entity does.

/** The phone contact the conversation is linked to, if any. */
internal fun SmsConversation.getPhoto(): Int? = contactId

/** The phone contact's photo uri. */
internal val SmsConversation.photoUri: String?
    get() = avatar

/** The phone contact's name. */
internal fun SmsConversation.getDisplayName(): String? = name

/** The unsent text. */
internal var SmsConversation.draft: String?
    get() = draftMessage
    set(value) {
        draftMessage = value
    }

/** The unsent picked files, as JSON. */
internal var SmsConversation.attachments: String?
    get() = draftMmsFiles
    set(value) {
        draftMmsFiles = value
    }

/** The number of the other side. */
internal val SmsConversation.recipient: String
    get() = number

/** The number of the other side, which contact changes are stored under. */
internal val SmsConversation.srcNumber: String
    get() = number
