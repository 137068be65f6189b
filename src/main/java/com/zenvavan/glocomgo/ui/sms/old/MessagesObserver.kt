/*
 * Feeds each new paged message list to the adapter, then decides whether to jump to the bottom
 * immediately, scroll to the last message, or defer that scroll.
 */
package com.zenvavan.glocomgo.ui.sms.old

import androidx.lifecycle.Observer
import androidx.paging.PagedList as MessageList

class MessagesObserver(private val activity: SmsActivityOld) : Observer<MessageList<SmsMessageWithSlide>> {
    override fun onChanged(messages: MessageList<SmsMessageWithSlide>) {

        SmsActivityOld.getAdapter(activity)?.submitList(messages)

        val vm = SmsActivityOld.getViewModel(activity)

        // Any change between lastCount and currentCount returns early, so the at-bottom branch
        // below is skipped even while more is loading.
        if (vm.getMessageCount() > 0 && vm.lastCount != vm.currentCount) {
            if (!vm.isLoadingMore) {
                vm.setScrollPending(true)
                SmsActivityOld.scrollToBottomStatic(activity)
            }
            return
        }

        if (messages.size > 0) {
            // The at-bottom flag is consumed: it is cleared before the scroll, so only the next
            // update scrolls directly.
            if (SmsActivityOld.isAtBottom(activity)) {
                SmsActivityOld.setAtBottom(activity, false)
                SmsActivityOld.scrollToLastMessageStatic(activity)
            } else {
                // The button state follows the auto-scrolling flag, and the scroll is retried
                // after 200 ms.
                SmsActivityOld.updateScrollDownButton(activity, SmsActivityOld.getAutoScrolling(activity).get())
                SmsActivityOld.scheduleScrollToLastMessage(activity, 200L)
            }
        }
    }
}
