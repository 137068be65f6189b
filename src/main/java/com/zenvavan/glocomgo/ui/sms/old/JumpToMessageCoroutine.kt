/*
 * Scrolls the message list to a stored message and highlights it.
 */
package com.zenvavan.glocomgo.ui.sms.old

import com.zenvavan.glocomgo.App

/**
 * Positions are derived from database counts rather than searched in the adapter: the countSince
 * result for the message's number and date is the position. For example, a count of 12 plus 3 for
 * a type 1 message gives position 15. Nothing happens when the message is missing or when the
 * layout manager or adapter is null.
 */
internal suspend fun jumpToMessageCoroutine(activity: SmsActivityOld, localId: Long) {
    val msg = App.roomDb.smsMessageOldDao.findMessageById(localId.toInt())
    if (msg == null) {
        return
    }

    var position = App.roomDb.smsMessageOldDao.countSince(msg.number, msg.date)
    // messages of type 1 also add the entries counted by mmsHelper
    if (msg.type == 1) {
        position += App.roomDb.mmsHelper.countAttachmentsBefore(localId.toInt())
    }

    val linearLayoutManager = SmsActivityOld.getLayoutManager(activity)

    if (linearLayoutManager != null) {
        val adapter = SmsActivityOld.getAdapter(activity)
        if (adapter != null) {
            linearLayoutManager.scrollToPosition(position)

            // The scroll-down button is hidden only when the last visible position is the last index.
            if (adapter.getItemCount() - 1 == linearLayoutManager.findLastVisibleItemPosition()) {
                SmsActivityOld.updateScrollDownButton(activity, false)
            } else {
                SmsActivityOld.updateScrollDownButton(activity, true)
            }
            // The highlight is delayed by 200 ms after the scroll request.
            SmsActivityOld.getBinding(activity).smsScreenRecyclerView.postDelayed({
                SmsActivityOld.highlightMessageStatic(
                    activity,
                    position, msg)
            }, 200L)
        }
    }
}
