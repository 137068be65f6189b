/*
 * Holds one feedback submission: text answers under fixed JSON keys, plus up to three attachments
 * stored as paired content and file URI strings. toJsonObject builds the request body by hand. It
 * adds user info and a device metadata array, both read from the App singleton and
 * CredentialsCrypto at the moment of the call, so those must be ready first. The attachment URIs,
 * reference, callId, timestamp and version are not written by toJsonObject.
 */
package dorbetor

import android.net.Uri
import app.feedback2.FeedbackPayload
import com.zenvavan.glocomgo.App
import app.credentials.CredentialsCrypto
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class Feedback {
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("product")
    var product: Int = 0

    /**
     * The file and content URIs are filled in pairs. A slot counts as free while its content URI
     * is null.
     */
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

    @SerializedName("message")
    var message: String = ""

    @SerializedName("location")
    var location: String = ""

    @SerializedName("attention")
    var attention: String = ""

    @SerializedName("when")
    var whatHappened: String = ""

    @SerializedName("benefit")
    var whatToDoBetter: String = ""

    /**
     * Builds four name/value entries in a fixed order: device model, OS version, app version and
     * proxy.
     */
    private fun createMetadata(): JsonArray {
        val metadata = JsonArray()

        val modelItem = JsonObject()
        modelItem.addProperty("name", "Device")
        modelItem.addProperty("value", App.getInstance().deviceModel)

        val androidItem = JsonObject()
        androidItem.addProperty("name", "OS")
        androidItem.addProperty("value", App.getInstance().osVersion)

        val versionItem = JsonObject()
        versionItem.addProperty("name", "gloCOM")
        versionItem.addProperty("value", FeedbackPayload.getAppVersion(App.getInstance()))

        val proxyItem = JsonObject()
        proxyItem.addProperty("name", "pwProxy")
        proxyItem.addProperty("value", App.getInstance().profile.getPwProxy())

        metadata.add(modelItem)
        metadata.add(androidItem)
        metadata.add(versionItem)
        metadata.add(proxyItem)
        return metadata
    }

    private fun createUserInfo(): JsonObject {
        val user = JsonObject()
        user.addProperty("name", App.getInstance().profile.getUserName())
        // The email is decrypted on every call, so the body always reflects the current
        // credentials.
        user.addProperty("email", CredentialsCrypto.INSTANCE.getDecryptedEmail())

        return user
    }

    /**
     * The keys match the SerializedName values, so "when" and "benefit" carry whatHappened and
     * whatToDoBetter.
     */
    fun toJsonObject(): JsonObject {
        val json = JsonObject()
        json.addProperty("type", type)
        json.addProperty("product", product)
        json.addProperty("message", message)
        json.addProperty("location", location)
        json.addProperty("attention", attention)
        json.addProperty("when", whatHappened)
        json.addProperty("benefit", whatToDoBetter)
        json.add("user", createUserInfo())
        json.add("metadata", createMetadata())
        return json
    }

    /**
     * Fills the first slot whose content URI is null. For example, a third add goes into the third
     * slot, and a fourth add is silently ignored.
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
