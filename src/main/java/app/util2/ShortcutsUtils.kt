/*
 * Publishes dynamic launcher shortcuts for chats, each with a label, an avatar or group icon, the
 * people in the chat, and an intent that opens it. updateShortcuts reads at most the launcher's
 * per-activity limit of chats, turns each one into a ShortcutInfoCompat through buildShortcut, and
 * pushes them all, while pushChatShortcut does the same for a single Chat. Every bitmap is loaded
 * with Glide through FadedBitmapTransform and waited for synchronously, either with submit().get()
 * or with runBlocking around a suspending load, so building shortcuts blocks the thread doing it.
 * updateShortcutsAsync moves that blocking work onto a supplied executor.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat

import com.zenvavan.glocomgo.roomdb.ChatDao2
import com.zenvavan.glocomgo.roomdb.ChatMessageStore
import com.zenvavan.glocomgo.roomdb.Chat
import com.zenvavan.glocomgo.roomdb.ExtensionDao
import com.zenvavan.glocomgo.roomdb.MessageDao
import com.zenvavan.glocomgo.ui.chat.ChatActivity
import com.zenvavan.glocomgo6play.R

import java.security.MessageDigest
import java.util.concurrent.Executor

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.roundToInt

import androidx.core.content.LocusIdCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Utility class for managing Android app shortcuts with chat information.
 * Handles creating, updating, and clearing dynamic shortcuts based on recent chats.
 *
 * @property appContext Application context for accessing system services and resources
 */
class ShortcutsUtils(private val appContext: Context) {
    private val logTag = "ShortcutsUtils"

    /**
     * Updates shortcuts asynchronously on the given executor.
     */
    fun updateShortcutsAsync(
        executor: Executor,
        extensionDao: ExtensionDao,
        participantsDao: ChatDao2,
        groupChatIconDao: ChatMessageStore,
        chatDao: MessageDao
    ) {
        // The blocking image loads inside buildShortcut run on the executor's thread, not the
        // caller's. Exceptions are caught in updateShortcutsSafely and do not reach the executor.
        executor.execute {
            updateShortcutsSafely(
                extensionDao,
                participantsDao,
                groupChatIconDao,
                chatDao
            )
        }
    }

    /**
     * Runs [updateShortcuts], logging any failure instead of propagating it.
     */
    private fun updateShortcutsSafely(
        extensionDao: ExtensionDao,
        participantsDao: ChatDao2,
        groupChatIconDao: ChatMessageStore,
        chatDao: MessageDao
    ) {
        try {
            updateShortcuts(
                extensionDao,
                participantsDao,
                groupChatIconDao,
                chatDao
            )
        } catch (exception: Exception) {
            // Every shortcut is built before any is pushed, so a failure while building publishes
            // nothing. A failure while pushing leaves the shortcuts already pushed in place.
            Logger.info(logTag, "Failed to update shortcuts")
            exception.printStackTrace()
        }
    }

    /**
     * Updates all dynamic shortcuts by fetching recent chats and their information.
     */
    fun updateShortcuts(
        extensionDao: ExtensionDao,
        participantsDao: ChatDao2,
        groupChatIconDao: ChatMessageStore,
        chatDao: MessageDao
    ) {
        // The launcher's per-activity limit is passed as the count to the query, so no more
        // shortcuts are built than the launcher can hold.
        val maxShortcutCount = ShortcutManagerCompat.getMaxShortcutCountPerActivity(appContext)
        Logger.info(logTag, "Max count of shortcuts $maxShortcutCount")

        val chats = chatDao.getParticipants(maxShortcutCount)

        Logger.info(logTag, "Retrieved chats $chats")

        // For each returned row, threadId serves as the chat type, phoneNumber as the user id,
        // timestamp as the chat id, and sessionId is passed through unchanged.
        val shortcutInfos = chats.map { chat ->
            val type = chat.threadId
            val userId = chat.phoneNumber
            val chatId = chat.timestamp
            val sessionId = chat.sessionId
            // Rows whose threadId is "group_chat" are labelled from participantId, and all others
            // from name. A null label becomes an empty string.
            val chatName = if (chat.threadId == "group_chat") {
                chat.participantId ?: ""
            } else {
                chat.name ?: ""
            }
            buildShortcut(
                type, userId, chatId, sessionId, chatName,
                extensionDao, participantsDao, groupChatIconDao
            )
        }
        Logger.info(logTag, "Shortcuts $shortcutInfos")
        // Iterating the list in reverse means the first chat returned is pushed last.
        // pushDynamicShortcut adds or replaces by shortcut id, so running this again updates
        // existing shortcuts instead of adding duplicates.
        shortcutInfos.reversed()
            .forEach { ShortcutManagerCompat.pushDynamicShortcut(appContext, it) }
    }

    /**
     * Creates a shortcut for a chat with necessary metadata and icons.
     */
    private fun buildShortcut(
        type: String?,
        userId: String?,
        chatId: Long,
        sessionId: String,
        chatName: String,
        extensionDao: ExtensionDao,
        participantsDao: ChatDao2,
        groupChatIconDao: ChatMessageStore
    ): ShortcutInfoCompat {
        // Extension is null for group chats, and for a one-to-one chat whose user has no stored
        // extension: that chat lists no person and shows the default avatar.
        val extension = if (type == "group_chat") {
            null
        } else {
            extensionDao.getByUserId(userId)
        }

        // For a group chat, the session participants are looked up by chat id, and each one
        // becomes a Person keyed by its user id and named by its extension name.
        var persons: List<Person> = if (type == "group_chat") {
            val participants = participantsDao.getSessionParticipantsById(chatId)
            participants.map { participant ->
                val bitmap = if (participant.ext.avatarFileName.isNullOrEmpty()) {
                    Glide.with(appContext)
                        .asBitmap()
                        .load(R.drawable.ic_avatar)
                        .transform(FadedBitmapTransform())
                        .submit()
                        .get()
                } else {
                    loadIconBitmapFromUrl(AppUtils.getAvatarGlideUrl(participant.ext.avatarFileName))
                        ?: Glide.with(appContext)
                            .asBitmap()
                            .load(R.drawable.ic_avatar)
                            .transform(FadedBitmapTransform())
                            .submit()
                            .get()
                }
                // Each participant's bitmap is wrapped as an adaptive-bitmap icon on its Person,
                // so the launcher can draw it with the system's icon mask.
                Person.Builder()
                    .setKey(participant.ext.userId)
                    .setName(participant.ext.name)
                    .setIcon(IconCompat.createWithAdaptiveBitmap(bitmap))
                    .build()
            }
        } else if (extension == null) {
            emptyList()
        } else {
            // A one-to-one chat with a stored extension lists exactly one Person. Its avatar
            // follows the same rule as group participants: URL first, then ic_avatar.
            listOf(
                Person.Builder()
                    .setKey(extension.userId)
                    .setName(extension.name)
                    .setIcon(IconCompat.createWithAdaptiveBitmap(
                        if (extension.avatarFileName.isNullOrEmpty()) {
                            Glide.with(appContext)
                                .asBitmap()
                                .load(R.drawable.ic_avatar)
                                .transform(FadedBitmapTransform())
                                .submit()
                                .get()
                        } else {
                            loadIconBitmapFromUrl(AppUtils.getAvatarGlideUrl(extension.avatarFileName))
                                ?: Glide.with(appContext)
                                    .asBitmap()
                                    .load(R.drawable.ic_avatar)
                                    .transform(FadedBitmapTransform())
                                    .submit()
                                    .get()
                        }
                    ))
                    .build()
            )
        }

        // The shortcut's own icon differs by chat type. A group uses the stored group icon for its
        // session id, loaded from the URI that GroupChatIconUtils gives. When no record exists, or
        // loadIconBitmap returns null, it falls back to ic_groupchat_notification_icon.
        val icon = if (type == "group_chat") {
            val groupChatIcon = groupChatIconDao.getBySessionId(sessionId)
            IconCompat.createWithAdaptiveBitmap(
                groupChatIcon?.let { _ ->
                    GroupChatIconUtils.getIconUri(appContext, groupChatIcon.sessionId)
                        .let { iconUri ->
                            loadIconBitmap(iconUri)
                        }
                } ?: Glide.with(appContext)
                    .asBitmap()
                    .load(R.drawable.ic_groupchat_notification_icon)
                    .transform(FadedBitmapTransform())
                    .submit()
                    .get()
            )
        } else IconCompat.createWithAdaptiveBitmap(
            if (extension?.avatarFileName.isNullOrEmpty()) {
                // This branch is taken for a one-to-one chat when there is no extension or the
                // avatar file name is empty, so the shortcut shows the default avatar.
                Glide.with(appContext)
                    .asBitmap()
                    .load(R.drawable.ic_avatar)
                    .transform(FadedBitmapTransform())
                    .submit()
                    .get()
            } else {
                // Because isNullOrEmpty was false, extension is known to be non-null here. A
                // failed URL load still ends on ic_avatar.
                loadIconBitmapFromUrl(AppUtils.getAvatarGlideUrl(extension.avatarFileName))
                    ?: Glide.with(appContext)
                        .asBitmap()
                        .load(R.drawable.ic_avatar)
                        .transform(FadedBitmapTransform())
                        .submit()
                        .get()
            }
        )
        // An action is set because ShortcutInfo rejects an intent that has none. The intent itself
        // is built from the chat id.
        val intent = ChatActivity.getIntent(appContext, chatId)
            .setAction(Intent.ACTION_VIEW)
        // The chat id string serves as both the shortcut id and the locus id, so a later push for
        // the same chat replaces this shortcut and stays linked to the same conversation. The
        // shortcut is marked long-lived and tagged with the chat-target and share-target
        // categories.
        return ShortcutInfoCompat.Builder(appContext, chatId.toString())
            .setLocusId(LocusIdCompat(chatId.toString()))
            .setShortLabel(chatName)
            .setIcon(icon)
            .setLongLived(true)
            .setCategories(
                setOf(
                    "com.zenvavan.glocomgo.category.CHAT_SHORTCUT_TARGET",
                    "com.zenvavan.glocomgo.category.SHARE_SHORTCUT_TARGET"
                )
            )
            .setIntent((intent))
            .setPersons(persons.toTypedArray())
            .build()
    }

    /**
     * Custom transformation that creates a faded border effect on avatars.
     */
    class FadedBitmapTransform : BitmapTransformation() {
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            // The output keeps the input's own size and ignores outWidth and outHeight. The pool
            // is not used to obtain the bitmap.
            val resultBitmap = Bitmap.createBitmap(
                toTransform.width,
                toTransform.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(resultBitmap)
            // Each dimension is shrunk by 50 pixels and the result is drawn 25 pixels in, leaving
            // a 25-pixel border. For example, a 128x128 input is drawn as 78x78 at (25,25). An
            // input of 50 pixels or less in either dimension gives a non-positive size, which
            // createScaledBitmap rejects.
            val scaledBitmap = Bitmap.createScaledBitmap(
                toTransform, toTransform.width - 50, toTransform
                    .height - 50, false
            )
            // The whole canvas is first filled with white at alpha 50 of 255, so the uncovered
            // border shows as a faint white ring around the image.
            canvas.drawARGB(50, 255, 255, 255)
            canvas.drawBitmap(scaledBitmap, 25f, 25f, null)
            return resultBitmap
        }
    }

    /**
     * Coroutine-based function to load bitmap from URI using Glide.
     */
    suspend fun fetchBitmapFromUri(iconUri: Uri): Bitmap = suspendCancellableCoroutine { continuation->
        val iconSize = (64 * appContext.resources.displayMetrics.density).roundToInt()

        // The target size is 64 density-independent pixels converted to pixels: at density 1.5
        // this is 96, and at 2.625 it is 168. The continuation is completed by UriBitmapTarget.
        Glide.with(appContext)
            .asBitmap()
            .load(iconUri)
            .transform(FadedBitmapTransform())
            .override(iconSize, iconSize)
            .into(UriBitmapTarget(continuation))
    }

    /**
     * Loads a bitmap from a URL (used for avatars) using Glide with the faded transformation.
     */
    fun loadIconBitmapFromUrl(iconUrl: GlideUrl): Bitmap? {
        // runBlocking holds the calling thread until the Glide target resumes the coroutine. A
        // failed load surfaces as an exception and becomes null, which buildShortcut then replaces
        // with the default avatar.
        return runBlocking {
            try {
                fetchBitmapFromUrl(iconUrl)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Coroutine-based function to load bitmap from URL using Glide.
     */
    suspend fun fetchBitmapFromUrl(iconUrl: GlideUrl): Bitmap = suspendCancellableCoroutine { continuation->
        val iconSize = (64 * appContext.resources.displayMetrics.density).roundToInt()

        // This works the same as fetchBitmapFromUri, but loads a GlideUrl and completes through
        // UrlBitmapTarget.
        Glide.with(appContext)
            .asBitmap()
            .load(iconUrl)
            .transform(FadedBitmapTransform())
            .override(iconSize, iconSize)
            .into(UrlBitmapTarget(continuation))
    }

    /**
     * Glide target that resumes the continuation with the loaded bitmap, or with an error on failure.
     */
    private class UriBitmapTarget(private val continuation: CancellableContinuation<Bitmap>) :
        CustomTarget<Bitmap>() {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            // The isCompleted check keeps a second callback from resuming a continuation that has
            // already finished, since resuming it twice throws.
            if (!continuation.isCompleted) {
                continuation.resume(resource)
            }
        }

        /**
         * Clearing the target does nothing, because the bitmap has already been handed to the
         * continuation.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(placeholder: Drawable?) {
            super.onLoadFailed(placeholder)
            if (!continuation.isCompleted) {
                // A failed load resumes with a bare Exception, which loadIconBitmap turns into
                // null.
                continuation.resumeWithException(Exception())
            }
        }
    }

    /**
     * Glide target that resumes the continuation with the loaded bitmap, or with an error on failure.
     */
    private class UrlBitmapTarget(private val continuation: CancellableContinuation<Bitmap>) :
        CustomTarget<Bitmap>() {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            if (!continuation.isCompleted) {
                continuation.resume(resource)
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(placeholder: Drawable?) {
            super.onLoadFailed(placeholder)
            // The completion rules match UriBitmapTarget: the continuation resumes at most once,
            // and a failure arrives as a bare Exception, which loadIconBitmapFromUrl turns into
            // null.
            if (!continuation.isCompleted) {
                continuation.resumeWithException(Exception())
            }
        }
    }

    /**
     * Bridges async Glide loading to synchronous call using runBlocking.
     * Used for group chat icons where we need to return the loaded bitmap.
     */
    fun loadIconBitmap(iconUri: Uri): Bitmap? {
        // Any failure, such as an unreadable group icon URI, yields null, and buildShortcut then
        // uses the group notification drawable.
        return runBlocking {
            try {
                fetchBitmapFromUri(iconUri)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Removes all dynamic shortcuts from the launcher
     */
    fun clearShortcuts() {
        // Only dynamic shortcuts are removed. Pinned shortcuts are left in place by this call.
        ShortcutManagerCompat.removeAllDynamicShortcuts(appContext)
    }

    /**
     * Creates or updates a single shortcut for a specific chat.
     */
    fun pushChatShortcut(
        chat: Chat,
        extensionDao: ExtensionDao,
        participantsDao: ChatDao2,
        groupChatIconDao: ChatMessageStore
    ) {
        // Unlike updateShortcuts, this path takes the Chat's own chatId, type, remoteUser and
        // sessionId. A group chat is labelled with groupName and any other chat with chatName.
        val chatId = chat.chatId
        val type = chat.type
        val userId = chat.remoteUser
        val sessionId = chat.sessionId
        val chatName =
            if (chat.type == "group_chat") chat.groupName else chat.chatName

        val shortcutInfo = buildShortcut(
            type, userId, chatId, sessionId, chatName, extensionDao, participantsDao,
            groupChatIconDao
        )
        // The shortcut id equals the chat id, so this replaces any shortcut already pushed for the
        // same chat. Images are loaded synchronously, so this blocks its caller's thread.
        ShortcutManagerCompat.pushDynamicShortcut(appContext, shortcutInfo)
    }

}
