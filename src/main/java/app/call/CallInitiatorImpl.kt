package app.call

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity

/**
 * Opens OngoingCallActivity with a make-call intent; the activity places the call. From a context
 * that is no activity the screen starts in a new task.
 */
class CallInitiatorImpl : CallInitiator {

    override fun placeCall(number: String, context: Context) {
        start(context, OngoingCallActivity.createMakeCallIntent(context, number, "", false, false))
    }

    override fun placeCallback(number: String, context: Context) {
        start(context, OngoingCallActivity.createMakeCallIntent(context, number, "", true, false))
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
