/*
 * Reacts to the share menu opening and closing by starting the matching animator; on opening it
 * also lifts the share view above its siblings and takes focus from the message input.
 */
package com.zenvavan.glocomgo.ui.sms.old

import android.animation.ObjectAnimator
import com.zenvavan.glocomgo.ui.widgets.ChatShareView

class ChatShareAnimationListener(
    private val openAnimator: ObjectAnimator,
    private val activity: SmsActivityOld,
    private val closeAnimator: ObjectAnimator
) : ChatShareView.ShareMenuOpenListener {
    override fun onMenuOpened() {
        openAnimator.start()

        SmsActivityOld.getBinding(activity).smsActivityShareView.bringToFront()
        SmsActivityOld.getBinding(activity).smsScreenEditText.clearFocus()
        // Disabling then re-enabling leaves the input enabled, after clearFocus has already run.
        SmsActivityOld.getBinding(activity).smsScreenEditText.isEnabled = false
        SmsActivityOld.getBinding(activity).smsScreenEditText.isEnabled = true
    }

    override fun onMenuClosed() {
        closeAnimator.start()
    }
}
