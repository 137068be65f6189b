/*
 * Plays the open or close animator as the share menu opens or closes; opening also raises the
 * share view and takes focus from the message field.
 */
package com.zenvavan.glocomgo.ui.sms

import android.animation.ObjectAnimator
import com.zenvavan.glocomgo.ui.widgets.ChatShareView

class SmsActivityShareMenuListener(
    private val openAnimator: ObjectAnimator,
    private val activity: SmsActivity,
    private val closeAnimator: ObjectAnimator
) : ChatShareView.ShareMenuOpenListener {
    override fun onMenuOpened() {
        openAnimator.start()
        // bringToFront moves the view last among its siblings so it draws above them.
        activity.binding.smsActivityShareView.bringToFront()
        activity.binding.smsScreenEditText.clearFocus()
        // Toggling the enabled state drops the input focus from the text field
        activity.binding.smsScreenEditText.isEnabled = false
        activity.binding.smsScreenEditText.isEnabled = true
    }

    override fun onMenuClosed() {
        closeAnimator.start()
    }
}
