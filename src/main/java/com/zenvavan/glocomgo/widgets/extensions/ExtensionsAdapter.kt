/*
 * Shows a list of Extension rows, each with name, extension, avatar and a selection indicator, and
 * reports taps to a listener. New lists go through submitList to an AsyncDiffer built with
 * DIFF_CALLBACK, and item counts and binds both read the differ's readOnlyList, so the rows change
 * only through submitList. Each view holder keeps the Extension it last bound and hands it to the
 * callback when its row is clicked.
 */
package com.zenvavan.glocomgo.widgets.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListItemExtensionBinding
import app.util2.AsyncDiffer
import com.zenvavan.glocomgo.roomdb.Extension
import kotlinx.coroutines.CoroutineScope

class ExtensionsAdapter(
        private val callback: OnExtensionClickListener,
        coroutineScope: CoroutineScope,
        content: List<Extension> = emptyList() ) :
        RecyclerView.Adapter<ExtensionsAdapter.ExtensionViewHolder>() {

    companion object {
        /**
         * Rows are matched by userId alone, and a matched row is redrawn only when extension,
         * name, avatar or isWidgetSelected changed, so a change in any other field leaves the row
         * as it was.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Extension>() {
            override fun areContentsTheSame(oldItem: Extension, newItem: Extension): Boolean {
                return (oldItem.extension == newItem.extension &&
                        oldItem.name == newItem.name &&
                        oldItem.avatar == newItem.avatar &&
                        oldItem.isWidgetSelected == newItem.isWidgetSelected)
            }

            override fun areItemsTheSame(oldItem: Extension, newItem: Extension): Boolean {
                return (oldItem.userId == newItem.userId)
            }
        }
    }

    private var extensions: List<Extension> = content
    private val differ: AsyncDiffer<Extension> = AsyncDiffer(this, DIFF_CALLBACK, coroutineScope)


    override fun getItemCount(): Int {
        return differ.readOnlyList.size
    }

    override fun onBindViewHolder(holder: ExtensionViewHolder, position: Int) {
        holder.bind(differ.readOnlyList[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtensionViewHolder {
        val binding = ListItemExtensionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
        return ExtensionViewHolder(binding)
    }

    fun submitList(extensions: List<Extension>) {
        this.differ.submitList(extensions)
    }

    inner class ExtensionViewHolder(private val binding: ListItemExtensionBinding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind and read by the click listener, so a click before the first bind would throw
         * because the property is still uninitialized.
         */
        private lateinit var extension: Extension

        init {
            binding.root.setOnClickListener { onItemClick(this@ExtensionsAdapter, this, it) }
            // Hidden once per holder, since bind never touches the call icon.
            binding.callImageView.visibility = View.GONE
        }

        private fun onItemClick(adapter: ExtensionsAdapter, holder: ExtensionViewHolder, view: View) {
            adapter.callback.onExtensionClick(holder.extension)
        }

        fun bind(extension: Extension) {
            this.extension = extension
            binding.nameTextView.text = extension.name
            binding.extensionTextView.text = extension.extension

            binding.checkedIndicator.isSelected = extension.isWidgetSelected

            // Holders are reused, so the previous avatar is cleared before the first letter of the
            // name and the new URL are set; an empty name gives an empty letter.
            binding.contactIconView.resetAvatar()
            binding.contactIconView.setLetter(extension.name.take(1))
            binding.contactIconView.setAvatarUrl(extension.avatar)
        }
    }

    interface OnExtensionClickListener {
        fun onExtensionClick(extension: Extension)
    }
}
