/*
 * Shows paged extensions with their presence as grid cells or as detailed list rows, depending on
 * the current view mode. onCreateViewHolder picks the holder kind from that mode. onBindViewHolder
 * fills the holder from the paged item or clears it, and onViewRecycled resets its avatar. The
 * diff callback decides which items count as the same row and when a row must be rebound.
 */
package app.extension.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GridItemExtensionBinding
import app.databinding.ListItemExtensionBinding
import app.presence.ExtensionWithPresenceView
import com.zenvavan.glocomgo.roomdb.Extension

class ContactAdapter(private val listener: ContactActionListener) :
    PagedListAdapter<ExtensionWithPresenceView, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Only onCreateViewHolder reads this, so a change affects holders created after it. The
     * default is GRID.
     */
    private var viewMode: ViewMode = ViewMode.GRID

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        // Any holder that is not the detailed kind is cast to the grid holder, so only these two
        // kinds may reach this adapter.
        when (holder) {
            is DetailedExtensionViewHolder -> {
                holder.binding.contactIconView.resetAvatar()
            }
            else -> {
                (holder as ExtensionViewHolder).binding.contactIcon.resetAvatar()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setViewMode(mode: ViewMode) {
        // The mode is stored before the notify, so holders created during the refresh use the new
        // layout. Every row is then rebound.
        viewMode = mode
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Paged placeholders come back as null. Their holders are cleared, so a reused row neither
        // shows nor acts on the extension it held before.
        val contactPresence = getItem(position)
        if (holder is ExtensionViewHolder) {
            if (contactPresence == null) holder.unbind() else holder.bind(contactPresence, position)
        } else if (holder is DetailedExtensionViewHolder) {
            if (contactPresence == null) holder.unbind() else holder.bind(contactPresence, position)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored. The avatar is reset as it is on recycling, and then the row is
        // bound in full, so a partial change still redraws the whole row.
        onViewRecycled(holder)
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewMode.isGrid) {
            val binding = GridItemExtensionBinding.inflate(inflater, parent, false)
            ExtensionViewHolder(binding, listener)
        } else {
            val binding = ListItemExtensionBinding.inflate(inflater, parent, false)
            DetailedExtensionViewHolder(binding, listener)
        }
    }

    /**
     * Implemented by the host. The adapter hands this same instance to every holder it creates.
     */
    interface ContactActionListener {
        fun isSelectionMode(): Boolean
        fun isItemSelected(contactPresence: ExtensionWithPresenceView): Boolean
        fun onItemClickConfirm(contactPresence: ExtensionWithPresenceView, position: Int): Boolean
        fun onItemLongPress(contactPresence: ExtensionWithPresenceView, position: Int): Boolean
        fun onGridItemBound(
            contactPresence: ExtensionWithPresenceView,
            position: Int,
            binding: GridItemExtensionBinding
        )

        fun onListItemBound(
            contactPresence: ExtensionWithPresenceView,
            position: Int,
            binding: ListItemExtensionBinding
        )

        fun onActionSelected(extension: Extension)

        fun canSelectItem(extension: ExtensionWithPresenceView): Boolean
    }

    companion object {
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<ExtensionWithPresenceView>() {
                override fun areItemsTheSame(
                    oldItem: ExtensionWithPresenceView,
                    newItem: ExtensionWithPresenceView,
                ): Boolean {
                    // Two items count as the same row only when their extension values are equal.
                    return newItem.extension == oldItem.extension
                }

                override fun areContentsTheSame(
                    oldItem: ExtensionWithPresenceView,
                    newItem: ExtensionWithPresenceView,
                ): Boolean {
                    // Only these four fields are compared. For example, a new status code rebinds
                    // the row, while a change in any other field leaves the old content on screen.
                    return oldItem.avatarFileName == newItem.avatarFileName &&
                            oldItem.statusCode == newItem.statusCode &&
                            oldItem.name == newItem.name &&
                            oldItem.ringing == newItem.ringing
                }
            }
    }
}
