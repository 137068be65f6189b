package com.zenvavan.glocomgo.ui.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.ChatWithRelations
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import com.zenvavan.glocomgo6play.R
import app.util2.GroupChatIconUtils

/**
 * Adapter representing available chat sessions in a [androidx.recyclerview.widget.RecyclerView] list.
 * Class allows selecting of sessions by user.
 */
internal class ShareAdapter : PagedListAdapter<ChatWithRelations, ShareAdapter.ShareViewHolder>(DIFF_CALLBACK) {
    /**
     * Selected sessions, kept apart from the paged rows. Null means nothing is selected.
     */
    private var sessions: ArrayList<ChatWithRelations>? = null
    private var listener: OnSessionClickListener? = null

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChatWithRelations>() {
            // Rows are matched by sessionId alone, so two rows whose sessionId are both null count
            // as the same item.
            override fun areItemsTheSame(oldItem: ChatWithRelations, newItem: ChatWithRelations): Boolean {
                return oldItem.sessionId == newItem.sessionId
            }

            // Only these fields decide whether a row is rebound. A change only in other fields,
            // such as remoteExtensionName, archived or lastFileInfo, leaves the old row on screen.
            override fun areContentsTheSame(oldItem: ChatWithRelations, newItem: ChatWithRelations): Boolean {
                return (oldItem.sessionId == newItem.sessionId
                        && oldItem.remote == newItem.remote
                        && oldItem.lastMsgId == newItem.lastMsgId
                        && oldItem.groupName == newItem.groupName
                        && oldItem.lastSeen == newItem.lastSeen
                        && oldItem.lastMsgStatus == newItem.lastMsgStatus
                        && oldItem.lastMsgSender == newItem.lastMsgSender
                        && oldItem.unread == newItem.unread
                        && oldItem.deleted == newItem.deleted
                        && oldItem.muted == newItem.muted)
            }

        }
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        // getItem can return null for a row not yet loaded. Such a row is left unbound.
        val item = getItem(position) ?: return

        holder.bind(item)
        // The checked state comes from the selection list, not the paged item, so it is worked out
        // again on every bind.
        holder.checkedView.isSelected = isSessionSelected(item)
        holder.itemView.setOnClickListener {
            // The listener is read at click time, so one set after binding still gets clicks. With
            // none set, a click does nothing.
            listener?.onSessionClick(item)
        }
    }

    /**
     * Verifies if given session is selected by user from [sessions]
     *
     * @param newSession the given [ChatWithRelations] as chat session
     */
    private fun isSessionSelected(newSession: ChatWithRelations): Boolean {
        // Any one match is enough: equal non-null sessionId, equal chatId above zero, or equal
        // non-null remote. A null list never matches.
        sessions?.let {
            it.forEach { next ->
                if ((newSession.sessionId != null && newSession.sessionId == next.sessionId)
                    || (newSession.chatId > 0 && newSession.chatId == next.chatId)
                    || (newSession.remote != null && newSession.remote == next.remote)
                ) {
                    return true
                }
            }
        }

        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_share, parent, false)
        return ShareViewHolder(v)
    }

    override fun onViewRecycled(holder: ShareViewHolder) {
        super.onViewRecycled(holder)
        // Clears the checked mark and the avatar so a reused holder does not show the previous
        // row's state.
        holder.checkedView.isSelected = false

        try {
            holder.avatarView.resetAvatar()
        } catch (e: Exception) {
            // A failing reset is logged and ignored so recycling still completes.
            e.printStackTrace()
        }
    }

    fun setListener(l: OnSessionClickListener) {
        this.listener = l
    }

    /**
     * The list is held by reference. Later changes to it show only after the next bind or another
     * call here.
     */
    fun setSessions(sessions: ArrayList<ChatWithRelations>?) {
        this.sessions = sessions
        // Selection can change the checked mark of any visible row, so every row is rebound.
        notifyDataSetChanged()
    }

    interface OnSessionClickListener {
        /**
         * Called when the row of the given session is clicked
         */
        fun onSessionClick(session: ChatWithRelations)
    }

    internal class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ContactIconView = itemView.findViewById(R.id.shareAvatarContactIconView)
        private val nameView: TextView = itemView.findViewById(R.id.shareSessionNameTextView)
        val checkedView: View = itemView.findViewById(R.id.checkedView)

        fun bind(item: ChatWithRelations?) {
            // A null item leaves the previous name and avatar in place.
            item?.let {
                nameView.text = getName(item)
                bindAvatar(item)
            }
        }

        /**
         * Returns the display name for the given [ChatWithRelations] session based on session type.
         *
         * For group chats, returns the group name or a default "Group" label.
         * For direct chats, returns the remote extension name (prefixed with deleted label if archived)
         * or the extension number, falling back to "Unknown".
         *
         * @param item the chat session to extract the name from
         * @return the resolved display name string
         */
        private fun getName(item: ChatWithRelations): String {
            // Only the types "group_chat" and "chat" are recognised. Any other type gets an empty
            // name.
            return when {
                item.type == "group_chat" -> item.groupName ?: App.getInstance().getString(R.string.group)
                item.type == "chat" -> {
                    item.remoteExtensionName?.let { name ->
                        if (item.archived) App.getInstance().getString(R.string.extension_deleted) + " " + name else name
                    } ?: (item.remoteExtensionNumber ?: App.getInstance().getString(R.string.unknown))
                }
                else -> ""
            }
        }

        /**
         * Binds the appropriate avatar to [avatarView] depending on the session type.
         *
         * For group chats, loads the avatar from the session's file info if present; falls back to
         * a generated group icon otherwise. For direct chats, tries to load the
         * remote extension avatar URL; falls back to resetting avatar and set from the display name.
         *
         * @param item the chat session whose avatar should be set
         */
        private fun bindAvatar(item: ChatWithRelations) {
            when {
                item.type == "group_chat" -> {
                    val fileInfo = item.lastFileInfo
                    if (fileInfo != null) {
                        avatarView.loadContactAvatar(fileInfo.id, fileInfo.name)
                    } else {
                        val context = App.getInstance().applicationContext
                        // With no file info, the group icon is derived from the sessionId.
                        val groupAvatarUri = GroupChatIconUtils.getIconUri(context, item.sessionId)

                        avatarView.setGroupImage(groupAvatarUri)
                    }
                }
                item.type == "chat" -> {
                    // With no avatar URL, the avatar is reset so a reused view does not keep a
                    // previous picture.
                    item.remoteExtensionAvatar?.let { url ->
                        avatarView.setAvatarUrl(url)
                    }
                        ?: avatarView.resetAvatar()
                    // The letter is set even when an avatar URL was applied. Other session types
                    // leave the avatar untouched.
                    item.remoteExtensionName?.let { name ->
                        avatarView.setLetter(name)
                    } ?: avatarView.setLetter(getName(item))
                }
            }
        }
    }
}
