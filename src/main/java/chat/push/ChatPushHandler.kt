/*
 * Declares the single entry point through which a decrypted chat push is processed, with every
 * collaborator handed in by the caller.
 */
package chat.push

import app.thread.ThreadRepository
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenvavan.glocomgo.roomdb.ChatLastSeenDao
import com.zenvavan.glocomgo.roomdb.ChatMessageDao
import com.zenvavan.glocomgo.roomdb.MessageDao
import com.zenvavan.glocomgo.ui.chat.ChatManager
import notify.NotificationsManager

/**
 * Handles one decrypted chat push ("im"): stores what it carries and shows its notification.
 */
interface ChatPushHandler {
    /**
     * Everything is passed per call, including the Gson used to read the JSON and the current
     * user's id.
     */
    fun handle(
        decryptedJson: JsonObject,
        gson: Gson,
        chatDao: MessageDao,
        threadDao: ThreadRepository,
        chatMessageDao: ChatMessageDao,
        myUserId: String,
        chatLastCarbonSeenDao: ChatLastSeenDao,
        commonNotificationsManager: NotificationsManager,
        chatManager: ChatManager
    )
}
