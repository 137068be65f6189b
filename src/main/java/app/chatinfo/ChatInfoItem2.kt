/*
 * Data for the chat-image row: edit flags, session id, optional upload response and a popup
 * listener.
 */
package app.chatinfo

import android.widget.PopupMenu
import com.zenvavan.glocomgo.api.FileUploadResponse

class ChatInfoItem2(
    val isEditable: Boolean,
    val isGroupChat: Boolean,
    val sessionId: String,
    val groupInfo: FileUploadResponse?,
    val popupMenuClickListener: PopupMenu.OnMenuItemClickListener
) : ChatInfoItem {

    companion object {
        const val VIEW_TYPE = 15
    }

    override fun getViewType(): Int = VIEW_TYPE
}
