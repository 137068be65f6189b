/*
 * Renders the chat-image row of the chat info list. bind chooses where the avatar comes from and
 * whether the edit button shows. The edit button opens a popup of image sources, and each menu
 * choice is forwarded to the listener carried by the item. createViewHolder inflates the binding
 * that bind later reaches through the ViewHolder.
 */
package app.chatinfo

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChatInfoChatImageBinding
import app.util2.GroupChatIconUtils
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R

class ChatInfoAdapter2 : BaseRenderer<ChatInfoItem2, ChatInfoAdapter2.ViewHolder>() {

    override fun getViewType(): Int = ChatInfoItem2.VIEW_TYPE

    override fun bind(
        item: ChatInfoItem,
        holder: ViewHolder,
        position: Int,
        listener: ChatInfoAdapter.OnItemClickListener?
    ) {
        // bind receives the base ChatInfoItem type, so items of any other class are skipped
        // without error.
        if (item is ChatInfoItem2) {
            // An upload response supplies the avatar's id and name. Without one, the icon URI is
            // built from the session id using the application context.
            if (item.groupInfo != null) {
                holder.binding.contactIcon.loadImage(item.groupInfo.id, item.groupInfo.name)
            } else {
                val appCtx: Context = App.getInstance().applicationContext
                val groupIconUri: Uri = GroupChatIconUtils.getIconUri(appCtx, item.sessionId)
                holder.binding.contactIcon.setGroupImage(groupIconUri)
            }

            // The button shows only when both flags hold: an editable item that is not a group
            // chat gets GONE.
            holder.binding.listItemChatInfoEdit.visibility = if (item.isEditable && item.isGroupChat) View.VISIBLE else View.GONE
            // Setting the listener on every bind replaces the one from an earlier bind, so a
            // recycled holder opens the popup for its current item.
            holder.binding.listItemChatInfoEdit.setOnClickListener { view ->
                showEditImagePopup(holder.binding.listItemChatInfoEdit, item)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup?): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; a null
        // parent gives a null context to LayoutInflater.from.
        val binding = ChatInfoChatImageBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding)
    }

    private fun showEditImagePopup(popupView: ImageView, chatImage: ChatInfoItem2) {
        Logger.log("ChatInfoItemChatImageRe", "showEditImagePopup")
        val popup = PopupMenu(popupView.context, popupView)
        popup.inflate(R.menu.popup_avatar_sources)
        popup.setOnMenuItemClickListener { item -> onPopupItemClick(chatImage, item) }
        popup.show()
    }

    inner class ViewHolder(val binding: ChatInfoChatImageBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * The listener's boolean is returned to PopupMenu as the result saying whether the click
         * was handled.
         */
        private fun onPopupItemClick(chatImage: ChatInfoItem2, menuItem: MenuItem): Boolean {
            return chatImage.popupMenuClickListener.onMenuItemClick(menuItem)
        }
    }
}
