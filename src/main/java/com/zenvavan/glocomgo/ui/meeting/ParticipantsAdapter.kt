/*
 * Binds RequestParticipant items to rows with an avatar, a name, a co-organizer marker and a
 * more-options button. Taps on that button are reported to ItemClickListener as the item's index
 * in the current list. setItems swaps in the whole list and redraws every row. The button is
 * hidden on the current user's own row. When the viewer's role is 15, it is also hidden on rows
 * whose role isn't 10, unless that row is edited.
 */
package com.zenvavan.glocomgo.ui.meeting

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo6play.R
import app.databinding.CreateMeetingParticipantBinding
import app.meeting.request.RequestParticipant

class ParticipantsAdapter(
    val listener: ItemClickListener,
    val isShowActions: Boolean,
    val role: Int,
    val currentUserExtension: String
) :
    RecyclerView.Adapter<ParticipantsAdapter.ParticipantViewHolder>() {
    /**
     * Only setItems replaces this list, always as a whole.
     */
    private var items: List<RequestParticipant> = emptyList()

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val binding = CreateMeetingParticipantBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ParticipantViewHolder(binding)
    }

    /**
     * Clears the avatar and hides the marker for reuse; bind sets both again for the next item.
     */
    override fun onViewRecycled(holder: ParticipantViewHolder) {
        super.onViewRecycled(holder)
        holder.getBinding().participantIconView.resetAvatar()
        holder.getBinding().coOrganizerImage.visibility = View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<RequestParticipant>) {
        this.items = items
        // The whole list is redrawn because no per-item diff is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ParticipantViewHolder(private val binding: CreateMeetingParticipantBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var item: RequestParticipant? = null
        private fun onItemClicked(adapter: ParticipantsAdapter, holder: ParticipantViewHolder) {
            // The position is looked up by item, not by adapter position. indexOf uses equality
            // and returns the first match, so equal items report the first one's index, and it
            // gives -1 if the item is gone.
            val position = adapter.items.indexOf(holder.item)
            adapter.listener.onItemClicked(position)
        }

        fun getBinding(): CreateMeetingParticipantBinding {
            return binding
        }

        fun bind(item: RequestParticipant) {
            this.item = item
            binding.participantIconView.setAvatarUrl(item.avatarFileName)

            // Only the current user's row gets the "you" string in parentheses. Other rows keep a
            // trailing space after the name.
            val currentUserLabel =
                if (currentUserExtension == item.extension) "(${
                    itemView.context.getString(
                        R.string.you
                    )
                })" else ""
            binding.nameTextView.text = "${item.name} $currentUserLabel"

            // The marker shows only when isShowActions is true and the row's role is 15 or 20.
            if (isShowActions) {
                when (item.role) {
                    15, 20 -> {
                        binding.coOrganizerImage.visibility = View.VISIBLE
                    }

                    else -> {
                        binding.coOrganizerImage.visibility = View.GONE
                    }
                }
            } else {
                binding.coOrganizerImage.visibility = View.GONE
            }
            // Set back to visible first because holders are reused; the when block below may hide
            // it again.
            binding.moreOptionsButton.visibility = View.VISIBLE
            when {
                currentUserExtension == item.extension -> {
                    binding.moreOptionsButton.visibility = View.GONE
                }

                // Example: a viewer with role 15 sees no button on an unedited row with role 20
                // but does see it on a row with role 10; viewers with any other role see it on
                // every row except their own.
                role == 15 -> {
                    if (item.role != 10 && !item.isEdited) {
                        binding.moreOptionsButton.visibility = View.GONE
                    }
                }
            }
        }

        init {
            // Set once per holder; the click reads whichever item was last bound to it.
            binding.moreOptionsButton.setOnClickListener {
                onItemClicked(
                    this@ParticipantsAdapter,
                    this
                )
            }
        }
    }

    interface ItemClickListener {
        fun onItemClicked(position: Int)
    }
}
