/*
 * Moves the search position, held in the model's progress value, one step forward or back when the
 * search view asks.
 */
package com.zenvavan.glocomgo.ui.sms

import com.zenvavan.glocomgo.ui.widgets.MessageSearchView
import app.util2.Logger

class SmsActivitySearchListener(private val activity: SmsActivity) :
    MessageSearchView.SearchPositionListener {
    override fun next() {
        var index = activity.model.progress.value
        // Unset progress starts at 0 rather than 1.
        if (index == null) {
            index = 0
        } else {
            index++
        }
        Logger.log("SmsActivity", "Next $index")
        activity.model.progress.value = index
    }

    override fun previous() {
        var index = activity.model.progress.value

        // Null or 0 both give 0, so the position never goes below zero.
        if (index != null && index > 0)
            index--
        else
            index = 0

        Logger.log("SmsActivity", "Previous $index")
        activity.model.progress.value = index
    }
}
