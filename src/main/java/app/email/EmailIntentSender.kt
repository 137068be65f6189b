/*
 * Opens a chooser of apps that can handle a mailto link to the given address, and shows a short
 * toast if starting it throws.
 */
package app.email

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.zenvavan.glocomgo6play.R

class EmailIntentSender : EmailSender {
    override fun send(emailAddress: String, context: Context) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(MAIL_TO, emailAddress, null))
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email)))
        } catch (e: Exception) {
            Toast.makeText(context, R.string.no_emai_client_found, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val MAIL_TO = "mailto"
    }
}
