/*
 * Shows MessageEntity rows as a paged list of users who can be mentioned, each with a name and
 * avatar, and reports a tapped row's name and uid to clickListener. The private extension
 * properties turn entity fields into non-null uid and name values, which both the diff callback
 * and the view holders read.
 */
package app.favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemMentionBinding
import message.MessageEntity
import androidx.paging.PagedListAdapter as BaseListAdapter
import com.zenvavan.glocomgo6play.R

/*
 * The mention list shows a chat's participants (rows of participant_extension_view): a row's uid is
 * the participant's user id, and its name, avatar and number are those of the user's extension.
 */
private val MessageEntity.uid: String
    get() = userId.orEmpty()
private val MessageEntity.name: String
    get() = eName.orEmpty()
private val MessageEntity.avatarUrl: String?
    get() = eAvatar
private val MessageEntity.number: String?
    get() = eExtension

class FavoritesAdapter : BaseListAdapter<MessageEntity, FavoritesAdapter.ContactViewHolder>(
    contactDiffCallback
) {

    var clickListener: OnContactClickListener? = null

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val itemBinding =
            ItemMentionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactViewHolder(itemBinding)
    }

    /**
     * Resets the avatar to the placeholder so a reused row does not keep showing the previous
     * user's picture.
     */
    override fun onViewRecycled(holder: ContactViewHolder) {
        super.onViewRecycled(holder)
        holder.resetAvatar()
    }

    inner class ContactViewHolder(
        private val binding: ItemMentionBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        private var item: MessageEntity? = null

        init {
            // The listener is registered once per holder. It reads item at tap time, so it follows
            // whatever the holder was last bound to.
            itemView.setOnClickListener(::onItemClick)
        }

        private fun onItemClick(view: View) {
            item?.let {
                clickListener?.onContactClick(it.name, it.uid)
            }
        }

        /**
         * item can be null because a paged list gives null for positions not yet loaded; the row
         * then shows no name and taps do nothing.
         */
        fun bind(item: MessageEntity?) {
            this.item = item
            with(binding) {
                nameTextView.text = item?.name
                avatarContactIcon.setAvatarUrl(this@ContactViewHolder.item?.avatarUrl)
            }
        }

        fun resetAvatar() {
            binding.avatarContactIcon.setImageResource(R.drawable.ic_avatar)
        }
    }

    interface OnContactClickListener {
        fun onContactClick(name: String, elementUid: String)
    }

    companion object {
        private val contactDiffCallback = object : DiffUtil.ItemCallback<MessageEntity>() {
            override fun areContentsTheSame(oldItem: MessageEntity, newItem: MessageEntity): Boolean =
                oldItem.uid == newItem.uid &&
                        oldItem.name == newItem.name &&
                        oldItem.avatarUrl == newItem.avatarUrl &&
                        oldItem.number == newItem.number

            // Rows are matched by uid alone, so all entities with a null userId map to an empty
            // uid and count as the same item. number takes part in the content check even though
            // the row does not show it.
            override fun areItemsTheSame(oldItem: MessageEntity, newItem: MessageEntity): Boolean =
                oldItem.uid == newItem.uid
        }
    }
}
