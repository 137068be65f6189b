/*
 * Moves the view model's search position forward or back when the search view asks for the next or
 * previous match.
 */
package com.zenvavan.glocomgo.ui.sms.old

import app.util2.Logger
import com.zenvavan.glocomgo.ui.widgets.MessageSearchView

class SearchNavigationListener(private val activity: SmsActivityOld) : MessageSearchView.SearchPositionListener {
    override fun next() {
        val currentSearchPosition = SmsActivityOld.getViewModel(activity).searchPosition.value
        // A null position starts at 0, and there is no upper bound here, so 3 becomes 4.
        val nextSearchPosition = if (currentSearchPosition == null) 0 else currentSearchPosition + 1

        Logger.log("SmsActivity", "Next $nextSearchPosition")

        // postValue applies the value on the main thread, not at once.
        SmsActivityOld.getViewModel(activity).searchPosition.postValue(nextSearchPosition)
    }

    override fun previous() {
        val currentSearchPosition = SmsActivityOld.getViewModel(activity).searchPosition.value
        // Clamps at 0, so 3 becomes 2, while 0 or null stays 0.
        val nextSearchPosition =
            if (currentSearchPosition == null || currentSearchPosition <= 0) 0 else currentSearchPosition - 1

        Logger.log("SmsActivity", "Previous $nextSearchPosition")

        SmsActivityOld.getViewModel(activity).searchPosition.postValue(nextSearchPosition)
    }
}
