/*
 * Shows a paged list of conversations, one row each, and passes taps and long presses back through
 * OnSmsClickListener. Each row is bound with a preview line chosen by last-message status and
 * conversation type, an avatar picked from sources in a fixed order, and an unread badge. The diff
 * callback treats rows with the same number as the same conversation and rebinds a row only when
 * one of six display fields changes. Recycled rows have their avatar reset.
 */
package com.zenvavan.glocomgo.ui.sms.old

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import com.zenvavan.glocomgo6play.R
import app.sms.LegacySmsConversation
import androidx.paging.PagedListAdapter

class SmsSessionAdapter(
    private val onSMSClickListener: OnSmsClickListener
) : PagedListAdapter<LegacySmsConversation, SmsSessionAdapter.SmsSessionViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: SmsSessionViewHolder, position: Int) {
        // A paged list can return null for an item that is not loaded yet; such a row keeps
        // whatever it was last bound to.
        getItem(position)?.let { smsSession ->
            holder.bind(smsSession, onSMSClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmsSessionViewHolder {
        return SmsSessionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_sms_session, parent, false)
        )
    }

    override fun onViewRecycled(holder: SmsSessionViewHolder) {
        super.onViewRecycled(holder)
        // Clears the avatar so a reused row does not show the previous contact's image; any
        // exception from the reset is ignored.
        holder.avatarView.run {
            try {
                resetAvatar()
            } catch (e: Exception) {
            }
        }
    }

    class SmsSessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ContactIconView = itemView.findViewById(R.id.smsContactIconView)
        private val nameView: TextView = itemView.findViewById(R.id.smsNameTextView)
        private val lastMessageView: TextView = itemView.findViewById(R.id.smsLastMsgTextView)
        private val unreadLayout: LinearLayout = itemView.findViewById(R.id.smsUnreadCountLayout)
        private val unreadCountView: TextView = itemView.findViewById(R.id.smsUnreadCountTextView)

        fun bind(smsConversation: LegacySmsConversation, onSMSClickListener: OnSmsClickListener) {
            nameView.text = smsConversation.displayName
            // Status -1 with type 0 shows the message text alone. Status -1 with any other type,
            // or a null type, shows the MMS label. Any other status, null included, gets the "you"
            // string and ": " in front; for example, status 1, type 0 and text "Hi" give that
            // prefix followed by "Hi".
            lastMessageView.text =
                if (smsConversation.lastMessageStatus != null && smsConversation.lastMessageStatus == -1) {
                    if (smsConversation.type != null && smsConversation.type == 0) {
                        smsConversation.lastMessageMessage
                    } else {
                        itemView.context.getString(R.string.mms_message)
                    }
                } else {
                    if (smsConversation.type != null && smsConversation.type == 0) {
                        itemView.context.getString(R.string.you) + ": " + smsConversation.lastMessageMessage
                    } else {
                        itemView.context.getString(R.string.you) + ": " + itemView.context.getString(R.string.mms_message)
                    }
                }
            bindAvatar(smsConversation)
            bindUnreadCount(smsConversation)
            // The listeners are replaced on every bind, so a recycled row always reports the
            // conversation it shows now.
            itemView.setOnClickListener {
                onSMSClickListener.onSmsClick(itemView.context, smsConversation)
            }
            itemView.setOnLongClickListener {
                onSMSClickListener.onSmsLongClick(itemView.context, smsConversation)
            }
        }

        private fun bindAvatar(smsConversation: LegacySmsConversation) {
            // The first match wins. An extension user always gets the remote avatar URL, even if a
            // local avatar is set. Next comes a stored avatar URI, then a letter from displayName
            // when name is non-empty, and otherwise the default icon.
            if (smsConversation.extensionUserId != null) {
                avatarView.setAvatarUrl(smsConversation.remoteExtensionAvatar)
            } else if (smsConversation.avatar != null) {
                avatarView.setUri(smsConversation.avatar)
            } else if (!TextUtils.isEmpty(smsConversation.name)) {
                avatarView.setLetter(smsConversation.displayName)
            } else {
                avatarView.setImageResource(R.drawable.ic_avatar)
            }
        }

        private fun bindUnreadCount(smsConversation: LegacySmsConversation) {
            // A count of zero or less hides the whole badge layout.
            if (smsConversation.unreadCount > 0) {
                unreadLayout.visibility = View.VISIBLE
                unreadCountView.text = smsConversation.unreadCount.toString()
            } else {
                unreadLayout.visibility = View.GONE
            }
        }

    }


    interface OnSmsClickListener {
        /**
         * The return value becomes the long-click result, so true marks the press as consumed.
         */
        fun onSmsLongClick(context: Context, smsConversation: LegacySmsConversation): Boolean
        fun onSmsClick(context: Context, smsConversation: LegacySmsConversation)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<LegacySmsConversation>() {
            override fun areContentsTheSame(
                oldItem: LegacySmsConversation,
                newItem: LegacySmsConversation
            ): Boolean {
                return oldItem.name == newItem.name
                    && oldItem.extensionUserId == newItem.extensionUserId
                    && oldItem.avatar == newItem.avatar
                    && oldItem.contactId == newItem.contactId
                    && oldItem.unreadCount == newItem.unreadCount
                    && oldItem.lastMessageId == newItem.lastMessageId
            }

            override fun areItemsTheSame(
                oldItem: LegacySmsConversation,
                newItem: LegacySmsConversation
            ): Boolean {
                // Rows count as the same conversation when their numbers match; only then does
                // areContentsTheSame decide whether to rebind.
                return oldItem.number == newItem.number
            }
        }
    }
}
