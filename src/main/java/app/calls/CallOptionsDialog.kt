package app.calls

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import com.zenvavan.glocomgo6play.R

/**
 * The "call via" chooser shown on a long press on a number: a SIP call or a callback call.
 */
class CallOptionsDialog {

    companion object {

        /**
         * The builder is returned unshown. Callback goes through CallbackDialogs, which asks to set
         * up the callback number first when there is none.
         */
        fun createBuilder(context: Context, number: String, name: String?): AlertDialog.Builder {
            val options = arrayOf(context.getString(R.string.call), context.getString(R.string.callback))
            return AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(name?.takeIf { it.isNotEmpty() } ?: number)
                .setItems(options) { _, which ->
                    if (which == 0) {
                        context.startActivity(OngoingCallActivity.createMakeCallIntent(context, number, name ?: "", false, false))
                    } else {
                        CallbackDialogs.instance.createCallbackDialog(context, number, name ?: "").show()
                    }
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        }
    }
}
