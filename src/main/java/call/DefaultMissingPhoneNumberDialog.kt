/*
 * Shows an alert that the callback number must be set first, passing the positive button's click
 * to onSetNumber and the negative button's click to onCancel.
 */
package call

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.call.MissingPhoneNumberDialogProvider
import com.zenvavan.glocomgo6play.R

/**
 * An alert dialog asking to set the callback number first, with Set callback and Cancel.
 */
class DefaultMissingPhoneNumberDialog : MissingPhoneNumberDialogProvider {

    /**
     * A null onCancel falls back to a listener that only dismisses the dialog, so Cancel still
     * closes it.
     */
    override fun show(context: Context, onCancel: DialogInterface.OnClickListener?, onSetNumber: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.callback)
            .setMessage(R.string.setup_callback_first)
            .setPositiveButton(R.string.set_callback, onSetNumber)
            .setNegativeButton(R.string.cancel, onCancel ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .show()
    }
}
