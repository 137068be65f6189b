/*
 * Binds one meeting chat message into a bubble row. The bubble background and top margin depend on
 * whether the message continues a run and whether it is outgoing. The avatar and sender name are
 * hidden for continuations and for outgoing messages. For external senders, the avatar is loaded
 * with a basic-auth header. The time is shown as HH:mm and links in the body are made clickable. A
 * long press opens a dialog with a copy option. Views are looked up once in init, and the avatar
 * and status icon are nullable because the layout may not contain them.
 */
package app.chat.meeting

import android.text.TextUtils
import android.text.util.Linkify
import android.view.ContextMenu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.contextmenu.ChatTitleViews
import app.chat.contextmenu.ContextMenuDialogFragment
import app.chat.contextmenu.ContextMenuUtil
import app.meeting.MeetingMessage
import app.util2.AppUtils
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import com.zenvavan.glocomgo6play.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import okhttp3.Credentials
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MeetingMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val bubbleLayout: LinearLayout
    private val senderView: TextView
    private val messageText: TextView
    private val timeView: TextView
    private val avatarView: ContactIconView?
    private val statusIcon: ImageView?

    fun releaseAvatar() {
        // Any exception from resetAvatar is printed and swallowed, so the caller can keep going.
        if (avatarView != null) {
            try {
                avatarView.resetAvatar()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showCopyMenu(message: String) {
        val context = itemView.context
        AppUtils.hideKeyboard(context)
        val dialogFragment = ContextMenuDialogFragment()
        val title = ChatTitleViews.instance.createChatMenuTitleView(context, message, R.drawable.ic_chat_message)
        dialogFragment.setHeaderView(title)
        val copyOption = ContextMenuUtil.createCopyOption(context, message,
                context.getString(R.string.copied))
        dialogFragment.addItem(copyOption)
        // The dialog is shown only if it ended up with at least one item.
        if (dialogFragment.getItemCount() > 0) {
            // This cast requires an AppCompatActivity context and throws ClassCastException for
            // any other.
            val fm = (context as AppCompatActivity).getSupportFragmentManager()
            dialogFragment.show(fm, "MeetingChatAdapter")
        }
    }

    fun bind(meetingMessage: MeetingMessage, sequence: Boolean) {
        // The margins are changed in place and set on every bind (2dp for a continuation, 10dp
        // otherwise), so a recycled row never keeps a stale spacing.
        val params: ViewGroup.MarginLayoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        if (sequence) {
            params.setMargins(0, AppUtils.dpToPx(2), 0, 0)
            if (meetingMessage.isOutgoing) bubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble_seq) else bubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble_seq)
        } else {
            params.setMargins(0, AppUtils.dpToPx(10), 0, 0)
            if (meetingMessage.isOutgoing) bubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble) else bubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble)
        }

        // The status icon is only ever hidden here, never shown.
        if (meetingMessage.isOutgoing) statusIcon?.setVisibility(View.GONE)

        if (sequence || meetingMessage.isOutgoing) {
            // INVISIBLE keeps the avatar's space, unlike the sender name, which is GONE.
            avatarView?.setVisibility(View.INVISIBLE)
            senderView.setVisibility(View.GONE)
        } else {
            avatarView?.setVisibility(View.VISIBLE)
            senderView.setVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(meetingMessage.fromAvatar)) {
                if (meetingMessage.isExternal) {
                    val imageView = avatarView?.imageView
                    if (imageView != null) {
                        try {
                            // Uses the sender id as the username and the meeting id as the
                            // password; a null sender id becomes an empty string.
                            val header = Credentials.basic(meetingMessage.from ?: "", meetingMessage.meetingId)
                            val headers = LazyHeaders.Builder().addHeader("Authorization", header).build()
                            val url = GlideUrl(meetingMessage.fromAvatar, headers)
                            Glide.with(itemView.rootView.context).load(url).into(imageView)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    avatarView?.setAvatarUrl(meetingMessage.fromAvatar)
                }
            }
            // The letter is set whether or not an avatar URL exists.
            avatarView?.setLetter(meetingMessage.fromName)

            senderView.setText(meetingMessage.fromName)
        }

        messageText.setText(meetingMessage.body)

        // Formats the createdAt milliseconds in the device's default time zone as a 24-hour time.
        val dateformat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val time = dateformat.format(Date(meetingMessage.createdAt))
        timeView.setText(time)

        // The listener is replaced on each bind, so the menu always copies the message currently
        // bound.
        bubbleLayout.setOnCreateContextMenuListener{ menu, view, menuInfo ->
            onBubbleContextMenu(this@MeetingMessageViewHolder, meetingMessage, menu, view, menuInfo)
        }

        // Runs after setText, because Linkify works on the text the view already holds.
        Linkify.addLinks(messageText, Linkify.ALL)
    }

    private fun onBubbleContextMenu(holder: MeetingMessageViewHolder, meetingMessage: MeetingMessage, menu: ContextMenu?, view: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        val caption = meetingMessage.body
        holder.showCopyMenu(if (null != caption) caption else "")
    }

    init {
        // Looked up once per holder and reused across binds.
        bubbleLayout = itemView.findViewById(R.id.msgBubble)
        senderView = itemView.findViewById(R.id.fromTextView)
        messageText = itemView.findViewById(R.id.bubbleTextView)
        timeView = itemView.findViewById(R.id.timeTextView)
        avatarView = itemView.findViewById(R.id.avatarImageView)
        statusIcon = itemView.findViewById(R.id.statusImageView)
    }
}
