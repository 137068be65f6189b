/*
 * Gson model of a fetch-message response whose "message" field holds either plain text or a
 * message object. Each getter reads only its own form and falls back to a default instead of
 * throwing.
 */
package app.chat.response

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName

data class FetchChatMessageResponse(
    @SerializedName("error_code")
    private var errorCode: Int = 0,

    @SerializedName("message")
    private var message: JsonElement? = null,

    @SerializedName("actionid")
    private var actionId: String? = null,

    @SerializedName("success")
    private var success: Int = 0,

    @SerializedName("action")
    private var action: String? = null
) {
    /**
     * A primitive yields its string form, so a number becomes text. An object, array, JSON null,
     * missing field or failed conversion yields an empty string.
     */
    fun getMessageText(): String? {
        return try {
            if (this.message is JsonPrimitive) this.message?.asString
            else ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getFetchedMessage(): BaseFetchedChatMessage? {
        return try {
            if (this.message is JsonObject) {
                App.getInstance().jsonMapper
                    .fromJson(this.message as JsonObject, BaseFetchedChatMessage::class.java)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * success defaults to 0, so a response without the field counts as a failure.
     */
    fun isSuccess() = this.success == 1
}
