/*
 * Tells the header decoration which list rows start a new date section and what text to show
 * there, comparing each message's pendingText with the one before it.
 */
package com.zenvavan.glocomgo.ui.sms.old

import com.zenvavan.glocomgo.ui.chat.HeaderItemDecoration

class SectionHeaderCallback(private val adapter: SmsMessageAdapter?) : HeaderItemDecoration.HeaderCallback {
    override fun isHeader(position: Int): Boolean {
        val messagesSet = adapter?.currentList

        if (messagesSet == null) {
            return false
        }

        // Position 0 always gets a header once a list exists.
        if (position == 0) {
            return true
        }

        if (adapter != null && messagesSet != null && position >= 0) {
            val message = messagesSet[position]
            // Rows whose item or message is null get no header.
            if (message?.message != null) {
                val previousMessage = messagesSet[position - 1]
                if (previousMessage?.message != null) {
                    val messagesSetDateText = message.pendingText
                    val messagesSetPreviousDateText = previousMessage.pendingText

                    // For example, if rows 4 and 5 share a pendingText, row 5 gets no header; if
                    // they differ, it does.
                    return !messagesSetDateText.equals(messagesSetPreviousDateText)
                }
            }
        }

        return false
    }

    override fun getHeaderText(position: Int): String {
        val message = adapter?.getMessageAt(position)
        if (message != null) {
            // Requires pendingText to be non-null for any message the adapter returns.
            return message.pendingText!!
        }
        return ""
    }
}
