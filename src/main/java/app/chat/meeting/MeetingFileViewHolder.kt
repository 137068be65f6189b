/*
 * Binds one meeting file message to its row. Bubble style and top margin depend on whether the
 * message follows one from the same sender, and avatar and sender name show only for an incoming
 * message that starts a run. The file appears either as a file row with name, size and a state
 * icon or as an image thumbnail loaded from its local path. An external sender's avatar is fetched
 * with Glide using a basic Authorization header, and other avatars go through the avatar view.
 * MeetingMessageAdapter calls bind for full rebinds, setProgress for progress payloads, and
 * setProgress(0) with cancelAvatarLoad when the row is recycled.
 */
package app.chat.meeting

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.meeting.MeetingMessage
import app.util2.AppUtils
import com.zenvavan.glocomgo.ui.widgets.CircleProgressBar
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import com.zenvavan.glocomgo6play.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import okhttp3.Credentials
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MeetingFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The nullable views here are used only through ?. calls, so each step that touches one is
     * skipped when findViewById returns null.
     */
    private val avatarView: ContactIconView? = itemView.findViewById(R.id.avatarImageView)
    private val senderTextView: TextView = itemView.findViewById(R.id.fromTextView)
    private val timeTextView: TextView = itemView.findViewById(R.id.timeTextView)
    private val bubbleLayout: LinearLayout = itemView.findViewById(R.id.msgBubble)
    private val fileLayout: LinearLayout = itemView.findViewById(R.id.normalFileLayout)
    private val progressBar: CircleProgressBar? = itemView.findViewById(R.id.circleProgressBar)
    private val bubbleTextView: TextView? = itemView.findViewById(R.id.bubbleTextView)
    private val fileSizeTextView: TextView? = itemView.findViewById(R.id.fileSizeTextView)
    private val thumbnailLayout: ConstraintLayout = itemView.findViewById(R.id.thumbnailFileLayout)
    private val thumbnailView: ImageView? = itemView.findViewById(R.id.thumbnailImageView)
    private val thumbnailProgressBar: CircleProgressBar? = itemView.findViewById(R.id.thumbnailCircleProgressBar)
    private val thumbnailSizeTextView: TextView? = itemView.findViewById(R.id.thumbnailFileSizeTextView)

    fun cancelAvatarLoad() {
        // An exception thrown while resetting is printed and swallowed, so recycling goes on.
        try { avatarView?.resetAvatar() } catch (e: Exception) { e.printStackTrace() }
    }

    fun bind(meetingMessage: MeetingMessage, listener: MeetingMessageAdapter.OnMeetingClickListener, isSequential: Boolean) {
        // The cast expects the row to sit directly in a RecyclerView, and setMargins changes this
        // existing params object in place.
        val lp = itemView.layoutParams as RecyclerView.LayoutParams
        if (isSequential) {
            // A sequential message gets a 2 dp top margin and the _seq bubble, otherwise the
            // margin is 10 dp with the full bubble.
            lp.setMargins(0, AppUtils.dpToPx(2), 0, 0)
            bubbleLayout.setBackgroundResource(
                if (meetingMessage.isOutgoing) R.drawable.chat_outgoing_message_bubble_seq
                else R.drawable.chat_incoming_message_bubble_seq
            )
        } else {
            lp.setMargins(0, AppUtils.dpToPx(10), 0, 0)
            bubbleLayout.setBackgroundResource(
                if (meetingMessage.isOutgoing) R.drawable.chat_outgoing_message_bubble
                else R.drawable.chat_incoming_message_bubble
            )
        }
        if (isSequential || meetingMessage.isOutgoing) {
            // INVISIBLE keeps the avatar's layout space, while the sender name is removed from
            // layout with GONE.
            avatarView?.visibility = View.INVISIBLE
            senderTextView.visibility = View.GONE
        } else {
            avatarView?.visibility = View.VISIBLE
            senderTextView.visibility = View.VISIBLE
            if (meetingMessage.isExternal) {
                val imageView = avatarView?.imageView
                if (imageView != null) {
                    try {
                        // External avatars need basic auth headers
                        val auth = Credentials.basic(meetingMessage.from ?: "", meetingMessage.meetingId)
                        val headers = LazyHeaders.Builder()
                            .addHeader("Authorization", auth)
                            .build()
                        val glideUrl = GlideUrl(meetingMessage.fromAvatar, headers)
                        // Load errors thrown here are printed and the row still binds.
                        Glide.with(itemView.rootView.context).load(glideUrl)
                            .into(imageView)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                avatarView?.setAvatarUrl(meetingMessage.fromAvatar)
            }
            // The letter is set for both avatar paths, after the image request.
            avatarView?.setLetter(meetingMessage.fromName)
            senderTextView.text = meetingMessage.fromName
        }
        // Uses the file row when there is no local copy or the type is pdf or other; for example,
        // a local "jpg" gets a thumbnail, while a local "pdf" gets the file row.
        if (meetingMessage.localFilePath == null || meetingMessage.fileType == "pdf" || meetingMessage.fileType == "other") {
            fileLayout.visibility = View.VISIBLE
            thumbnailLayout.visibility = View.GONE
            bubbleTextView?.text = meetingMessage.fileName
            // A size of 0 shows the "unknown" string instead of a readable size.
            fileSizeTextView?.text = if (meetingMessage.fileSize == 0L) itemView.rootView.context.getString(
                R.string.unknown
            ) else meetingMessage.readableFileSize()
            // State 0 shows the download icon, 1 the close icon, and 2 the file icon with progress
            // reset to 0; any other value leaves the icon unchanged.
            when (meetingMessage.fileState) {
                0 -> { setProgressIcon(R.drawable.ic_file_download_black_24dp) }
                1 -> { setProgressIcon(R.drawable.ic_close_black_24dp) }
                2 -> {
                    setProgressIcon(R.drawable.ic_file_black_24dp); setProgress(0)
                }
            }
        } else {
            fileLayout.visibility = View.GONE
            thumbnailLayout.visibility = View.VISIBLE
            if (thumbnailView != null) {
                // Glide decodes the bitmap at 640 by 360 instead of full resolution.
                val ros = RequestOptions().override(640, 360)
                Glide.with(itemView.context).asBitmap().apply(ros)
                    .load(Uri.fromFile(File(meetingMessage.localFilePath)))
                    .into(thumbnailView)
            }
            // The thumbnail layout hides both size and progress.
            thumbnailSizeTextView?.visibility = View.GONE
            thumbnailProgressBar?.visibility = View.GONE
        }
        // 24-hour time in the device locale, for example 14:05.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        timeTextView.text = sdf.format(Date(meetingMessage.createdAt))
        // Set again on each bind so a click reports the message bound now.
        itemView.setOnClickListener { listener.onClick(meetingMessage) }
    }

    /**
     * Sets the same value on both progress bars, skipping any that were not found.
     */
    fun setProgress(progress: Int) { progressBar?.setProgress(progress.toFloat()); thumbnailProgressBar?.setProgress(progress.toFloat()) }
    /**
     * The row is invalidated so the new inner drawable is redrawn.
     */
    private fun setProgressIcon(drawableId: Int) { progressBar?.setInnerDrawable(drawableId); itemView.invalidate() }
}
