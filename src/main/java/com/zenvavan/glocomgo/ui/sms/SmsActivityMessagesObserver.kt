/*
 * Feeds each new paged message list to the SmsActivity adapter, forces one full redraw if a
 * refresh was pending, then picks a scroll action.
 */
package com.zenvavan.glocomgo.ui.sms

import androidx.lifecycle.Observer
import androidx.paging.PagedList as MessageList

class SmsActivityMessagesObserver(private val activity: SmsActivity) :
    Observer<MessageList<SmsMessageWithSlide>> {
    override fun onChanged(t: MessageList<SmsMessageWithSlide>) {
        activity.messagesAdapter?.submitList(t)
        if (activity.pendingRefresh) {
            activity.messagesAdapter?.notifyDataSetChanged()
            activity.pendingRefresh = false
        }
        val model = activity.model
        // Loaded rows with a page count unlike the saved position trigger one scroll to bottom;
        // the searching flag blocks repeats.
        if (model.loadedCount > 0 && (model.pageCount != model.savedPosition)) {
            if (!model.searching) {
                model.searching = true
                activity.scrollToBottomSafe()
            }
        } else {
            if (t.size > 0) {
                // An enabled composer gets one scroll update and is then switched off.
                if (activity.composerEnabled) {
                    activity.composerEnabled = false
                    activity.updateScroll()
                } else {
                    activity.setScrollDownVisible(activity.hasScrolled.get())
                    activity.scrollDelayed(200)
                }
            }
        }
    }
}
