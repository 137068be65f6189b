/*
 * Displays a paged list of meeting items in a RecyclerView. Each row shows the date, title, time
 * range, optional participant count, an in-progress badge and the host's name and avatar. The host
 * details come from the listener, which also receives row clicks. The DiffUtil callback decides
 * which rows need rebinding, and onViewRecycled clears the badge and avatar before a holder is
 * reused.
 */
package app.meeting5

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemMeetingBinding
import app.meeting6.MeetingItem
import androidx.paging.PagedListAdapter
import com.zenvavan.glocomgo.roomdb.Extension

class MeetingListAdapter(
    val meetingListInterface: MeetingListAdapterListener
) : PagedListAdapter<MeetingItem, MeetingListAdapter.MeetingViewHolder>(DIFF_CALLBACK) {

    companion object Factory {
        /**
         * Two items are the same row when their meetingId matches. Their contents are equal only
         * if all seven listed fields match, so a change limited to any other field does not cause
         * a rebind.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MeetingItem>() {
            override fun areItemsTheSame(oldItem: MeetingItem, newItem: MeetingItem): Boolean {
                return oldItem.meetingId == newItem.meetingId
            }

            override fun areContentsTheSame(oldItem: MeetingItem, newItem: MeetingItem): Boolean {
                return oldItem.meetingId == newItem.meetingId &&
                        oldItem.name == newItem.name &&
                        oldItem.utcDateTime == newItem.utcDateTime &&
                        oldItem.duration == newItem.duration &&
                        oldItem.hostExtension == newItem.hostExtension &&
                        oldItem.status == newItem.status &&
                        oldItem.participantCount == newItem.participantCount
            }
        }
    }

    override fun onBindViewHolder(holder: MeetingViewHolder, position: Int) {
        // PagedListAdapter returns null for placeholder positions, and bind ignores null.
        val meeting = getItem(position)
        holder.bind(meeting)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetingViewHolder {
        return MeetingViewHolder(
            ItemMeetingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Clears the per-row state that bind may have set, so a reused holder starts without a badge
     * or avatar.
     */
    override fun onViewRecycled(holder: MeetingViewHolder) {
        super.onViewRecycled(holder)

        holder.binding.inProgressTextView.visibility = View.GONE
        holder.binding.contactIcon.resetAvatar()
    }

    inner class MeetingViewHolder(val binding: ItemMeetingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind. It stays null until the first non-null bind, and clicks do nothing until
         * then.
         */
        private var meeting: MeetingItem? = null

        init {
            // Registered once per holder. The click reads holder.meeting when it happens, so a
            // reused holder reports the item it currently shows.
            binding.root.setOnClickListener(fun(view: View) {
                onItemClicked(this, this@MeetingListAdapter, view)
            })
        }

        private fun onItemClicked(holder: MeetingViewHolder, adapter: MeetingListAdapter, view: View) {
            val meetingForList = holder.meeting ?: return
            adapter.meetingListInterface.onMeetingSelected(meetingForList)
        }

        fun bind(meeting: MeetingItem?) {
            // A null item returns early, so the holder keeps its previous meeting and texts.
            if (meeting == null) {
                return
            }

            this.meeting = meeting

            val dateText = meeting.formatRelativeDate(binding.root.context)
            binding.dateTextView.text = dateText

            binding.titleTextView.text = meeting.name
            binding.titleTextView.setTypeface(null, Typeface.BOLD)

            val timeText = meeting.formatTimeRange(binding.root.context)
            binding.timeTextView.text = timeText

            // A null count hides the view, while zero is shown as "0".
            val participantCount = meeting.participantCount
            if (participantCount != null) {
                binding.participantCountTextView.text = participantCount.toString()
                binding.participantCountTextView.visibility = View.VISIBLE
            } else {
                binding.participantCountTextView.visibility = View.GONE
            }

            // Any other status value hides the badge.
            if (meeting.status == 1) { // In progress
                binding.inProgressTextView.visibility = View.VISIBLE
            } else {
                binding.inProgressTextView.visibility = View.GONE
            }

            // A null hostExtension skips the lookup. A missing contact clears the name and resets
            // the avatar.
            val contact = meeting.hostExtension?.let { meetingListInterface.findContact(it) }
            // The current user's extension is fetched on every bind and passed to getDisplayName
            // together with the contact.
            val meName = meetingListInterface.getCurrentUserExtension()
            if (contact != null) {
                binding.nameTextView.text = meeting.getDisplayName(meName, contact, binding.root.context)
                binding.contactIcon.setAvatarUrl(contact.avatar)
                binding.contactIcon.setLetter(contact.name)

            } else {
                binding.nameTextView.text = ""
                binding.contactIcon.resetAvatar()
            }
        }
    }

    /**
     * Implemented by the adapter's owner to handle clicks, look up contacts by extension and
     * supply the current user's extension.
     */
    interface MeetingListAdapterListener {
        fun onMeetingSelected(meeting: MeetingItem)
        fun findContact(extension: String): Extension?
        fun getCurrentUserExtension(): String
    }
}
