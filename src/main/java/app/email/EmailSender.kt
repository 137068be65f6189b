package app.email

import android.content.Context

/**
 * Sends an e-mail to one address, through whatever mail app the device offers.
 */
interface EmailSender {

    fun send(emailAddress: String, context: Context)

    /**
     * The e-mail repository's name for send.
     */
    fun sendEmail(emailAddress: String, context: Context) = send(emailAddress, context)
}
