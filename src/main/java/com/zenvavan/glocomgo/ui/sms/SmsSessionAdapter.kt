/*
 * Binds a paged list of conversations, each with its last message, to rows inflated from
 * list_item_sms_session. PagedListAdapter checks each new list against the old one through the
 * diff callback, so only rows whose entry changed are rebound. Each bind routes taps and long taps
 * to the given listener, passing that row's conversation.
 */
package com.zenvavan.glocomgo.ui.sms

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.mms.ConversationWithLastMessage
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import com.zenvavan.glocomgo6play.R

/**
 * The conversations of the new SMS schema, one row each with the avatar, the name, the last message
 * and the unread count, as the old schema's adapter shows its conversations.
 */
class SmsSessionAdapter(
    private val onSmsClickListener: OnSmsClickListener
) : PagedListAdapter<ConversationWithLastMessage, SmsSessionAdapter.SmsSessionViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: SmsSessionViewHolder, position: Int) {
        // getItem returns null for a placeholder of a page not yet loaded; such a row is not
        // bound.
        getItem(position)?.let { holder.bind(it, onSmsClickListener) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmsSessionViewHolder {
        return SmsSessionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_sms_session, parent, false)
        )
    }

    class SmsSessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout missing one of these ids fail when the holder is created, not
         * later at bind.
         */
        private val avatarView: ContactIconView = itemView.findViewById(R.id.smsContactIconView)!!
        private val nameView: TextView = itemView.findViewById(R.id.smsNameTextView)!!
        private val lastMessageView: TextView = itemView.findViewById(R.id.smsLastMsgTextView)!!
        private val unreadLayout: LinearLayout = itemView.findViewById(R.id.smsUnreadCountLayout)!!
        private val unreadCountView: TextView = itemView.findViewById(R.id.smsUnreadCountTextView)!!

        fun bind(conversation: ConversationWithLastMessage, listener: OnSmsClickListener) {
            nameView.text = conversation.displayName
            // An MMS shows its label instead of the text, and a message of ours (direction 0; the
            // PBX events give incoming messages direction 1) is prefixed with the "you" label.
            val text = if (conversation.lastMessageType == 1) {
                itemView.context.getString(R.string.mms_message)
            } else {
                conversation.lastMessageMessage ?: ""
            }
            lastMessageView.text = if (conversation.lastMessageDirection == 0) {
                itemView.context.getString(R.string.you) + ": " + text
            } else {
                text
            }
            when {
                conversation.extensionUserId != null -> avatarView.setAvatarUrl(conversation.remoteExtensionAvatar)
                conversation.avatar != null -> avatarView.setUri(conversation.avatar)
                !TextUtils.isEmpty(conversation.name) -> avatarView.setLetter(conversation.displayName)
                else -> avatarView.setImageResource(R.drawable.ic_avatar)
            }
            // A count of 3 shows "3"; zero or less hides the badge, so a recycled row keeps no old
            // count.
            if (conversation.unreadCount > 0) {
                unreadLayout.visibility = View.VISIBLE
                unreadCountView.text = conversation.unreadCount.toString()
            } else {
                unreadLayout.visibility = View.GONE
            }
            // Listeners are set again on every bind, so a recycled row reports its current
            // conversation.
            itemView.setOnClickListener { listener.onSmsClick(itemView.context, conversation) }
            itemView.setOnLongClickListener { listener.onSmsLongClick(itemView.context, conversation) }
        }
    }

    interface OnSmsClickListener {
        /**
         * Returns whether the long tap was consumed.
         */
        fun onSmsLongClick(context: Context, sms: ConversationWithLastMessage): Boolean
        fun onSmsClick(context: Context, sms: ConversationWithLastMessage)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ConversationWithLastMessage>() {
            override fun areItemsTheSame(oldItem: ConversationWithLastMessage, newItem: ConversationWithLastMessage) =
                oldItem.id == newItem.id

            // Only these fields decide a rebind: a new last message changes lastMessageUid, but a
            // change in other fields alone leaves the row as it was bound.
            override fun areContentsTheSame(oldItem: ConversationWithLastMessage, newItem: ConversationWithLastMessage) =
                oldItem.name == newItem.name &&
                    oldItem.avatar == newItem.avatar &&
                    oldItem.contactId == newItem.contactId &&
                    oldItem.unreadCount == newItem.unreadCount &&
                    oldItem.lastMessageUid == newItem.lastMessageUid
        }
    }
}
