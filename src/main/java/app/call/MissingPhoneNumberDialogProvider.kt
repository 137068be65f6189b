package app.call

import android.content.Context
import android.content.DialogInterface

/**
 * The dialog shown when a callback call needs the user's own phone number and none is set.
 */
interface MissingPhoneNumberDialogProvider {

    /**
     * Shows the dialog; onSetNumber runs when the user chooses to set the number, onCancel (when
     * given) when the dialog is dismissed with Cancel.
     */
    fun show(context: Context, onCancel: DialogInterface.OnClickListener?, onSetNumber: DialogInterface.OnClickListener)
}
