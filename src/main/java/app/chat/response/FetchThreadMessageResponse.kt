/*
 * Gson model of a fetch-thread-message response whose "message" field may hold plain text or a
 * message object, and each getter reads only its own form.
 */
package app.chat.response

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName

data class FetchThreadMessageResponse(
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
    fun getMessageText(): String? {
        return try {
            if (this.message is JsonPrimitive) this.message?.asString
            else ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Parses an object-form message with the app's shared jsonMapper. A non-object message or any
     * parse exception yields null.
     */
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
     * Only a success value of exactly 1 counts, and the default 0 covers a missing field.
     */
    fun isSuccess() = this.success == 1
}
