/*
 * Holds one chat thread's stored columns, including the fields of its latest message, and turns
 * them into a one-line preview string. Four private caches start out null and are filled only by
 * parseLastMsgBody, parseChatIcon, parseLastMsgInfo and resolveExtension. getLastMsgPreview reads
 * those caches, so the parse and resolve steps must run first. Otherwise a file message previews
 * as an empty string and an event gets a null extension name.
 */
package app.thread

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.FileUploadResponse
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo
import com.zenvavan.glocomgo6play.R
import com.google.gson.Gson
import app.util2.MessageTextFormatter
import java.util.concurrent.ConcurrentHashMap

data class ThreadWithRelations constructor(
    val id: String,

    val name: String,

    val muted: Boolean,

    val unread: Int,

    val sessionId: String,

    val origin: String,

    val lastMsgId: String?,

    val draftMsg: String?,

    val draftMsgType: String?,

    val replyDraftMsgUid: String?,

    val groupName: String?,

    val chatId: Long,

    val chatIcon: String?,

    val lastMsgUid: String?,

    val lastMsgBody: String?,

    val lastMsgIsOutgoing: Boolean,

    val lastMsgStatus: String?,

    val lastMsgSentTimestamp: Long,

    val lastMsgFrom: String?,

    val lastMsgExtensionName: String?,

    val lastMsgType: String?,

    val lastMsgInfo: String?,

    val lastMsgDeleted: Boolean
) {
    /**
     * Set only by parseChatIcon, and stays null while chatIcon is null or empty.
     */
    private var chatIconInfo: FileUploadResponse? = null

    /**
     * Set by parseLastMsgBody; when the body isn't valid JSON it holds a FileUploadResponse built
     * from the raw body string.
     */
    private var lastMsgBodyInfo: FileUploadResponse? = null

    /**
     * Set by resolveExtension through a lookup keyed by lastMsgFrom.
     */
    private var lastMsgExtension: Extension? = null

    private var lastMsgInfoData: LocalFileInfo? = null

    fun isMuted(): Boolean = muted

    fun getChatIconInfo(): FileUploadResponse? = chatIconInfo

    fun getLastMsgExtension(): Extension? = lastMsgExtension

    private fun getBodyText(): String {
        val body = lastMsgBody.orEmpty()
        val text = if (body.isNotEmpty()) {
            val msg = body.let {
                // Mentions are formatted only for type "mention", before emoji conversion; a null
                // or empty body gives an empty string.
                if ("mention" == lastMsgType) App.getInstance().sessionController.getMentionHelper().formatMentions(it)
                else it
            }
            MessageTextFormatter.emojify(msg)
        } else ""
        return text.toString()
    }

    // Maps a file content type to its localized preview label
    private fun describeType(type: String): String = when {
        type == "image" || type == "gif" ->
            App.getInstance().applicationContext.getString(R.string.photo_message)
        type == "video" ->
            App.getInstance().applicationContext.getString(R.string.video_message)
        type == "audio" ->
            App.getInstance().applicationContext.getString(R.string.audio_message)
        else ->
            App.getInstance().applicationContext.getString(R.string.file_message)
    }

    /**
     * A null type or any type not listed falls to the no_messages label.
     */
    fun getLastMsgPreview(): String {
        return when (lastMsgType) {
            "event" -> ChatMessage2.describeEvent(lastMsgInfo, lastMsgExtension?.getName())
            "text", "mention" -> getBodyText()
            "file" -> when {
                // Uploaded-file metadata from the body wins over the local file info; for example,
                // a body whose type is "gif" yields the photo label.
                lastMsgBodyInfo?.name != null -> describeType(lastMsgBodyInfo?.type!!)
                lastMsgInfoData?.fileName != null -> describeType(lastMsgInfoData?.contentCategory!!)
                else -> ""
            }
            "voice" -> App.getInstance().applicationContext.getString(R.string.voice_message)
            else -> App.getInstance().applicationContext.getString(R.string.no_messages)
        }
    }

    /**
     * A null or empty body leaves any earlier parsed value in place.
     */
    fun parseLastMsgBody(gson: Gson) {
        val body = lastMsgBody.orEmpty()
        if (body.isNotEmpty()) {
            lastMsgBodyInfo = try {
                gson.fromJson(body, FileUploadResponse::class.java)
            } catch (e: Exception) {
                val fallback = FileUploadResponse(body)
                e.printStackTrace()
                fallback
            }
        }
    }

    fun resolveExtension(extensionMap: ConcurrentHashMap<String, Extension>) {
        // A null lastMsgFrom leaves the cached extension unchanged; a missing key stores null.
        lastMsgFrom?.let { lastMsgExtension = extensionMap[it] }
    }

    fun parseChatIcon(gson: Gson) {
        val icon = chatIcon.orEmpty()
        if (icon.isNotEmpty()) {
            // Unlike parseLastMsgBody, a Gson parse exception here is not caught and reaches the
            // caller.
            chatIconInfo = gson.fromJson(icon, FileUploadResponse::class.java)
        }
    }

    fun parseLastMsgInfo(gson: Gson) {
        // Gson returns null for a null string, so a null lastMsgInfo clears the cached info.
        lastMsgInfoData = gson.fromJson(lastMsgInfo, LocalFileInfo::class.java)
    }

    /** The extension of the user who started the thread, for its avatar. */
    fun getApiEntity(): Extension? = App.getInstance().roomDb.getExtensionDao().getByUserId(origin)

    companion object
}
