package app.thread.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ThreadListItemBinding
import app.util2.Logger
import com.zenvavan.glocomgo6play.R

class ThreadListAdapter(
    val listener: OnThreadClickListener,
    val adapterType: AdapterType,
) : PagedListAdapter<ThreadListModel, ThreadListAdapter.ThreadViewHolder>(DIFF_CALLBACK) {

    /**
     * Inner class so holders can reach the adapter's listener and adapterType.
     */
    inner class ThreadViewHolder(
        private val binding: ThreadListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        private var thread: ThreadListModel? = null

        init {
            // Set once per holder. It reads `thread` at click time, so it reports the most
            // recently bound item, or null if nothing was bound yet.
            binding.root.setOnClickListener { listener.onThreadSelected(thread) }
        }

        fun bind(thread: ThreadListModel?) {
            Logger.log("ThreadListAdapter", "threadModel: $thread")
            // A null placeholder returns early and leaves the previous thread and views in place.
            if (thread == null) return

            this.thread = thread

            // The avatar is cleared before every bind so that a recycled view does not briefly
            // show the previous thread's image.
            binding.avatarContactIconView.resetAvatar()
            // ALL rows show the group avatar and group, thread and message texts. SESSION rows
            // show a tinted thread icon instead. Each branch sets the visibility of both layouts
            // because a holder may have been bound in either state before.
            if (adapterType == AdapterType.ALL) {
                binding.allThreadViewHolder.visibility = View.VISIBLE
                binding.sessionThreadViewHolder.visibility = View.GONE
                binding.avatarContactIconView.visibility = View.VISIBLE
                binding.threadIconView.visibility = View.GONE

                // Load group image
                val groupIcon = thread.groupIcon
                // A group icon takes precedence, and groupAvatar is only used when there is none.
                if (groupIcon != null) {
                    binding.avatarContactIconView.loadContactAvatar(
                        groupIcon.id, groupIcon.name,
                    )
                } else {
                    binding.avatarContactIconView.setGroupImage(
                        thread.groupAvatar
                    )
                }

                binding.allGroupNameTextView.text = thread.groupNameTitle
                binding.allThreadNameTextView.text = thread.threadNameTitle
                binding.allLastMessageTextView.text = thread.lastMessageContent
            } else {
                binding.allThreadViewHolder.visibility = View.GONE
                binding.sessionThreadViewHolder.visibility = View.VISIBLE
                binding.avatarContactIconView.visibility = View.GONE
                binding.threadIconView.visibility = View.VISIBLE

                // Load thread color for thread icon
                val background = AppCompatResources.getDrawable(
                    binding.threadIconView.context, R.drawable.ic_thread_list_background
                )!!.let {
                    // Wrapped so that DrawableCompat.setTint works on all API levels. The `!!`
                    // throws if the drawable resource cannot be loaded.
                    DrawableCompat.wrap(it)
                }
                DrawableCompat.setTint(background, thread.threadColor)
                binding.threadIconView.setImageResource(R.drawable.ic_thread_list)
                binding.threadIconView.background = background

                binding.threadNameTextView.text = thread.threadNameTitle
                binding.lastMessageTextView.text = thread.lastMessageContent
            }

            // Set mute icon
            binding.mutedImageView.visibility = if (thread.isMuted) View.VISIBLE else View.GONE

            // Set unread count
            if (thread.unreadCountContent.isEmpty()) {
                // Visibility is set on both paths because recycled holders keep whatever the last
                // bind left. An empty string hides the badge.
                binding.unreadCountTextView.visibility = View.GONE
            } else {
                binding.unreadCountTextView.visibility = View.VISIBLE
                binding.unreadCountTextView.text = thread.unreadCountContent
            }

            // Set timestamp
            if (thread.timestampContent.isEmpty()) {
                // An empty timestamp hides the time view. Otherwise the view is shown again in
                // case an earlier bind hid it.
                binding.timeTextView.visibility = View.GONE
            } else {
                binding.timeTextView.visibility = View.VISIBLE
                binding.timeTextView.text = thread.timestampContent
            }
        }
    }

    override fun onBindViewHolder(holder: ThreadViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreadViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ThreadViewHolder(ThreadListItemBinding.inflate(inflater, parent, false))
    }

    enum class AdapterType {
        ALL, SESSION
    }

    interface OnThreadClickListener {
        fun onThreadSelected(thread: ThreadListModel?)
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ThreadListModel> =
            object : DiffUtil.ItemCallback<ThreadListModel>() {
                // Rows match by threadId. groupIcon is not part of the content check, so a change
                // only there does not redraw the row.
                override fun areItemsTheSame(
                    oldItem: ThreadListModel,
                    newItem: ThreadListModel,
                ) = oldItem.threadId == newItem.threadId

                override fun areContentsTheSame(
                    oldItem: ThreadListModel,
                    newItem: ThreadListModel,
                ) = oldItem.groupNameTitle == newItem.groupNameTitle &&
                        oldItem.threadNameTitle == newItem.threadNameTitle &&
                        oldItem.lastMessageContent == newItem.lastMessageContent &&
                        oldItem.groupAvatar == newItem.groupAvatar &&
                        oldItem.threadColor == newItem.threadColor &&
                        oldItem.unreadCountContent == newItem.unreadCountContent &&
                        oldItem.isMuted == newItem.isMuted &&
                        oldItem.timestampContent == newItem.timestampContent
            }
    }
}
