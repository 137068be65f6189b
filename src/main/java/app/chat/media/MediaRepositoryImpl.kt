/*
 * Serves as the media repository by passing every UI action unchanged to the injected
 * FileMediaHandler and serving paged media lists from ChatMessageDao. It keeps no state beyond
 * these two dependencies, so the open, download and menu behaviour is entirely that of the
 * handler.
 */
package app.chat.media

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.paging.DataSource
import app.util2.Logger
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.roomdb.ChatMessageDao
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity
import messageinfo.MoreInfoBottomSheet

class MediaRepositoryImpl(
    private val chatMessageDao: ChatMessageDao,
    private val fileMediaHandlingUtils: FileMediaHandler
) : MediaFilesRepository {

    companion object {

        private const val TAG = "MediaAndFileRepository"
    }

    override fun openMediaPreview(
        context: Context,
        chatMessage: ChatMessage2,
        chatName: String,
        chatType: String,
        contentUri: Uri,
        mediaType: MediaPreviewActivity.MediaType
    ) {
        fileMediaHandlingUtils.openMediaPreview(
            context,
            chatMessage,
            chatName,
            chatType,
            contentUri,
            mediaType
        )
    }

    override fun openChatMessage(
        fragmentActivity: FragmentActivity,
        chatMessage: ChatMessage2,
        chatName: String,
        chatType: String
    ) {
        fileMediaHandlingUtils.openChatMessage(fragmentActivity, chatMessage, chatName, chatType)
    }

    override fun showMessageDetails(
        context: Context,
        fragmentManager: FragmentManager,
        chatMessage: ChatMessage2,
        permissions: Long,
        chatType: String,
        isAdmin: Boolean,
        moreInfoFunction: () -> MoreInfoBottomSheet
    ) {
        fileMediaHandlingUtils.showMessageDetails(
            context,
            fragmentManager,
            chatMessage,
            permissions,
            chatType,
            isAdmin,
            moreInfoFunction
        )
    }

    /**
     * No query runs here. The Paging library creates a DataSource from the returned factory, keyed
     * by Int positions, when a paged list needs data.
     */
    override fun loadMedia(sessionId: String): DataSource.Factory<Int, ChatMessage2> {
        Logger.d(TAG, "retrieveMediaFiles; sessionId: $sessionId")

        return chatMessageDao.retrieveChatMessages(sessionId)
    }

    /**
     * Works like loadMedia but passes filter to the DAO unchanged, so how it matches messages is
     * defined by that DAO query.
     */
    override fun searchMedia(
        sessionId: String,
        filter: String
    ): DataSource.Factory<Int, ChatMessage2> {
        Logger.d(TAG, "retrieveMediaFilesFiltered; sessionId: $sessionId; filter: $filter")

        return chatMessageDao.retrieveChatMessagesFiltered(sessionId, filter)
    }
}
