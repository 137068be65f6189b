/*
 * Keeps the list of media attachments for a RecyclerView, where a null entry stands for an add
 * tile shown at the front. Adding or removing an item edits the list and then redraws every row.
 * Each view holder shows either the add tile or a Glide thumbnail with a remove button, plus the
 * duration for videos. Add and thumbnail clicks go out through AttachmentListener, while remove
 * clicks are handled inside the adapter.
 */
package dorbetor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FeedbackAttachmentBinding
import app.media.MediaFile
import app.util2.AppUtils
import app.util2.GlideRequests
import com.zenvavan.glocomgo6play.R
import com.bumptech.glide.Glide
import java.io.File

/**
 * Adapter for holding attachment files.
 */
class AttachmentAdapter(val listener: AttachmentListener) :
    RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

    companion object {
        // Once the list reaches this size, its first item is dropped.
        private const val MAX_ITEM_COUNT = 5
    }

    /**
     * A null entry is the add tile; the methods below only ever insert it at index 0.
     */
    val attachments = mutableListOf<MediaFile?>()

    var callback: GlideRequests? = null

    /**
     * Add selected item on list.
     */
    fun addAttachment(attachment: MediaFile?) {
        // A second null is ignored, so this path never makes a second add tile.
        if (attachment == null && attachments.contains(null)) return
        if (attachment == null) {
            attachments.add(0, attachment)
        } else {
            attachments.add(attachment)
            // With the add tile first, [null, a, b, c] plus d reaches 5, and dropping index 0
            // removes the add tile, leaving four files and no add slot; without a null, [a, b, c,
            // d] plus e drops a.
            if (attachments.size == MAX_ITEM_COUNT) {
                attachments.removeAt(0)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Remove attachment from list.
     */
    fun removeAttachment(attachment: MediaFile) {
        attachments.remove(attachment)
        // Brings back the add tile after a removal, for example after the cap dropped it.
        if (!attachments.contains(null)) {
            attachments.add(0, null)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val binding = FeedbackAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AttachmentViewHolder(binding)
    }

    override fun getItemCount() = attachments.size

    inner class AttachmentViewHolder(private val binding: FeedbackAttachmentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(attachment: MediaFile?) {

            if (attachment == null) {
                // Clears any Glide load left from a thumbnail this recycled holder showed before,
                // so that image cannot land over the add icon.
                Glide.with(itemView.context).clear(binding.attachmentImageButton)
                binding.attachmentImageButton.setImageResource(R.drawable.ic_add_small)
                binding.attachmentImageButton.setOnClickListener(::onAddClicked)
                binding.removeButton.visibility = View.GONE
                binding.videoButton.visibility = View.GONE
                binding.videoLengthTextView.visibility = View.GONE
                return
            }

            // The URI's path is loaded as a file; a URI with no path starts no load.
            attachment.fileUri.path?.let {
                val data = File(it)
                Glide.with(itemView.context).load(data).into(binding.attachmentImageButton)
            }
            binding.removeButton.visibility = View.VISIBLE
            binding.removeButton.setOnClickListener {
                onRemoveClicked(attachment, it)
            }
            binding.attachmentImageButton.setOnClickListener {
                onAttachmentClicked(attachment, it)
            }
            if (attachment.isVideo) {
                binding.videoButton.visibility = View.VISIBLE
                binding.videoLengthTextView.visibility = View.VISIBLE
                val formatDuration = AppUtils.formatDuration(attachment.duration)
                binding.videoLengthTextView.text = formatDuration
            } else {
                // Resets the video views, which a recycled holder may still show from a video.
                binding.videoButton.visibility = View.GONE
                binding.videoLengthTextView.visibility = View.GONE
            }
        }

        private fun onAddClicked(view: View) {
            listener.onAddRequested()
        }

        /**
         * Only the adapter's own list changes; the listener is not told.
         */
        private fun onRemoveClicked(attachment: MediaFile, view: View) {
            removeAttachment(attachment)
        }

        private fun onAttachmentClicked(attachment: MediaFile, view: View) {
            listener.onAttachmentSelected(attachment)
        }
    }

    interface AttachmentListener {
        fun onAddRequested()
        fun onAttachmentSelected(attachment: MediaFile)
    }

}
