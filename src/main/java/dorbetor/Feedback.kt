package dorbetor

import android.net.Uri
import app.feedback2.FeedbackPayload
import com.zenvavan.glocomgo.App
import app.credentials.CredentialsCrypto
import on.h_2
import on.n
import pn.c_2

class Feedback {
    @c_2("type")
    var type: Int = 0

    @c_2("product")
    var product: Int = 0

    var firstFileUri: String? = null
    var secondFileUri: String? = null
    var thirdFileUri: String? = null
    var reference: String? = null
    var firstContentUri: String? = null
    var secondContentUri: String? = null
    var thirdContentUri: String? = null
    var callId: String? = null
    var timestamp: Long = 0
    var version: Int = 1

    @c_2("message")
    var message: String = ""

    @c_2("location")
    var location: String = ""

    @c_2("attention")
    var attention: String = ""

    /**
     * The JSON key "when" maps to whatHappened, not to a timestamp.
     */
    @c_2("when")
    var whatHappened: String = ""

    @c_2("benefit")
    var whatToDoBetter: String = ""

    /**
     * Four name/value entries, added in this order: device, OS, app version and proxy.
     */
    private fun createMetadata(): h_2 {
        val metadata = h_2()

        val modelItem = n()
        modelItem.D("name", "Device")
        modelItem.D("value", App.getInstance().deviceModel)

        val androidItem = n()
        androidItem.D("name", "OS")
        androidItem.D("value", App.getInstance().osVersion)

        val versionItem = n()
        versionItem.D("name", "gloCOM")
        versionItem.D("value", FeedbackPayload.getAppVersion(App.getInstance()))

        val proxyItem = n()
        proxyItem.D("name", "pwProxy")
        proxyItem.D("value", App.getInstance().profile.getPwProxy())

        metadata.A(modelItem)
        metadata.A(androidItem)
        metadata.A(versionItem)
        metadata.A(proxyItem)
        return metadata
    }

    private fun createUserInfo(): n {
        val user = n()
        user.D("name", App.getInstance().profile.getUserName())
        // The email is decrypted each time the feedback is serialized.
        user.D("email", CredentialsCrypto.getDecryptedEmail())

        return user
    }

    /**
     * The keys match the annotated field names. Attachments, callId, timestamp, reference and
     * version are not written here.
     */
    fun toJsonObject(): n {
        val json = n()
        json.B("type", type)
        json.B("product", product)
        json.D("message", message)
        json.D("location", location)
        json.D("attention", attention)
        json.D("when", whatHappened)
        json.D("benefit", whatToDoBetter)
        json.z("user", createUserInfo())
        json.z("metadata", createMetadata())
        return json
    }

    /**
     * Fills the first slot whose content URI is null. With all three filled, further attachments
     * are dropped silently.
     */
    fun addAttachment(contentUri: Uri, fileUri: Uri) {
        if (firstContentUri == null) {
            firstContentUri = contentUri.toString()
            firstFileUri = fileUri.toString()
        } else if (secondContentUri == null) {
            secondContentUri = contentUri.toString()
            secondFileUri = fileUri.toString()
        } else if (thirdContentUri == null){
            thirdContentUri = contentUri.toString()
            thirdFileUri = fileUri.toString()
        }
    }

    companion object
}
