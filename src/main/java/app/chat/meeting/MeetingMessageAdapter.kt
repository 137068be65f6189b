/*
 * Pages MeetingMessage items into a RecyclerView and gives each one of four view types based on
 * its message type (0 text, 1 file) and direction. It inflates MeetingMessageViewHolder or
 * MeetingFileViewHolder to match. A full bind works out isSequential from the previous item's
 * sender. Download progress arrives through updateProgress, which finds the row by message id and
 * sends a "progress" payload; the payload bind reads the percentage from MeetingChatDownloader and
 * either moves the bar or, at 100, rebinds fully. DIFF_CALLBACK matches items by id and compares
 * the fields shown on screen.
 */
package app.chat.meeting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.meeting.MeetingMessage
import com.zenvavan.glocomgo6play.R
import com.google.gson.Gson

class MeetingMessageAdapter(private val gson: Gson, private val listener: OnMeetingClickListener) :
    PagedListAdapter<MeetingMessage, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    interface OnMeetingClickListener { fun onClick(meetingMessage: MeetingMessage) }
    /**
     * True only while onBindViewHolder runs, so notifyItemWithId drops notifications made from
     * inside a bind instead of posting them while RecyclerView is binding.
     */
    private var isBinding = false

    fun notifyItemWithId(payload: Any?, id: Long) {
        // If ids repeat, the last matching row is used, and -1 means no match or no list.
        val index = currentList?.indexOfLast { it?.id == id } ?: -1
        // Null placeholder items are not notified.
        if (index != -1 && getItem(index) != null && !isBinding) notifyItemChanged(index, payload)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // A recycled file row drops its progress and avatar request, so the next message bound to
        // it starts clean.
        when (holder) {
            is MeetingFileViewHolder -> { holder.setProgress(0); holder.cancelAvatarLoad() }
            is MeetingMessageViewHolder -> holder.releaseAvatar()
        }
    }

    fun updateProgress(id: Long) { notifyItemWithId("progress", id) }
    override fun getItemViewType(position: Int): Int {
        // Null placeholders and unknown message types give -1, which onCreateViewHolder handles
        // with its else branch, the outgoing text layout.
        val meeting = getItem(position) ?: return -1
        // type 0 is a text message, type 1 a file
        return when (meeting.type) {
            0 -> if (meeting.isOutgoing) OUTGOING_TEXT_MESSAGE_TYPE else INCOMING_TEXT_MESSAGE_TYPE
            1 -> if (meeting.isOutgoing) OUTGOING_FILE_MESSAGE_TYPE else INCOMING_FILE_MESSAGE_TYPE
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val meetingMessage = getItem(position) ?: return
        isBinding = true
        val previous = if (position > 0) getItem(position - 1) else null
        // True when the senders match; with no previous item, a non-null sender is compared with
        // null and gives false.
        val isSequential = meetingMessage.from.equals(previous?.from)
        when (holder) {
            is MeetingMessageViewHolder -> { holder.bind(meetingMessage, isSequential) }
            is MeetingFileViewHolder -> holder.bind(meetingMessage, listener, isSequential)
        }
        isBinding = false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) {
        // An empty payload list means a full bind.
        if (payloads.isEmpty()) { onBindViewHolder(holder, position) } else {
            val meetingMessage = getItem(position) ?: return
            // Read on every payload bind but used only for a "progress" payload on a file row.
            val progress = MeetingChatDownloader.INSTANCE.getProgress(meetingMessage.id)
            // A finished download rebinds fully, otherwise only the progress is updated
            if (holder is MeetingFileViewHolder && "progress" == payloads[0]) {
                if (progress == 100) { onBindViewHolder(holder, position) } else { holder.setProgress(progress) }
            } else { onBindViewHolder(holder, position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        INCOMING_TEXT_MESSAGE_TYPE -> MeetingMessageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_incoming_message, parent, false)
        )
        OUTGOING_TEXT_MESSAGE_TYPE -> MeetingMessageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_outgoing_message, parent, false)
        )
        INCOMING_FILE_MESSAGE_TYPE -> MeetingFileViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_meeting_incoming_file, parent, false)
        )
        OUTGOING_FILE_MESSAGE_TYPE -> MeetingFileViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_meeting_outgoing_file, parent, false)
        )
        else -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_outgoing_message, parent, false)
            MeetingMessageViewHolder(view)
        }
    }

    companion object {
        /**
         * View type codes are 1 to 4 and are separate from the message type values 0 and 1 that
         * getItemViewType maps from.
         */
        private const val INCOMING_TEXT_MESSAGE_TYPE = 2
        private const val OUTGOING_TEXT_MESSAGE_TYPE = 1
        private const val INCOMING_FILE_MESSAGE_TYPE = 4
        private const val OUTGOING_FILE_MESSAGE_TYPE = 3
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MeetingMessage>() {
            // A change in any of these fields makes DiffUtil rebind the row.
            override fun areContentsTheSame(oldItem: MeetingMessage, newItem: MeetingMessage) =
                oldItem.from == newItem.from && oldItem.body == newItem.body &&
                oldItem.createdAt == newItem.createdAt && oldItem.fromName == newItem.fromName &&
                oldItem.fromAvatar == newItem.fromAvatar && oldItem.localFilePath == newItem.localFilePath &&
                oldItem.fileState == newItem.fileState && oldItem.fileSize == newItem.fileSize

            // Rows are matched by message id, so an edited message updates in place instead of
            // being removed and re-inserted.
            override fun areItemsTheSame(oldItem: MeetingMessage, newItem: MeetingMessage) = oldItem.id == newItem.id
        }
    }
}
